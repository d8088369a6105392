/*
 * Lists ContentValues rows as tappable COM_NAME labels and keeps the selected index on the
 * ActivityCall, not in the adapter. A tap stores the row's position as selectPosition, copies its
 * name into call_msg and redraws the list, so only the selected row is highlighted.
 */
package com.misano.beyondflatdirect.adapter

import android.content.ContentValues
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivityCall
import com.misano.beyondflatdirect.util.SharedPrefUtil

class ClAdapter (var dataList:ArrayList<ContentValues>, var activity: ActivityCall) : RecyclerView.Adapter<ClAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClAdapter.ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tl_list_row, parent, false)

        return ClAdapter.ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val row = dataList.get(position)
        activity.setVR(holder.table_name, null ,50 ,null, null, null, 1, 22, 15)
        holder.table_name.setTypeface(activity.viewFont)

        // The selected row gets the saved button-text colour as its background with white text.
        // Every other row is set back to a white background with dark text, because recycled
        // holders keep their old colours.
        if(activity.selectPosition == position) {
            holder.table_name.setBackgroundColor(SharedPrefUtil.getBtnTextColor(activity.pref))
            holder.table_name.setTextColor(Color.rgb(255, 255, 255))
        } else {
            holder.table_name.setBackgroundColor(Color.rgb(255, 255, 255))
            holder.table_name.setTextColor(Color.rgb(47, 73, 103))
        }
        // A row without COM_NAME shows the text "null", since a null value's toString gives that
        // string.
        holder.table_name.text = row.get("COM_NAME").toString()
        holder.table_name.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // position is captured when the row is bound, and notifyDataSetChanged rebinds
                // every row so the old highlight clears.
                activity.selectPosition = position

                activity.findViewById<EditText>(R.id.call_msg).setText(row.get("COM_NAME").toString())

                notifyDataSetChanged()
            }
        })

    }


    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val table_name : TextView = itemView.findViewById(R.id.table_name)
    }


}
