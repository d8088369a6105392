/*
 * Lists tables as a single column of selectable name cells for ActivityOrderTable, highlighting
 * the one whose index matches the activity's selectTablePosition. A tap writes that position and
 * the row's TB_TIDX value back into the activity and redraws every row, so the highlight moves to
 * the tapped cell.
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
import com.misano.beyondflatdirect.activity.ActivityOrderTable
import com.misano.beyondflatdirect.util.SharedPrefUtil

class TPAdapter(var dataList: ArrayList<ContentValues>, var activity: ActivityOrderTable) : RecyclerView.Adapter<TPAdapter.ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TPAdapter.ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tl_list_row, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: TPAdapter.ItemViewHolder, position: Int) {

        var apply_height = 50
        var apply_marginRight = 1

        val data = dataList[position]
        holder.table_name.typeface = activity.viewFont
        activity.setVR(
            holder.table_name,
            null,
            apply_height,
            null,
            null,
            null,
            apply_marginRight,
            22,
            15
        )
        // The selected cell gets the saved button colour with white text, and every other cell is
        // white with dark blue-grey text. Both colours are set on every bind because holders are
        // reused and would otherwise keep an earlier cell's look.
        if (activity.selectTablePosition == position){
            holder.table_name.setBackgroundColor(SharedPrefUtil.getBtnTextColor(activity.pref))
            holder.table_name.setTextColor(Color.rgb(255,255,255))
        }else{
            holder.table_name.setBackgroundColor(Color.rgb(255,255,255))
            holder.table_name.setTextColor(Color.rgb(47,73,103))
        }
        // If the key is missing, toString() on the null value shows the text "null" instead of
        // throwing.
        holder.table_name.text = data["TB_TNM"].toString()
        holder.table_name.setOnClickListener {
            activity.selectTablePosition = position
            activity.selectTableIdx = data["TB_TIDX"].toString()
            // A full refresh is needed so the cell that was highlighted before is rebound in its
            // unselected colours.
            notifyDataSetChanged()
        }
    }

    inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val table_name: TextView = itemView.findViewById(R.id.table_name)
    }
}
