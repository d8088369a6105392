/*
 * Shows one category label per ContentValues row in a horizontal-style strip and keeps exactly one
 * row styled as selected. Each bind reads the language from SharedPrefUtil to pick which column of
 * the row to show, and records the holder in holderMap under its position. onClicked uses
 * holderMap to restyle the previous selection in place instead of rebinding, then updates
 * selectedIdx and tells the activity. So onClicked and setLang can only reach rows that
 * onBindViewHolder has already recorded.
 */
package com.misano.beyondflatdirect.adapter

import android.content.ContentValues
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.animations.CustomZoomAnimator
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.HashMap
import java.util.Locale

class FlatCategoryAdapter(
    var dataList: ArrayList<ContentValues>,
    var activity: ActivityFlat
) : RecyclerView.Adapter<FlatCategoryAdapter.ItemViewHolder>() {
    /**
     * Filled only in onBindViewHolder. A holder appears under at most one position, because it is
     * removed from its old key before being stored under the new one.
     */
    var holderMap = HashMap<Int, ItemViewHolder>()
    val tag: String = FlatCategoryAdapter::class.java.simpleName

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flat01_category_root: LinearLayout = itemView.findViewById(R.id.flat01_category_root)
        val flat01_category_text: TextView = itemView.findViewById(R.id.flat01_category_text)
    }

    /**
     * Starts at 0, so the first row is styled as selected until a click. Both onBindViewHolder and
     * onClicked read it to decide the style.
     */
    var selectedIdx = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.flat_category01, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val map = dataList[position]

        // Codes in the list map to a column "ML_" plus the upper-cased code, for example "kor"
        // gives "ML_KOR". Any other code falls back to "ML_ENG". ContentValues.getAsString returns
        // null for a missing key, which leaves the label empty.
        when (SharedPrefUtil.getLang(activity.pref)) {
            "chn", "esp", "jpn", "khm", "kor", "prt", "rus", "tha" -> holder.flat01_category_text.text = map.getAsString("ML_" + SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH))
            else -> holder.flat01_category_text.text = map.getAsString("ML_ENG")
        }
        holder.flat01_category_text.typeface = activity.viewFont

        // Only the first and last rows get an extra 40 at the outer edge. With a one-item list,
        // position 0 gets both, so left and right are each 40.
        val leftMargin: Int = if (position == 0) 40 else 0
        val rightMargin: Int = if (position == (dataList.size - 1)) 40 else 0
        // Selected rows use the drawable, no 5-unit side margin, and a larger 180x80 box with
        // size-28 text. Unselected rows use grey, a 5-unit margin on each side, 160x70 and size
        // 24. onClicked repeats these exact values, so change both together.
        if (selectedIdx == position) {
            holder.flat01_category_root.background = ContextCompat.getDrawable(activity, R.drawable.category_back02)
            activity.setVR(holder.flat01_category_root, margin_L = 0 + leftMargin, margin_R = 0 + rightMargin)
            activity.setVR(holder.flat01_category_text, width = 180, height = 80, textSize = 28, paddingL = 10, paddingT = 5, paddingR = 10, paddingB = 5)
        } else {
            holder.flat01_category_root.setBackgroundColor(Color.parseColor("#716b6d"))
            activity.setVR(holder.flat01_category_root, margin_L = 5 + leftMargin, margin_R = 5 + rightMargin)
            activity.setVR(holder.flat01_category_text, width = 160, height = 70, textSize = 24, paddingL = 10, paddingT = 5, paddingR = 10, paddingB = 5)
        }
        // a recycled holder leaves its old position first
        holderMap.values.remove(holder)
        holderMap[position] = holder

        // The click handler captures the position the row was bound at.
        holder.flat01_category_root.setOnClickListener {
            onClicked(position, holder)
        }
    }

    fun onClicked(position: Int, holder: ItemViewHolder) {
        val leftM1 = if (selectedIdx == 0) 40 else 0
        val rightM1 = if (selectedIdx == dataList.size - 1) 40 else 0

        // If the old selected position has no recorded holder, nothing is restyled here. That row
        // picks up the unselected style when it is next bound, because selectedIdx has changed by
        // then.
        holderMap[selectedIdx]?.let {
            it.flat01_category_root.setBackgroundColor(Color.parseColor("#716b6d"))
            activity.setVR(it.flat01_category_root, margin_L = 5 + leftM1, margin_R = 5 + rightM1)
            activity.setVR(it.flat01_category_text, width = 160, height = 70, textSize = 24, paddingL = 10, paddingT = 5, paddingR = 10, paddingB = 5)
        }
        selectedIdx = position

        val leftMargin: Int = if (position == 0) 40 else 0
        val rightMargin: Int = if (position == (dataList.size - 1)) 40 else 0

        holder.flat01_category_root.background = ContextCompat.getDrawable(activity, R.drawable.category_back02)
        activity.setVR(holder.flat01_category_root, margin_L = 0 + leftMargin, margin_R = 0 + rightMargin)
        activity.setVR(holder.flat01_category_text, width = 180, height = 80, textSize = 28, paddingL = 10, paddingT = 5, paddingR = 10, paddingB = 5)

        YoYo.with(Techniques.RubberBand).duration(800).playOn(holder.flat01_category_text)
        YoYo.with(CustomZoomAnimator()).duration(200).playOn(holder.flat01_category_root)

        // Called last, after the new row is already restyled and animating.
        activity.onCategorySelected(position)
    }

    /**
     * Rows that are not in holderMap get the new language when they are next bound, since
     * onBindViewHolder reads the preference on every bind. A key beyond the current end of
     * dataList throws, and that throw is caught.
     */
    fun setLang() {
        // Covers the recorded positions. Each row is wrapped so one failure does not stop the
        // others.
        for (i in holderMap.keys) {
            try {
                val holder: ItemViewHolder? = holderMap[i]
                val map: ContentValues = dataList[i]
                if (holder != null && map != null) {
                    when (SharedPrefUtil.getLang(activity.pref)) {
                        "chn", "esp", "jpn", "khm", "kor", "prt", "rus", "tha" -> holder.flat01_category_text.text = map.getAsString("ML_" + SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH))
                        else -> holder.flat01_category_text.text = map.getAsString("ML_ENG")
                    }
                    holder.flat01_category_text.typeface = activity.viewFont
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

}
