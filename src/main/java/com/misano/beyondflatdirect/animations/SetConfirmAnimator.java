/*
 * Moves a view along a path while fading and shrinking it away.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class SetConfirmAnimator extends BaseViewAnimator {
    /**
     * Points are applied as the view's x and y positions in its parent.
     */
    private final Path path;

    public SetConfirmAnimator(Path path) {
        this.path = path;
    }

    @Override
    public void prepare(View target) {
        // Alpha reaches 0 halfway through and stays there, so the view is invisible for the second
        // half while it keeps travelling along the path.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(target, View.X, View.Y, path),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.4f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.4f)
        );
    }
}
