/*
 * Closes the order panel. The click resets screenRefreshSec, then starts 500 ms fade-outs on the
 * three hole views and on order_contents all at once. Only the contents fade hides order_layout.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.StaticObject
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

internal class OrderHideClickListener (var flat: ActivityFlat) : View.OnClickListener {

    override fun onClick(view: View) {
        StaticObject.screenRefreshSec = 0
        YoYo.with(Techniques.FadeOut).duration(500).playOn(flat.findViewById<LinearLayout>(R.id.order_hole3))
        YoYo.with(Techniques.FadeOut).duration(500).playOn(flat.findViewById<TextView>(R.id.order_hole2))
        YoYo.with(Techniques.FadeOut).duration(500).playOn(flat.findViewById<TextView>(R.id.order_hole1))
        // Only this fade has an end callback. All four fades last 500 ms and start together, so
        // order_layout becomes GONE at about the time the others finish.
        YoYo.with(Techniques.FadeOut).duration(500).onEnd {
            val layout = flat.findViewById<View>(R.id.order_layout)
            layout.visibility = View.GONE
        }.playOn(flat.findViewById<ConstraintLayout>(R.id.order_contents))
    }
}
