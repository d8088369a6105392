/*
 * Click listener with an empty handler, so a click triggers no action.
 */
package com.misano.beyondflatdirect.activity

import android.view.View

internal class LoginLayoutNoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
