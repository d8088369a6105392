/*
 * Moves a view between two translation points while it grows from 10% to full size.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ItemAddAnimator extends BaseViewAnimator {
    /**
     * Boxed values that prepare unboxes. A null in any of them throws a NullPointerException
     * there.
     */
    private final Float startX, startY, endX, endY;

    public ItemAddAnimator(Float startX, Float startY, Float endX, Float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void prepare(View target) {
        // All four animators run together, so the view grows as it travels from (startX, startY)
        // to (endX, endY).
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", startX, endX),
                ObjectAnimator.ofFloat(target, "translationY", startY, endY),
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 1.0f)
        );
    }
}
