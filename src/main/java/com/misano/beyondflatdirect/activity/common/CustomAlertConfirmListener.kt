/*
 * Dismisses a custom alert on a confirm click: detaches the alert view, clears the activity's
 * alert reference, then passes true to the optional callback.
 */
package com.misano.beyondflatdirect.activity.common

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

/**
 * 확인 버튼 selector
 */
class CustomAlertConfirmListener(private val alertView: View, private val activity: CustomActivity, private val title: String?, private val msg: String?, private val confirm: Boolean, private val confirmText: String?, private val cancel: Boolean, private val cancelText: String?, private val img: Bitmap?, private val marketId: String?, private val callback: ((Boolean) -> Unit)?)  : View.OnClickListener {

    override fun onClick(view: View) {
        // Needs alertView still attached; once it is removed, its parent is null and this cast
        // throws.
        val rootTemp = alertView.parent as ViewGroup
        rootTemp.removeView(alertView)
        activity.setAlertView(null)
        callback?.invoke(true)
    }
}
