/*
 * Ends a toast's fade-out by removing the toast view and clearing the activity's toast reference,
 * but only while this toast's id matches the activity's current toast id.
 */
package com.misano.beyondflatdirect.activity.common

import android.animation.Animator
import android.view.ViewGroup

import com.daimajia.androidanimations.library.YoYo

/**
 * Toast Fade Out end callback
 */
class ToastFadeOutEndCallback(private val fadeOutRunnable: ToastFadeOutRunnable) : YoYo.AnimatorCallback {

    override fun call(animator: Animator) {
        // If the ids differ, the view stays attached and the activity's toast view is left as it
        // is.
        if (fadeOutRunnable.getShowCallback().getId() == fadeOutRunnable.getShowCallback().getActivity().getToastId()) {
            val rootTemp = fadeOutRunnable.getShowCallback().getView().parent as ViewGroup
            rootTemp.removeView(fadeOutRunnable.getShowCallback().getView())
            fadeOutRunnable.getShowCallback().getActivity().setToastView(null)
        }
    }
}
