/*
 * Shows TB_FNM rows as a selectable strip for ActivitySelectTable and keeps the chosen position
 * and TB_FIDX on the activity. A tap records both values, redraws the strip so only that row is
 * highlighted, then asks the activity to reload its table list.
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

class FLAdapter (var dataList:ArrayList<ContentValues>, var activity: ActivitySelectTable) : RecyclerView.Adapter<FLAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FLAdapter.ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fl_list_row, parent, false)

        return FLAdapter.ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val row = dataList.get(position)
        activity.setVR(holder.table_name, 120 ,60 ,null, null, null, null, 20)

        // The selected row uses the saved title colour with white text. The others get a
        // translucent grey (alpha 153 of 255, about 60%) with translucent dark text, and this is
        // reset on each bind because holders are recycled.
        if(activity.selectFloorPosition == position){
            holder.table_name.setBackgroundColor(SharedPrefUtil.getTitleColor(activity.pref))
            holder.table_name.setTextColor(Color.rgb(255, 255, 255))
        } else {
            holder.table_name.setBackgroundColor(Color.argb(153,230, 230, 230))
            holder.table_name.setTextColor(Color.argb(153,47, 73, 103))
        }

        holder.table_name.text = row.get("TB_FNM").toString()
        holder.table_name.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                // The new position and floor index are stored before rebinding and before
                // getTableList runs.
                activity.selectFloorPosition = position
                // The index is kept as a string, so a row without TB_FIDX stores "null".
                activity.selectFloorIdx = row.get("TB_FIDX").toString()
                // Rebinding every row moves the highlight from the previously selected row to this
                // one.
                notifyDataSetChanged()
                activity.getTableList()
            }
        })

    }


    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val table_name : TextView = itemView.findViewById(R.id.table_name)
    }


}
