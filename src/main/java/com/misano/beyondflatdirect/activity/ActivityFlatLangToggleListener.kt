/*
 * Toggles the language list panel on each click. flat.langLayoutBool records whether the panel is
 * shown, and each branch flips it and restarts the panel's animation. Showing makes the panel
 * visible at once, while hiding leaves the final step to a delayed runnable.
 */
package com.misano.beyondflatdirect.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.StaticObject

class ActivityFlatLangToggleListener(val flat: ActivityFlat) : View.OnClickListener {
    override fun onClick(view: View) {
        StaticObject.screenRefreshSec = 0
        if (flat.langLayoutBool) {
            flat.langLayoutBool = false
            // clearAnimation drops any show or hide animation still running, so a quick second tap
            // starts the new animation cleanly.
            flat.findViewById<LinearLayout>(R.id.lang_list_layout).clearAnimation()
            flat.findViewById<LinearLayout>(R.id.lang_list_layout).animation = AnimationUtils.loadAnimation(flat, R.anim.lang_layout_hide)
            // The hide completes 300 ms later in LangListHideRunnable.
            Handler(Looper.getMainLooper()).postDelayed(LangListHideRunnable(this), 300)

        } else {
            flat.langLayoutBool = true
            flat.findViewById<LinearLayout>(R.id.lang_list_layout).clearAnimation()
            flat.findViewById<LinearLayout>(R.id.lang_list_layout).animation = AnimationUtils.loadAnimation(flat, R.anim.lang_layout_show)
            // Visibility is set at once so the show animation plays on a visible panel.
            flat.findViewById<LinearLayout>(R.id.lang_list_layout).visibility = View.VISIBLE
        }
    }
}
