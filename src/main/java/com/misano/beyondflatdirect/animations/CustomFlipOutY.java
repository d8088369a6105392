/*
 * Flips a view half a turn about its Y axis.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * A Flip Out in Y axis animation.
 */
public class CustomFlipOutY extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Stops at 180 degrees, so the view is left mirrored and is not reset.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target,"rotationY", 0, 180)
        );
    }
}
