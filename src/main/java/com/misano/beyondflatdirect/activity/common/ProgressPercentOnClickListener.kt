package com.misano.beyondflatdirect.activity.common

import android.view.View

/**
 * 프로그레스퍼센트바 클릭이벤트 받지 않도록 막기위한 listener
 */
object ProgressPercentOnClickListener : View.OnClickListener {
    /**
     * Having any listener makes the view clickable, so taps stop here.
     */
    override fun onClick(v: View) { }
}
