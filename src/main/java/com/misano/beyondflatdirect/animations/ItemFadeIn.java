/*
 * Fades a view in.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ItemFadeIn extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // Alpha rises from fully transparent to opaque.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1)
        );
    }
}
