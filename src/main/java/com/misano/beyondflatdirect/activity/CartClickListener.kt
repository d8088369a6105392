/*
 * Opens the cart panel with a staged animation, but only when the cart holds items. The totals are
 * recalculated first. The list and contents start hidden and are revealed step by step as each
 * animation ends.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.animations.CustomSlideDownAnimator
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.obj.EtcUtil
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

internal class CartClickListener (var flat: ActivityFlat) : View.OnClickListener {

    override fun onClick(view: View) {
        // The shared screenRefreshSec value is reset to 0 on every click, even when the cart is
        // empty.
        StaticObject.screenRefreshSec = 0
        // With an empty cart the click does nothing else.
        if (flat.cartList.size > 0) {
            flat.isCartClicked = true
            flat.sumResultCart()

            val cartListView = flat.findViewById<RecyclerView>(R.id.cart_list)
            // The list and contents are hidden first so they can appear only after the fade and
            // slide finish.
            cartListView.visibility = View.INVISIBLE
            val layout = flat.findViewById<View>(R.id.cart_layout)
            layout.visibility = View.VISIBLE
            val contents = flat.findViewById<ConstraintLayout>(R.id.cart_contents)
            contents.visibility = View.INVISIBLE

            YoYo.with(Techniques.FadeIn).duration(400).playOn(flat.findViewById<LinearLayout>(R.id.cart_hole3))
            YoYo.with(Techniques.FadeIn).duration(400).playOn(flat.findViewById<TextView>(R.id.cart_hole2))
            // The holes 3 and 2 fades run independently. This fade on hole1 drives the chain: when
            // it ends (400 ms), the contents are shown and slide down for 500 ms, then the list
            // runs its layout animation and becomes visible.
            YoYo.with(Techniques.FadeIn).duration(400).onEnd {
                val contents = flat.findViewById<ConstraintLayout>(R.id.cart_contents)
                contents.visibility = View.VISIBLE
                YoYo.with(CustomSlideDownAnimator()).duration(500).onEnd {
                    val recyler = flat.findViewById<RecyclerView>(R.id.cart_list)
                    EtcUtil.runLayoutAnimation(recyler)
                    val listView = flat.findViewById<RecyclerView>(R.id.cart_list)
                    listView.visibility = View.VISIBLE
                }.playOn(flat.findViewById<ConstraintLayout>(R.id.cart_contents))
            }.playOn(flat.findViewById<TextView>(R.id.cart_hole1))
        }
    }
}
