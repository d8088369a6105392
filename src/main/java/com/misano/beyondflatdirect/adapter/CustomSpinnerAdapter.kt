/*
 * Feeds a spinner plain strings, one spinner_text row per entry, and styles each row's text
 * through the activity's setVR. Each item is the string itself, and each item id is its position.
 */
package com.misano.beyondflatdirect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.CustomActivity

/**
 * Custom spinner adapter
 */
class CustomSpinnerAdapter : BaseAdapter {
    var activity:CustomActivity
    var dataList:ArrayList<String>

    constructor(_activity: CustomActivity, _dataList:ArrayList<String>){
        activity = _activity
        dataList = _dataList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var cView = convertView
        // convertView is reused when one is given. A new row is inflated only when there is none,
        // and inflating needs a non-null parent.
        if (cView == null) {
            val inflater = LayoutInflater.from(parent!!.context)
            cView = inflater.inflate(R.layout.spinner_text, parent, false)
        }

        val data = dataList[position]

        val text = cView!!.findViewById<TextView>(R.id.text)
        // Styling and text are set again on every call, because a reused row still holds the
        // previous entry's text.
        activity.setVR(text, null, 45, null, null, null, null, 19, 5, 0, 5)
        text.text = data;

        return cView
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
