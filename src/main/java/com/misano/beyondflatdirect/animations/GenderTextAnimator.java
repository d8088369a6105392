/*
 * Animates a view's text colour from a dark shade to white.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class GenderTextAnimator extends BaseViewAnimator {

    // For colors change
    @Override
    public void prepare(View target) {
        // The "textColor" property needs a setTextColor(int) method on the target, such as a
        // TextView has.
        ValueAnimator toTextColor = ObjectAnimator.ofInt(target,"textColor", Color.parseColor("#111a21"), Color.parseColor("#ffffff"));
        // The evaluator interpolates each ARGB channel, so the steps between the colours are real
        // blends.
        toTextColor.setEvaluator(new ArgbEvaluator());

        getAnimatorAgent().playTogether(toTextColor);
    }
}
