/*
 * Animates a view's background from white to a fixed red.
 */
package com.misano.beyondflatdirect.animations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class GenderBtnAnimator extends BaseViewAnimator {

    // For colors change
    @Override
    public void prepare(View target) {
        // Uses the "backgroundColor" property, so setBackgroundColor(int) is called on every
        // frame.
        ValueAnimator toBackgroundColor = ObjectAnimator.ofInt(target, "backgroundColor", Color.parseColor("#ffffff"), Color.parseColor("#a9081c"));
        // ArgbEvaluator blends each colour channel separately, which plain integer interpolation
        // of the packed colour value would not do.
        toBackgroundColor.setEvaluator(new ArgbEvaluator());

        getAnimatorAgent().playTogether(toBackgroundColor);
    }
}
