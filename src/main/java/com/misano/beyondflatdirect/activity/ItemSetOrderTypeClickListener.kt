/*
 * On click, screenRefreshSec is reset and the stored order type decides what happens: value 2
 * hands off to checkSetItemList, and any other value closes the item set panel.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

internal class ItemSetOrderTypeClickListener (var flat: ActivityFlat) : View.OnClickListener {

    override fun onClick(view: View) {
        StaticObject.screenRefreshSec = 0
        // Order type 2 calls checkSetItemList instead of closing the panel.
        if (SharedPrefUtil.getOrderType(flat.pref) == 2) {
            flat.checkSetItemList()
        } else {
            // This is the same closing sequence as ItemSetHideClickListener: a 300 ms zoom-out,
            // then the layout is set to GONE.
            YoYo.with(Techniques.ZoomOutLeft).duration(300).onEnd {
                var layout = flat.findViewById<View>(R.id.item_set_layout)
                layout.visibility = View.GONE
            }.playOn(flat.findViewById<ConstraintLayout>(R.id.item_set_contents))
        }
    }
}
