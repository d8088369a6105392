/*
 * Swings a view around its pivot.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * A Swing Animation..
 */
public class CustomSwingAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // The swing shrinks from 20 to 12 to 6 degrees each way and settles at 0.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 0, 20, -20, 12, -12, 6, -6, 0)
        );
    }
}
