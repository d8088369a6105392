/*
 * Flips a view through a full turn about its Y axis.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * A Flip in Y axis animation..
 */
public class CustomFlipInY extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // The view turns 360 degrees while its scale peaks at 1.4 halfway through, so it ends at
        // its original angle and size.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 0, 180, 360),
                ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.4f, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.4f, 1.0f)
        );
    }
}
