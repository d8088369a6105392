/*
 * Fades a view out.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ItemFadeOut extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // Alpha falls from opaque to fully transparent, and the view stays in place.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0)
        );
    }
}
