/*
 * Click listener with an empty handler, so a click triggers no action.
 */
package com.misano.beyondflatdirect.activity

import android.view.View

internal class OrderContentsNoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
