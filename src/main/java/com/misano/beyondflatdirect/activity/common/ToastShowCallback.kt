/*
 * Runs when a toast's show animation ends and schedules its fade-out on the main thread after the
 * stored delay. It also holds the view, activity and id that the fade-out steps read.
 */
package com.misano.beyondflatdirect.activity.common

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import android.view.View

import com.daimajia.androidanimations.library.YoYo

/**
 * Toast YoYo Show Callback
 */
class ToastShowCallback(private val view:View,private val activity : CustomActivity, msg: String?, id: Int, time: Long) : YoYo.AnimatorCallback {
    private var msg: String? = null
    private var id: Int = 0
    private var time: Long = 0

    init {
        this.msg = msg
        this.id = id
        this.time = time
    }

    override fun call(animator: Animator) {
        val handler = Handler(Looper.getMainLooper())
        // time is in milliseconds, so 2000 keeps the toast on screen for two seconds before it
        // fades.
        handler.postDelayed(ToastFadeOutRunnable(this), time)
    }
    fun getActivity(): CustomActivity {
        return activity
    }
    fun getId(): Int {
        return id
    }

    fun getView(): View {
        return view
    }
}
