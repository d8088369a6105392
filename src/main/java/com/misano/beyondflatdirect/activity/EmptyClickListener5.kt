package com.misano.beyondflatdirect.activity

import android.view.View

internal class EmptyClickListener5 : View.OnClickListener {
    /**
     * Empty body: clicks handled here change nothing on screen.
     */
    override fun onClick(view: View) {
    }
}
