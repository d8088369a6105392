/*
 * Shakes a view horizontally.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * A shake animation.
 */
public class CustomShakeAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // Left-right swings shrink from 4 to 2 to 1 pixels and end at 0, so the shake dies out.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, 4, -4, 4, -4, 2, -2, 1, -1, 0)
        );
    }
}
