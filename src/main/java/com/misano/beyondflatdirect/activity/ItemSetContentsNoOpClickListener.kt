/*
 * Handles each click by doing nothing, since onClick's body is empty.
 */
package com.misano.beyondflatdirect.activity

import android.view.View

internal class ItemSetContentsNoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
