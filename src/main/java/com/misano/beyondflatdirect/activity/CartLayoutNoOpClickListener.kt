/*
 * Singleton click listener whose onClick does nothing with the clicked view.
 */
package com.misano.beyondflatdirect.activity

import android.view.View

internal object CartLayoutNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //NO OPERATION
    }
}
