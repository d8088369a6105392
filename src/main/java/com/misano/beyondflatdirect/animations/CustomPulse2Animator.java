/*
 * Scales a view from a caller-given start scale back to its normal size.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * A Pulse2 animation..
 */
public class CustomPulse2Animator extends BaseViewAnimator {
    /**
     * Start scales, fixed at construction.
     */
    private final float scaleX, scaleY;

    public CustomPulse2Animator(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void prepare(View target) {
        // The view always ends at scale 1.0. For example, starting from 1.1, the end scale of
        // CustomPulse1Animator, it shrinks back to normal.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", scaleY, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleX", scaleX, 1.0f)
        );
    }
}
