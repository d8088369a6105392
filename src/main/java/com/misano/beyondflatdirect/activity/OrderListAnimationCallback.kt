/*
 * When its animation callback fires, runs the shared layout animation on the order_list
 * RecyclerView and then makes that list visible.
 */
package com.misano.beyondflatdirect.activity

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.common.util.obj.EtcUtil
import com.daimajia.androidanimations.library.YoYo

internal class OrderListAnimationCallback constructor(
    private val activity: ActivityFlat
) : YoYo.AnimatorCallback {
    override fun call(animator: Animator) {
        EtcUtil.runLayoutAnimation(activity.findViewById(R.id.order_list))
        activity.findViewById<RecyclerView>(R.id.order_list).apply {
            visibility = View.VISIBLE
        }
    }
}
