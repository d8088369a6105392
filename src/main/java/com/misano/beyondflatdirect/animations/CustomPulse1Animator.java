/*
 * Scales a view from a caller-given start scale up to 1.1.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * A Pulse1 animation..
 */
public class CustomPulse1Animator extends BaseViewAnimator {
    /**
     * Start scales, fixed at construction.
     */
    private final float scaleX, scaleY;

    public CustomPulse1Animator(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void prepare(View target) {
        // The view always ends 10% enlarged, whatever the start. For example, (1.0, 1.0) grows to
        // 1.1.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", scaleY, 1.1f),
                ObjectAnimator.ofFloat(target, "scaleX", scaleX, 1.1f)
        );
    }
}
