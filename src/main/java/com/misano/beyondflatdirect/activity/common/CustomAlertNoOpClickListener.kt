package com.misano.beyondflatdirect.activity.common

import android.view.View

/**
 * Alert no op click listener
 */
object CustomAlertNoOpClickListener : View.OnClickListener {
    /**
     * Empty on purpose: consuming the click keeps it from reaching views underneath.
     */
    override fun onClick(view: View) { }
}
