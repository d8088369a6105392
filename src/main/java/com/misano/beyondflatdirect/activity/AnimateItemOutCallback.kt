/*
 * A YoYo animator callback whose call does nothing when invoked.
 */
package com.misano.beyondflatdirect.activity

import android.animation.Animator
import com.daimajia.androidanimations.library.YoYo

internal object AnimateItemOutCallback : YoYo.AnimatorCallback {
    override fun call(animator: Animator) {

    }
}
