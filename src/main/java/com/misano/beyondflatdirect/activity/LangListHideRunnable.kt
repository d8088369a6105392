/*
 * Runnable that hides the language list layout of the activity reached through the toggle
 * listener's flat field. It changes view visibility, so it must run on the UI thread.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import android.widget.LinearLayout
import com.misano.beyondflatdirect.R

internal class LangListHideRunnable (var outer: ActivityFlatLangToggleListener) : Runnable {
    override fun run() {
        val layout = outer.flat.findViewById<LinearLayout>(R.id.lang_list_layout)
        layout.visibility = View.GONE
    }
}
