/*
 * Shows an integer that counts from one value to another on screen. A ValueAnimator produces the
 * numbers, and at each frame the current DecimalFormat turns them into the text. The setters
 * return the view so they can be chained before countAnimation starts a run, and onAnimateStop
 * cancels it.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

/** A TextView that counts its number from one value to another. */
public class CountAnimationTextView extends TextView {
    private final ValueAnimator animator = new ValueAnimator();
    private DecimalFormat decimalFormat = new DecimalFormat("#,##0");

    public CountAnimationTextView(Context context) {
        this(context, null);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // decimalFormat is read at every frame, so a format set during a run applies from the next
        // frame; with the default pattern, 12345 shows as 12,345.
        animator.addUpdateListener(a -> setText(decimalFormat.format(a.getAnimatedValue())));
    }

    public CountAnimationTextView setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat format) {
        decimalFormat = format;
        return this;
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void countAnimation(int fromValue, int toValue) {
        animator.setIntValues(fromValue, toValue);
        animator.start();
    }

    public void onAnimateStop() {
        animator.cancel();
    }
}
