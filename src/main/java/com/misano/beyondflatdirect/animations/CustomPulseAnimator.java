/*
 * Pulses a view once by scaling it up 10% and back.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * A Pulse animation..
 */
public class CustomPulseAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // Both axes peak at 1.1 halfway through and return to 1.0.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.1f, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.1f, 1.0f)
        );
    }
}
