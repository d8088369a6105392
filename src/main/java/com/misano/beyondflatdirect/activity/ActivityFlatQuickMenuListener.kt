/*
 * Stateless singleton click listener whose onClick ignores the view and does nothing.
 */
package com.misano.beyondflatdirect.activity

import android.view.View

object ActivityFlatQuickMenuListener : View.OnClickListener {
    override fun onClick(view: View) {

    }
}
