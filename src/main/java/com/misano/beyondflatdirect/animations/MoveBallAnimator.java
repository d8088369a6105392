/*
 * Moves a view along a path while shrinking it, with a 0.4 scale unless others are given.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class MoveBallAnimator extends BaseViewAnimator {
    /**
     * Points on the path are used directly as the view's x and y positions in its parent.
     */
    private final Path path;
    private final Float scaleX, scaleY;

    /**
     * Uses the default end scale of 0.4 on both axes.
     */
    public MoveBallAnimator(Path path) {
        this.path = path;
        this.scaleX = 0.4f;
        this.scaleY = 0.4f;
    }

    public MoveBallAnimator(Path path, Float scaleX, Float scaleY) {
        this.path = path;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void prepare(View target) {
        // The two-property overload reads x and y from the path at once, and the scale animators
        // shrink the view from 1 to the end scales during the same run.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, View.X, View.Y, path),
                ObjectAnimator.ofFloat(target, "scaleX", 1, scaleX),
                ObjectAnimator.ofFloat(target, "scaleY", 1, scaleY)
        );
    }
}
