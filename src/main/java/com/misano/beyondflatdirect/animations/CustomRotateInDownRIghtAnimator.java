/*
 * Rotates a view into place about its lower-right corner while it fades in.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class CustomRotateInDownRIghtAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // The pivot sits at the bottom-right inside the padding. For example, a width of 200 and
        // paddingRight of 10 give pivotX 190.
        float pivotX = target.getWidth() - target.getPaddingRight();
        float pivotY = target.getHeight() - target.getPaddingBottom();
        // The pivot animators have equal start and end values, which pins the pivot for the whole
        // run while the rotation goes from 90 to 0 degrees.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 90, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "pivotX", pivotX, pivotX),
                ObjectAnimator.ofFloat(target, "pivotY", pivotY, pivotY)
        );
    }
}
