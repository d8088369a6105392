/*
 * Shared stateless click listener whose onClick ignores the clicked view entirely.
 */
package com.misano.beyondflatdirect.activity

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //NO OPERATION
    }
}
