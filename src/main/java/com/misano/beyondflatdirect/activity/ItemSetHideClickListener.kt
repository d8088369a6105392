/*
 * Closes the item set panel. The click resets screenRefreshSec and plays a 300 ms zoom-out-left on
 * item_set_contents. Only when that animation ends is item_set_layout set to GONE, so the panel
 * stays visible while it animates out.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.StaticObject
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

internal class ItemSetHideClickListener (var flat: ActivityFlat) : View.OnClickListener {

    override fun onClick(view: View) {
        StaticObject.screenRefreshSec = 0
        YoYo.with(Techniques.ZoomOutLeft).duration(300).onEnd {
            var layout = flat.findViewById<View>(R.id.item_set_layout)
            layout.visibility = View.GONE
        }.playOn(flat.findViewById<ConstraintLayout>(R.id.item_set_contents))
    }
}
