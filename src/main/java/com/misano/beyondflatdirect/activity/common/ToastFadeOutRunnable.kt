/*
 * Fades out the show callback's toast view over 400 ms. The end handler reads the view, id and
 * activity back through getShowCallback.
 */
package com.misano.beyondflatdirect.activity.common

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

/**
 * Toast fade out runnable
 */
class ToastFadeOutRunnable(private val showCallback: ToastShowCallback) : Runnable {

    override fun run() {
        YoYo.with(Techniques.FadeOut).duration(400L).onEnd(
            ToastFadeOutEndCallback(this)).playOn(showCallback.getView())
    }
    fun getShowCallback(): ToastShowCallback {
        return showCallback
    }
}
