/*
 * Runs a settings popup: it loads stored device, store, POS and table settings into its fields,
 * authenticates the device against a server, and lets the user pick an order-send mode and a table
 * and switch nearby discovery on or off. onCreate fills the order type list, then setOther copies
 * preference values into the views and setEvent wires the buttons. For the POS order type, saving
 * first passes validation, then tableTokenUpdate sends a TR_TABLE row to the POS. Only when that
 * succeeds does saveSetting write the preferences and customFinish close with a result code. The
 * table choice arrives through onActivityResult into fidx, tidx, fnm and tnm, which stay in memory
 * until saveSetting persists them.
 */
package com.misano.beyondflatdirect.activity

import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.adapter.CustomSpinnerAdapter
import com.misano.beyondflatdirect.adapter.NearbyAdapter
import com.misano.beyondflatdirect.animations.CustomPulse1Animator
import com.misano.beyondflatdirect.animations.CustomPulse2Animator
import com.misano.beyondflatdirect.animations.CustomSwingAnimator
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.manager.checker.CheckedValue
import com.misano.common.manager.http.HttpManager
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.EndpointInfo
import com.misano.common.util.obj.EtcUtil
import com.misano.common.util.obj.JsonStr
import com.misano.common.util.obj.PopupStatus
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonParser

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Background taps, the back button and completed saves all close through customFinish, so they
 * share the same popup-level release and StaticObject cleanup.
 */
class ActivitySetup : CustomActivity() {
    /************************************************************* 화면 정의 ***********************************************************************/
    override var tag = ActivitySetup::class.java.simpleName
    override var scr: String = "설정화면"

    private lateinit var imm: InputMethodManager             // 키보드 컨트롤러
    /**
     * Reset to -1 when the nearby group panel finishes hiding; nothing else in this class reads
     * it.
     */
    var selectItemPosition = -1
    lateinit var nearbyAdapter: NearbyAdapter
    /**
     * Handed to NearbyAdapter in setNearby as the data the nearby list shows.
     */
    val nearbyList: ArrayList<EndpointInfo> = ArrayList()

    /**
     * Spinner positions follow the insertion order in onCreate: 0 NONE, 1 LOCAL, 2 POS. Position 2
     * is the value the save button, spinner listener and POS IP logic test for.
     */
    val orderType     = ArrayList<String>()                             // 주문 전송 방식 리스트

    /**
     * A value of -1 in fidx or tidx means no table is chosen, and with order type POS the save
     * button stops until both are set. Both are loaded in setOther, replaced by the table screen's
     * result and written to preferences only in saveSetting.
     */
    var fidx = -1
    var tidx = -1
    /**
     * Floor and table names from the table screen; saveSetting joins them as "fnm-tnm", so fnm
     * "1F" and tnm "T3" give tableid "1F-T3".
     */
    var fnm = ""
    var tnm = ""

    /************************************************************** 초기화 *************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {    // 화면 생성
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        setSize()

        fileLog("액티비티오픈 : $scr")

        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // The list must be filled before setOther, which builds the spinner adapter from it and
        // selects the stored index; an empty list would leave setSelection nothing to select.
        orderType.add("NONE")
        orderType.add("LOCAL")
        orderType.add("POS")

        setOther()

        val mainLayout = findViewById<LinearLayout>(R.id.bb_main_layout)    // 뒷판 레이아웃
        mainLayout.animation = AnimationUtils.loadAnimation(this, R.anim.calc_layout_show)
        // fillAfter is false, so the layout does not keep the animation's end transform once it
        // finishes.
        mainLayout.animation.fillAfter = false

        setLang()
        setEvent()
        setTheme()

        // Runs last so the nearby list and StaticObject registration exist only after all fields
        // and listeners are set.
        setNearby()
    }


    private fun setNearby() {
        nearbyAdapter = NearbyAdapter(nearbyList, this)

        val nearbyListView = findViewById<RecyclerView>(R.id.sb_nearby_list)
        // The list's own size does not depend on its contents, so item changes do not force a
        // relayout of the RecyclerView itself.
        nearbyListView.setHasFixedSize(true)

        // A one-column vertical grid lays the nearby entries out as a plain list.
        val gridLayoutManager = GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)
        nearbyListView.layoutManager = gridLayoutManager
        nearbyListView.adapter = nearbyAdapter

        // Publishes this activity through StaticObject while it is open; customFinish sets it back
        // to null.
        StaticObject.nearbySettings = this
    }

    /************************************************************** 화면크기 설정 *****************************************************************/
    override fun setSize()               // 화면 크기 설정
    {
        setVRAll(findViewById<ConstraintLayout>(R.id.bb_background_layout))
    }

    override fun setOther() {
        var adapter = CustomSpinnerAdapter(this, orderType)
        findViewById<Spinner>(R.id.es_ordertype).adapter = adapter

        findViewById<EditText>(R.id.es_ip).setText( SharedPrefUtil.getLip(pref) )
        findViewById<EditText>(R.id.es_posip).setText( SharedPrefUtil.getPosIp(pref) )
        findViewById<EditText>(R.id.es_unique).setText( SharedPrefUtil.getStoreUnique(pref) )
        findViewById<EditText>(R.id.es_brand).setText( SharedPrefUtil.getBrand(pref) )
        findViewById<EditText>(R.id.es_store).setText( SharedPrefUtil.getStore(pref) )
        // The serial field always shows the device serial from EtcUtil; saveSetting stores that
        // text under the "pos" key.
        findViewById<EditText>(R.id.es_serial).setText( EtcUtil.getSerial(this) )
        // The button text is the stored nearby flag itself, and the code elsewhere compares it
        // with "ON" and "OFF".
        findViewById<MaterialButton>(R.id.es_nearby_btn).text = SharedPrefUtil.getNearbyOn(pref)
        // The stored order type is used directly as a spinner index, so it must be 0, 1 or 2.
        findViewById<Spinner>(R.id.es_ordertype).setSelection( SharedPrefUtil.getOrderType(pref) )
        fidx = SharedPrefUtil.getFidx(pref)
        tidx = SharedPrefUtil.getTidx(pref)
        fnm = SharedPrefUtil.getFnm(pref)
        tnm = SharedPrefUtil.getTnm(pref)
        findViewById<EditText>(R.id.es_table).setText( SharedPrefUtil.getTableid(pref) )

        // Called after the POS IP field is filled because, with nearby ON, it clears that field
        // again and disables it.
        setVisibleByNearby()

        // When the manage module flag is 1, the GSF id row is shown with the value from
        // EtcUtil.findGsf; for any other value the row is removed from layout.
        if(SharedPrefUtil.getManageUse(pref) == 1)
        {
            findViewById<TextView>(R.id.es_gsf_id).text = EtcUtil.findGsf(this)
            findViewById<LinearLayout>(R.id.option_layout_6).visibility = View.VISIBLE
        }
        else    // 매니지 모듈 사용하지 않음
        {
            findViewById<LinearLayout>(R.id.option_layout_6).visibility = View.GONE
        }

        findViewById<TextView>(R.id.version_text).text = "1.0.2"
    }

    override fun setLang() {
        setLangObject(clangStr,true)

        findViewById<TextView>(R.id.bb_title_text).text = lang.lang_setting
        findViewById<TextView>(R.id.bb_title_text).typeface = viewFont
        findViewById<MaterialButton>(R.id.bb_save_btn).text = lang.lang_save
        findViewById<MaterialButton>(R.id.bb_save_btn).typeface = viewFont
    }

    override fun setEvent() {
        // 팝업창 배경 레이아웃
        findViewById<ConstraintLayout>(R.id.bb_background_layout).setOnClickListener {    // 배경 레이아웃
            // A tap on the dimmed area outside the popup closes it.
            customFinish()
        }

        // 팝업창 메인 레이아웃
        findViewById<LinearLayout>(R.id.bb_main_layout).setOnClickListener {
        }

        // 저장버튼
        findViewById<MaterialButton>(R.id.bb_save_btn).setOnClickListener {
            fileLog("확인 클릭")
            // Each user action in this screen resets StaticObject.screenRefreshSec to 0.
            StaticObject.screenRefreshSec = 0

            // storeUnique is written only after a successful device authentication in
            // checkDeviceAuth2, so saving is blocked until the device is authenticated.
            if( SharedPrefUtil.getStoreUnique(pref).isEmpty() )
            {
                customAlert(9999, lang.auth_first_msg,"",true,false )
                return@setOnClickListener
            }

            // Order type POS needs a route to the POS: with nearby OFF a usable POS IP, with
            // nearby ON a connected opponent endpoint.
            if( findViewById<Spinner>(R.id.es_ordertype).selectedItemPosition == 2 )
            {
                if( SharedPrefUtil.getNearbyOn(pref) == "OFF" )
                {
                    // An empty POS IP and one fixed literal value are both rejected with the same
                    // message.
                    if( findViewById<EditText>(R.id.es_posip).text.toString() == "" )
                    {
                        customTimeoutAlert(9999, lang.pos_first_msg)
                        return@setOnClickListener
                    }
                    else if( findViewById<EditText>(R.id.es_posip).text.toString() == "192.168.0.1" )
                    {
                        customTimeoutAlert(9999, lang.pos_first_msg)
                        return@setOnClickListener
                    }
                }
                else
                {
                    // An empty StaticObject.opponentEndpointId means no nearby peer is connected
                    // yet.
                    if( StaticObject.opponentEndpointId.isEmpty() )
                    {
                        customTimeoutAlert(9999, lang.wait_nearby_connect)
                        return@setOnClickListener
                    }
                }

                // After the connection check, a table must also be chosen, meaning both fidx and
                // tidx differ from -1. Otherwise the POS row is sent first and saving happens in
                // its callback.
                if( findViewById<Spinner>(R.id.es_ordertype).selectedItemPosition == 2 && ( fidx == -1 || tidx == -1) )
                {
                    customTimeoutAlert(9999, lang.select_table_setting_msg, 4000, true)
                }
                else
                {
                    tableTokenUpdate()
                }
            }
            else
            {
                // Order types NONE and LOCAL skip the POS and table checks and save at once.
                saveSetting()
            }
        }

        // 인증 버튼 애니메이션
        findViewById<ConstraintLayout>(R.id.auth_button_layout).setOnTouchListener { _, event ->
            when (event.action)
            {
                MotionEvent.ACTION_DOWN ->
                {
                    // On press the layout pulses from its current scale and the inner button
                    // swings; on release or cancel a second pulse with overshoot plays.
                    YoYo.with(CustomPulse1Animator(findViewById<ConstraintLayout>(R.id.auth_button_layout).scaleX, findViewById<ConstraintLayout>(R.id.auth_button_layout).scaleY))
                        .interpolate(DecelerateInterpolator())
                        .duration(200)
                        .playOn(findViewById<ConstraintLayout>(R.id.auth_button_layout))
                    YoYo.with(CustomSwingAnimator()).duration(1000)
                        .playOn(findViewById<ConstraintLayout>(R.id.auth_button))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                {
                    YoYo.with(CustomPulse2Animator(findViewById<ConstraintLayout>(R.id.auth_button_layout).scaleX, findViewById<ConstraintLayout>(R.id.auth_button_layout).scaleY))
                        .interpolate(OvershootInterpolator())
                        .duration(200)
                        .playOn(findViewById<ConstraintLayout>(R.id.auth_button_layout))
                }
            }

            // Returning false leaves the touch unconsumed, so the click listener below still fires
            // after the animation starts.
            false
        }
        findViewById<ConstraintLayout>(R.id.auth_button_layout).setOnClickListener {    // 기기 인증
            fileLog("인증 클릭")
            StaticObject.screenRefreshSec = 0
            // Authenticates with the unique value typed in the field, not the stored one, so a
            // successful result also shows the server's message.
            checkDeviceAuth2( findViewById<EditText>(R.id.es_unique).text.toString() )
        }

        // 스피너 리스너
        findViewById<Spinner>(R.id.es_ordertype).onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                StaticObject.screenRefreshSec = 0

                // Only order type POS makes the POS IP field editable, with the default
                // background; other types disable it and grey it out.
                if( position == 2 )
                {
                    EtcUtil.setUseableEditText( findViewById<EditText>(R.id.es_posip), true )
                    findViewById<EditText>(R.id.es_posip).setBackgroundResource(R.drawable.es_content_default)
                }
                else
                {
                    EtcUtil.setUseableEditText( findViewById<EditText>(R.id.es_posip), false )
                    findViewById<EditText>(R.id.es_posip).setBackgroundResource(R.drawable.es_content_disabled)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // 테이블 선택 버튼
        findViewById<ConstraintLayout>(R.id.table_button_layout).setOnTouchListener { _, event ->    // 테이블 선택 버튼 애니메이션
            when (event.action)
            {
                MotionEvent.ACTION_DOWN ->
                {
                    YoYo.with(CustomPulse1Animator(findViewById<ConstraintLayout>(R.id.table_button_layout).scaleX, findViewById<ConstraintLayout>(R.id.table_button_layout).scaleY))
                        .interpolate(DecelerateInterpolator())
                        .duration(200)
                        .playOn(findViewById<ConstraintLayout>(R.id.table_button_layout))
                    YoYo.with(CustomSwingAnimator()).duration(1000)
                        .playOn(findViewById<ConstraintLayout>(R.id.table_button))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                {
                    YoYo.with(CustomPulse2Animator(findViewById<ConstraintLayout>(R.id.table_button_layout).scaleX, findViewById<ConstraintLayout>(R.id.table_button_layout).scaleY))
                        .interpolate(OvershootInterpolator())
                        .duration(200)
                        .playOn(findViewById<ConstraintLayout>(R.id.table_button_layout))
                }
            }

            // Returns false for the same reason as the auth button, so the table click still
            // reaches its listener.
            false
        }
        findViewById<ConstraintLayout>(R.id.table_button_layout).setOnClickListener {    // 테이블 선택 화면 진입
            fileLog("테이블 선택 클릭")
            StaticObject.screenRefreshSec = 0
            // Uses the same POS connection checks as the save button, but applies them whatever
            // order type is selected.
            if( SharedPrefUtil.getNearbyOn(pref) == "OFF" )
            {
                if( findViewById<EditText>(R.id.es_posip).text.toString() == "" )
                {
                    customTimeoutAlert(9999, lang.pos_first_msg)
                    return@setOnClickListener
                }
                else if( findViewById<EditText>(R.id.es_posip).text.toString() == "192.168.0.1" )
                {
                    customTimeoutAlert(9999, lang.pos_first_msg)
                    return@setOnClickListener
                }
            }
            // With nearby ON and no connected peer, the table screen is not opened.
            if( SharedPrefUtil.getNearbyOn(pref) == "ON" && StaticObject.opponentEndpointId.isEmpty() )
            {
                customTimeoutAlert(9999, lang.wait_nearby_connect)
            }
            else
            {
                getTableInfo()
            }
        }


        // 니어바이 사용 전환 버튼
        findViewById<MaterialButton>(R.id.es_nearby_btn).setOnClickListener {
            StaticObject.screenRefreshSec = 0
            // Flips the stored flag; any value other than "ON" becomes "ON".
            val onOff = if( SharedPrefUtil.getNearbyOn(pref) == "ON" ) "OFF" else "ON"
            val editor = pref.edit()
            editor.putString("nearbyOn",onOff)
            // commit writes synchronously, so the getNearbyOn reads right after it see the new
            // value.
            editor.commit()
            findViewById<MaterialButton>(R.id.es_nearby_btn).text = SharedPrefUtil.getNearbyOn(pref)

            if( SharedPrefUtil.getNearbyOn(pref) == "ON" )
            {
                // Discovery starts or stops to match the new flag before the POS IP field and
                // group button are updated.
                startDiscovery()
            }
            else
            {
                stopDiscovery()
            }

            setVisibleByNearby()
        }
        // 니어바이 그룹 목록 버튼
        findViewById<MaterialButton>(R.id.es_nearby_group).setOnClickListener {
            StaticObject.screenRefreshSec = 0
            // Refreshes StaticObject's nearby list before the group panel becomes visible.
            StaticObject.setNearbyList()
            findViewById<ConstraintLayout>(R.id.sb_sub_root).visibility = View.VISIBLE
            val animation2 = AnimationUtils.loadAnimation(this@ActivitySetup, R.anim.calc_layout_show)
            // The panel is made visible first so its show animation can play.
            findViewById<LinearLayout>(R.id.sb_sub_layout).startAnimation(animation2)
        }

        // 팝업창 서브 레이아웃
        findViewById<ConstraintLayout>(R.id.sb_sub_root).setOnClickListener {
            // The panel stays visible while the hide animation runs and is set to GONE only in
            // onAnimationEnd.
            val animation2 = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            animation2.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }
                    override fun onAnimationRepeat(animation: Animation) {
                    }
                    override fun onAnimationEnd(animation: Animation) {
                        findViewById<ConstraintLayout>(R.id.sb_sub_root).visibility = View.GONE
                        selectItemPosition = -1
                    }
                })
            findViewById<LinearLayout>(R.id.sb_sub_layout).startAnimation(animation2)
        }
        // 사용자 데이터 초기화
        findViewById<MaterialButton>(R.id.es_clear_user_data).setOnClickListener {
            StaticObject.screenRefreshSec = 0
            // Codes 4002 and 4003 passed here are the same result codes that onActivityResult
            // checks before closing this screen.
            customAlert(4002,"Clear user data and set to initial screen?","CLEAR USER DATA" )
        }
        // 마스터 다운로드
        findViewById<MaterialButton>(R.id.es_master_download).setOnClickListener {
            StaticObject.screenRefreshSec = 0
            customAlert(4003,"Download all master data?","DOWNLOAD MASTER DATA", clangStr = clangStr )
        }

        // 와이파이 설정 버튼
        findViewById<ConstraintLayout>(R.id.wifi_button_layout).setOnClickListener {
            fileLog("와이파이 버튼 클릭")

            // Opens the system Wi-Fi settings screen; the display and sound buttons below do the
            // same with their own settings actions.
            val i = Intent()
            i.action = android.provider.Settings.ACTION_WIFI_SETTINGS
            startActivity(i)
        }
        // 화면 설정 버튼
        findViewById<ConstraintLayout>(R.id.display_button_layout).setOnClickListener {
            fileLog("화면밝기 버튼 클릭")

            val i = Intent()
            i.action = android.provider.Settings.ACTION_DISPLAY_SETTINGS
            startActivity(i)
        }
        // 사운드 설정 버튼
        findViewById<ConstraintLayout>(R.id.sound_button_layout).setOnClickListener {
            fileLog("사운드 버튼 클릭")

            val i = Intent()
            i.action = android.provider.Settings.ACTION_SOUND_SETTINGS
            startActivity(i)
        }
    }



    /************************************************************** 화면설정 함수  *****************************************************************/
    private fun setVisibleByNearby()
    {
        // With nearby ON the POS IP field is emptied and disabled and the group button is shown.
        // With it OFF the field is refilled from the stored POS IP, which replaces any unsaved
        // text typed there.
        if (SharedPrefUtil.getNearbyOn(pref) == "ON")
        {
            findViewById<EditText>(R.id.es_posip).isEnabled = false
            findViewById<EditText>(R.id.es_posip).setText( "" )
            findViewById<EditText>(R.id.es_posip).setBackgroundResource(R.drawable.es_content_disabled)
            findViewById<MaterialButton>(R.id.es_nearby_group).visibility = View.VISIBLE
        }
        else
        {
            findViewById<EditText>(R.id.es_posip).isEnabled = true
            findViewById<EditText>(R.id.es_posip).setText( SharedPrefUtil.getPosIp(pref) )
            findViewById<EditText>(R.id.es_posip).setBackgroundResource(R.drawable.es_content_default)
            // INVISIBLE keeps the group button's space in the layout, so the row does not shift
            // when nearby is toggled.
            findViewById<MaterialButton>(R.id.es_nearby_group).visibility = View.INVISIBLE
        }
    }

    // 테이블 정보 조회 화면으로 이동
    fun getTableInfo()
    {
        // The table screen opens only if PopupStatus grants the next popup level, which keeps a
        // second tap from stacking another copy.
        if( PopupStatus.open(nextPopupLevel) )
        {
            val diIntent = Intent(this, ActivitySelectTable::class.java)
            diIntent.putExtra("ip",findViewById<EditText>(R.id.es_posip).text.toString())
            diIntent.putExtra("brand",findViewById<EditText>(R.id.es_brand).text.toString())
            diIntent.putExtra("store",findViewById<EditText>(R.id.es_store).text.toString())
            // Request code 0; the chosen table comes back under result code 1002 in
            // onActivityResult.
            startActivityForResult( diIntent, 0 )
        }
    }

    // 설정 저장 및 엑티비티 종료
    fun saveSetting()
    {
        val editor = pref.edit()
        // The "pos" key stores the device serial shown in the serial field.
        editor.putString("pos",findViewById<EditText>(R.id.es_serial).text.toString())
        editor.putString("posip",findViewById<EditText>(R.id.es_posip).text.toString())
        editor.putInt("fidx",fidx)
        editor.putInt("tidx",tidx)
        editor.putString("fnm",fnm)
        editor.putString("tnm",tnm)
        // userid is the table id with a "FLAT:" prefix, e.g. fnm "1F" and tnm "T3" give
        // "FLAT:1F-T3". With no table chosen and empty names, this becomes "FLAT:-".
        editor.putString("userid","FLAT:$fnm-$tnm")
        editor.putString("tableid","$fnm-$tnm")
        // Stores the spinner index 0 to 2, which setOther later passes back to setSelection.
        editor.putInt("orderType",findViewById<Spinner>(R.id.es_ordertype).selectedItemPosition)

        editor.commit()

        // Ends the progress shown by tableTokenUpdate when the save comes through the POS path.
        progressOFF()
        // Result code 4001 tells the opener that settings were saved.
        setResult(4001, Intent())
        customFinish()

    }

    /***************************************************************** 액션 함수 *******************************************************************/
    // 종료
    fun customFinish()
    {
        // closeBool is cleared on the first pass, so further back presses or taps during the 200
        // ms close animation do nothing.
        if( closeBool )
        {
            fileLog("액티비티종료")
            StaticObject.screenRefreshSec = 0
            StaticObject.isSetupCheck = false
            closeBool = false
            StaticObject.unsetClosablePopup(this)
            // Detaches this activity from StaticObject so nothing refers to it after it finishes.
            StaticObject.nearbySettings = null

            val animation2 = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            findViewById<LinearLayout>(R.id.bb_main_layout).startAnimation(animation2)

            // Releases whichever popup level is currently open, undoing the level taken when this
            // popup was opened.
            PopupStatus.close(PopupStatus.getOpenLevel())
            // finish waits 200 ms so the hide animation on the main layout can play first.
            Handler(Looper.getMainLooper()).postDelayed( {
                finish()    // 0.2초 뒤에 종료
                overridePendingTransition(R.anim.calc_layout_show, R.anim.sm_layout_hide)   //열리는 애니메이션 닫히는 애니메이션
            }, 200)
        }
    }

    // 백버튼 오버라이드
    override fun onBackPressed() {
        customFinish()
    }

    /***************************************************************** 네트워크 함수 ******************************************************************/
    private fun checkDeviceAuth2( iUnique : String? = null )
    {
        // Both network check flags must be set before the request is tried; until then the branch
        // at the end schedules a retry.
        if( CheckedValue.isStartNetwork && CheckedValue.isStartInternet )
        {
            if( CheckedValue.internet )
            {
                // A null argument falls back to the stored unique; an empty value ends the call
                // without a request or a message.
                val unique = iUnique ?: SharedPrefUtil.getStoreUnique(pref)
                if( unique.isEmpty() ) return

                val url =  SharedPrefUtil.getAuthUrl(pref) + "data/checkDeviceAuth.data"
                // doc is "NORMAL" by default, "KNOX" when the Knox flag is 1, and "MANAGE" when
                // the manage flag is 1, which wins over Knox. With both flags 1 the result is
                // "MANAGE", and gsfid is then added.
                var doc = if( SharedPrefUtil.getKnoxUse(pref) == 1 ) "KNOX" else "NORMAL"
                if( SharedPrefUtil.getManageUse(pref) == 1 ) doc = "MANAGE"

                val sVal = ArrayList<Pair<String, String>>()
                sVal.add(Pair("unique", unique ))
                sVal.add(Pair("app", "BeyondFLAT" ))
                sVal.add(Pair("serial", EtcUtil.getSerial(this) ))
                sVal.add(Pair("board", Build.BOARD ))
                sVal.add(Pair("device", Build.DEVICE ))
                sVal.add(Pair("display", Build.DISPLAY ))
                sVal.add(Pair("model", Build.MODEL ))
                sVal.add(Pair("doc", doc ))
                sVal.add(Pair("lang", lang.lang ))
                if( doc == "MANAGE" ) sVal.add(Pair("gsfid", EtcUtil.findGsf(this) ))

                val handler = CommandHandler()
                progressON(this)
                val hm = HttpManager()

                hm.sendPost(url, sVal,
                    AsyncCallBack<HashMap<String, String>> { value ->
                        handler.send {
                            // The callback map carries a "state" flag and a "data" body string.
                            val state = value["state"]!!
                            val data = value["data"]!!

                            try {
                                progressOFF()
                                // Any state other than "success" is treated as a connection
                                // failure and only shows the internet message.
                                if( state != "success" )
                                {
                                    customTimeoutAlert(9999,lang.check_internet_msg)
                                    return@send
                                }

                                Log.d(tag, data)
                                val jResult = JsonParser.parseString(data).asJsonObject
                                // The reply's status sits in the first object of the return array;
                                // a code of "00000000" means success.
                                val rsMsg = jResult.get(JsonStr.returnStr).asJsonArray[0].asJsonObject

                                val code = rsMsg.get(JsonStr.return_cd).asString
                                val message = rsMsg.get(JsonStr.return_msg).asString

                                // On any other code the server's own message is shown and nothing
                                // is stored.
                                if (code != "00000000") {
                                    customAlert(3050, message,"",true,false)
                                }
                                else    // 인증 성공
                                {
                                    val result = jResult.get(JsonStr.result).asJsonArray[0].asJsonObject
                                    val web_brand = result.get("web_brand").asString
                                    val web_store = result.get("web_store").asString

                                    val editor = pref.edit()
                                    // On success the unique typed by the user becomes the stored
                                    // storeUnique, which unlocks the save button, together with
                                    // the brand and store from the first result object.
                                    editor.putString("storeUnique",unique)
                                    editor.putString("brand",web_brand)
                                    editor.putString("store",web_store)
                                    editor.commit()

                                    // The success message is shown only for calls that passed an
                                    // explicit unique.
                                    if( iUnique != null )
                                    {
                                        customTimeoutAlert(9991,message)
                                    }
                                    // The brand and store fields are refreshed from preferences,
                                    // so they show the values just committed.
                                    findViewById<EditText>(R.id.es_brand).setText( SharedPrefUtil.getBrand(pref) )
                                    findViewById<EditText>(R.id.es_store).setText( SharedPrefUtil.getStore(pref) )
                                }
                            }
                            catch (e: Exception)
                            {
                                // A malformed or unexpected reply lands here and is logged with
                                // its raw body before the generic error alert.
                                Log.e(tag, e.toString())
                                progressOFF()
                                fileLog("checkDeviceAuth2 error: $data")
                                customTimeoutAlert(9999,lang.error_msg)
                            }
                        }
                    }
                )
            }
            else
            {
                // Without internet, the message appears only for calls that passed an explicit
                // unique; a fallback call stays silent.
                if( iUnique != null )
                {
                    customTimeoutAlert(9999, lang.check_internet_msg)
                }
            }
        }
        else
        {
            // Timer(false) runs the retry on a non-daemon background thread, which ends with it.
            // The retry repeats every mastDownWait until both check flags are set.
            val t = Timer(false)
            t.schedule(object : TimerTask() {
                override fun run() {
                    // Each attempt builds a new Timer, and cancelling it inside its single task
                    // lets its thread end before the next attempt.
                    t.cancel()
                    checkDeviceAuth2( iUnique )
                }
            }, mastDownWait)
        }
    }

    /************************************************************** 콜백 함수 *****************************************************************/
    // 팝업창 결과 가져올 경우 사용
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Dispatches on the result code rather than the request code, so each code means the same
        // thing whichever screen returned it.
        when( resultCode )
        {
            4002 ->    // 사용자정보 삭제 확인
            {
                // Closes only when the confirmation returned "end" as true, then passes the same
                // code on to this screen's opener.
                if( data != null && data.getBooleanExtra("end",false) )
                {
                    setResult(4002, Intent())
                    customFinish()
                }
            }
            4003 ->    // 전체정보 다운로드 확인
            {
                if( data != null && data.getBooleanExtra("end",false) )
                {
                    setResult(4003, Intent())
                    customFinish()
                }
            }
            1002 ->    // 테이블 선택
            {
                if( data != null )
                {
                    // Missing index extras become -1, which keeps the POS save blocked until a
                    // table is chosen again.
                    fidx = data.getIntExtra("fidx",-1)
                    tidx = data.getIntExtra("tidx",-1)
                    fnm = data.getStringExtra("fnm")!!
                    tnm = data.getStringExtra("tnm")!!
                    // Shows the choice in the same "fnm-tnm" form that saveSetting stores as
                    // tableid.
                    findViewById<EditText>(R.id.es_table).setText("${fnm}-${tnm}")
                }
            }
        }
    }

    // 테이블 토큰 정보를 POS에 저장한 뒤 설정 저장
    fun tableTokenUpdate()
    {
        progressON(this)

        // TT_IP comes from the es_ip field, which setOther fills from SharedPrefUtil.getLip, not
        // from the POS IP field.
        val ip = findViewById<EditText>(R.id.es_ip).text.toString()
        val values = ContentValues()
        values.put("TT_BRAND", SharedPrefUtil.getBrand(pref))
        values.put("TT_STORE", SharedPrefUtil.getStore(pref))
        values.put("TT_FIDX", fidx)
        values.put("TT_TIDX", tidx)
        values.put("TT_SERIAL", EtcUtil.getSerial(this))
        values.put("TT_IP", ip)
        // Gender, customer count, the three doc fields and the send flag are always sent with
        // fixed starting values.
        values.put("TT_GENDER", "")
        values.put("TT_CUSTQTY", "0")
        values.put("TT_DOC1", "")
        values.put("TT_DOC2", "")
        values.put("TT_DOC3", "")
        values.put("TT_SENDYN", "N")

        val list = ArrayList<ContentValues>()
        list.add(values)

        val handler = CommandHandler()
        // Wraps the single row as save data for the TR_TABLE table.
        val saveData = JsonStr.getSaveData("TR_TABLE", list)
        Log.d(tag, "TABLETOKENUPDATE: $saveData")

        // Sent to the address in the POS IP field. In nearby mode that field has been emptied, so
        // the address passed is empty and "fnm-tnm" is passed as the last argument.
        sendDBSave(saveData, findViewById<EditText>(R.id.es_posip).text.toString(),
            AsyncCallBack<String?> { result ->
                handler.send {
                    // A null or "error" result stops the save, leaves the screen open and asks the
                    // user to check the main POS connection.
                    if( result == null || result == "error" )
                    {
                        progressOFF()
                        customTimeoutAlert(9999, lang.plz_main_pos_conn_msg + "\n" + lang.plz_contact_manager, 4000, true)
                    }
                    else
                    {
                        // Settings are written only after the POS accepted the row, and
                        // saveSetting then closes the screen.
                        saveSetting()
                    }
                }
            },
            "$fnm-$tnm"
        )
    }

    // 니어바이 검색 시작
    private fun startDiscovery()
    {
        // The safe call does nothing when StaticObject.nearbyMain is null.
        StaticObject.nearbyMain?.startDiscovery()
    }

    // 니어바이 검색 중지
    private fun stopDiscovery()
    {
        StaticObject.nearbyMain?.stopDiscovery()
    }

    // 액션바 백그라운드 및 아이콘 설정
    override fun setTheme() {

    }
}
