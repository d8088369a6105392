/*
 * Bounces a view vertically.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * A Bounce custom animation..
 */
public class CustomBounceAnimator extends BaseViewAnimator {

    @Override
    public void prepare(final View target) {
        // Moves up 5 pixels and down 5 pixels along translationY, pausing at rest at both ends,
        // and ends back at 0.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0, 0, -5, 0, 5, 0, 0)
        );
    }
}
