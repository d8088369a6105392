/*
 * Shows a list of ContentValues records in a vertical grid whose column count depends on how many
 * records there are. newInstance stores the list in the argument Bundle as a Serializable,
 * onCreate reads it back into dataList, and onCreateView builds a FlatItemAdapter over it for the
 * hosting ActivityFlat. The fragment must therefore be created through newInstance and hosted by
 * an ActivityFlat, and onCreate must run before onCreateView because dataList is lateinit.
 */
package com.misano.beyondflatdirect.fragment

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.adapter.FlatItemAdapter

class ItemFragment : Fragment() {


    lateinit var cView: View
    lateinit var dataList: ArrayList<ContentValues>
    lateinit var itemListAdapter: FlatItemAdapter

    companion object {
        fun newInstance(dataList: ArrayList<ContentValues>): ItemFragment {
            val fragment = ItemFragment()
            // The Bundle is sized for its single entry, whose "dataList" key must match the one
            // read in onCreate.
            val args = Bundle(1)
            args.putSerializable("dataList", dataList)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataList = arguments?.getSerializable("dataList") as ArrayList<ContentValues>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cView = inflater.inflate(R.layout.fragment_item, container, false)

        // Column count example: 0 or 1 records give 1 column, 3 records give 2, and 5 or more give
        // 4.
        val spanCount = when {
            dataList.size == 0 -> 1
            dataList.size == 1 -> 1
            dataList.size in 2..4 -> 2
            else -> 4
        }
        val lm = GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false)
        itemListAdapter = FlatItemAdapter(dataList, activity = activity as ActivityFlat)

        // Fixed size lets RecyclerView skip relayout of itself when adapter contents change.
        cView.findViewById<RecyclerView>(R.id.item_list).setHasFixedSize(true)
        cView.findViewById<RecyclerView>(R.id.item_list).layoutManager = lm
        cView.findViewById<RecyclerView>(R.id.item_list).adapter = itemListAdapter
        return cView
    }

}
