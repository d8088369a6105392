/*
 * Lists table names as a single-choice column of buttons. The selected position and table index
 * are held by ActivitySelectTable rather than by the adapter. A click records both in the
 * activity, resets StaticObject.screenRefreshSec to 0, and redraws all rows, so the old highlight
 * clears and the new one appears.
 */
package com.misano.beyondflatdirect.adapter

import android.content.ContentValues
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivitySelectTable
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject

class TLAdapter(var dataList :ArrayList<ContentValues>, var activity : ActivitySelectTable):
    RecyclerView.Adapter<TLAdapter.ItemViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.tl_list_row, parent, false)
        return ItemViewHolder(v)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = dataList[position]

        holder.table_name.typeface = activity.viewFont

        activity.setVR(holder.table_name, null, 50, null, null, null, 1, 22, 15)

        // The highlight comes from the activity's selectTablePosition. The row matching it gets
        // the configured button colour with white text, and every other row gets white with dark
        // blue text.
        if (activity.selectTablePosition == position) {
            holder.table_name.setBackgroundColor(SharedPrefUtil.getBtnTextColor(activity.pref))
            holder.table_name.setTextColor(Color.rgb(255, 255, 255))
        } else {
            holder.table_name.setBackgroundColor(Color.rgb(255, 255, 255))
            holder.table_name.setTextColor(Color.rgb(47, 73, 103))
        }

        holder.table_name.text = data["TB_TNM"].toString()
        holder.table_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                StaticObject.screenRefreshSec = 0
                activity.selectTablePosition = position
                // TB_TIDX is stored as a string. A row without it stores "null", because toString
                // is called on the missing value.
                activity.selectTableIdx = data["TB_TIDX"].toString()
                // The whole list is redrawn because the previously highlighted row's holder is not
                // tracked.
                notifyDataSetChanged()
            }
        })
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val table_name = itemView.findViewById<View>(R.id.table_name) as TextView
    }
}
