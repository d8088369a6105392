/*
 * Shows a view with a 300 ms zoom-in animation when run, then calls the callback once the
 * animation ends.
 */
package com.misano.beyondflatdirect.activity.common

import android.animation.Animator
import android.view.View

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

/**
 * Open animation runnable
 */
class OpenAniRunnable(private val view: View, private val callback: () -> Unit) : Runnable {
    override fun run() {
        // The view is made visible before the animation starts so the zoom-in shows from its first
        // frame.
        view.setVisibility(View.VISIBLE)
        YoYo.with(Techniques.ZoomIn).duration(300L).onEnd(object : YoYo.AnimatorCallback {
            override fun call(animator: Animator?) {
                callback()
            }
        }).playOn(view)
    }
}
