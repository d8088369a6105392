/*
 * Lists EndpointInfo entries in two columns, showing the id and the app serial, and colours each
 * row by connection and selection state. A tap stores the position in the activity's
 * selectItemPosition and redraws every row. If StaticObject.nearbyMain exists, it also stops
 * discovery, saves the tapped entry's serial under "nearbyGroup" in the activity's preferences,
 * and starts discovery again.
 */
package com.misano.beyondflatdirect.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivitySetup
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.obj.EndpointInfo

class NearbyAdapter(var dataList: ArrayList<EndpointInfo>, var activity: ActivitySetup) : RecyclerView.Adapter<NearbyAdapter.ItemViewHolder>() {

    private val tag: String = NearbyAdapter::class.java.simpleName

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: LinearLayout = itemView.findViewById(R.id.nearby_root_layout)
        val orRowLayout: LinearLayout = itemView.findViewById(R.id.or_row_layout)
        val col1: TextView = itemView.findViewById(R.id.or_col_row_1)
        val col2: TextView = itemView.findViewById(R.id.or_col_row_2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nearby_row, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = dataList[position]

        // Sizes go through activity.setVR on every bind, so a recycled row always gets the same
        // dimensions.
        activity.setVR(holder.orRowLayout, height = 43, paddingB = 1)
        activity.setVR(holder.col1, width = 150, margin_B = 1, textSize = 18, paddingL = 3)
        activity.setVR(holder.col2, width = 350, textSize = 18, paddingR = 3)

        holder.col1.text = data.id
        holder.col2.text = data.getAppSerial()

        // The handler captures the bound position. Tapping the row that is already selected does
        // nothing.
        holder.rootLayout.setOnClickListener {
            if (activity.selectItemPosition != position) {
                activity.selectItemPosition = position

                // Rebinding every row repaints both the previously selected row and the new one.
                notifyDataSetChanged()

                // Restart discovery in the newly selected group
                if (null != StaticObject.nearbyMain) {
                    StaticObject.nearbyMain!!.stopDiscovery()

                    val editor = activity.pref.edit()
                    editor.putString("nearbyGroup", data.getAppSerial())
                    // commit() writes synchronously, so the new group is stored before
                    // startDiscovery() is called.
                    editor.commit()

                    StaticObject.nearbyMain!!.startDiscovery()
                }
            }
        }

        // The connected colouring takes precedence over selection: a connected row looks the same
        // whether or not it is selected.
        if (data.connected) {
            holder.col1.setBackgroundColor(Color.rgb(218, 88, 89))
            holder.col2.setBackgroundColor(Color.rgb(218, 88, 89))
            holder.col1.setTextColor(Color.rgb(255, 255, 255))
            holder.col2.setTextColor(Color.rgb(255, 255, 255))
            holder.rootLayout.setBackgroundColor(Color.rgb(255, 255, 255))
        } else {
            if (activity.selectItemPosition == position) {
                holder.col1.setBackgroundColor(Color.rgb(205, 234, 232))
                holder.col2.setBackgroundColor(Color.rgb(205, 234, 232))
            } else {
                holder.col1.setBackgroundColor(Color.rgb(255, 255, 255))
                holder.col2.setBackgroundColor(Color.rgb(255, 255, 255))
            }
            holder.col1.setTextColor(Color.rgb(47, 73, 103))
            holder.col2.setTextColor(Color.rgb(47, 73, 103))
            holder.rootLayout.setBackgroundColor(Color.rgb(47, 73, 103))
        }
    }
}
