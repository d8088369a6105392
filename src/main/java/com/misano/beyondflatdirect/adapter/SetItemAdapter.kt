/*
 * Shows the components of a set menu as cards in a RecyclerView, one ContentValues row per card,
 * and tracks which cards are selected. Rows carrying MS_SET are bound in set mode, where a click
 * selects exactly one card. A row carrying MO_FLAG switches the adapter into option mode, where
 * clicks toggle cards on and off. Selection lives in selectedIdxSet as adapter positions.
 * holderMap remembers which holder currently shows each position, so a click can repaint every
 * visible card and setLang can relabel them without a rebind. After each selection change,
 * ActivityFlat.checkSetItemPrice is called.
 */
package com.misano.beyondflatdirect.adapter

import android.content.ContentValues
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.util.obj.ConvertFormat
import com.misano.common.util.obj.EtcUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

class SetItemAdapter(var dataList: ArrayList<ContentValues>, var activity: ActivityFlat) :
    RecyclerView.Adapter<SetItemAdapter.ItemViewHolder>() {

    val tag = SetItemAdapter::class.java.simpleName
    /**
     * Positions currently highlighted. These are positions, not item ids, so they refer to indexes
     * in dataList as it stood when they were added.
     */
    var selectedIdxSet = HashSet<Int>()
    /**
     * Maps the last position each live holder was bound to. It is read by the click repaint loop
     * and by setLang.
     */
    var holderMap = HashMap<Int, ItemViewHolder>()
    /**
     * Starts true. It becomes false as soon as any MO_FLAG row is bound, and nothing in this class
     * sets it back.
     */
    var isSet = true
    /**
     * Makes the automatic first selection in set mode happen at most once.
     */
    var isSetCheck = false

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout = itemView.findViewById<View>(R.id.root_layout) as MaterialCardView
        val setRootLayout = itemView.findViewById<View>(R.id.set_root_layout) as ConstraintLayout
        val setTop = itemView.findViewById<View>(R.id.set_top) as ConstraintLayout
        val setItemImg = itemView.findViewById<View>(R.id.set_item_img) as ImageView
        val setItemImgBack: View = itemView.findViewById(R.id.set_item_img_back)
        val setItemImgSoldout = itemView.findViewById<View>(R.id.set_item_img_soldout) as ImageView
        val setBottom = itemView.findViewById<View>(R.id.set_bottom) as ConstraintLayout
        val setItemName = itemView.findViewById<View>(R.id.set_item_name) as TextView
        val setItemQty = itemView.findViewById<View>(R.id.set_item_qty) as TextView
        val setItemCost = itemView.findViewById<View>(R.id.set_item_cost) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.set_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // a recycled holder leaves its old position first
        holderMap.values.remove(holder)
        holderMap[position] = holder

        var margin5 = 5

        activity.setVR(holder.rootLayout, 130, 185, margin5, margin5, margin5, margin5)
        activity.setVR(holder.setTop, null, 115)

        activity.setVR(holder.setItemImg, 130, 115)
        activity.setVR(holder.setItemImgSoldout, 100, 40)

        activity.setVR(holder.setBottom, null, null, null, null, null, null, null, margin5, margin5, margin5)
        activity.setVR(holder.setItemName, null, null, null, null, null, null, 16, 0, 0, 0, 0, 2)
        activity.setVR(holder.setItemQty, null, null, null, null, null, null, 17)
        activity.setVR(holder.setItemCost, null, null, null, null, null, null, 17)
        activity.setVR(holder.setItemImgBack, 130, 115)

        val data = dataList[position]

        // Rows with neither key get only the sizing above; their text, image and listener are not
        // touched.
        if (!data.containsKey("MS_SET") && !data.containsKey("MO_FLAG")) {
            return
        } else {
            val item_code:String; val add_cost:String

            // set_check
            if (data.containsKey("MO_FLAG")) {
                isSet = false
            }

            if (isSet) {
                // add_item_plu
                item_code = data.getAsString("MS_OPTCD")
                // add_item_amount
                add_cost = data.getAsString("MS_AMT")
            } else {
                // item_plu
                item_code = data.getAsString("MO_ITEMCD")
                // item_cost
                if (data.getAsString("MO_UPDIV") == "2") {
                    // Only an MO_UPDIV of "2" carries a surcharge. For example, MM_SCOST "500"
                    // becomes add_cost "500", while any other MO_UPDIV gives "0", which the cost
                    // label renders as blank.
                    add_cost = data.getAsString("MM_SCOST")
                } else {
                    add_cost = "0"
                }
            }

            // The stored language code picks the name column. For example, "jpn" reads ML_JPN, and
            // any code outside the list falls back to ML_ENG.
            val item_name: String = when (SharedPrefUtil.getLang(activity.pref)) {
                "kor", "chn", "jpn", "tha", "esp", "prt", "rus", "khm" -> {
                    data.getAsString("ML_" + SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH))
                }
                else -> {
                    data.getAsString("ML_ENG")
                }
            }
            val item_qty: String = data.getAsString("LINKQTY")

            // The image path is the save directory plus the item code plus "S.jpg", so code "A1"
            // looks for "A1S.jpg". Glide's disk and memory caches are bypassed so that a file
            // replaced on disk shows its new content.
            val file = File(SharedPrefUtil.getSaveImgPath(activity.pref) + item_code + "S.jpg")
            if (file.exists()) {
                Glide.with(activity).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(holder.setItemImg)
            } else {
                Glide.with(activity).load(R.drawable.no_image).into(holder.setItemImg)
            }
            holder.setItemName.text = item_name
            holder.setItemName.typeface = activity.viewFont
            // A cost of "1500" shows as "+", the currency symbol, then the comma-formatted amount.
            // An empty cost or "0" shows nothing. Likewise a quantity of "3" shows "x3", and "1"
            // or empty shows nothing.
            holder.setItemCost.text = if (add_cost != "" && add_cost != "0")"+" + EtcUtil.getCurrencySymbol(activity.pref) + ConvertFormat.numberToComma(add_cost) else ""
            holder.setItemQty.text = if (item_qty != "" && item_qty != "1")"x" + ConvertFormat.numberToComma(item_qty) else ""

            // A sold-out row is desaturated to greyscale. Both branches set the badge and the
            // filter because a reused holder may still carry the previous row's state.
            if (data.containsKey("SI_SOLDOUT") && data.getAsString("SI_SOLDOUT") == "Y"){
                holder.setItemImgSoldout.visibility= View.VISIBLE
                // 흑백으로 만들기
                val matrix = ColorMatrix()
                matrix.setSaturation(0f)
                val filter = ColorMatrixColorFilter(matrix)
                holder.setItemImg.colorFilter = filter
            } else {
                holder.setItemImgSoldout.visibility = View.GONE
                holder.setItemImg.colorFilter = null
            }
            // The colour is reset from selectedIdxSet on every bind, so recycled cards don't keep
            // another row's highlight.
            holder.rootLayout.setCardBackgroundColor(ContextCompat.getColor(activity,
                if (selectedIdxSet.contains(position)) R.color.colorAccent else R.color.colorSub))

            if(isSet){
                // isSet_true
                if(!isSetCheck){
                    // not_soldout_setCheck
                    if(data.containsKey("SI_SOLDOUT") &&  data.getAsString("SI_SOLDOUT") == "N"){
                        // add_set
                        selectedIdxSet.add(position)

                        isSetCheck = true

                        holder.rootLayout.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent))

                        activity.checkSetItemPrice()
                    }
                }
            }else{
                // isSet_false
                if(position == 0){
                    // In option mode the activity is notified, with true, each time position 0 is
                    // bound, including re-binds after scrolling.
                    activity.checkSetItemPrice(true)
                }
            }

            // The listener captures this bind's position and data. A card rebound elsewhere gets a
            // new listener that replaces this one.
            holder.rootLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // not_soldout_click
                    if (data.containsKey("SI_SOLDOUT") && data.getAsString("SI_SOLDOUT") == "N") {
                        if(isSet){
                            // isSet_true
                            selectedIdxSet.clear()

                            selectedIdxSet.add(position)
                        }else{
                            // isSet_false
                            if (selectedIdxSet.contains(position)) {
                                selectedIdxSet.remove(position)
                            } else {
                                selectedIdxSet.add(position)
                            }
                        }

                        // Repaints every holder at its recorded position so highlights match
                        // selectedIdxSet.
                        for (i in holderMap.keys) {
                            // Only holders still in holderMap are repainted. Positions off screen
                            // pick up their colour from selectedIdxSet when they are next bound.
                            val item = holderMap[i]
                            if (item != null) {
                                if(selectedIdxSet.contains(i)){
                                    item.rootLayout.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent))
                                }else{
                                    item.rootLayout.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorSub))
                                }
                            }
                        }

                        // The activity is told after the set and the colours agree, so it sees the
                        // final selection.
                        activity.checkSetItemPrice()
                    }
                }
            })
        }
    }

    /**
     * Relabels only the holders recorded in holderMap with the current language's name column,
     * reusing the same key rule as onBindViewHolder. Each entry is guarded on its own so that one
     * failing row, such as a position no longer in dataList, does not stop the others.
     */
    fun setLang(){
        for(i in holderMap.keys){
            try {
                val holder = holderMap[i]
                val data = dataList[i]
                if(holder != null && data != null){
                    val item_name: String = when (SharedPrefUtil.getLang(activity.pref)) {
                        "kor", "chn", "jpn", "tha", "esp", "prt", "rus", "khm" -> {
                            data.getAsString("ML_" + SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH))
                        }
                        else -> {
                            data.getAsString("ML_ENG")
                        }
                    }
                    holder.setItemName.text = item_name
                    holder.setItemName.typeface = activity.viewFont
                }
            }catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the row at an adapter position. An index outside dataList throws.
     */
    fun getItem(idx: Int):ContentValues{
        return dataList[idx]
    }
}
