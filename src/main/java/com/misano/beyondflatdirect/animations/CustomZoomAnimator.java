/*
 * Zooms a view in slightly to its normal size.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * A Zoom animation..
 */
public class CustomZoomAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // Both axes grow from 90% to 100%.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.9f, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.9f, 1.0f)
        );
    }
}
