/*
 * Rebuilds flat.categoryList and then creates one full-size ViewPager2 per category. Each pager is
 * added to the content_item layout and to flat.viewPagerList, then filled by setItemList with its
 * index. After its first layout pass, each pager except index 0 hides itself, so only the first
 * page stays visible. When the last pager has been laid out, the loading view is turned off and
 * ActivityStatus.refreshRunning is cleared. Page text and the quick menu are set up before the
 * callback receives "T".
 */
package com.misano.beyondflatdirect.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.misano.beyondflatdirect.R
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.obj.ActivityStatus

class ActivityFlatTouchKeyTask(
        private val flat: ActivityFlat,
        private val callBack: AsyncCallBack<String>?
) : Runnable {

    override fun run() {
        flat.setCategoryList()

        var i = 0

        for (l in flat.categoryList) {
            val viewPager = ViewPager2(flat)
            val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            viewPager.layoutParams = params

            viewPager.background = ContextCompat.getDrawable(flat, R.color.colorPrimaryDark)

            // idx is a fixed copy for the listener; capturing the changing var i would see its
            // final value.
            val idx = i
            viewPager.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    Log.d(flat.tag, "viewPager.visibility = View.GONE: $idx")
                    if (idx != 0) viewPager.visibility = View.GONE
                    viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    if (idx == flat.categoryList.size - 1) {
                        flat.setLoadingView(false, 2)
                        ActivityStatus.refreshRunning = false
                    }
                }
            })

            flat.findViewById<ConstraintLayout>(R.id.content_item).addView(viewPager)
            flat.viewPagerList.add(viewPager)

            flat.setItemList(i)
            i++
        }

        flat.setPageText()
        flat.setQuickMenu()

        callBack?.call("T")
    }
}
