/*
 * Binds a list of order rows, each a ContentValues, into order_item cards in a RecyclerView.
 * onBindViewHolder resizes each view through ActivityFlat.setVR, loads a picture from the image
 * folder or a fallback, and picks the name for the language preference. It also lists set
 * components, works out the amount and unit cost, and shows memo, service and option badges. Each
 * bound holder is recorded by position in holderMap, and setLang later walks that map to rewrite
 * names in place. A position must therefore be bound before setLang can relabel it.
 */
package com.misano.beyondflatdirect.adapter

import android.content.ContentValues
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
import com.google.gson.JsonParser
import java.io.File
import java.util.Locale

/**
 * Keeps the list reference passed to the constructor rather than a copy, so the caller's later
 * edits to that list are what getItemCount and binding read.
 */
class OrderItemAdapter : RecyclerView.Adapter<OrderItemAdapter.ItemViewHolder> {

    val tag = OrderItemAdapter::class.java.simpleName
    var activity: ActivityFlat

    var selectedIdx : Int = 0
    /**
     * Maps an adapter position to the holder last bound there; the removal at the end of
     * onBindViewHolder keeps each holder under at most one key.
     */
    var holderMap = HashMap<Int, ItemViewHolder>()

    var dataList : ArrayList<ContentValues>

    constructor(dataList : ArrayList<ContentValues>, activity: ActivityFlat) {
        this.dataList = dataList
        this.activity = activity
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each cast assumes order_item holds a view of this id and type; a missing id or another
         * view type throws when the holder is created.
         */
        val rootLayout = itemView.findViewById<View>(R.id.root_layout) as MaterialCardView
        val orderRootLayout = itemView.findViewById<View>(R.id.order_root_layout) as ConstraintLayout
        val orderImageLayout = itemView.findViewById<View>(R.id.order_image_layout) as ConstraintLayout

        val orderItemSetBack = itemView.findViewById<View>(R.id.order_item_set_back) as ConstraintLayout
        val orderItemSet = itemView.findViewById<View>(R.id.order_item_set) as TextView

        val orderItemImg = itemView.findViewById<View>(R.id.order_item_img) as ImageView
        val orderItemImgBack: View = itemView.findViewById(R.id.order_item_img_back)

        val orderItemContents = itemView.findViewById<View>(R.id.order_item_contents) as ConstraintLayout
        val orderItemName = itemView.findViewById<View>(R.id.order_item_name) as TextView
        val orderItemNameSub = itemView.findViewById<View>(R.id.order_item_name_sub) as TextView

        val orderItemCost = itemView.findViewById<View>(R.id.order_item_cost) as TextView
        val orderItemMemo = itemView.findViewById<View>(R.id.order_item_memo) as TextView
        val orderItemGift = itemView.findViewById<View>(R.id.order_item_gift) as ImageView

        val orderItemQty = itemView.findViewById<View>(R.id.order_item_qty) as TextView
        val orderItemAmt = itemView.findViewById<View>(R.id.order_item_amt) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        // The setVR calls run on every bind, not once per holder, so recycled holders get the same
        // sizing and text settings each time.
        activity.setVR(holder.rootLayout, margin_L = 5, margin_T = 5, margin_R = 5, margin_B = 5)
        activity.setVR(holder.orderImageLayout, height = 100, width = 100)

        activity.setVR(holder.orderItemSetBack, margin_L = 5, margin_T = 10, margin_R = 5, margin_B = 5,
            paddingL = 5, paddingT = 5, paddingR = 5, paddingB = 5)
        activity.setVR(holder.orderItemSet, textSize = 12)

        activity.setVR(holder.orderItemContents, paddingL = 10, paddingT = 10, paddingR = 10, paddingB = 10)

        activity.setVR(holder.orderItemName, textSize = 19, maxLines = 2)
        activity.setVR(holder.orderItemNameSub, textSize = 16, maxLines = 2)
        activity.setVR(holder.orderItemCost, textSize = 20)
        activity.setVR(holder.orderItemMemo, textSize = 18)

        activity.setVR(holder.orderItemQty, textSize = 20)
        activity.setVR(holder.orderItemGift, height = 25, width = 25)
        activity.setVR(holder.orderItemAmt, textSize = 20)

        val item = dataList[position]

        // 아이템 배경
        if(SharedPrefUtil.getSmoothEdgeYn(activity.pref) == "Y") {
            // The background is replaced only when the smooth-edge preference reads exactly "Y";
            // any other value leaves the view's background as it is.
            holder.orderItemImgBack.background = ContextCompat.getDrawable(activity, R.drawable.item_back01)
        }

        // 아이템 이미지
        val img = File("${SharedPrefUtil.getSaveImgPath(activity.pref)}${item.get("MM_CODE")}S.jpg")
        // The path is the save path followed directly by MM_CODE and "S.jpg", with no separator
        // added, so the save path must end in one; "/imgs/" with code A100 gives
        // "/imgs/A100S.jpg".
        if (img.exists()) {
            // Disk and memory caching are both turned off, so a file replaced under the same name
            // is read again on the next bind instead of coming from cache.
            Glide.with(activity).load(img).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.orderItemImg)
        } else {
            Glide.with(activity).load(R.drawable.no_image).into(holder.orderItemImg)
        }

        // 아이템 이름
        when(SharedPrefUtil.getLang(activity.pref)){
            "kor", "chn", "jpn", "esp", "rus", "prt", "tha", "khm" -> {
                // The column key is "ML_LNM" plus the uppercased language code, so "kor" reads
                // ML_LNMKOR; Locale.ENGLISH keeps that uppercasing the same on every device
                // locale, and getAsString gives null if the key is absent, leaving the name empty.
                holder.orderItemName.text = item.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
            }
            else -> {
                holder.orderItemName.text = item.getAsString("ML_LNMENG")
            }
        }
        holder.orderItemName.typeface = activity.viewFont
        holder.orderItemNameSub.typeface = activity.viewFont
        // The sub-name must be cleared before the set loop, because the loop decides between
        // starting and appending by checking for empty text; otherwise a recycled holder would
        // keep the previous row's components.
        holder.orderItemNameSub.text = ""
        holder.orderItemMemo.typeface = activity.viewFont

        // 세트 구성 아이템이 포함 되었을 때
        if (item.containsKey("SETITEMS")) {
            // SETITEMS holds JSON array text that is parsed again on every bind; text that is not
            // a JSON array makes asJsonArray throw.
            val setItems = EtcUtil.convertJsonArrToCvList(JsonParser.parseString(item.get("SETITEMS").toString()).asJsonArray)

            setItems.forEach {
                // Unlike the main name, each component falls back to MM_LNM when its localized
                // column is missing.
                val itemName : String = when(SharedPrefUtil.getLang(activity.pref)) {
                    "kor", "chn", "jpn", "esp", "rus", "prt", "tha", "khm" -> {
                        if (it.containsKey("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")) {
                            it.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
                        } else {
                            it.getAsString("MM_LNM")
                        }
                    }
                    else -> {
                        if (it.containsKey("ML_LNMENG")) {
                            it.getAsString("ML_LNMENG")
                        } else {
                            it.getAsString("MM_LNM")
                        }
                    }
                }
                // Components join as lines prefixed with "-", so Cola then Fries gives
                // "-Cola\n-Fries"; with maxLines set to 2 above, only two lines show.
                holder.orderItemNameSub.text =
                    if (holder.orderItemNameSub.text.toString() == "") {
                        "-${itemName}"
                    } else {
                        "${holder.orderItemNameSub.text.toString()}\n-${itemName}"
                    }
            }
        }

        // 주문 금액
        // 1. 세트 메뉴의 사이드 메뉴가 존재하면 세트 메뉴 금액 합산
        val itemAmtNum = if (item.containsKey("SETTOTAMT")) item.getAsInteger("TOTAMT")!! + item.getAsInteger("SETTOTAMT")!! else item.getAsInteger("TOTAMT")!!
        // TOTAMT plus SETTOTAMT when present, else TOTAMT alone: 9000 + 3000 gives 12000, shown
        // after the currency symbol. The unit cost below is integer division by QTY, so 10000 over
        // 3 shows 3333, and a QTY of 0 throws ArithmeticException; a missing TOTAMT or QTY throws
        // at the !! operators.
        holder.orderItemAmt.text = "${EtcUtil.getCurrencySymbol(activity.pref)}${ConvertFormat.numberToComma(itemAmtNum)}"
        // 2. 아이템 단가
        holder.orderItemCost.text = ConvertFormat.numberToComma((itemAmtNum / item.getAsInteger("QTY")!!))
        // 3. 아이템 개수
        holder.orderItemQty.text = ConvertFormat.numberToComma(item.getAsString("QTY"))

        // a plain row shows its unit cost and no memo or gift icon
        holder.orderItemMemo.visibility = View.GONE
        // These resets must come before the MEMO and SERVICE checks so a recycled holder that last
        // showed a gift row does not keep its memo or icon.
        holder.orderItemCost.visibility = View.VISIBLE
        holder.orderItemGift.visibility = View.GONE
        // 선물 여부 아이콘 설정 - 보내기
        if (item.containsKey("MEMO") && item.getAsString("MEMO") != "") {
            // A non-empty MEMO puts the memo text where the unit cost was and shows the send icon.
            holder.orderItemMemo.text = item.getAsString("MEMO")
            holder.orderItemMemo.visibility = View.VISIBLE
            holder.orderItemCost.visibility = View.GONE

            holder.orderItemGift.setImageResource(R.drawable.ic_gift_send_24)
            holder.orderItemGift.visibility = View.VISIBLE
        }

        // 선물 여부 아이콘 설정 - 받기
        if (item.containsKey("SERVICE") && item.getAsString("SERVICE") != "") {
            // SERVICE is checked after MEMO, so when both are set the service text and receive
            // icon win; the amount is replaced by "-" while the unit cost stays hidden.
            holder.orderItemMemo.text = item.getAsString("SERVICE")
            holder.orderItemMemo.visibility = View.VISIBLE
            holder.orderItemCost.visibility = View.GONE

            holder.orderItemAmt.text = "-"

            holder.orderItemGift.setImageResource(R.drawable.ic_gift_receive_24)
            holder.orderItemGift.visibility = View.VISIBLE
        }

        // 옵션 구분 - OPT, SET, 일반
        if (item.containsKey("MM_OPTDIV")) {
            // MM_OPTDIV "2" shows an OPT badge and "3" a SET badge; any other value, or no key,
            // hides the badge.
            when(item.getAsString("MM_OPTDIV")) {
                "2" -> {
                    holder.orderItemSet.text = "OPT"
                    holder.orderItemSetBack.visibility = View.VISIBLE
                }
                "3" -> {
                    holder.orderItemSet.text = "SET"
                    holder.orderItemSetBack.visibility = View.VISIBLE
                }
                else -> {
                    holder.orderItemSet.text = ""
                    holder.orderItemSetBack.visibility = View.GONE
                }
            }
        } else holder.orderItemSetBack.visibility = View.GONE

        // Keeps the holder most recently bound at each adapter position, so setLang can rewrite
        // names in place without a rebind. A recycled holder leaves its old position first.
        holderMap.values.remove(holder)
        // A holder first bound at position 3 and rebound at 10 is then found only under 10.
        holderMap[position] = holder
    }

    /**
     * Reapplies the current language to the name, typefaces and set component lines of every
     * recorded holder, without rebinding; the image, amounts, memo and badges are left untouched.
     */
    fun setLang() {
        // Walks the recorded positions.
        for (i in holderMap.keys) {
            // Each position is wrapped on its own, so a failing row, such as a recorded position
            // now past the end of dataList, is skipped and the rest still update.
            try {
                val holder = holderMap[i]
                val item = dataList[i]
                if (holder != null && item != null) {
                    // 아이템 이름
                    when(SharedPrefUtil.getLang(activity.pref)){
                        "kor", "chn", "jpn", "esp", "rus", "prt", "tha", "khm" -> {
                            // Uses the same key rule as onBindViewHolder, so "jpn" reads ML_LNMJPN
                            // and unlisted codes read ML_LNMENG.
                            holder.orderItemName.text = item.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
                        }
                        else -> {
                            holder.orderItemName.text = item.getAsString("ML_LNMENG")
                        }
                    }
                    holder.orderItemName.typeface = activity.viewFont
                    holder.orderItemNameSub.typeface = activity.viewFont
                    // Cleared first for the same reason as in binding; the append check would
                    // otherwise add the components after the old ones.
                    holder.orderItemNameSub.text = ""
                    holder.orderItemMemo.typeface = activity.viewFont

                    // 세트 구성 아이템이 포함 되었을 때
                    if (item.containsKey("SETITEMS")) {
                        val setItems = EtcUtil.convertJsonArrToCvList(JsonParser.parseString(item.get("SETITEMS").toString()).asJsonArray)

                        setItems.forEach {
                            val itemName : String = when(SharedPrefUtil.getLang(activity.pref)) {
                                "kor", "chn", "jpn", "esp", "rus", "prt", "tha", "khm" -> {
                                    if (it.containsKey("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")) {
                                        it.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
                                    } else {
                                        it.getAsString("MM_LNM")
                                    }
                                }
                                else -> {
                                    if (it.containsKey("ML_LNMENG")) {
                                        it.getAsString("ML_LNMENG")
                                    } else {
                                        it.getAsString("MM_LNM")
                                    }
                                }
                            }
                            holder.orderItemNameSub.text =
                                if (holder.orderItemNameSub.text.toString() == "") {
                                    "-${itemName}"
                                } else {
                                    "${holder.orderItemNameSub.text.toString()}\n-${itemName}"
                                }
                        }
                    }
                }
            } catch (e: Throwable) {
                // The error is only printed, and the loop goes on to the next position.
                e.printStackTrace()
            }
        }
    }
}
