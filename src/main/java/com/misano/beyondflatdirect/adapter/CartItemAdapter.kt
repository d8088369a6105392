/*
 * Renders each cart entry, a ContentValues in dataList, as a card row showing the image, the name
 * in the current language, any set sub-items, the price, the quantity and an OPT/SET badge.
 * Quantity buttons call activity.itemQtySeting and rewrite the row's text inside a CommandHandler
 * command once the callback returns the new values. Deletion is handed to activity.deleteItem by
 * position. Each bind records its holder in holderMap under its position, so setLang can relabel
 * rows already on screen without a full rebind, and all sizing goes through activity.setVR.
 */
package com.misano.beyondflatdirect.adapter

import android.annotation.SuppressLint
import android.content.ContentValues
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.animations.CustomSwingAnimator
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.ConvertFormat
import com.misano.common.util.obj.EtcUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.gson.JsonParser
import java.io.File
import java.util.Locale

/**
 * Row text is built by string concatenation (currency symbol plus amount, quantity strings, badge
 * words), which is the lint warning being suppressed for the whole class.
 */
@SuppressLint("SetTextI18n")
class CartItemAdapter (
    var dataList: ArrayList<ContentValues>,
    var activity: ActivityFlat) : RecyclerView.Adapter<CartItemAdapter.ItemViewHolder>() {

    val tag = CartItemAdapter::class.java.simpleName
    var selectedIdx = 0
    /**
     * Maps an adapter position to the holder last bound there; filled by onBindViewHolder and read
     * only by setLang, so it holds at most one entry per holder.
     */
    var holderMap: HashMap<Int, ItemViewHolder> = HashMap()

    /**
     * Resolves every child view once when a row is inflated, so binding a recycled row only
     * assigns values.
     */
    inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val rootLayout: MaterialCardView = itemView.findViewById<MaterialCardView>(R.id.rootLayout)
        val cartRootLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_root_layout)
        val cartImageLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_image_layout)
        val cartItemSetBack: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_item_set_back)
        val cartItemSet: TextView = itemView.findViewById<TextView>(R.id.cart_item_set)
        val cartItemImg: ImageView = itemView.findViewById<ImageView>(R.id.cart_item_img)
        val cartItemImgBack: View = itemView.findViewById(R.id.cart_item_img_back)
        val cartItemContents: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_item_contents)
        val cartItemName: TextView = itemView.findViewById<TextView>(R.id.cart_item_name)
        val cartItemNameSub: TextView = itemView.findViewById<TextView>(R.id.cart_item_name_sub)
        val cartItemCost: TextView = itemView.findViewById<TextView>(R.id.cart_item_cost)
        val cartQtyLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_qty_layout)
        val cartQtyUp: MaterialButton = itemView.findViewById<MaterialButton>(R.id.cart_qty_up)
        val cartQtyTextBack: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_qty_text_back)
        val cartQtyText: TextView = itemView.findViewById<TextView>(R.id.cart_qty_text)
        val cartQtyDown: MaterialButton = itemView.findViewById<MaterialButton>(R.id.cart_qty_down)
        val cartDeleteBtnLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_delete_btn_layout)
        val cartDeleteBtnBack: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_delete_btn_back)
        val cartDeleteBtn: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_delete_btn)
        val cartDeleteBtnImg: ImageView = itemView.findViewById<ImageView>(R.id.cart_delete_btn_img)
        val cartItemCostLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cart_item_cost_layout)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // Inflating against parent gives the row the RecyclerView's layout params, while
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cart_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count reads dataList directly, so whoever mutates the list must notify the adapter
        // before the next layout pass.
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Margins, paddings, sizes and text sizes are passed to activity.setVR on every bind
        // rather than once at creation, so each recycled row gets the same values again.
        activity.setVR(holder.rootLayout, margin_T = 5, margin_B = 5, margin_L = 5, margin_R = 5)
        activity.setVR(holder.cartImageLayout, width = 100, height = 100)
        activity.setVR(holder.cartItemSetBack, margin_L = 5, margin_T = 10, margin_R = 5, margin_B = 5, paddingL = 5, paddingR = 5, paddingT = 5, paddingB = 5)
        activity.setVR(holder.cartItemSet, textSize = 12)
        activity.setVR(holder.cartItemContents, paddingL = 10, paddingR = 10, paddingT = 10, paddingB = 10)
        activity.setVR(holder.cartItemName, textSize = 19, maxLines = 2)
        activity.setVR(holder.cartItemNameSub, textSize = 16, maxLines = 2)
        activity.setVR(holder.cartDeleteBtnLayout, width = 40, height = 40)
        activity.setVR(holder.cartDeleteBtnImg, width = 26, height = 26)
        activity.setVR(holder.cartItemCost, textSize = 20)
        activity.setVR(holder.cartQtyUp, width = 40, height = 40, paddingL = 8, paddingR = 8)
        activity.setVR(holder.cartQtyDown, width = 40, height = 40, paddingL = 8, paddingR = 8)
        activity.setVR(holder.cartQtyTextBack, width = 42, height = 42, margin_L = 5, margin_R = 5)
        activity.setVR(holder.cartQtyText, textSize = 18)

        val data = dataList[position]
        if(SharedPrefUtil.getSmoothEdgeYn(activity.pref) == "Y") {
            holder.cartItemImgBack.background = ContextCompat.getDrawable(activity, R.drawable.item_back01)
        }
        //이미지 세팅
        val saveName = "${data.get("MM_CODE")}S.jpg"
        // The image file name is MM_CODE plus "S.jpg" under the saved image path, e.g. MM_CODE
        // "A100" looks for "<path>A100S.jpg".
        val file = File("${SharedPrefUtil.getSaveImgPath(activity.pref)}${saveName}")
        if(file.exists()) {
            // Both Glide caches are bypassed so each bind decodes the file again, and an image
            // rewritten under the same name is not served from an older cached copy.
            Glide.with(activity)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.cartItemImg)
        } else {
            // A missing file falls back to the bundled no_image drawable, so a recycled row never
            // keeps the previous item's picture.
            Glide.with(activity)
                .load(R.drawable.no_image)
                .into(holder.cartItemImg)
        }
        //텍스트 세팅.
        //현재언어설정
        when(SharedPrefUtil.getLang(activity.pref)) {
            "kor", "eng", "chn", "jpn", "khm", "rus", "esp", "prt", "tha" -> {
                // The column name is built from the language code uppercased with Locale.ENGLISH,
                // which keeps the result independent of the device locale, e.g. "kor" reads
                // "ML_LNMKOR".
                holder.cartItemName.text = data.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
            }
            else -> {
                // Any language code outside the listed nine reads the English name column.
                holder.cartItemName.text = data.getAsString("ML_LNMENG")
            }
        }
        holder.cartItemName.typeface = activity.viewFont
        holder.cartItemNameSub.typeface = activity.viewFont
        // The sub-line is cleared before rebuilding because a recycled holder still carries the
        // previous row's set lines.
        holder.cartItemNameSub.text = ""
        if(data.containsKey("SETITEMS")) {
            // SETITEMS is held as a JSON array string; asJsonArray throws if the parsed value is
            // not an array.
            val jsonArr = JsonParser.parseString(data["SETITEMS"].toString()).asJsonArray
            val setMenuAllList =  EtcUtil.convertJsonArrToCvList(jsonArr)
            for(cv in setMenuAllList) {
                val setMenuName = when (SharedPrefUtil.getLang(activity.pref)) {
                    "kor", "eng", "chn", "jpn", "khm", "rus", "esp", "prt", "tha" -> {
                        // Each set item prefers its ML_<LANG> name, e.g. ML_KOR, and falls back to
                        // MM_LNM when that key is absent.
                        if(cv.containsKey("ML_${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}"))
                            cv.getAsString("ML_${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
                        else
                            cv.getAsString("MM_LNM")
                    }
                    else -> {
                        if(cv.containsKey("ML_ENG"))
                            cv.getAsString("ML_ENG")
                        else
                            cv.getAsString("MM_LNM")
                    }
                }
                // The first set line is written as "-name" and later ones are joined with a
                // newline, e.g. items Fries and Cola give "-Fries\n-Cola".
                holder.cartItemNameSub.text = if(holder.cartItemNameSub.text.toString() == "") "-$setMenuName"
                else "${holder.cartItemNameSub.text}\n-$setMenuName"
            }
        }
        // TOTAMT must be present, because a missing Integer fails on unboxing. A set row adds
        // SETTOTAMT, e.g. 5000 + 1500 = 6500, which is then formatted with the currency symbol by
        // numberToComma.
        val m_price: Int = if(data.containsKey("SETTOTAMT")) {
            data.getAsInteger("TOTAMT") + data.getAsInteger("SETTOTAMT")
        } else {
            data.getAsInteger("TOTAMT")
        }
        holder.cartItemCost.text = "${EtcUtil.getCurrencySymbol(activity.pref)}${ConvertFormat.numberToComma(m_price)}"
        // The quantity is shown exactly as the stored QTY string.
        holder.cartQtyText.text = data.getAsString("QTY")

        // A value of 2 shows OPT, 3 shows SET, and any other value or no key hides the badge.
        if(data.containsKey("MM_OPTDIV")) {
            when(data.getAsString("MM_OPTDIV")) {
                "2" -> {
                    holder.cartItemSet.text = "OPT"
                    holder.cartItemSetBack.visibility = View.VISIBLE
                }
                "3" -> {
                    holder.cartItemSet.text = "SET"
                    holder.cartItemSetBack.visibility = View.VISIBLE
                }
                else -> {
                    holder.cartItemSet.text = ""
                    holder.cartItemSetBack.visibility = View.GONE
                }
            }
        } else holder.cartItemSetBack.visibility = View.GONE
        // The holder is kept by position so setLang can update visible rows without a rebind; a
        // recycled holder leaves its old position first.
        holderMap.values.remove(holder)
        holderMap[position] = holder
        //핸들러 실행 작업.
        holder.cartQtyUp.setOnClickListener {
            // Each listener captures this bind's data and position, so rows must be rebound after
            // dataList is reordered or the button acts on the old index.
            upQty(data, holder.cartQtyText, holder.cartItemCost, position)
        }
        holder.cartQtyDown.setOnClickListener {
            downQty(data, holder.cartQtyText, holder.cartItemCost, position)
        }
        // The press only starts the flip and swing animations; returning false lets the event
        // continue, so the click listener still fires.
        holder.cartDeleteBtn.setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN) {
                YoYo.with(Techniques.FlipInX).duration(500).playOn(holder.cartDeleteBtnBack)
                YoYo.with(CustomSwingAnimator()).duration(1000).playOn(holder.cartDeleteBtnImg)
            }
            false
        }
        holder.cartDeleteBtn.setOnClickListener {
            // Removal itself is left to the activity, which receives the position captured at bind
            // time.
            activity.deleteItem(position)
        }
    }

    /**
     * Increments through the activity and redraws quantity and price from the asynchronous result.
     */
    private fun upQty(data: ContentValues, qtyTxt: TextView, priceTxt: TextView, position: Int) {
        // StaticObject.screenRefreshSec is set back to 0 on every quantity tap, whether or not the
        // change goes ahead.
        StaticObject.screenRefreshSec = 0
        // The cap is 99: at 98 a tap is allowed, at 99 nothing happens. A non-numeric QTY makes
        // parseInt throw NumberFormatException.
        if(Integer.parseInt(data.getAsString("QTY")) < 99) {
            YoYo.with(Techniques.SlideInUp).duration(250).playOn(qtyTxt)
            // The activity is told which row is selected before itemQtySeting is called, since the
            // call passes only the delta of +1.
            activity.setSelectItemPosition(position)
            val handler = CommandHandler()
            activity.itemQtySeting(1, object : AsyncCallBack<ContentValues> {
                override fun call(result: ContentValues) {
                    handler.send(object : Command {
                        override fun execute() {
                            // The quantity text comes from the callback result, while the price is
                            // recomputed from this row's own data, so it changes only if the
                            // activity updated that same ContentValues.
                            qtyTxt.text = result.get("QTY").toString()
                            val m_price: Int = if(data.containsKey("SETTOTAMT")) {
                                data.getAsInteger("TOTAMT") + data.getAsInteger("SETTOTAMT")
                            } else {
                                data.getAsInteger("TOTAMT")
                            }
                            priceTxt.text = "${EtcUtil.getCurrencySymbol(activity.pref)}${ConvertFormat.numberToComma(m_price)}"
                        }
                    })
                }
            })
        }
    }
    /**
     * Mirrors upQty with a delta of -1, but shows the lowered quantity right away, before the
     * callback confirms it.
     */
    private fun downQty(data: ContentValues, qtyTxt: TextView, priceTxt: TextView,  position: Int) {
        StaticObject.screenRefreshSec = 0
        val qty = Integer.parseInt(data.getAsString("QTY"))
        // Quantity never drops below 1 here: at 1 the tap does nothing and the row can only be
        // removed with the delete button.
        if(qty > 1) {
            // This optimistic value is replaced by result QTY when the callback's command runs.
            qtyTxt.text = "${(qty-1)}"
            YoYo.with(Techniques.SlideInDown).duration(250).playOn(qtyTxt)
            activity.setSelectItemPosition(position)
            val handler = CommandHandler()
            // The same callback pattern as upQty is used, with the UI update wrapped in a Command
            // sent through a new CommandHandler.
            activity.itemQtySeting(-1, object : AsyncCallBack<ContentValues>
            {
                override fun call(result: ContentValues) {
                    handler.send(object : Command {
                        override fun execute() {
                            qtyTxt.text = result.get("QTY").toString()
                            val m_price: Int = if(data.containsKey("SETTOTAMT")) {
                                data.getAsInteger("TOTAMT") + data.getAsInteger("SETTOTAMT")
                            } else {
                                data.getAsInteger("TOTAMT")
                            }
                            priceTxt.text = "${EtcUtil.getCurrencySymbol(activity.pref)}${ConvertFormat.numberToComma(m_price)}"
                        }
                    })
                }
            })
        }
    }

    /**
     * This re-applies names and set lines in the current language to recorded holders, walking
     * the recorded positions.
     */
    fun setLang() {
        // Each recorded position indexes dataList directly. If the list has shrunk since binding,
        // the lookup throws and the catch skips that entry.
        for(idx in holderMap.keys) {
            try {
                val holder = holderMap[idx]
                val data = dataList[idx]
                if(holder != null && data != null) {
                    //메뉴이름 세팅
                    when(SharedPrefUtil.getLang(activity.pref)) {
                        "kor", "eng", "chn", "jpn", "khm", "rus", "esp", "prt", "tha" -> {
                            // This uses the same key rule as binding, e.g. language "eng" reads
                            // "ML_LNMENG", so a bind and a later setLang show the same text.
                            holder.cartItemName.text = data.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
                        }
                        else -> {
                            holder.cartItemName.text = data.getAsString("ML_LNMENG")
                        }
                    }
                    holder.cartItemName.typeface = activity.viewFont
                    holder.cartItemNameSub.typeface = activity.viewFont
                    // The set lines are rebuilt from scratch so the old language's lines do not
                    // remain above the new ones.
                    holder.cartItemNameSub.text = ""
                    if(data.containsKey("SETITEMS")) {
                        val jsonArr = JsonParser.parseString(data["SETITEMS"].toString()).asJsonArray
                        val setMenuAllList =  EtcUtil.convertJsonArrToCvList(jsonArr)
                        for(cv in setMenuAllList) {
                            val setMenuName = when (SharedPrefUtil.getLang(activity.pref)) {
                                "kor", "eng", "chn", "jpn", "khm", "rus", "esp", "prt", "tha" -> {
                                    if(cv.containsKey("ML_${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}"))
                                        cv.getAsString("ML_${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
                                    else
                                        cv.getAsString("MM_LNM")
                                }
                                else -> {
                                    if(cv.containsKey("ML_ENG"))
                                        cv.getAsString("ML_ENG")
                                    else
                                        cv.getAsString("MM_LNM")
                                }
                            }
                            // The joining is the same as in binding: "-name" first, then each
                            // further item on its own line.
                            holder.cartItemNameSub.text = if(holder.cartItemNameSub.text.toString() == "") "-$setMenuName"
                            else "${holder.cartItemNameSub.text}\n-$setMenuName"
                        }
                    }
                }
            } catch (e: Throwable) {
                // A failure on one entry is printed and the loop moves on to the remaining
                // positions.
                e.printStackTrace()
            }
        }
    }
}
