/*
 * Slides a view down into its laid-out position from above.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/*
 * Sliding Down animation..
 */
public class CustomSlideDownAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        // The top plus the height puts the view fully above the parent's top edge. For example,
        // top 50 and height 100 start it at -150.
        int distance = target.getTop() + target.getHeight();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", -distance, 0)
        );
    }
}
