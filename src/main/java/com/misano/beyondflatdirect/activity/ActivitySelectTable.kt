/*
 * A popup activity that loads a store's floors and tables from a remote database and returns the
 * table the user picks. onCreate builds the screen, then setOther reads brand, store and ip from
 * the launching intent, binds tableList to the RecyclerView adapter and starts the floor and table
 * queries. The floor query fills a TabLayout with one tab per floor. Selecting a tab updates
 * selectFloorIdx and reruns the table query, which refills tableList in place. Confirm hands the
 * chosen table's floor and table indexes and names back with result code 1002, and every close
 * path goes through customFinish, which plays a hide animation before finishing.
 */
package com.misano.beyondflatdirect.activity

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.adapter.LayoutFilter
import com.misano.beyondflatdirect.adapter.TLAdapter
import com.misano.beyondflatdirect.jdbc.DBManager
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.manager.db.DBSql
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.ConvertFormat
import com.misano.common.util.obj.EtcUtil
import com.misano.common.util.obj.PopupStatus
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import java.util.ArrayList

class ActivitySelectTable : CustomActivity() {
    override var tag: String = ActivitySelectTable::class.java.simpleName
    lateinit var brand : String
    lateinit var store : String
    lateinit var ip : String
    lateinit var dbManager : DBManager
    lateinit var tlAdapter: TLAdapter
    /**
     * Stays "0" until the floor query returns, so the first table query from setOther runs with
     * floor index "0".
     */
    override var selectFloorIdx = "0"
    var selectFloorName = ""
    override var selectFloorPosition = 0
    /**
     * -1 means no table is chosen. Confirm refuses to close while it is -1, and a tab change
     * resets it to -1.
     */
    override var selectTablePosition = -1
    override var selectTableIdx = "0"
    var selectTableName = ""
    val floorList = ArrayList<ContentValues>()
    /**
     * This same list instance is handed to TLAdapter, so it is cleared and refilled rather than
     * reassigned.
     */
    val tableList = ArrayList<ContentValues>()
    val TAG = "ActivitySelectTable"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_table)
        setSize()

        val mainLayout = findViewById<LinearLayout>(R.id.main_layout)
        val anim = AnimationUtils.loadAnimation(this, R.anim.calc_layout_show) // 애니메이션 설정파일 불러오기
        mainLayout!!.setAnimation(anim) // 파일 설정하기

        setLang()
        setEvent()
        setOther()
        setTheme()
    }

    override fun setLang(){
        findViewById<TextView>(R.id.title_text).apply { text = lang.select_table; typeface = viewFont }
        findViewById<TextView>(R.id.loding_text).apply { text = lang.table_info_select_msg; typeface = viewFont }
        findViewById<MaterialButton>(R.id.confirm_btn).apply { text = lang.confirm; typeface = viewFont }
    }
    override fun setEvent(){
        /** 바깥 영역 클릭 시 팝업 닫기 */
        findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener { customFinish() }

        /** 메인 레이아웃 빈 화면 눌렀을 시 닫히지 않도록 클릭을 소비 */
        findViewById<LinearLayout>(R.id.main_layout).apply { setOnClickListener{} }

        /** 확인 버튼 클릭 이벤트 */
        findViewById<MaterialButton>(R.id.confirm_btn).setOnClickListener {
            // Like getTableList and customFinish, a user action here resets
            // StaticObject.screenRefreshSec to 0.
            StaticObject.screenRefreshSec = 0
            if (selectTablePosition == -1) {
                // With nothing selected, a timed alert (4000 ms) is shown and the popup stays
                // open.
                customTimeoutAlert(9999, lang.select_table_setting_msg, 4000, true)
            } else {
                val intent = Intent().apply {
                    // The indexes go back as Int under fidx and tidx, and the names as strings
                    // under fnm and tnm, all read from the selected row.
                    putExtra("fidx", tableList[selectTablePosition]["TB_FIDX"].toString().toInt())
                    putExtra("tidx", tableList[selectTablePosition]["TB_TIDX"].toString().toInt())
                    putExtra("fnm", tableList[selectTablePosition]["TB_FNM"].toString())
                    putExtra("tnm", tableList[selectTablePosition]["TB_TNM"].toString())
                }
                // The result is set before customFinish, so it is already in place when finish
                // runs after the 200 ms delay.
                setResult(1002, intent)
                customFinish()
            }
        }
    }
    override fun setOther(){
        // The !! calls throw if the caller leaves out brand, store or ip, so all three extras are
        // required.
        brand = intent.getStringExtra("brand")!!
        store = intent.getStringExtra("store")!!
        ip = intent.getStringExtra("ip")!!
        dbManager = DBManager(ip, true)

        /** 리사이클뷰 구성 및 어댑터 연결 */
        val layoutManager = LayoutFilter(this, 1, false)
        // The adapter keeps a reference to tableList, and getTableList changes that list's
        // contents.
        tlAdapter = TLAdapter(tableList, this)

        findViewById<RecyclerView>(R.id.table_list_view).apply {
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            setAdapter(tlAdapter)
        }

        /** 플로어 리스트와 테이블 리스트 */
        this.getFloor()
        this.getTableList()
    }
    override fun setSize(){
        val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
        setVRAll(rootLayout)
    }
    override fun setTheme(){}
    fun getFloor(){
        // The progress indicator is turned off on both the failure and success branches of the
        // callback.
        progressON(this, lang.get_table_list_msg)
        val callBackCommandHandler = CommandHandler()
        val sql = DBSql.selectFloorList(brand, store)
        // The result string comes back through this callback, which passes the view work to
        // callBackCommandHandler as a Command that runs in execute.
        val asyncCallback: AsyncCallBack<String> = object : AsyncCallBack<String> {
            override fun call(result: String?) {
                callBackCommandHandler.send(object  : Command{
                    override fun execute() {
                        // A null, empty or "error" result counts as a failed connection.
                        if (result == null || result == "" || result == "error"){
                            progressOFF()
                            customTimeoutAlert(9999, lang.plz_main_pos_conn_msg+"\n"+lang.plz_contact_manager, 4000, true)
                        } else {
                            val arCv = ConvertFormat.jArrToArCv(JSONArray(result))
                            // With zero floors, no tabs or listener are added and the list keeps
                            // whatever the "0" query loaded. The progress indicator is still
                            // turned off.
                            if (arCv.size > 0) {
                                floorList.clear()
                                floorList.addAll(arCv)
                                findViewById<TabLayout>(R.id.tab_layout).apply {
                                    this.tabGravity = TabLayout.GRAVITY_FILL
                                    for (i in floorList.indices) {
                                        // getTabAt(i) expects the tab layout to start empty, so
                                        // that tab i matches floorList[i]. The tab text is then
                                        // covered by the custom view from createView.
                                        findViewById<TabLayout>(R.id.tab_layout).addTab(this.newTab().setText(floorList[i].getAsString("TB_FNM")))
                                        this.getTabAt(i)?.setCustomView(createView(this@ActivitySelectTable.floorList[i].getAsString("TB_FNM")))
                                    }
                                }
                                findViewById<TabLayout>(R.id.tab_layout).apply {
                                    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                                        override fun onTabSelected(p0: TabLayout.Tab?) { // 텝 클릭 할 시
                                            // A tab's position indexes floorList because the tabs
                                            // were added in list order.
                                            selectFloorIdx = floorList[p0!!.position].get("TB_FIDX").toString()
                                            selectFloorPosition = p0.position
                                            // The old position pointed into the previous floor's
                                            // list, so it is cleared before reloading.
                                            selectTablePosition = -1
                                            getTableList()
                                        }
                                        override fun onTabUnselected(p0: TabLayout.Tab?) {}
                                        override fun onTabReselected(p0: TabLayout.Tab?) {}
                                    })
                                }
                                // the first tab is selected already: show its tables
                                selectFloorIdx = floorList[0].get("TB_FIDX").toString()
                                getTableList()
                            }
                            progressOFF()
                        }
                    }
                })
            }
        }
        sendDBSql(sql, asyncCallback, ip)
    }

    fun getTableList(){
        StaticObject.screenRefreshSec = 0
        // The loading overlay is hidden again after the callback on both success and failure.
        findViewById<LinearLayout>(R.id.table_loding_layout).apply { visibility = View.VISIBLE }
        val callBackCommandHandler = CommandHandler()
        val sql = DBSql.selectTableList(brand, store, selectFloorIdx)
        val asyncCallback: AsyncCallBack<String> = object : AsyncCallBack<String> {
            override fun call(result: String?) {
                callBackCommandHandler.send(object  : Command{
                    override fun execute() {
                        if (result == null || result == "" || result == "error"){
                            // On failure this also turns off a progress indicator that getFloor
                            // may still be showing.
                            progressOFF()
                            customTimeoutAlert(9999, lang.plz_main_pos_conn_msg+"\n"+lang.plz_contact_manager, 4000, true)
                        } else {
                            val arCv = ConvertFormat.jArrToArCv(JSONArray(result))
                            // An empty result empties the list: a floor shows only its own tables.
                            tableList.clear()
                            tableList.addAll(arCv)
                            // Replays the list's layout animation over the new rows.
                            findViewById<RecyclerView>(R.id.table_list_view).apply { EtcUtil.runLayoutAnimation(this) }
                        }
                        findViewById<LinearLayout>(R.id.table_loding_layout).apply { visibility = View.GONE }
                    }
                })
            }
        }
        sendDBSql(sql, asyncCallback, ip)
    }

    fun createView(tabName : String): View {
        // The view is inflated from the application context with no parent, since the tab becomes
        // its container.
        val cusView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tablayout_button, null)
        cusView.findViewById<TextView>(R.id.tab_text).apply {
            text = tabName
            setTypeface(viewFont)
        }
        // The tab icon is tinted with colorAccent.
        cusView.findViewById<ImageView>(R.id.tab_logo).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
        return cusView
    }

    /**
     * With back disabled, the popup closes only through an outside click or a confirmed selection.
     */
    override fun onBackPressed() {  } // 뒤로 가기 버튼 막음
    fun customFinish() { // 앱이 종료될 때 딜레이를 주기 위해서 커스텀으로 직접 finish();를 정의해 놓음
        // closeBool lets the close sequence run only once, so repeated taps during the 200 ms
        // delay are ignored. It is never set back to true here.
        if (closeBool) {
            closeBool = false
            StaticObject.screenRefreshSec = 0
            val anim = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide) // 애니메이션 설정파일 불러오기
            findViewById<LinearLayout>(R.id.main_layout).startAnimation(anim)
            PopupStatus.close(PopupStatus.getOpenLevel())
            // The 200 ms delay gives the hide animation time to play before finish.
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
            }, 200) //... 밀리세컨드 만큼 딜레이를 준다
        }
    }
}
