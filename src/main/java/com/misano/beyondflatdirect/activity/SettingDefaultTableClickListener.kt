/*
 * Singleton listener that sets the clicked view's background to table_style_1_rectangle on each
 * click.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import com.misano.beyondflatdirect.R

/** 테이블 배경을 기본 이미지로 재적용. */
internal object SettingDefaultTableClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.setBackgroundResource(R.drawable.table_style_1_rectangle)
    }
}
