/*
 * Turns a list of menu items, each a ContentValues row, into grid cards. Each card shows an image,
 * price, VAT label, localized name and description, an option or set badge, hit and sold-out
 * marks, and an add button. The total number of items, not the item itself, picks the card layout
 * and the numbers passed to the activity's setVR calls, so every card in one list shares one look.
 * Each bind records its holder by position in holderMap, which lets setLang rewrite the texts of
 * bound cards in place. Add clicks go back to ActivityFlat.
 */
package com.misano.beyondflatdirect.adapter

import android.content.ContentValues
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.animations.CustomPulse1Animator
import com.misano.beyondflatdirect.animations.CustomPulse2Animator
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.util.obj.ConvertFormat
import com.misano.common.util.obj.EtcUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.button.MaterialButton
import java.io.File
import java.util.Locale

/**
 * dataList is read by position in both onBindViewHolder and setLang. Its size also picks the
 * layout when a holder is created, so holders created before a size change keep the layout chosen
 * for the old size.
 */
class FlatItemAdapter (
    var dataList : ArrayList<ContentValues>,
    var activity : ActivityFlat
) : RecyclerView.Adapter<FlatItemAdapter.ItemViewHolder>() {
    val tag = FlatItemAdapter::class.java.simpleName

    /**
     * Maps a position to the holder last bound there. An entry is dropped only when its holder is
     * bound again elsewhere, so holders that scrolled off but were not reused stay listed and are
     * still updated by setLang.
     */
    var holderMap = HashMap<Int, ItemViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The layout is picked by list size, not viewType. With 1, 3 or 4 items flat_item01 is
        // inflated, while 0, 2, or 5 and more items inflate flat_item02.
        val resourceId = when(dataList.size){
            1, 3, 4 -> R.layout.flat_item01
            else -> R.layout.flat_item02
        }
        val view = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = dataList[position]
        // With 0 or 1 items, or with 2 items, the card keeps its inflated size and only its child
        // views are tuned. With 3 or 4 items, or 5 and more, the card itself is also resized to a
        // fraction of content_item.
        when (dataList.size){
            0, 1 -> {
                activity.setVR(holder.flat01_item_01_left, null, null, null,
                    null, null, null, null, 20, 20, 20, 20, null)
                activity.setVR(holder.flat01_item_01_right, null, null, null,
                    null, null, null, null, 10, 20, 40, 30, null)
                activity.setVR(holder.flat01_item_01_header, null, 70, null,
                    null, null, null, null, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_name, null, null, null,
                    null, null, null, 27, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_cost, null, null, null,
                    null, null, null, 28, 10, 0, 10, 0, null)
                activity.setVR(holder.flat01_item_01_vat, null, null, null,
                    null, null, null, 20, 10, 0, 10, 0, null)
                activity.setVR(holder.flat01_item_01_doc, null, null, null,
                    null, null, null, 23, 0, 20, 0, 20, 3)
                activity.setVR(holder.flat01_item_01_add, 60, 60, null,
                    null, null, null, 37, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_img_hit, 40, 40, null,
                    10, 10, null, null, 0, 0, 0, 0, null)
            }
            2 -> {
                activity.setVR(holder.flat01_item_01_left, null, null, null,
                    null, null, null, null, 20, 20, 20, 20, null)
                activity.setVR(holder.flat01_item_01_right, null, null, null,
                    null, null, null, null, 30, 0, 20, 20, null)
                activity.setVR(holder.flat01_item_01_header, null, 61, null,
                    null, null, null, null, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_name, null, null, null,
                    null, null, null, 23, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_cost, null, null, null,
                    null, null, null, 24, 5, 0, 5, 0, null)
                activity.setVR(holder.flat01_item_01_vat, null, null, null,
                    null, null, null, 17, 5, 0, 5, 0, null)
                activity.setVR(holder.flat01_item_01_doc, null, null, null,
                    null, null, null, 20, 0, 5, 0, 5, 3)
                activity.setVR(holder.flat01_item_01_add, 60, 60, null,
                    null, null, null, 37, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_img_hit, 35, 35, null,
                    8, 8, null, null, 0, 0, 0, 0, null)
            }
            // Only sizes of 5 or more reach here, since 0, 1 and 2 matched above. The card gets a
            // quarter of content_item's width and half its height, so a 1200 by 800 area gives 300
            // by 400 cards, four across and two down.
            !in 3..4 -> {
                // The size is read from content_item as it is currently laid out. Before that view
                // has been measured, its width and height are 0, which gives a 0 by 0 card.
                val layout = activity.findViewById<ConstraintLayout>(R.id.content_item)
                val width: Int = layout.width
                val layout2 = activity.findViewById<ConstraintLayout>(R.id.content_item)
                val height: Int = layout2.height
                val layoutParams = ConstraintLayout.LayoutParams(width / 4, height / 2)

                holder.flat01_item_01.layoutParams = layoutParams
                activity.setVR(holder.flat01_item_01_left, null, null, null,
                    null, null, null, null, 20, 0, 7, 0, null)
                activity.setVR(holder.flat01_item_01_right, null, null, null,
                    null, null, null, null, 30, 0, 12, 20, null)
                activity.setVR(holder.flat01_item_01_header, null, 43, null,
                    null, null, null, null, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_name, null, null, null,
                    null, null, null, 16, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_cost, null, null, null,
                    null, null, null, 17, 2, 0, 2, 0, null)
                activity.setVR(holder.flat01_item_01_vat, null, null, null,
                    null, null, null, 12, 2, 0, 2, 0, null)
                activity.setVR(holder.flat01_item_01_doc, null, null, null,
                    null, null, null, 14, 0, 0, 0, 0, 3)
                activity.setVR(holder.flat01_item_01_add, 60, 60, null,
                    null, null, null, 37, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_img_hit, 25, 25, null,
                    6, 6, null, null, 0, 0, 0, 0, null)
            }
            else -> {
                // Reached for 3 or 4 items. Each card gets half of content_item's width and
                // height, so a 1200 by 800 area gives 600 by 400 cards, two by two.
                val layout = activity.findViewById<ConstraintLayout>(R.id.content_item)
                val width: Int = layout.width
                val layout2 = activity.findViewById<ConstraintLayout>(R.id.content_item)
                val height: Int = layout2.height
                val layoutParams = ConstraintLayout.LayoutParams(width / 2, height / 2)

                holder.flat01_item_01.layoutParams = layoutParams
                activity.setVR(holder.flat01_item_01_left, null, null, null,
                    null, null, null, null, 20, 20, 20, 20, null)
                activity.setVR(holder.flat01_item_01_right, null, null, null,
                    null, null, null, null, 10, 20, 40, 30, null)
                activity.setVR(holder.flat01_item_01_header, null, 52, null,
                    null, null, null, null, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_name, null, null, null,
                    null, null, null, 20, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_cost, null, null, null,
                    null, null, null, 21, 5, 0, 5, 0, null)
                activity.setVR(holder.flat01_item_01_vat, null, null, null,
                    null, null, null, 15, 5, 0, 5, 0, null)
                activity.setVR(holder.flat01_item_01_doc, null, null, null,
                    null, null, null, 17, 0, 10, 0, 10, 3)
                activity.setVR(holder.flat01_item_01_add, 60, 60, null,
                    null, null, null, 37, 0, 0, 0, 0, null)
                activity.setVR(holder.flat01_item_01_img_hit, 30, 30, null,
                    7, 7, null, null, 0, 0, 0, 0, null)
            }
        }

        /* 아이템 배경 */
        if(SharedPrefUtil.getSmoothEdgeYn(activity.pref) == "Y")
            // Applied only when the smooth edge setting is Y; otherwise the background from the
            // inflated layout stays.
            holder.flat01_item_01_img_back.background = ContextCompat.getDrawable(activity, R.drawable.item_back01)

        /* SET,OPT */
        activity.setVR(holder.flat01_item_01_set_back, null, null, 10,
            20, null, null, null, 10, 10, 10, 10, null)

        /* 이미지 */
        val file = File("${SharedPrefUtil.getSaveImgPath(activity.pref)}${data["MM_CODE"]}S.jpg")
        if(file.exists()){
            // Glide's disk and memory caches are both bypassed, so each bind decodes the file
            // again and a file replaced on disk shows without stale cached pixels.
            Glide.with(activity).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(
                true).into(holder.flat01_item_01_img)
        }else{
            // A missing file falls back to the no_image drawable, which also replaces any image
            // left behind by a recycled holder.
            Glide.with(activity).load(R.drawable.no_image).into(holder.flat01_item_01_img)
        }

        /* 금액 */
        holder.flat01_item_01_cost.text = "${EtcUtil.getCurrencySymbol(activity.pref)}${
            ConvertFormat.numberToComma(data["MM_SCOST"].toString())
        }"

        /* 부가세 */
        val msg =
            when {
                // The VAT label is shown only when the CLang setting is jpn. If VatdivItemYn is N,
                // each item's MM_TRGYN decides; otherwise the store-wide VAT division decides. In
                // both cases 1 gives the include_vat text, 2 gives exclude_vat, and anything else
                // gives nothing. Example: jpn, VatdivItemYn N and MM_TRGYN 2 give exclude_vat.
                SharedPrefUtil.getCLang(activity.pref) == "jpn" -> {
                    if (SharedPrefUtil.getVatdivItemYn(activity.pref).equals("N")) {
                        when (data["MM_TRGYN"]) {
                            "1" -> activity.lang.include_vat.toString()
                            "2" -> activity.lang.exclude_vat.toString()
                            else -> ""
                        }
                    } else {
                        when (SharedPrefUtil.getStoreVatDiv(activity.pref)) {
                            "1" -> activity.lang.include_vat.toString()
                            "2" -> activity.lang.exclude_vat.toString()
                            else -> ""
                        }
                    }
                }
                else -> ""
            }
        holder.flat01_item_01_vat.text = msg
        holder.flat01_item_01_vat.typeface = activity.viewFont
        // An empty label is set to GONE rather than left blank, so it takes no room in the header.
        // Any text makes it visible again, which matters on recycled holders.
        if(holder.flat01_item_01_vat.text.isEmpty()) holder.flat01_item_01_vat.visibility = View.GONE
        else holder.flat01_item_01_vat.visibility = View.VISIBLE

        /* 상품 이름 */
        when(SharedPrefUtil.getLang(activity.pref)){
            "chn", "esp", "jpn", "khm", "kor", "prt", "rus", "tha" -> {
                // Names use the Lang setting, a different setting from the CLang used for VAT. The
                // code is uppercased and appended, so kor reads ML_LNMKOR and ML_DOCKOR, and codes
                // outside the list read the ENG columns.
                holder.flat01_item_01_name.text = data.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")

                // documents
                holder.flat01_item_01_doc.text = data.getAsString("ML_DOC${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
            }
            else -> {
                holder.flat01_item_01_name.text = data.getAsString("ML_LNMENG")

                // documents
                holder.flat01_item_01_doc.text = data.getAsString("ML_DOCENG")
            }
        }
        holder.flat01_item_01_name.typeface = activity.viewFont
        holder.flat01_item_01_doc.typeface = activity.viewFont

        /* 주문방식 */
        holder.flat01_item_01_add.visibility = View.VISIBLE
        // The button is made visible first, so a recycled holder does not keep an earlier GONE. It
        // is then hidden when the order type is 0 and MM_OPTDIV is 1. The sold-out check below can
        // hide it again.
        if(SharedPrefUtil.getOrderType(activity.pref) == 0 && data.getAsString("MM_OPTDIV") == "1"){
            holder.flat01_item_01_add.visibility = View.GONE
        }

        // 품절
        if((data.containsKey("SI_SOLDOUT") && data.getAsString("SI_SOLDOUT") == "Y") ||
            (data.getAsString("MM_OPTDIV") == "2" && data.containsKey("OPT_SOLDOUT") && data.getAsString("OPT_SOLDOUT") == "Y") ||
            (data.getAsString("MM_OPTDIV") == "3" && data.containsKey("SET_SOLDOUT") && data.getAsString("SET_SOLDOUT") == "Y")){
            // An item is sold out when SI_SOLDOUT is Y, or when it is an option item (MM_OPTDIV 2)
            // with OPT_SOLDOUT Y, or a set item (MM_OPTDIV 3) with SET_SOLDOUT Y. Sold-out cards
            // show the overlay, lose the add button and get a grey image.
            holder.flat01_item_01_img_soldout.visibility = View.VISIBLE
            holder.flat01_item_01_add.visibility = View.GONE
            val matrix = ColorMatrix()
            // A saturation of 0 removes all colour, giving a greyscale image.
            matrix.setSaturation(0F)
            val filter = ColorMatrixColorFilter(matrix)
            holder.flat01_item_01_img.colorFilter = filter
        } else {
            holder.flat01_item_01_img_soldout.visibility = View.GONE
            // The filter is cleared because a recycled holder may still carry the grey filter from
            // a sold-out item.
            holder.flat01_item_01_img.colorFilter = null
        }

        if(EtcUtil.getCVStr(data, "SI_HIT") == "Y")
            holder.flat01_item_01_img_hit.visibility = View.VISIBLE
        else
            holder.flat01_item_01_img_hit.visibility = View.GONE

        // When MM_OPTDIV is absent, the badge is hidden.
        if(data.containsKey("MM_OPTDIV")) {
            // Any value other than 2 or 3 clears the label and hides the badge.
            when (data.getAsString("MM_OPTDIV")) {
                "2" -> {
                    holder.flat01_item_01_set.text = "OPT"
                    holder.flat01_item_01_set_back.visibility = View.VISIBLE
                }

                "3" -> {
                    holder.flat01_item_01_set.text = "SET"
                    holder.flat01_item_01_set_back.visibility = View.VISIBLE
                }

                else -> {
                    holder.flat01_item_01_set.text = ""
                    holder.flat01_item_01_set_back.visibility = View.GONE
                }
            }
        } else holder.flat01_item_01_set_back.visibility = View.GONE

        // CustomPulse1Animator plays on press and CustomPulse2Animator on release or cancel. Both
        // start from the view's current scale and last 200 ms. Nothing plays while the sold-out
        // overlay is visible. Returning true claims every touch on the image, sold-out or not.
        holder.flat01_item_01_img.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if(holder.flat01_item_01_img_soldout.visibility != View.VISIBLE) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            YoYo.with(CustomPulse1Animator(v.scaleX, v.scaleY))
                                .interpolate(DecelerateInterpolator()).duration(200)
                                .playOn(holder.flat01_item_01_img)
                        }

                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL -> {
                            YoYo.with(CustomPulse2Animator(v.scaleX, v.scaleY))
                                .interpolate(DecelerateInterpolator()).duration(200)
                                .playOn(holder.flat01_item_01_img)
                        }
                    }
                }

                return true
            }

        })

        // Keys are adapter positions, and each bind overwrites the entry for its position. A
        // recycled holder leaves its old position first. setLang walks the recorded positions.
        holderMap.values.remove(holder)
        // Because the holder is removed from the values first, a holder appears under at most one
        // key.
        holderMap[position] = holder

        // Asks the card's parent not to intercept a gesture that starts on the add button, so a
        // scrolling parent does not take it over. Returning false leaves the touch with the
        // button, so its click listener still runs.
        holder.flat01_item_01_add.setOnTouchListener { view, motionEvent ->
            holder.flat01_item_01.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        // Option and set items (MM_OPTDIV 2 or 3) open the set popup instead of being added
        // directly. Other items are added with their QTY value, and the button and image views are
        // passed along to addItem.
        holder.flat01_item_01_add.setOnClickListener {
            when(EtcUtil.getCVStr(data, "MM_OPTDIV")){
                "2", "3" -> {
                    activity.openSetPopup(data)
                }
                else -> {
                    activity.addItem(data, data.getAsInteger("QTY"), 0, true,
                        holder.flat01_item_01_add, holder.flat01_item_01_img)
                }
            }
            // Stores the position captured when this card was bound, after either branch has run.
            activity.currentItemIdx = position
        }
    }

    /**
     * Both flat_item01 and flat_item02 are inflated into this holder, so each layout must define
     * every ID looked up in init.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val flat01_item_01         : ConstraintLayout
        val flat01_item_01_left    : ConstraintLayout
        val flat01_item_01_img     : ImageView
        val flat01_item_01_img_back: View
        val flat01_item_01_set_back: ConstraintLayout
        val flat01_item_01_set     : TextView
        val flat01_item_01_img_soldout : ImageView
        val flat01_item_01_img_hit : ImageView
        val flat01_item_01_right   : ConstraintLayout
        val flat01_item_01_header  : LinearLayout
        val flat01_item_01_name    : TextView
        val flat01_item_01_cost    : TextView
        val flat01_item_01_vat     : TextView
        val flat01_item_01_doc     : TextView
        val flat01_item_01_add     : MaterialButton

        init {
            flat01_item_01          = itemView.findViewById(R.id.flat01_item_01)
            flat01_item_01_left     = itemView.findViewById(R.id.flat01_item_01_left)
            flat01_item_01_img      = itemView.findViewById(R.id.flat01_item_01_img)
            flat01_item_01_img_back = itemView.findViewById(R.id.flat01_item_01_img_back)
            flat01_item_01_set_back = itemView.findViewById(R.id.flat01_item_01_set_back)
            flat01_item_01_set      = itemView.findViewById(R.id.flat01_item_01_set)
            flat01_item_01_img_soldout = itemView.findViewById(R.id.flat01_item_01_img_soldout)
            flat01_item_01_img_hit = itemView.findViewById(R.id.flat01_item_01_img_hit)
            flat01_item_01_right    = itemView.findViewById(R.id.flat01_item_01_right)
            flat01_item_01_header   = itemView.findViewById(R.id.flat01_item_01_header)
            flat01_item_01_name     = itemView.findViewById(R.id.flat01_item_01_name)
            flat01_item_01_cost     = itemView.findViewById(R.id.flat01_item_01_cost)
            flat01_item_01_vat      = itemView.findViewById(R.id.flat01_item_01_vat)
            flat01_item_01_doc      = itemView.findViewById(R.id.flat01_item_01_doc)
            flat01_item_01_add      = itemView.findViewById(R.id.flat01_item_01_add)
        }
    }


    /**
     * Rewrites the name, description, price and VAT label of every holder in holderMap from the
     * current settings, without rebinding. Layout sizes, images and badges stay as they are. It
     * repeats the text rules of onBindViewHolder, so both copies must be changed together.
     */
    fun setLang(){
        for(i in holderMap.keys){
            try {
                val holder = holderMap[i]
                // A key past the end of dataList throws here. The catch below prints the error and
                // the loop moves on to the next key.
                val data = dataList[i]

                if(holder != null && data != null) {

                    /* 상품 이름 */
                    when (SharedPrefUtil.getLang(activity.pref)) {
                        "chn", "esp", "jpn", "khm", "kor", "prt", "rus", "tha" -> {
                            holder.flat01_item_01_name.text =
                                data.getAsString("ML_LNM${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")

                            // documents
                            holder.flat01_item_01_doc.text =
                                data.getAsString("ML_DOC${SharedPrefUtil.getLang(activity.pref).uppercase(Locale.ENGLISH)}")
                        }
                        else -> {

                            holder.flat01_item_01_name.text = data.getAsString("ML_LNMENG")

                            // documents
                            holder.flat01_item_01_doc.text = data.getAsString("ML_DOCENG")
                        }
                    }
                    holder.flat01_item_01_name.typeface = activity.viewFont
                    holder.flat01_item_01_doc.typeface = activity.viewFont

                    /* 금액 */
                    holder.flat01_item_01_cost.text = "${EtcUtil.getCurrencySymbol(activity.pref)}${
                        ConvertFormat.numberToComma(data["MM_SCOST"].toString())
                    }"

                    /* 부가세 */
                    val msg =
                        when {
                            SharedPrefUtil.getCLang(activity.pref) == "jpn" -> {
                                if (SharedPrefUtil.getVatdivItemYn(activity.pref).equals("N")) {

                                    when (data["MM_TRGYN"]) {
                                        "1" -> activity.lang.include_vat.toString()
                                        "2" -> activity.lang.exclude_vat.toString()
                                        else -> ""
                                    }

                                } else {

                                    when (SharedPrefUtil.getStoreVatDiv(activity.pref)) {
                                        "1" -> activity.lang.include_vat.toString()
                                        "2" -> activity.lang.exclude_vat.toString()
                                        else -> ""
                                    }

                                }
                            }
                            else -> {
                                ""
                            }
                        }
                    holder.flat01_item_01_vat.text = msg
                    holder.flat01_item_01_vat.typeface = activity.viewFont
                    if (holder.flat01_item_01_vat.text.isEmpty()) holder.flat01_item_01_vat.visibility =
                        View.GONE
                    else holder.flat01_item_01_vat.visibility = View.VISIBLE

                }

            } catch (e: Throwable){
                // A failure for one holder is only printed, so the remaining holders are still
                // updated.
                e.printStackTrace()
            }

        }
    }
}
