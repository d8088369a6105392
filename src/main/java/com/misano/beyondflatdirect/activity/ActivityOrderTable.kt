/*
 * Shows a popup map of a store's tables, with one tab per floor, and runs the flow for sending a
 * gift order to another table. Floors and the cart arrive as intent extras. Each floor change
 * clears tableList and asks the POS for that floor's tables. SettingDefaultTable rebuilds one set
 * of views per row, and TableDataSetting styles each set as this device's own table, an ordered
 * table or an empty one. Tapping an eligible ordered table stores it in giftTable and raises alert
 * 8000; onActivityResult acts on the same numbers 8000 to 8003, and approval leads to saveGift.
 * The receive* methods end the flow by cancelling giftTimer and resetting isTableGifting,
 * tableClickBool and giftTable, and the loading overlay is driven through a main-looper Handler so
 * timer threads can change it.
 */
package com.misano.beyondflatdirect.activity

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.adapter.TPAdapter
import com.misano.beyondflatdirect.jdbc.DBManager
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.beyondflatdirect.util.TTSObject
import com.misano.common.manager.db.DBSql
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.EtcUtil
import com.misano.common.util.obj.JsonStr
import com.misano.common.util.obj.PopupStatus
import com.misano.common.util.obj.What
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class ActivityOrderTable : CustomActivity() {
    /**
     * Empty string compared against ContentValues values to treat blank columns as absent, and
     * used to empty badge and retry texts.
     */
    val BLANK = ""
    override var selectFloorIdx: String = "0"
    var selectFloorName: String = ""
    override var selectFloorPosition:Int = 0
    /**
     * -1 means no table is selected; onTabSelected resets it to -1, and the confirm button will
     * not return a table while it is -1.
     */
    override var selectTablePosition: Int = -1
    override var selectTableIdx: String = "0"
    var selectTableName: String = ""
    var selectTableGroupCode: String = ""
    var orderUserId: String = ""
    var orderUserName: String = ""
    var orderUserCnt: String = ""
    var orderTime: String = ""
    lateinit var ip: String
    lateinit var store: String
    lateinit var brand: String
    /**
     * Filled once from the "floorList" extra in setOther; tab position i stands for floorList[i].
     */
    val floorList: ArrayList<ContentValues> = ArrayList<ContentValues>()
    /**
     * Rows for the selected floor; getTableList clears it before each request, and its indices
     * match the four view lists below.
     */
    val tableList: ArrayList<ContentValues> = ArrayList<ContentValues>()
    /**
     * Items from the "cartList" extra; saveGift stops when it is empty and otherwise sends it as
     * the item list.
     */
    val cartList: ArrayList<ContentValues> = ArrayList<ContentValues>()
    private var isGsPosition = false
    /**
     * tablebackList, tableNameList, orderHumanList and orderUserCntList are filled in step by
     * SettingDefaultTable, so index i in each is a view of tableList[i]; every color and badge
     * method indexes all four with the same k.
     */
    private val tablebackList: ArrayList<RelativeLayout> = ArrayList<RelativeLayout>()
    private val tableNameList: ArrayList<TextView> = ArrayList<TextView>()
    private val orderHumanList: ArrayList<TextView> = ArrayList<TextView>()
    private val orderUserCntList: ArrayList<TextView> = ArrayList<TextView>()
    private val menuMapList: ArrayList<TextView> = ArrayList<TextView>()
    private val gsList: ArrayList<ContentValues> = ArrayList<ContentValues>()
    private val gTableList: ArrayList<ContentValues> = ArrayList<ContentValues>()
    /**
     * Gate for table taps: it goes false once a tap passes the blank-index check and stays false
     * until an onActivityResult branch or a receive* method sets it back, so a second gift cannot
     * start while one is pending.
     */
    var tableClickBool = true
    var intervalTableBool = true
    /**
     * Row of the table picked as the gift target. A tap assigns the tableList row itself, not a
     * copy, saveGift adds the JSON payload under gift_check_data, and each end of the flow clears
     * it.
     */
    var giftTable: ContentValues = ContentValues()


    lateinit var dbManager: DBManager
    lateinit var tpAdapter: TPAdapter


    override var tag: String = this::class.java.simpleName



    /**
     * Reports the gift flow as a number: 1 while isTableGifting is set, 0 otherwise.
     */
    fun getTableGiftStatus() : Int{
        return if(isTableGifting){
            1
        }else{
            0
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_table)
        // Publishes this instance through StaticObject; onDestroy sets it back to null.
        StaticObject.activityOrderTable = this
        setSize()

        val layout = findViewById<LinearLayout>(R.id.main_layout)
        // Plays the show animation on the panel; customFinish plays the matching hide animation
        // before finishing.
        layout.animation = AnimationUtils.loadAnimation(this, R.anim.calc_layout_show)

        setLang()
        setEvent()
        setOther()
        setTheme()
        // Registered as closable here and unregistered in customFinish, so the two must stay
        // paired.
        StaticObject.setClosablePopup(this)
    }

    /**
     * Sets the text and font of every fixed label from lang and viewFont; the texts inside each
     * table are set later, in SettingDefaultTable.
     */
    override fun setLang() {
        findViewById<TextView>(R.id.title_text).text = lang.select_table
        findViewById<TextView>(R.id.title_text).typeface = viewFont
        findViewById<TextView>(R.id.loding_text).text = lang.table_info_select_msg
        findViewById<TextView>(R.id.loding_text).typeface = viewFont
        findViewById<MaterialButton>(R.id.confirm_btn).text = lang.confirm
        findViewById<MaterialButton>(R.id.confirm_btn).typeface = viewFont
        findViewById<TextView>(R.id.table_man_text).text = lang.type_man
        findViewById<TextView>(R.id.table_man_text).typeface = viewFont
        findViewById<TextView>(R.id.table_woman_text).text = lang.type_woman
        findViewById<TextView>(R.id.table_woman_text).typeface = viewFont
        findViewById<TextView>(R.id.table_mix_text).text = lang.type_mixed
        findViewById<TextView>(R.id.table_mix_text).typeface = viewFont
        findViewById<TextView>(R.id.table_etc_text).text = lang.type_etc
        findViewById<TextView>(R.id.table_etc_text).typeface = viewFont
        findViewById<MaterialButton>(R.id.gift_cancel_btn).text = lang.cancel
        findViewById<MaterialButton>(R.id.gift_cancel_btn).typeface = viewFont
    }

    override fun setEvent() {
        // Tapping root_layout outside the panel closes the popup through customFinish.
        findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                customFinish()
            }
        })

        // Empty listeners on the panel and the loading overlay consume taps, so the taps don't
        // reach root_layout and close the popup.
        findViewById<LinearLayout>(R.id.main_layout).setOnClickListener { }
        findViewById<View>(R.id.popup_loading_layout).setOnClickListener { }


        findViewById<MaterialButton>(R.id.confirm_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Position -1 means nothing is selected, so alert 9999 asks for a table instead of
                // returning one.
                if(selectTablePosition == -1){
                    customTimeoutAlert(9999, lang.select_table_setting_msg, 4000L, true)
                }else{
                    val intent = Intent()
                    // Returns the selected row's floor and table indexes and names with result
                    // code 1002; the indexes are parsed to Int, so a non-numeric value throws
                    // here.
                    intent.putExtra("gift_fidx", Integer.parseInt(tableList.get(selectTablePosition).get("TB_FIDX").toString()))
                    intent.putExtra("gift_tidx", Integer.parseInt(tableList.get(selectTablePosition).get("TB_TIDX").toString()))
                    intent.putExtra("gift_fnm", tableList.get(selectTablePosition).get("TB_FNM").toString())
                    intent.putExtra("gift_tnm", tableList.get(selectTablePosition).get("TB_TNM").toString())
                    setResult(1002, intent)
                    customFinish()
                }
            }
        })

        // This button is visible only when setLoadingView gets isCancel true, which only
        // waitingGift passes.
        findViewById<MaterialButton>(R.id.gift_cancel_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                cancelGift()
            }
        })


    }

    override fun setOther() {
        // Both extras must be present: casting a missing extra to the non-null list type throws,
        // so the popup cannot open without them.
        floorList.addAll(intent.getSerializableExtra("floorList") as ArrayList<ContentValues>)
        cartList.addAll(intent.getSerializableExtra("cartList") as ArrayList<ContentValues>)

        findViewById<TabLayout>(R.id.tab_layout).tabGravity = TabLayout.GRAVITY_FILL

        // Adds one tab per floor in floorList order, so tab position equals floorList index, and
        // each tab gets a custom view from createView with the floor name.
        for (i in 0 until floorList.size) {
            findViewById<TabLayout>(R.id.tab_layout).addTab(findViewById<TabLayout>(R.id.tab_layout).newTab().setText(floorList[i].getAsString("TB_FNM")))
            val customView = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
            if (customView != null) {
                customView.customView = createView(floorList[i].getAsString("TB_FNM"))
            }
        }
        findViewById<TabLayout>(R.id.tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Switching floor drops the current table selection and reloads; the !!
                    // assumes the tab is never null here.
                    selectFloorIdx = floorList.get(tab?.position!!).get("TB_FIDX").toString()
                    selectFloorPosition = tab.position
                    selectTablePosition = -1
                    getTableList()
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })

        // The first tab was selected by addTab before the listener was attached, so its floor is
        // loaded here (the default "0" is not a floor every store has).
        if (floorList.isNotEmpty()) selectFloorIdx = floorList[0].get("TB_FIDX").toString()
        getTableList()
    }


    override fun setSize() {
        var layout = findViewById<ConstraintLayout>(R.id.root_layout)
        setVRAll(layout)

    }



    fun getTableList(firstLoad:Boolean = true) {
        val handler = CommandHandler()

        // Zeroed on every load, as it is on every table tap.
        StaticObject.screenRefreshSec = 0

        // Cleared before the request so rows from the previous floor cannot mix with the new ones.
        tableList.clear()

        // The table loading panel is shown here; this method does not hide it again.
        findViewById<LinearLayout>(R.id.table_loding_layout).visibility= View.VISIBLE
        // Queries the POS at the stored POS IP for the floor in selectFloorIdx;
        // GetTableListCallback receives this activity, the handler and firstLoad.
        sendDBSql(DBSql.selectTablePosList(pref, selectFloorIdx), GetTableListCallback(this, handler, firstLoad), SharedPrefUtil.getPosIp(pref))
    }


    /**
     * Picks one of three looks for row tableIndex and applies it in two steps: TableViewVisible
     * sets the corner badges and TableDefaultColor sets the background and name color. The
     * own-table test comes first, so a row whose TB_FIDX and TB_TIDX equal the stored ones shows
     * "my location" even when it has an order. A row counts as ordered when OH_TOTAMT is present,
     * non-blank and above 0 and OH_ORDQTY is present and above 0. Any exception, such as a
     * non-numeric index, is swallowed, and that table keeps the theme look from
     * SettingDefaultTable.
     */
    fun TableDataSetting(tableIndex: Int){
        try {
            // Starts true, and only the own-table branch leaves it true.
            var isMyTable = true
            var isAni = false
            var isOrder = false
            if(SharedPrefUtil.getFidx(pref) == Integer.parseInt(tableList[tableIndex].get("TB_FIDX").toString())
                && SharedPrefUtil.getTidx(pref) == Integer.parseInt(tableList[tableIndex].get("TB_TIDX").toString())){
                isAni = TableViewVisible(tableList[tableIndex], tableIndex, false, true)
            }else if(tableList[tableIndex].containsKey("OH_TOTAMT")
                && tableList[tableIndex].get("OH_TOTAMT").toString() != BLANK
                && Integer.parseInt(tableList[tableIndex].get("OH_TOTAMT").toString()) > 0
                && tableList[tableIndex].containsKey("OH_ORDQTY")
                && Integer.parseInt(tableList[tableIndex].get("OH_ORDQTY").toString()) > 0){
                isOrder = true
                TableViewVisible(tableList[tableIndex], tableIndex, true)
                isMyTable = false
            }else{
                TableViewVisible(tableList[tableIndex], tableIndex)
                isMyTable = false
            }

            TableDefaultColor(tableIndex, isAni, isMyTable, isOrder)
        }catch (e: Exception){

        }
    }





    /**
     * Stops animations on the old table views and empties the view lists and pos_table, so the
     * rebuild starts from index 0 in step with tableList.
     */
    private fun settingDefaultTableListView(){
        tablebackList.forEach {
            it.clearAnimation()
        }
        tablebackList.clear()
        tableNameList.clear()
        orderHumanList.clear()
        orderUserCntList.clear()
        findViewById<RelativeLayout>(R.id.pos_table).removeAllViews()
    }

    /**
     * Rebuilds the floor map from tableList. Each row becomes a themed container holding a
     * centered name, a top-left type badge and a top-right count badge; both badges stay invisible
     * until TableViewVisible fills them. It reads pos_table's current size, so it must run after
     * that view is laid out; before layout the size is 0 and every table gets zero width and
     * height. An exception ends the loop and leaves the tables built so far.
     */
    fun SettingDefaultTable() {
        settingDefaultTableListView()

        val wRatio: Double
        val hRatio: Double
        // The table positions are stored for a 1019 x 650 layout
        hRatio = findViewById<RelativeLayout>(R.id.pos_table).height / 650.0

        // Worked example: a pos_table of 2038 x 1300 px gives wRatio = hRatio = 2.0, so a row with
        // TB_L 50, TB_T 40, TB_W 100 and TB_H 80 is placed at x 100, y 80 with a size of 200 x
        // 160.
        wRatio = findViewById<RelativeLayout>(R.id.pos_table).width / 1019.0

        try {
            if (tableList != null && tableList.size > 0) {
                for (i in tableList.indices) {
                    val tableback = RelativeLayout(this)
                    // TB_SHAPE "0" gives a rectangle and any other value an oval; TB_THEME 0 to 3
                    // picks one of four styles, and any other theme leaves the container with no
                    // background.
                    if (tableList[i].get("TB_SHAPE") == "0") {
                        if (tableList[i].get("TB_THEME") == "0") {
                            tableback.setBackgroundResource(R.drawable.table_style_1_rectangle)
                        } else if (tableList[i].get("TB_THEME") == "1") {
                            tableback.setBackgroundResource(R.drawable.table_style_2_rectangle)
                        } else if (tableList[i].get("TB_THEME") == "2") {
                            tableback.setBackgroundResource(R.drawable.table_style_3_rectangle)
                        } else if (tableList[i].get("TB_THEME") == "3") {
                            tableback.setBackgroundResource(R.drawable.table_style_4_rectangle)
                        }
                    } else {
                        if (tableList[i].get("TB_THEME") == "0") {
                            tableback.setBackgroundResource(R.drawable.table_style_1_oval)
                        } else if (tableList[i].get("TB_THEME") == "1") {
                            tableback.setBackgroundResource(R.drawable.table_style_2_oval)
                        } else if (tableList[i].get("TB_THEME") == "2") {
                            tableback.setBackgroundResource(R.drawable.table_style_3_oval)
                        } else if (tableList[i].get("TB_THEME") == "3") {
                            tableback.setBackgroundResource(R.drawable.table_style_4_oval)
                        }
                    }
                    // Size and position are both scaled and truncated to whole pixels; the
                    // position is set through x and y after addView, not through margins.
                    tableback.layoutParams = RelativeLayout.LayoutParams(
                        (Integer.parseInt(tableList[i].get("TB_W").toString()) * wRatio).toInt(),
                        (Integer.parseInt(tableList[i].get("TB_H").toString()) * hRatio).toInt()
                    )
                    val x = (Integer.parseInt(tableList[i].get("TB_L").toString()) * wRatio).toInt()
                    val y = (Integer.parseInt(tableList[i].get("TB_T").toString()) * hRatio).toInt()
                    findViewById<RelativeLayout>(R.id.pos_table).addView(tableback)
                    tableback.x = x.toFloat()
                    tableback.y = y.toFloat()
                    tablebackList.add(tableback)

                    val tableTitle = TextView(this)
                    val tableTitleParam = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    tableTitleParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)

                    tableback.addView(tableTitle)
                    tableTitle.setLayoutParams(tableTitleParam)
                    tableTitle.text = tableList[i].get("TB_TNM").toString()
                    tableTitle.setTextColor(Color.rgb(255, 255, 255))

                    tableTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getdpOnlyf(38f))
                    tableTitle.setTypeface(null, Typeface.BOLD)
                    tableNameList.add(tableTitle)


                    val orderHumanText = TextView(this)
                    val orderHumanTextParam = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    orderHumanTextParam.leftMargin = getdp(10)
                    orderHumanTextParam.topMargin = getdp(10)
                    orderHumanTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)



                    tableback.addView(orderHumanText)
                    orderHumanText.setLayoutParams(orderHumanTextParam)
                    orderHumanText.setPadding(getdp(10), getdp(5), getdp(10), getdp(5))
                    // Placeholder text only; the badge stays invisible until TableViewVisible sets
                    // its real text.
                    orderHumanText.text = " ${lang.type_woman} "

                    // Theme 0 puts black text on its badges and themes 1 to 3 put white;
                    // TableDefaultColor later replaces these for own and ordered tables.
                    if (tableList[i].get("TB_THEME") == "0") {
                        orderHumanText.setBackgroundResource(R.drawable.table_style_1_top)
                        orderHumanText.setTextColor(Color.argb(255, 0, 0, 0))
                    } else if (tableList[i].get("TB_THEME") == "1") {
                        orderHumanText.setBackgroundResource(R.drawable.table_style_2_top)
                        orderHumanText.setTextColor(Color.argb(255, 255, 255, 255))
                    } else if (tableList[i].get("TB_THEME") == "2") {
                        orderHumanText.setBackgroundResource(R.drawable.table_style_3_top)
                        orderHumanText.setTextColor(Color.argb(255, 255, 255, 255))
                    } else if (tableList[i].get("TB_THEME") == "3") {
                        orderHumanText.setBackgroundResource(R.drawable.table_style_4_top)
                        orderHumanText.setTextColor(Color.argb(255, 255, 255, 255))
                    }

                    orderHumanText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getdpOnlyf(14f))
                    orderHumanText.setVisibility(View.INVISIBLE)
                    orderHumanText.setTypeface(numberfont)
                    orderHumanList.add(orderHumanText)

                    val orderUserCnt = TextView(this)
                    val orderUserCntParam = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    orderUserCntParam.rightMargin = getdp(10)
                    orderUserCntParam.topMargin = getdp(10)
                    orderUserCntParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)

                    tableback.addView(orderUserCnt)
                    orderUserCnt.setLayoutParams(orderUserCntParam)
                    orderUserCnt.setPadding(getdp(10), getdp(5), getdp(10), getdp(5))
                    // Placeholder count, also hidden until TableViewVisible fills it.
                    orderUserCnt.text = " 999 "

                    if (tableList[i].get("TB_THEME") == "0") {
                        orderUserCnt.setBackgroundResource(R.drawable.table_style_1_top_cnt)
                        orderUserCnt.setTextColor(Color.argb(255, 0, 0, 0))
                    } else if (tableList[i].get("TB_THEME") == "1") {
                        orderUserCnt.setBackgroundResource(R.drawable.table_style_2_top_cnt)
                        orderUserCnt.setTextColor(Color.argb(255, 255, 255, 255))
                    } else if (tableList[i].get("TB_THEME") == "2") {
                        orderUserCnt.setBackgroundResource(R.drawable.table_style_3_top_cnt)
                        orderUserCnt.setTextColor(Color.argb(255, 255, 255, 255))
                    } else if (tableList[i].get("TB_THEME") == "3") {
                        orderUserCnt.setBackgroundResource(R.drawable.table_style_4_top_cnt)
                        orderUserCnt.setTextColor(Color.argb(255, 255, 255, 255))
                    }


                    orderUserCnt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getdpOnlyf(14f))
                    orderUserCnt.setVisibility(View.INVISIBLE)
                    orderUserCnt.setTypeface(numberfont)
                    orderUserCntList.add(orderUserCnt)

                    tableback.setOnClickListener { }


                    // Press feedback: ACTION_DOWN shows the pressed look, and ACTION_UP or
                    // ACTION_CANCEL restores the resting look. Returning false leaves the event
                    // unconsumed, so the click listener below still fires.
                    tableback.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            when (event!!.action) {
                                MotionEvent.ACTION_DOWN -> TableSelectColor(i)
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> TableCancelColor(i)
                            }
                            return false
                        }
                    })


                    tableback.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Every tap zeroes the refresh counter, even when tableClickBool
                            // blocks the rest of the handler.
                            StaticObject.screenRefreshSec = 0
                            if(tableClickBool){
                                giftTable.clear()
                                // Rows without both indexes are ignored. This return comes before
                                // tableClickBool is lowered, so taps stay enabled.
                                if(tableList[i] == null
                                    || !tableList[i].containsKey("TB_FIDX")
                                    || tableList[i].get("TB_FIDX") == BLANK
                                    || !tableList[i].containsKey("TB_TIDX")
                                    || tableList[i].get("TB_TIDX") == BLANK){
                                    return
                                }

                                // Lowered before the checks. Only the own-table branch raises it
                                // again here; the other two branches leave that to the alert
                                // results.
                                tableClickBool = false
                                // The own table gets no action. Any other row is a gift target
                                // only if it has an order (OH_TOTAMT and OH_ORDQTY above 0),
                                // non-blank TT_GENDER, TT_SERIAL and TT_IP, and TT_DOC1 and
                                // TB_INGYN other than "Y". A missing key fails the check.
                                if(SharedPrefUtil.getFidx(pref) == Integer.parseInt(tableList[i].get("TB_FIDX").toString())
                                    && SharedPrefUtil.getTidx(pref) == Integer.parseInt(tableList[i].get("TB_TIDX").toString())){
                                    tableClickBool = true
                                }else if(tableList[i].containsKey("OH_TOTAMT")
                                    && tableList[i].get("OH_TOTAMT") != BLANK
                                    && Integer.parseInt(tableList[i].get("OH_TOTAMT").toString()) > 0
                                    && tableList[i].containsKey("OH_ORDQTY")
                                    && Integer.parseInt(tableList[i].get("OH_ORDQTY").toString()) > 0
                                    && tableList[i].containsKey("TT_GENDER")
                                    && tableList[i].get("TT_GENDER").toString() != BLANK
                                    && tableList[i].containsKey("TT_SERIAL")
                                    && tableList[i].get("TT_SERIAL").toString() != BLANK
                                    && tableList[i].containsKey("TT_DOC1")
                                    && tableList[i].get("TT_DOC1").toString() != "Y"
                                    && tableList[i].containsKey("TB_INGYN")
                                    && tableList[i].get("TB_INGYN").toString() != "Y"
                                    && tableList[i].containsKey("TT_IP")
                                    && tableList[i].get("TT_IP").toString() != BLANK
                                    ){
                                    // giftTable now refers to this tableList row. Alert 8000 asks
                                    // for confirmation, and onActivityResult's 8000 branch handles
                                    // the answer.
                                    giftTable = tableList[i]
                                    customAlert(8000, "${tableList[i].get("TB_FNM")}-${tableList[i].get("TB_TNM")}\n${lang.would_you_like_a_gift}\n\n${lang.order_cancel_msg}", lang.notice, true, true)
                                }else{
                                    // onActivityResult's 8001 branch raises tableClickBool again
                                    // and reloads the floor.
                                    customTimeoutAlert(8001, lang.this_table_is_not_a_gift, 4000L, true)
                                }
                            }
                        }
                    })


                    // Badges and colors are applied as each table is built, since by now all four
                    // view lists hold index i.
                    TableDataSetting(i)

                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }





    /**
     * Maps TT_GENDER codes to badge text: "1" man, "2" woman, "3" mixed, and anything else,
     * including "null", the etc label. The text is padded with one space on each side.
     */
    fun getHumanTypeText(type: String): String {
        return when (type) {
            "1" -> " ${lang.type_man} "
            "2" -> " ${lang.type_woman} "
            "3" -> " ${lang.type_mixed} "
            else -> " ${lang.type_etc} "
        }
    }

    /**
     * Sets the two corner badges of table index and returns true only for the own table. For the
     * own table, the left badge reads "my location" on its own background, the count badge is
     * hidden, and alphaAni attaches its animation. For an ordered table, both badges show: the
     * type comes from TT_GENDER and the count from TT_CUSTQTY, falling back to OH_CUSTQTY when
     * TT_CUSTQTY is missing or blank; if both are missing, the count reads "null". Otherwise both
     * badges are emptied and hidden and any animation stops.
     */
    fun TableViewVisible(orderDataMap: ContentValues?, index: Int, isOrder: Boolean = false, isMyTable: Boolean = false):Boolean{
        var setAni = false
        if(isMyTable){
            orderHumanList[index].setVisibility(View.VISIBLE)
            orderHumanList[index].setText(" ${lang.my_location} ")
            orderHumanList[index].setBackgroundResource(R.drawable.table_style_my_top)
            orderHumanList[index].setTextColor(Color.argb(255, 255, 255, 255))
            orderUserCntList[index].setVisibility(View.INVISIBLE)
            setAni = true
            val tableback = tablebackList[index]
            alphaAni(tableback)
        }else{
            if(orderDataMap != null && isOrder){
                orderHumanList[index].setVisibility(View.VISIBLE)
                orderUserCntList[index].setVisibility(View.VISIBLE)
                orderHumanList[index].setText(getHumanTypeText(orderDataMap.get("TT_GENDER").toString()))
                if(orderDataMap.containsKey("TT_CUSTQTY")
                    && orderDataMap.get("TT_CUSTQTY").toString() != BLANK) {
                    orderUserCntList[index].setText("  ${orderDataMap.get("TT_CUSTQTY").toString()}  ")
                }else{
                    orderUserCntList[index].setText("  ${orderDataMap.get("OH_CUSTQTY").toString()}  ")
                }
            }else{
                orderHumanList[index].setVisibility(View.INVISIBLE)
                orderUserCntList[index].setVisibility(View.INVISIBLE)
                orderHumanList[index].setText(BLANK)
                orderUserCntList[index].setText(BLANK)
                tablebackList[index].clearAnimation()
            }
        }

        return setAni
    }

    /**
     * Picks the corner badge background for a gender code. Shape "0", the default, gives the
     * rectangular set and any other value the _oval set, and codes other than 1 to 3 fall back to
     * style 1. Callers pass "1" as the shape for the count badge, so it always uses the oval set
     * whatever TB_SHAPE is.
     */
    fun getTableTopBackgroundColor(type: String, shape: String = "0"): Int {
        if (shape == "0") {
            return when (type) {
                "1" -> R.drawable.table_style_man_top
                "2" -> R.drawable.table_style_woman_top
                "3" -> R.drawable.table_style_mix_top
                else -> R.drawable.table_style_1_top
            }
        } else {
            return when (type) {
                "1" -> R.drawable.table_style_man_top_oval
                "2" -> R.drawable.table_style_woman_top_oval
                "3" -> R.drawable.table_style_mix_top_oval
                else -> R.drawable.table_style_1_top_oval
            }
        }
    }

    /**
     * Name color per gender code; any other code, such as the "4" used for tables without an
     * order, gets a grey with alpha 160.
     */
    fun getTableNameTextColor(type: String): Int {
        return when (type) {
            "1" -> Color.rgb(1, 104, 183)
            "2" -> Color.rgb(231, 0, 20)
            "3" -> Color.rgb(56, 200, 1)
            else -> Color.argb(160, 180, 180, 180)
        }
    }

    /**
     * Resting table background for a gender code and TB_SHAPE; codes other than 1 to 3 give the
     * order_ing drawables, which tables without an order reach through the code "4".
     */
    fun getTableBackgroundResource(type: String, shape: String): Int {
        if (shape == "0") {
            return when (type) {
                "1" -> R.drawable.table_style_man_rectangle
                "2" -> R.drawable.table_style_woman_rectangle
                "3" -> R.drawable.table_style_mix_rectangle
                else -> R.drawable.order_ing
            }
        } else {
            return when (type) {
                "1" -> R.drawable.table_style_man_oval
                "2" -> R.drawable.table_style_woman_oval
                "3" -> R.drawable.table_style_mix_oval
                else -> R.drawable.order_ing_oval
            }
        }
    }

    /**
     * Pressed counterpart of getTableBackgroundResource, with the same code and shape rules; only
     * TableSelectColor uses it.
     */
    fun getTableSelectBackgroundResource(type: String, shape: String): Int {
        if (shape == "0") {
            return when (type) {
                "1" -> R.drawable.table_style_man_rectangle_select
                "2" -> R.drawable.table_style_woman_rectangle_select
                "3" -> R.drawable.table_style_mix_rectangle_select
                else -> R.drawable.order_ing_select
            }
        } else {
            return when (type) {
                "1" -> R.drawable.table_style_man_oval_select
                "2" -> R.drawable.table_style_woman_oval_select
                "3" -> R.drawable.table_style_mix_oval_select
                else -> R.drawable.order_ing_oval_select
            }
        }
    }


    /**
     * Applies the resting look of table k. The own table gets the selected "my" background and a
     * white name. Ordered tables get gender-based backgrounds on the container and both badges,
     * and other tables get the code-"4" fallback. Exceptions go to fileLog and do not propagate.
     */
    fun TableDefaultColor(k: Int, isAni: Boolean = false
                          , isMyTable: Boolean = false
                          , isOrder: Boolean = false
    ) {
        try {
            if (isMyTable){
                if (tableList[k].get("TB_SHAPE") == "0") {
                    tablebackList[k].setBackgroundResource(R.drawable.table_style_my_rectangle_select)
                } else {
                    tablebackList[k].setBackgroundResource(R.drawable.table_style_my_oval_select)
                }
                tableNameList[k].setTextColor(Color.rgb(255, 255, 255))
            }else {
                if(isOrder){
                    tablebackList[k].setBackgroundResource(getTableBackgroundResource(tableList[k].get("TT_GENDER").toString(), tableList[k].get("TB_SHAPE").toString()))
                    tableNameList[k].setTextColor(getTableNameTextColor(tableList[k].get("TT_GENDER").toString()))

                    orderHumanList[k].setBackgroundResource(getTableTopBackgroundColor(tableList[k].get("TT_GENDER").toString()))
                    orderUserCntList[k].setBackgroundResource(getTableTopBackgroundColor(tableList[k].get("TT_GENDER").toString(),"1"))
                    orderHumanList[k].setTextColor(Color.rgb(255, 255, 255))
                    orderUserCntList[k].setTextColor(Color.rgb(255, 255, 255))
                }else{
                    tablebackList[k].setBackgroundResource(getTableBackgroundResource("4", tableList[k].get("TB_SHAPE").toString()))
                    tableNameList[k].setTextColor(getTableNameTextColor("4"))
                    tableNameList[k].setTextColor(Color.argb(160, 180, 180, 180))
                }
                // Only tables other than the own table stop their animation here; the own table
                // keeps the one alphaAni attached.
                tablebackList[k].clearAnimation()
            }


        } catch (e: Exception) {
            fileLog(e.message.toString())
        }
    }


    /**
     * Pressed look for table k, called on ACTION_DOWN. The own table returns early, so its "my
     * location" look is never replaced. It uses the same order test as TableDataSetting but the
     * _select backgrounds, and a TT_GENDER of "null" falls back to the order_ing_select drawables.
     */
    fun TableSelectColor(k: Int) {
        try {
            if (SharedPrefUtil.getFidx(pref) == Integer.parseInt(tableList[k].get("TB_FIDX").toString())
                && SharedPrefUtil.getTidx(pref) == Integer.parseInt(tableList[k].get("TB_TIDX").toString())){
                return
            }

            if(tableList[k].containsKey("OH_TOTAMT")
                && tableList[k].get("OH_TOTAMT").toString() != BLANK
                && Integer.parseInt(tableList[k].get("OH_TOTAMT").toString()) > 0
                && tableList[k].containsKey("OH_ORDQTY")
                && Integer.parseInt(tableList[k].get("OH_ORDQTY").toString()) > 0){
                tablebackList[k].setBackgroundResource(getTableSelectBackgroundResource(tableList[k].get("TT_GENDER").toString(), tableList[k].get("TB_SHAPE").toString()))
                tableNameList[k].setTextColor(getTableNameTextColor(tableList[k].get("TT_GENDER").toString()))
                orderHumanList[k].setBackgroundResource(getTableTopBackgroundColor(tableList[k].get("TT_GENDER").toString()))
                orderUserCntList[k].setBackgroundResource(getTableTopBackgroundColor(tableList[k].get("TT_GENDER").toString(),"1"))
                orderHumanList[k].setTextColor(Color.rgb(255, 255, 255))
                orderUserCntList[k].setTextColor(Color.rgb(255, 255, 255))
            }else{
                tablebackList[k].setBackgroundResource(getTableSelectBackgroundResource("4", tableList[k].get("TB_SHAPE").toString()))
                tableNameList[k].setTextColor(getTableNameTextColor("4"))
                tableNameList[k].setTextColor(Color.argb(160, 180, 180, 180))
            }
        } catch (e: Exception) {
            fileLog(e.message.toString())
        }
    }


    /**
     * Restores the resting look after ACTION_UP or ACTION_CANCEL and stops any animation, matching
     * TableDefaultColor for ordered and empty tables. The own table returns early, so its
     * animation keeps running.
     */
    fun TableCancelColor(k: Int) {
        try {
            if (SharedPrefUtil.getFidx(pref) == Integer.parseInt(tableList[k].get("TB_FIDX").toString())
                && SharedPrefUtil.getTidx(pref) == Integer.parseInt(tableList[k].get("TB_TIDX").toString())){
                return
            }

            if(tableList[k].containsKey("OH_TOTAMT")
                && tableList[k].get("OH_TOTAMT").toString() != BLANK
                && Integer.parseInt(tableList[k].get("OH_TOTAMT").toString()) > 0
                && tableList[k].containsKey("OH_ORDQTY")
                && Integer.parseInt(tableList[k].get("OH_ORDQTY").toString()) > 0){
                tablebackList[k].setBackgroundResource(getTableBackgroundResource(tableList[k].get("TT_GENDER").toString(), tableList[k].get("TB_SHAPE").toString()))
                tableNameList[k].setTextColor(getTableNameTextColor(tableList[k].get("TT_GENDER").toString()))
                orderHumanList[k].setBackgroundResource(getTableTopBackgroundColor(tableList[k].get("TT_GENDER").toString()))
                orderUserCntList[k].setBackgroundResource(getTableTopBackgroundColor(tableList[k].get("TT_GENDER").toString(),"1"))
                orderHumanList[k].setTextColor(Color.rgb(255, 255, 255))
                orderUserCntList[k].setTextColor(Color.rgb(255, 255, 255))
            }else{
                tablebackList[k].setBackgroundResource(getTableBackgroundResource("4", tableList[k].get("TB_SHAPE").toString()))
                tableNameList[k].setTextColor(getTableNameTextColor("4"))
                tableNameList[k].setTextColor(Color.argb(160, 180, 180, 180))
            }
            tablebackList[k].clearAnimation()

        } catch (e: Exception) {
            fileLog(e.message.toString())
        }
    }




    /**
     * Attaches hide_show_ano_2 only when the view has no animation, so reloading the own table
     * does not replace it; clearAnimation elsewhere removes it again.
     */
    fun alphaAni(view: RelativeLayout){
        if(view.animation == null){
            var anim = AnimationUtils.loadAnimation(this, R.anim.hide_show_ano_2)
            view.animation = anim
        }
    }


    /**
     * Inflates the custom tab view, sets the floor name in viewFont and tints the tab logo with
     * colorAccent.
     */
    private fun createView(tabName: String): View {
        val view: View =
            LayoutInflater.from(applicationContext).inflate(R.layout.tablayout_button, null)
        view.findViewById<TextView>(R.id.tab_text).setText(tabName)
        view.findViewById<TextView>(R.id.tab_text).setTypeface(viewFont)

        var tintColor = ContextCompat.getColor(applicationContext, R.color.colorAccent)
        view.findViewById<ImageView>(R.id.tab_logo).setColorFilter(tintColor)

        return view
    }


    /**
     * Finishes at once, without customFinish's animation, delay and popup bookkeeping.
     */
    override fun forceFinish() {
        finish()
    }

    /**
     * Withdraws a pending gift. It shows the loading view without the cancel button and sends
     * divGiftSendTableCancel with the stored payload to the target's TT_IP, and CancelGiftCallback
     * handles the answer. It needs the gift_check_data that saveGift stores in giftTable; without
     * it the parsed value is not a JSON object and asJsonObject throws.
     */
    fun cancelGift(){
        setLoadingView(true, lang.canceling_gift, false)
        val giftData = JsonParser.parseString(giftTable.get(JsonStr.gift_check_data).toString()).asJsonObject

        val send = JsonObject()
        send.addProperty("CMD", JsonStr.divGiftSendTableCancel)
        send.add("GIFT", giftData)

        val handler = CommandHandler()
        sendDBFlatGift(send, CancelGiftCallback(this, handler), giftTable.getAsString("TT_IP"))
    }


    /**
     * Sends divGiftTableInit with the stored payload. Unlike the other two gift sends, it uses
     * div/data keys instead of CMD/GIFT and passes no IP. isCancel goes to InitGiftTableCallback,
     * and the gift_check_data precondition of cancelGift applies here too.
     */
    fun initGiftTable(isCancel:Boolean = false){
        setLoadingView(true, lang.other_table_checking, false)

        val giftData = JsonParser.parseString(giftTable.get(JsonStr.gift_check_data).toString()).asJsonObject

        val send = JsonObject()
        send.addProperty(JsonStr.div, JsonStr.divGiftTableInit)
        send.add(JsonStr.data, giftData)

        val handler = CommandHandler()
        sendDBFlatGift(send, InitGiftTableCallback(this, handler, isCancel))
    }

    /**
     * A java.util.Timer takes no new tasks once cancelled, and every end of the flow cancels this
     * one, so a new Timer must be assigned before scheduling again.
     */
    var giftTimer = Timer()
    var giftTableCheckTime = 70000L
    var giftTimerTask:TimerTask? = null

    /**
     * Shows the loading view with the cancel button and sends divG with the stored payload to the
     * target's TT_IP; WaitingGiftCallback handles the reply. It needs gift_check_data just as
     * cancelGift does.
     */
    fun waitingGift(){

        setLoadingView(true, lang.other_table_checking, true)

        val giftData = JsonParser.parseString(giftTable.get(JsonStr.gift_check_data).toString()).asJsonObject

        val send = JsonObject()
        send.addProperty("CMD", JsonStr.divG)
        send.add("GIFT", giftData)

        val handler = CommandHandler()
        sendDBFlatGift(send, WaitingGiftCallback(this, handler), giftTable.getAsString("TT_IP"))
    }

    /**
     * Builds a TimerTask that ends a gift still in progress. When run, it clears isTableGifting,
     * re-enables taps, hides the loading view and calls initGiftTable with isInit. If the flow
     * already ended and cleared isTableGifting, the task does nothing. It runs on the Timer's own
     * thread, which works because setLoadingView posts its change to the main looper.
     */
    fun timerTaskMaker(isRun: Boolean = false, isInit: Boolean = false): TimerTask {
        return object : TimerTask() {
            override fun run() {
                if(isTableGifting){
                    isTableGifting = false
                    tableClickBool = true
                    setLoadingView(false)
                    initGiftTable(isInit)
                }
            }
        }
    }
    /**
     * True while a gift is pending. The receive* methods, the timer task and the 8000-refusal and
     * 8001 branches clear it, and getTableGiftStatus reports it.
     */
    var isTableGifting = false


    /**
     * Starts a gift to giftTable. With an empty cart it alerts and re-enables taps. Otherwise it
     * shows the loading view and sends a flatGiftCheck request containing this table's identity
     * from SharedPrefUtil, the gift flags, the target fields and the cart as the item list. The
     * payload is stored in giftTable under gift_check_data before sending, so cancelGift,
     * waitingGift and initGiftTable can resend it.
     */
    fun saveGift() {

        if(cartList.size == 0){
            tableClickBool = true
            customTimeoutAlert(9999, lang.no_table_order_list_msg, 4000L, true)
            return
        }
        setLoadingView(true, lang.gift_processing)

        val handler = CommandHandler()
        // Time of day only, with no date part: 14:03:05.120 gives "140305120".
        val loadDate = SimpleDateFormat("HHmmssSSS").format(Date())
        val send = JsonObject()
        send.addProperty(JsonStr.userid, SharedPrefUtil.getUserid(pref))
        send.addProperty(JsonStr.fidx, SharedPrefUtil.getFidx(pref))
        send.addProperty(JsonStr.tidx, SharedPrefUtil.getTidx(pref))
        send.addProperty(JsonStr.tableLoadDate, loadDate)
        send.addProperty(JsonStr.dev, SharedPrefUtil.getUserid(pref))
        send.addProperty(JsonStr.tableip, SharedPrefUtil.getLip(pref))
        send.addProperty(JsonStr.tablenm, SharedPrefUtil.getTableid(pref))
        send.addProperty(JsonStr.printYn, "Y")
        send.addProperty(JsonStr.orderPrintYn, "Y")
        send.addProperty(JsonStr.usercnt, 1)
        send.addProperty(JsonStr.serial, EtcUtil.getSerial(this))
        send.addProperty(JsonStr.gift, "Y")
        // getAsInteger gives null for a missing or unconvertible value, and Gson's addProperty
        // then stores a JSON null.
        send.addProperty(JsonStr.gift_fidx, giftTable.getAsInteger("TB_FIDX"))
        send.addProperty(JsonStr.gift_tidx, giftTable.getAsInteger("TB_TIDX"))
        send.addProperty(JsonStr.gift_serial, giftTable.getAsString("TT_SERIAL"))
        send.addProperty(JsonStr.gift_tablenm, "${giftTable.getAsString("TB_FNM")}-${giftTable.getAsString("TB_TNM")}")

        send.add(JsonStr.itemSelectList, EtcUtil.convertCvListToJsonArr(cartList))

        giftTable.put(JsonStr.gift_check_data, send.toString())

        sendDBFlatGiftCheck(JsonStr.flatGiftCheck, send, SaveGiftCallback(this, handler))
    }

    /**
     * Empty override: the back key does nothing, so the popup closes only through customFinish,
     * forceFinish or an onActivityResult branch.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {

    }


    /**
     * Closes the popup only once, with closeBool guarding against repeat calls. It unregisters the
     * popup, closes its level and plays the hide animation at once. After 200 ms it clears
     * StaticObject.isTableCheck and finishes.
     */
    fun customFinish() {
        if(closeBool){
            closeBool = false
            StaticObject.unsetClosablePopup(this)
            val animation = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            findViewById<LinearLayout>(R.id.main_layout).startAnimation(animation)
            PopupStatus.close(PopupStatus.getOpenLevel())

            Handler(Looper.getMainLooper()).postDelayed({
                StaticObject.isTableCheck = false
                finish()
            }, 200)
        }
    }


    /**
     * Acts on result codes equal to the alert numbers used in this class. For 8000, the gift
     * confirmation, the "end" extra defaults to true: a missing extra counts as approval and calls
     * saveGift, false resets and reloads, and null data does nothing, which leaves tableClickBool
     * false. 8001 cancels the timer, resets and reloads. 8002 and 8003 return What codes to the
     * caller and close.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            8000 -> {
                if(data != null){
                    val isApprove = data.getBooleanExtra("end", true)
                    if(isApprove){
                        saveGift()
                    }else{
                        isTableGifting = false
                        tableClickBool = true
                        giftTable.clear()
                        getTableList()
                    }
                }
            }
            8001 -> {
                giftTimer?.cancel()
                isTableGifting = false
                tableClickBool = true
                giftTable.clear()
                getTableList()
            }
            8002 -> {
                setResult(What.TABLE_CANT_MASTER_CHANGE, Intent())
                customFinish()
            }
            8003 -> {
                setResult(What.TABLE_GIFT_SUCCESS, Intent())
                customFinish()
            }
        }
    }


    // Shows or hides the loading overlay on the main thread
    private val popupLoadingHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        // Reads the three Bundle entries put by setLoadingView; every message sets the cancel
        // button's visibility and the text, and empties the retry text.
        val bool = it.data.get("bool") as Boolean
        val text = it.data.get("text") as String
        val isCancel = it.data.get("cancel") as Boolean
        findViewById<MaterialButton>(R.id.gift_cancel_btn).visibility = if (isCancel) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.popup_loading_text).text = text
        findViewById<TextView>(R.id.loading_retry_text).text = BLANK

        // While the overlay is shown, its retry TextView is published in
        // StaticObject.loadingRetryText; hiding clears that reference and rewinds the Lottie
        // animation to its start.
        if(bool) {
            findViewById<LottieAnimationView>(R.id.popup_loading_view).playAnimation()
            findViewById<View>(R.id.popup_loading_layout).visibility = View.VISIBLE
            StaticObject.loadingRetryText = findViewById<TextView>(R.id.loading_retry_text)
        }else{
            StaticObject.loadingRetryText = null
            findViewById<View>(R.id.popup_loading_layout).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.popup_loading_view).pauseAnimation()
            findViewById<LottieAnimationView>(R.id.popup_loading_view).progress = 0F
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return@Callback false
    })

    /**
     * Sets StaticObject.isGiftCheck at once on the calling thread, then posts the view change to
     * popupLoadingHandler. This is why it can be called from the gift Timer's thread; the overlay
     * itself changes only when the main looper handles the message.
     */
    fun setLoadingView(bool: Boolean = true, text: String = BLANK, isCancel:Boolean = false){
        StaticObject.isGiftCheck = bool
        val msg = popupLoadingHandler.obtainMessage()
        msg.data.putBoolean("bool", bool)
        msg.data.putString("text", text)
        msg.data.putBoolean("cancel", isCancel)
        popupLoadingHandler.sendMessage(msg)
    }


    /**
     * Ends the flow when the other table accepts. It cancels the timer, re-enables taps, clears
     * the gift state, hides the overlay, speaks the completion message and raises alert 8003,
     * whose branch returns TABLE_GIFT_SUCCESS and closes.
     */
    fun receiveGiftSuccessMsg(){
        giftTimer?.cancel()
        tableClickBool = true
        isTableGifting = false
        giftTable.clear()
        setLoadingView(false, lang.gift_processing)
        val utteranceId = this.hashCode().toString()
        TTSObject.tts.speak(lang.your_gift_is_completed.toString(), TextToSpeech.QUEUE_FLUSH, null, utteranceId)
        customTimeoutAlert(8003, lang.other_party_accepted, 4000L)
    }


    /**
     * The other table refused: same reset, then alert 8001, whose onActivityResult branch reloads
     * the floor.
     */
    fun receiveGiftRejectionMsg(){
        giftTimer?.cancel()
        tableClickBool = true
        isTableGifting = false
        giftTable.clear()
        setLoadingView(false, lang.gift_processing)
        customTimeoutAlert(8001, lang.other_party_refused, 4000L)
    }


    /**
     * Same reset for a withdrawn send; alert 8001 leads to a reload.
     */
    fun receiveGiftSendCancelMsg(){
        giftTimer?.cancel()
        tableClickBool = true
        isTableGifting = false
        giftTable.clear()
        setLoadingView(false, lang.gift_processing)
        customTimeoutAlert(8001, lang.gift_has_been_canceled, 4000L)
    }


    /**
     * Error path: it resets, reloads the floor at once and raises alert 8001, whose branch reloads
     * again.
     */
    fun receiveGiftErrorMsg(){
        giftTimer?.cancel()
        tableClickBool = true
        isTableGifting = false
        giftTable.clear()
        setLoadingView(false, lang.gift_processing)
        getTableList()
        customTimeoutAlert(8001, lang.cant_process_gift_delivert, 4000L)
    }

    /**
     * Same as receiveGiftErrorMsg, but the alert joins the POS connection message and the contact
     * message with a newline.
     */
    fun receiveGiftConnFailMsg(){
        giftTimer?.cancel()
        tableClickBool = true
        isTableGifting = false
        giftTable.clear()
        setLoadingView(false, lang.gift_processing)
        getTableList()
        customTimeoutAlert(8001, "${lang.plz_main_pos_conn_msg}\n${lang.plz_contact_manager}", 4000L)
    }

    /**
     * Resets and raises alert 8002, whose branch returns TABLE_CANT_MASTER_CHANGE and closes.
     */
    fun receiveMasterChange(){
        giftTimer?.cancel()
        tableClickBool = true
        isTableGifting = false
        giftTable.clear()
        setLoadingView(false, lang.gift_processing)
        customTimeoutAlert(8002, lang.soldout_or_change_msg, 4000L)
    }


    /**
     * Clears the static reference set in onCreate and cancels the gift timer before the base
     * teardown, so no scheduled gift task runs after the activity is gone.
     */
    override fun onDestroy() {
        StaticObject.activityOrderTable = null
        giftTimer?.cancel()
        super.onDestroy()
    }

    override fun setTheme() {}

}
