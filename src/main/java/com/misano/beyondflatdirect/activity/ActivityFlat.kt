/*
 * An Android activity that runs a table's ordering screen. onCreate wires the views and listeners,
 * starts the connection checker, the gift socket server, the print relay and (when enabled) Nearby
 * discovery, plus a one-second idle ticker, and then begins a chain of HTTP start-up checks whose
 * answers come back through returnHttp or helper callbacks and lead on to notice, sign-in, store
 * check, device authorisation and the master download. A finished master download makes
 * setTouchKey rebuild categories, item pages and the quick menu from the local DB. Cart lines are
 * ContentValues copies of item rows that carry QTY, TOTAMT, VATAMT and, for sets, SETITEMS,
 * SETUNIT and SETTOTAMT. orderCheck and saveOrder send those lines to the POS over DBSocketClient
 * or print them locally, with isSaveOrdering blocking a second send. Gift, calculator and
 * table-init state is shared with other screens through StaticObject flags, and onActivityResult
 * mostly dispatches on the result code.
 */
package com.misano.beyondflatdirect.activity

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.Strategy
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.misano.beyondflatdirect.BuildConfig
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.*
import com.misano.beyondflatdirect.adapter.CartItemAdapter
import com.misano.beyondflatdirect.adapter.FlatCategoryAdapter
import com.misano.beyondflatdirect.adapter.OrderItemAdapter
import com.misano.beyondflatdirect.adapter.SetItemAdapter
import com.misano.beyondflatdirect.animations.ItemAddAnimator
import com.misano.beyondflatdirect.floating.FloatingStatusService
import com.misano.beyondflatdirect.fragment.ItemFragment
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.beyondflatdirect.util.TTSObject
import com.misano.common.manager.checker.ConnChecker
import com.misano.common.manager.db.BeyondDBHelper
import com.misano.common.manager.db.DBSql
import com.misano.common.manager.http.HttpManager
import com.misano.common.manager.module.VatCalc
import com.misano.common.manager.socket.DBSocketClient
import com.misano.common.manager.socket.DBSocketManager
import com.misano.common.socket.PrintSocketManager
import com.misano.beyondt.manager.print.PrinterOrder
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.*
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The main screen: start-up checks, the menu, the cart and the order, the order list, calls,
 * gifts, the idle media screen, the admin entry and the Nearby link to the POS.
 */
class ActivityFlat : CustomActivity() {

    /**
     * The payload handler passes this to StaticObject.onReceiveMessage as the screen's tag.
     */
    override val tag: String = ActivityFlat::class.java.simpleName
    override val scr: String = "메인화면"

    // start-up
    var isServer = false
    var isNotice = false
    var isUpdateS = false
    var isUpdateP = false
    var httpVersionCheck = 0
    /**
     * The download URL and file name that onActivityResult hands to ApkDownModule.downApk when the
     * update screen returns with end set to true.
     */
    var downUrl = ""
    var fileName = ""
    /**
     * Sent as vscode in the version-check query.
     */
    val versionCode: Int = BuildConfig.VERSION_CODE
    /**
     * Runs on its own thread from onCreate and is stopped in onDestroy. Being lateinit, it must
     * not be touched before onCreate.
     */
    lateinit var connChecker: ConnChecker
    /** True until the device authorisation of this run has succeeded. */
    var deviceAuthFail = true
    var deviceAuthReturnCode = ""
    var deviceAuthReturnMsg = ""
    var bmQr: Bitmap? = null
    /**
     * Results from HttpManager are re-posted to the main looper, so HttpResultHandler handles them
     * on the UI thread whatever thread delivered them.
     */
    private val httpHandler = Handler(Looper.getMainLooper(), HttpResultHandler(this))

    // menu
    val categoryList = ArrayList<ContentValues>()
    lateinit var categoryListAdapter: FlatCategoryAdapter
    val viewPagerList = ArrayList<ViewPager2>()
    /**
     * Holds every page fragment created since the last setTouchKey, so changeLang can refresh
     * their adapters. setTouchKey clears it together with viewPagerList.
     */
    private val itemFragments = ArrayList<ItemFragment>()
    /**
     * The pager that setPageText reports on. It is reset to 0 whenever the category list is
     * reloaded.
     */
    private var selectCategoryIdx = 0
    var currentItemIdx = 0
    var langLayoutBool = false
    /**
     * Set only by openSetPopup. checkSetItemPrice and checkSetItemList read it, so they must not
     * run before a popup has opened, or the lateinit access throws.
     */
    lateinit var selectParentItem: ContentValues
    /**
     * Stays null until the first set or option popup. selectedSetRows then returns an empty list.
     */
    private var setItemAdapter: SetItemAdapter? = null
    private var setItemPrice = 0
    private val quickList = ArrayList<ContentValues>()

    // cart and order
    val cartList = ArrayList<ContentValues>()
    lateinit var cartListAdapter: CartItemAdapter
    var isCartClicked = false
    /**
     * Holds the single line of a quick-menu order. While it is non-empty, orderLines sends it
     * instead of the cart.
     */
    val tempQuickList = ArrayList<ContentValues>()
    /**
     * The cart row chosen by the adapter, which itemQtySeting changes.
     */
    private var selectItemPosition = 0
    /**
     * Set by saveOrder and cleared only through setSaveOrder. While it is set, further saves and
     * quick-menu taps are ignored.
     */
    private var isSaveOrdering = false
    /**
     * The guest count from the enter panel. Its buttons keep it between 1 and 99.
     */
    private var custQty = 1
    /**
     * Empty until a gender button is tapped, then "M", "W" or "X". openEnterLayout resets it.
     */
    private var gender = ""
    /**
     * Set by the enter panel's confirm, sent as firstOrderYn, and cleared right after the request
     * is built.
     */
    private var isFirstOrder = false
    val orderList = ArrayList<ContentValues>()
    lateinit var orderListAdapter: OrderItemAdapter
    /**
     * Computed by sumResultOrder and passed as "amt" to the dutch-pay screen.
     */
    private var orderTotal = 0
    /**
     * Handed to the table-choice screen by openOrderTablePopup.
     */
    var floorList: ArrayList<ContentValues>? = null

    // gifts and idle
    private var dbSocketManager: DBSocketManager? = null
    private var printSocketManager: PrintSocketManager? = null
    /**
     * Idle media entries whose files exist, built by checkLocalMediaList. mediaIdx points into it.
     */
    private val mediaList = ArrayList<ContentValues>()
    private var mediaIdx = 0
    /**
     * Drives the tick runnable once per second on the main looper. onDestroy removes all of its
     * callbacks.
     */
    private val ticker = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flat)
        // Registers this instance globally. onDestroy clears the reference only if it still points
        // here.
        StaticObject.nearbyMain = this
        TTSObject.resetTts(this, pref)

        setLang()
        setEvent()
        setSize()
        setTheme()
        setVisibleByOrderType()

        // Each background worker gets its own thread. The matching stop calls are in onDestroy.
        connChecker = ConnChecker(this)
        Thread(connChecker).start()
        dbSocketManager = DBSocketManager(SharedPrefUtil.getTablePort(pref), this, AsyncCallBack<String> { fileLog("gift server: $it") })
        Thread(dbSocketManager).start()
        printSocketManager = PrintSocketManager(SharedPrefUtil.getPrinterSocketPort(pref).toInt(), pref, AsyncCallBack<String> { fileLog("print relay: $it") })
        Thread(printSocketManager).start()
        // Discovery starts only when the pref reads exactly "ON". onActivityResult re-applies the
        // setting after the setup screen returns 4001.
        if (SharedPrefUtil.getNearbyOn(pref) == "ON") startDiscovery()
        // Starts the idle loop. tick reschedules itself every second after this.
        ticker.postDelayed(tick, 1000)

        // The loading view covers the screen while the IP request and the version check are in
        // flight. Their answers arrive through returnHttp.
        setLoadingView(true)
        HttpManager().sendGet(SharedPrefUtil.getUrlCommon(pref) + "flat/reqIp.data", this, "REQIP")
        versionCheck()
        askOverlayPermission()
    }

    /** Out of the foreground, the floating overlay (when the app may draw over others) brings it back. */
    override fun onStop() {
        super.onStop()
        if (Settings.canDrawOverlays(this)) startService(Intent(this, FloatingStatusService::class.java))
    }

    /**
     * Stopping the overlay service here means it shows only while the activity is stopped.
     */
    override fun onStart() {
        super.onStart()
        stopService(Intent(this, FloatingStatusService::class.java))
    }

    /**
     * Does nothing when overlay drawing is already allowed. Otherwise, if the user confirms, it
     * opens the system overlay-permission page for this package.
     */
    private fun askOverlayPermission() {
        if (Settings.canDrawOverlays(this)) return
        customAlert(lang.allow_over_other_apps1 + "\n" + lang.allow_over_other_apps2, lang.notice) { ok ->
            if (ok) startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")), What.DRAW_AUTH_REQUEST)
        }
    }

    override fun onDestroy() {
        // Removing the ticker first keeps tick from touching views after teardown.
        ticker.removeCallbacksAndMessages(null)
        connChecker.stopChecking()
        dbSocketManager?.stop()
        printSocketManager?.stop()
        stopDiscovery()
        // A newer instance may already have registered itself, so the global is cleared only when
        // it still refers to this one.
        if (StaticObject.nearbyMain == this) StaticObject.nearbyMain = null
        super.onDestroy()
    }

    override fun setSize() {
        setVRAll(findViewById(R.id.root_layout))
    }

    override fun setLang() {
        findViewById<TextView>(R.id.store_name_text).text = SharedPrefUtil.getStoreName(pref)
        // Each pair maps a button id to its text in the current language. Every one of these
        // buttons also gets viewFont.
        for ((id, text) in listOf(R.id.cart_btn to lang.shopping_basket, R.id.order_btn to lang.order, R.id.order_list_btn to lang.order_details,
                R.id.call_btn to lang.lang_call, R.id.gift_btn to lang.lang_gift, R.id.cart_order_btn to lang.order,
                R.id.cart_close_btn to lang.cancel, R.id.dutchpay_btn to lang.dutch_pay, R.id.order_close_btn to lang.cancel,
                R.id.item_set_confirm_btn to lang.confirm, R.id.item_set_close_btn to lang.cancel, R.id.enter_confirm_btn to lang.confirm,
                R.id.enter_cancel_btn to lang.cancel, R.id.login_btn to lang.confirm)) {
            findViewById<TextView>(id).apply { this.text = text; typeface = viewFont }
        }
        findViewById<TextView>(R.id.enter_title).text = lang.enter_popup_title
        findViewById<TextView>(R.id.enter_people_text).text = lang.select_number_of_people
        findViewById<TextView>(R.id.login_title).text = lang.auth_first_msg
        setPageText()
    }

    override fun setEvent() {
        findViewById<View>(R.id.lang_btn).setOnClickListener(ActivityFlatLangToggleListener(this))
        // Each flag button passes its language code to changeLang.
        for ((id, code) in listOf(R.id.lang_kor to "kor", R.id.lang_eng to "eng", R.id.lang_jpn to "jpn", R.id.lang_chn to "chn",
                R.id.lang_tha to "tha", R.id.lang_khm to "khm", R.id.lang_esp to "esp", R.id.lang_prt to "prt", R.id.lang_rus to "rus")) {
            findViewById<View>(id).setOnClickListener { changeLang(code) }
        }
        findViewById<View>(R.id.cart_btn).setOnClickListener(CartClickListener(this))
        findViewById<View>(R.id.cart_close_btn).setOnClickListener { hideCart() }
        findViewById<View>(R.id.cart_order_btn).setOnClickListener { orderCheck() }
        findViewById<View>(R.id.order_btn).setOnClickListener { orderCheck() }
        findViewById<View>(R.id.order_list_btn).setOnClickListener { getOrderList() }
        findViewById<View>(R.id.order_close_btn).setOnClickListener(OrderHideClickListener(this))
        findViewById<View>(R.id.dutchpay_btn).setOnClickListener {
            startActivity(Intent(this, ActivityDutchpay::class.java).putExtra("amt", orderTotal))
        }
        findViewById<View>(R.id.call_btn).setOnClickListener { openCall() }
        findViewById<View>(R.id.gift_btn).setOnClickListener { getFloorList() }
        findViewById<View>(R.id.item_set_close_btn).setOnClickListener(ItemSetHideClickListener(this))
        findViewById<View>(R.id.item_set_confirm_btn).setOnClickListener(ItemSetOrderTypeClickListener(this))
        // The minus and plus buttons keep the guest count within 1 to 99. A tap past either end is
        // ignored.
        findViewById<View>(R.id.enter_people_minus).setOnClickListener { if (custQty > 1) setCustQty(custQty - 1) }
        findViewById<View>(R.id.enter_people_plus).setOnClickListener { if (custQty < 99) setCustQty(custQty + 1) }
        findViewById<View>(R.id.enter_gender_man).setOnClickListener { gender = "M" }
        findViewById<View>(R.id.enter_gender_woman).setOnClickListener { gender = "W" }
        findViewById<View>(R.id.enter_gender_mix).setOnClickListener { gender = "X" }
        // Confirming the guest panel marks the order as a first order and saves it straight away,
        // without another check.
        findViewById<View>(R.id.enter_confirm_btn).setOnClickListener {
            findViewById<View>(R.id.enter_layout).visibility = View.GONE
            isFirstOrder = true
            saveOrder()
        }
        findViewById<View>(R.id.enter_cancel_btn).setOnClickListener { findViewById<View>(R.id.enter_layout).visibility = View.GONE }
        findViewById<View>(R.id.login_btn).setOnClickListener { login() }
        findViewById<View>(R.id.setup_btn).setOnClickListener { openCalculator() }
        findViewById<View>(R.id.media_layout).setOnClickListener { hideMedia() }
        // taps on the panels stay there instead of closing them
        findViewById<View>(R.id.cart_contents).setOnClickListener(CartContentsNoOpClickListener())
        findViewById<View>(R.id.order_contents).setOnClickListener(OrderContentsNoOpClickListener())
        findViewById<View>(R.id.item_set_contents).setOnClickListener(ItemSetContentsNoOpClickListener())
        findViewById<View>(R.id.enter_layout).setOnClickListener(EnterLayoutNoOpClickListener())
        findViewById<View>(R.id.login_layout).setOnClickListener(LoginLayoutNoOpClickListener())
        findViewById<View>(R.id.quick_layout).setOnClickListener(ActivityFlatQuickMenuListener)
        findViewById<View>(R.id.loading_layout).setOnClickListener(NoOpClickListener)
        findViewById<View>(R.id.cart_layout).setOnClickListener(CartLayoutNoOpClickListener)
    }

    /**
     * Every touch anywhere resets the idle counter that tick increments. The media screen or the
     * table-init prompt therefore appears only after that many untouched seconds.
     */
    override fun dispatchTouchEvent(ev: android.view.MotionEvent?): Boolean {
        StaticObject.screenRefreshSec = 0
        return super.dispatchTouchEvent(ev)
    }

    // ---------------------------------------------------------------- start-up

    /** The notice check (server stop text, notice, store-forced update), then the version check. */
    private fun noticeCheck() {
        // The query carries the app name and the stored language. ActivityFlatVersionCheckCallBack
        // handles the answer.
        HttpManager().sendGet(SharedPrefUtil.getUrlCommon(pref) + "flat/notice.data?app=BeyondFLAT&lang=" + SharedPrefUtil.getLang(pref),
            ActivityFlatVersionCheckCallBack(this, CommandHandler()))
    }

    fun versionCheck() {
        // The answer comes back through returnHttp with the id "VERSIONCK".
        HttpManager().sendGet(SharedPrefUtil.getUrlCommon(pref) + "flat/version.data?app=BeyondFLAT&vscode=$versionCode", this, "VERSIONCK")
    }

    /**
     * Packs the status, body and request id into the message data under "int", "str" and "id" for
     * HttpResultHandler.
     */
    override fun returnHttp(int: Int, str: String, id: String) {
        val msg = httpHandler.obtainMessage()
        msg.data.putInt("int", int)
        msg.data.putString("str", str)
        msg.data.putString("id", id)
        httpHandler.sendMessage(msg)
    }

    /** The version check answered: the device must be authorised again before a master download. */
    fun deviceAuthReady(response: JSONObject) {
        fileLog("version ${response.opt("AV_VSCODE")}")
        // With the flag set, the next mastCheck sends the device authorisation before any
        // download.
        deviceAuthFail = true
    }

    /**
     * Opens this package's store page. Any failure to start it, such as a missing store app, is
     * only logged. A forced update then closes the app, and an optional one resumes start-up.
     */
    fun movePlaystore(isForce: Boolean = false) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isForce) finish() else loginOrCheck()
    }

    /**
     * Makes the notice check happen once per activity instance. The first loginOrCheck call goes
     * to noticeCheck, and later calls move on.
     */
    private var isNoticeChecked = false

    /** After the version check: the notice check once, then sign-in when no account is stored, else the store check. */
    fun loginOrCheck() {
        if (!isNoticeChecked) {
            isNoticeChecked = true
            noticeCheck()
            return
        }
        // Sign-in is needed when either the user id or the store is missing. Both must be present
        // to go on to the store check.
        if (SharedPrefUtil.getUserid(pref).isEmpty() || SharedPrefUtil.getStore(pref).isEmpty()) {
            setLoadingView(false)
            findViewById<View>(R.id.login_layout).visibility = View.VISIBLE
        } else {
            check()
        }
    }

    /**
     * Empty id or password fields only raise an alert. Otherwise the credentials go to the auth
     * server, and AuthCallback handles the answer.
     */
    private fun login() {
        val id = findViewById<EditText>(R.id.login_id).text.toString()
        val pw = findViewById<EditText>(R.id.login_pw).text.toString()
        if (id.isEmpty() || pw.isEmpty()) {
            customTimeoutAlert(9999, lang.auth_first_msg)
            return
        }
        setLoadingView(true)
        HttpManager().sendPost(SharedPrefUtil.getAuthUrl(pref) + "data/login.data",
            arrayListOf("id" to id, "pw" to pw, "app" to "BeyondFLAT"), AuthCallback(this, CommandHandler()))
    }

    fun hideLoginLayout() {
        findViewById<View>(R.id.login_layout).visibility = View.GONE
    }

    /** The store check (licence); in the background it leaves the loading view alone. */
    fun check(isBackground: Boolean = false) {
        // The refresh flag is raised before the request. The loading view is shown only for a
        // foreground check.
        ActivityStatus.refreshRunning = true
        if (!isBackground) setLoadingView(true)
        HttpManager().sendPost(SharedPrefUtil.getAuthUrl(pref) + "data/storeCheck.data",
            arrayListOf("brand" to SharedPrefUtil.getBrand(pref), "store" to SharedPrefUtil.getStore(pref), "id" to SharedPrefUtil.getUserid(pref)),
            CheckCallback(this, CommandHandler(), isBackground))
    }

    /** Device authorisation (licence), as ActivitySetup sends it. */
    private fun checkDeviceAuth() {
        progressON(this)
        // Sends the store's unique key, the device serial, build fields, the value from
        // EtcUtil.getTType and the language. DeviceAuthCallback handles the answer.
        val doc = EtcUtil.getTType(pref)
        HttpManager().sendPost(SharedPrefUtil.getAuthUrl(pref) + "data/checkDeviceAuth.data", arrayListOf(
            "unique" to SharedPrefUtil.getStoreUnique(pref), "app" to "BeyondFLAT", "serial" to EtcUtil.getSerial(this),
            "board" to android.os.Build.BOARD, "device" to android.os.Build.DEVICE, "display" to android.os.Build.DISPLAY,
            "model" to android.os.Build.MODEL, "doc" to doc, "lang" to SharedPrefUtil.getLang(pref)),
            DeviceAuthCallback(this, CommandHandler(), null))
    }

    /**
     * Remembers a request for a reset download across the device-authorisation detour. For
     * example, after 4003 clears deviceAuthFail, mastCheck(true) gives isDownCheck false and reset
     * and notCkAlert true.
     */
    private var mastCheckFirst = false

    /** Checks and downloads the master data (ActivityDownProgress), once the device is authorised. */
    fun mastCheck(isFirst: Boolean = false) {
        // The flag is only ever set here, never cleared by a later call with false. A pending
        // reset therefore survives until a download actually starts.
        if (isFirst) mastCheckFirst = true
        if (deviceAuthFail) {
            checkDeviceAuth()
            return
        }
        // The flag is read and cleared together, so only one download is started as a reset.
        val first = mastCheckFirst
        mastCheckFirst = false
        setLoadingView(false)
        startActivityForResult(Intent(this, ActivityDownProgress::class.java).apply {
            putExtra("isDownCheck", !first)
            putExtra("reset", first)
            putExtra("notCkAlert", first)
        }, What.SUCCESS_MASTER_DOWN)
    }

    /** Shows or hides the ordering buttons for the order type: 0 menu only, 1 local, 2 POS. */
    fun setVisibleByOrderType() {
        val orderType = SharedPrefUtil.getOrderType(pref)
        // For example, order type 1 shows the cart and order buttons and hides the order list,
        // call and gift buttons. Order type 0 hides all of them.
        val ordering = if (orderType == 0) View.GONE else View.VISIBLE
        for (id in listOf(R.id.cart_btn, R.id.order_btn)) findViewById<View>(id).visibility = ordering
        val pos = if (orderType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.order_list_btn).visibility = pos
        findViewById<View>(R.id.call_btn).visibility = pos
        // Gifts also need the pref giftUsageYn, which counts as "Y" when missing.
        findViewById<View>(R.id.gift_btn).visibility = if (orderType == 2 && pref.getString("giftUsageYn", "Y") == "Y") View.VISIBLE else View.GONE
        setVisibleCartText()
    }

    /** The full-screen loading view; div 2 is the menu rebuild. */
    fun setLoadingView(show: Boolean = true, div: Int = 0) {
        findViewById<View>(R.id.loading_layout).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.loading_text).text = if (div == 2) lang.down_data_msg else ""
        val retry = findViewById<TextView>(R.id.loading_retry_text)
        retry.text = ""
        // The retry text view is exposed through StaticObject only while the loading view is
        // shown, and it is cleared when the view hides.
        StaticObject.loadingRetryText = if (show) retry else null
    }

    /**
     * Receives ApkDownModule.downApk's messages, keyed by "div": progress moves the bar, error
     * shows an alert, and finish shows the downloaded file. It returns true so each message counts
     * as handled.
     */
    private val apkHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.data.getString("div")) {
            "progress" -> findViewById<ProgressBar>(R.id.progress_percent_bar)?.progress = msg.data.getInt("data")
            "error" -> {
                progressOFF()
                customTimeoutAlert(9999, lang.apk_downloading_fail_msg)
            }
            "finish" -> {
                progressOFF()
                ApkDownModule.showDownloadFile(this)
            }
        }
        true
    }

    // ---------------------------------------------------------------- menu

    /** Rebuilds categories, item pages and the quick menu from the local DB. */
    private fun setTouchKey() {
        setLoadingView(true, 2)
        findViewById<TextView>(R.id.store_name_text).text = SharedPrefUtil.getStoreName(pref)
        // The old pagers are removed from the content area. Their lists are cleared too, so
        // category indexes start again from 0.
        findViewById<ConstraintLayout>(R.id.content_item).removeAllViews()
        viewPagerList.clear()
        itemFragments.clear()
        ActivityStatus.refreshRunning = true
        // Posting the task to the main looper runs it after the current message finishes. Its
        // outcome reaches OnActivityResultCallBack.
        val task = ActivityFlatTouchKeyTask(this, OnActivityResultCallBack(this, CommandHandler()))
        Handler(Looper.getMainLooper()).post(task)
    }

    fun setCategoryList() {
        categoryList.clear()
        categoryList.addAll(dao.selectCVList(DBSql.getCategoryList(pref)))
        selectCategoryIdx = 0
        categoryListAdapter = FlatCategoryAdapter(categoryList, this)
        findViewById<RecyclerView>(R.id.category_list).apply {
            layoutManager = LinearLayoutManager(this@ActivityFlat, RecyclerView.HORIZONTAL, false)
            adapter = categoryListAdapter
        }
        // With no categories, the loading view and the refresh flag are cleared here.
        if (categoryList.isEmpty()) {
            setLoadingView(false)
            ActivityStatus.refreshRunning = false
        }
    }

    /** One page (ItemFragment) per MD_SEQN of the category's items. */
    fun setItemList(categoryIdx: Int) {
        // Loads the item rows of the category's MH_CODE.
        val rows = dao.selectCVList(DBSql.getItemPage(pref, categoryList[categoryIdx].getAsString("MH_CODE")))
        // The page keys are ordered as numbers, not as strings. For example, MD_SEQN "10", "2" and
        // "1" become pages 1, 2 and 10, where a string sort would give 1, 10, 2.
        val pages = rows.groupBy { it.getAsString("MD_SEQN") }.toSortedMap(compareBy { it.toIntOrNull() ?: 0 }).values
            .map { ItemFragment.newInstance(ArrayList(it)) }
        itemFragments.addAll(pages)
        val pager = viewPagerList[categoryIdx]
        // All fragments are created up front. The adapter only returns them by position.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size
            override fun createFragment(position: Int): Fragment = pages[position]
        }
        // A page change in any pager refreshes the page text, but setPageText always reads the
        // selected category's pager.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setPageText()
            }
        })
    }

    /**
     * For example, on the second of three pages it shows "2 / 3". With one page, or with no pager
     * yet, it shows nothing.
     */
    fun setPageText() {
        val pager = viewPagerList.getOrNull(selectCategoryIdx)
        val count = pager?.adapter?.itemCount ?: 0
        findViewById<TextView>(R.id.page_text).text = if (count > 1) "${pager!!.currentItem + 1} / $count" else ""
    }

    /**
     * Each button orders its item on its own: one line with quantity 1 goes into tempQuickList,
     * then orderCheck runs. Taps are ignored on menu-only stores or while a save is running.
     */
    fun setQuickMenu() {
        quickList.clear()
        quickList.addAll(dao.selectCVList(DBSql.getQuickMenuList(pref)))
        val layout = findViewById<LinearLayout>(R.id.quick_layout)
        layout.removeAllViews()
        for (item in quickList) {
            val button = MaterialButton(this)
            button.text = itemName(item)
            button.typeface = viewFont
            button.setOnClickListener {
                if (SharedPrefUtil.getOrderType(pref) == 0 || isSaveOrdering) return@setOnClickListener
                tempQuickList.clear()
                tempQuickList.add(cartLine(item, 1, 0))
                orderCheck()
            }
            layout.addView(button)
        }
        // The bar hides when there are no quick items or the store is menu-only.
        layout.visibility = if (quickList.isEmpty() || SharedPrefUtil.getOrderType(pref) == 0) View.GONE else View.VISIBLE
    }

    fun onCategorySelected(position: Int) {
        selectCategoryIdx = position
        // Only the selected category's pager stays visible.
        for (i in viewPagerList.indices) viewPagerList[i].visibility = if (i == position) View.VISIBLE else View.GONE
        setPageText()
    }

    /**
     * The language code is upper-cased, so "eng" looks up ML_LNMENG, then ML_ENG, then MM_LNM, and
     * finally falls back to "".
     */
    private fun itemName(item: ContentValues): String {
        val code = SharedPrefUtil.getLang(pref).uppercase()
        return item.getAsString("ML_LNM$code") ?: item.getAsString("ML_$code") ?: item.getAsString("MM_LNM") ?: ""
    }

    // ---------------------------------------------------------------- language

    private fun changeLang(code: String) {
        setLangObject(code)
        TTSObject.resetTts(this, pref)
        setLang()
        if (::categoryListAdapter.isInitialized) categoryListAdapter.setLang()
        for (f in itemFragments) if (f.isAdded && f.view != null) f.itemListAdapter.setLang()
        if (::cartListAdapter.isInitialized) cartListAdapter.setLang()
        if (::orderListAdapter.isInitialized) orderListAdapter.setLang()
        setItemAdapter?.setLang()
        setQuickMenu()
        // Runs the language button's click handler as if the button had been tapped once more
        // after the choice.
        ActivityFlatLangToggleListener(this).onClick(findViewById(R.id.lang_btn))
    }

    // ---------------------------------------------------------------- set and option popup

    fun openSetPopup(item: ContentValues) {
        selectParentItem = item
        val code = item.getAsString("MM_CODE")
        // MM_OPTDIV "2" loads option items. Any other value loads set items.
        val rows = if (item.getAsString("MM_OPTDIV") == "2") dao.selectCVList(DBSql.getOptionItemList(pref, code))
                   else dao.selectCVList(DBSql.getSetItemList(pref, code))
        setItemAdapter = SetItemAdapter(rows, this)
        setItemPrice = EtcUtil.getCVInt(item, "MM_SCOST")
        findViewById<TextView>(R.id.item_set_title).text = itemName(item)
        findViewById<TextView>(R.id.item_set_price_text).text = priceText(setItemPrice)
        findViewById<RecyclerView>(R.id.item_set_list).apply {
            layoutManager = LinearLayoutManager(this@ActivityFlat, RecyclerView.HORIZONTAL, false)
            adapter = setItemAdapter
        }
        findViewById<View>(R.id.item_set_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.item_set_contents).visibility = View.VISIBLE
    }

    /**
     * Option rows, marked by MO_FLAG, add their MM_SCOST only when MO_UPDIV is "2" and add nothing
     * otherwise. Set rows add MS_AMT.
     */
    private fun addCostOf(row: ContentValues): Int = when {
        row.containsKey("MO_FLAG") -> if (EtcUtil.getCVStr(row, "MO_UPDIV") == "2") EtcUtil.getCVInt(row, "MM_SCOST") else 0
        else -> EtcUtil.getCVInt(row, "MS_AMT")
    }

    /**
     * Sorting the selected indexes returns the rows in list order, not in the order they were
     * tapped.
     */
    private fun selectedSetRows(): List<ContentValues> {
        val adapter = setItemAdapter ?: return emptyList()
        return adapter.selectedIdxSet.sorted().map { adapter.getItem(it) }
    }

    /** The popup's price: the item's price plus the chosen options' or set items' added cost. */
    fun checkSetItemPrice(isOption: Boolean = false) {
        // For example, an 8000 item with one option priced 1000 and MO_UPDIV "2", plus another
        // option with MO_UPDIV "1", comes to 9000.
        setItemPrice = EtcUtil.getCVInt(selectParentItem, "MM_SCOST") + selectedSetRows().sumOf { addCostOf(it) }
        findViewById<TextView>(R.id.item_set_price_text).text = priceText(setItemPrice)
    }

    /** Adds the item with its chosen set items or options to the cart and closes the popup. */
    fun checkSetItemList() {
        val chosen = selectedSetRows()
        // MM_OPTDIV "3" requires at least one choice before the item can be added.
        if (selectParentItem.getAsString("MM_OPTDIV") == "3" && chosen.isEmpty()) {
            customTimeoutAlert(9999, lang.oi_noselect_data_text)
            return
        }
        val setItems = ArrayList<ContentValues>()
        var setUnit = 0
        for (row in chosen) {
            // Each choice is copied with QTY 1, its MM_CODE replaced by the option or set item
            // code, and TOTAMT set to its added cost. The costs add up into setUnit.
            val cv = ContentValues(row)
            cv.put("QTY", "1")
            cv.put("MM_CODE", row.getAsString(if (row.containsKey("MO_FLAG")) "MO_ITEMCD" else "MS_OPTCD"))
            cv.put("TOTAMT", addCostOf(row))
            setUnit += addCostOf(row)
            setItems.add(cv)
        }
        // The parent line's TOTAMT covers only the item's own price, because ADDCOST is 0. The
        // added costs travel separately in SETUNIT and SETTOTAMT.
        val line = cartLine(selectParentItem, 1, 0)
        line.put("SETITEMS", EtcUtil.convertCvListToJsonArr(setItems).toString())
        line.put("SETUNIT", setUnit)
        line.put("SETTOTAMT", setUnit)
        // Set lines are always appended as new lines. addItem never merges into a line that has
        // SETITEMS.
        cartList.add(line)
        afterCartChange()
        ItemSetHideClickListener(this).onClick(findViewById(R.id.item_set_close_btn))
    }

    // ---------------------------------------------------------------- cart

    private fun priceText(amt: Int) = EtcUtil.getCurrencySymbol(pref) + ConvertFormat.numberToComma(amt.toString())

    /** A cart line: the item row with QTY and its amount and VAT for that quantity. */
    private fun cartLine(item: ContentValues, qty: Int, addCost: Int): ContentValues {
        val line = ContentValues(item)
        line.put("QTY", qty.toString())
        line.put("ADDCOST", addCost)
        setLineAmount(line)
        return line
    }

    /**
     * The unit price is MM_SCOST plus ADDCOST. VatCalc returns the total and the VAT for QTY
     * units, with an empty VAT rate treated as "0". SETTOTAMT scales with the quantity, so a
     * SETUNIT of 1500 at QTY 2 gives 3000.
     */
    private fun setLineAmount(line: ContentValues) {
        val qty = line.getAsString("QTY")
        val price = EtcUtil.getCVInt(line, "MM_SCOST") + EtcUtil.getCVInt(line, "ADDCOST")
        val vat = VatCalc.getVatAmt(price.toString(), qty, EtcUtil.getCVStr(line, "MM_VATRATE").ifEmpty { "0" },
            EtcUtil.getCVStr(line, "MM_TRGYN"), EtcUtil.getCVStr(line, "MM_TAXDIV"), pref)
        line.put("TOTAMT", vat["totamt"])
        line.put("VATAMT", vat["vatamt"])
        if (line.containsKey("SETUNIT")) line.put("SETTOTAMT", line.getAsInteger("SETUNIT") * qty.toInt())
    }

    fun addItem(item: ContentValues, qty: Int, addCost: Int, isAnimate: Boolean, addBtn: MaterialButton, itemImg: ImageView) {
        // Merging only joins plain lines with the same MM_CODE. A merged line keeps its own
        // ADDCOST, and the addCost passed in is used only for a new line.
        val same = cartList.firstOrNull { it.getAsString("MM_CODE") == item.getAsString("MM_CODE") && !it.containsKey("SETITEMS") }
        if (same != null) {
            // The quantity is capped at 99. For example, 98 plus 3 gives 99.
            same.put("QTY", minOf(99, same.getAsString("QTY").toInt() + qty).toString())
            setLineAmount(same)
        } else {
            cartList.add(cartLine(item, qty, addCost))
        }
        // Plays a short bounce on the cart badge.
        if (isAnimate) YoYo.with(ItemAddAnimator(0f, -40f, 0f, 0f)).duration(300).playOn(findViewById(R.id.cart_qty_text))
        afterCartChange()
    }

    /**
     * Recounts the badge from the QTY of every line and refreshes the adapter if it exists.
     */
    private fun afterCartChange() {
        if (::cartListAdapter.isInitialized) cartListAdapter.notifyDataSetChanged()
        setCartItemQty(cartList.sumOf { it.getAsString("QTY").toInt() })
        setVisibleCartText()
    }

    private var cartItemQty = 0

    /**
     * A total of 0 also empties cartList, so any caller that passes 0 clears the cart.
     */
    fun setCartItemQty(qty: Int) {
        cartItemQty = qty
        if (qty == 0) {
            cartList.clear()
            if (::cartListAdapter.isInitialized) cartListAdapter.notifyDataSetChanged()
        }
    }

    fun setVisibleCartText() {
        val badge = findViewById<TextView>(R.id.cart_qty_text)
        badge.text = cartItemQty.toString()
        // The badge shows only when something is in the cart and the store takes orders.
        badge.visibility = if (cartItemQty > 0 && SharedPrefUtil.getOrderType(pref) != 0) View.VISIBLE else View.GONE
    }

    fun setSelectItemPosition(position: Int) {
        selectItemPosition = position
    }

    /**
     * Changes the selected line by delta, clamped to 1 to 99. For example, QTY 1 with delta -1
     * stays at 1. An out-of-range position returns early, and the callback is then not called.
     */
    fun itemQtySeting(delta: Int, callback: AsyncCallBack<ContentValues>) {
        val line = cartList.getOrNull(selectItemPosition) ?: return
        val qty = (line.getAsString("QTY").toInt() + delta).coerceIn(1, 99)
        line.put("QTY", qty.toString())
        setLineAmount(line)
        sumResultCart()
        callback.call(line)
    }

    fun deleteItem(position: Int) {
        // Invalid positions are ignored. Removing the last line closes the cart.
        if (position !in cartList.indices) return
        cartList.removeAt(position)
        sumResultCart()
        if (cartList.isEmpty()) hideCart()
    }

    /** The cart's totals with VAT, and the badge. */
    fun sumResultCart() {
        // The cart adapter and its list are created on the first call.
        if (!::cartListAdapter.isInitialized) {
            cartListAdapter = CartItemAdapter(cartList, this)
            findViewById<RecyclerView>(R.id.cart_list).apply {
                layoutManager = LinearLayoutManager(this@ActivityFlat)
                adapter = cartListAdapter
            }
        }
        val qty = cartList.sumOf { it.getAsString("QTY").toInt() }
        // Each line counts TOTAMT plus SETTOTAMT, or 0 when there are no set items. A 16000 line
        // with 3000 of set items therefore counts 19000.
        val amt = cartList.sumOf { it.getAsInteger("TOTAMT") + (it.getAsInteger("SETTOTAMT") ?: 0) }
        val vat = cartList.sumOf { it.getAsInteger("VATAMT") }
        findViewById<TextView>(R.id.cart_total_qty_text).text = qty.toString()
        findViewById<TextView>(R.id.cart_total_amt_text).text = priceText(amt)
        // The VAT label says excluded when the store's VAT div is "2" and included otherwise.
        findViewById<TextView>(R.id.cart_vat_text).text = (if (SharedPrefUtil.getStoreVatDiv(pref) == "2") lang.exclude_vat else lang.include_vat) + " " + priceText(vat)
        cartListAdapter.notifyDataSetChanged()
        // A total quantity of 0 empties the cart through setCartItemQty.
        setCartItemQty(qty)
        setVisibleCartText()
    }

    private fun hideCart() {
        isCartClicked = false
        findViewById<View>(R.id.cart_layout).visibility = View.GONE
    }

    // ---------------------------------------------------------------- order

    private fun tableReady(): Boolean {
        // A negative floor or table index means the device has not joined a table. Ordering, the
        // order list, calls and gifts all stop here with an alert.
        if (SharedPrefUtil.getFidx(pref) < 0 || SharedPrefUtil.getTidx(pref) < 0) {
            customTimeoutAlert(9999, lang.not_join_table_msg)
            return false
        }
        return true
    }

    /** An order: first asks the POS whether the table has orders; a first order opens the guest panel. */
    private fun orderCheck() {
        // With neither cart lines nor a quick item, there is nothing to order.
        if (cartList.isEmpty() && tempQuickList.isEmpty()) return
        // Local ordering skips the table check, the POS query and the guest panel.
        if (SharedPrefUtil.getOrderType(pref) == 1) {
            saveOrder()
            return
        }
        if (!tableReady()) return
        setLoadingView(true)
        // ConfirmFirstOrderCallback receives the table's current order list from the POS.
        sendDBSql(DBSql.getOrderList(pref, SharedPrefUtil.getFidx(pref).toString(), SharedPrefUtil.getTidx(pref).toString()),
            ConfirmFirstOrderCallback(this, CommandHandler()))
    }

    fun openEnterLayout() {
        // The guest panel always opens with one guest and no gender chosen.
        setCustQty(1)
        gender = ""
        findViewById<View>(R.id.enter_layout).visibility = View.VISIBLE
    }

    private fun setCustQty(qty: Int) {
        custQty = qty
        findViewById<TextView>(R.id.enter_qty_text).text = qty.toString()
    }

    /**
     * A non-empty quick-menu list takes precedence over the cart. Each quick tap clears and
     * refills it, and resetTable clears it.
     */
    private fun orderLines(): ArrayList<ContentValues> = if (tempQuickList.isNotEmpty()) tempQuickList else cartList

    /** Sends the cart (or the quick-menu item) to the POS, or prints it when the order type is LOCAL. */
    fun saveOrder() {
        // A second call while a save is underway returns at once. The flag is released only
        // through setSaveOrder.
        if (isSaveOrdering) return
        isSaveOrdering = true
        if (SharedPrefUtil.getOrderType(pref) == 1) {
            printLocalOrder()
            return
        }
        val data = JsonObject().apply {
            addProperty(JsonStr.userid, SharedPrefUtil.getUserid(pref))
            addProperty(JsonStr.fidx, SharedPrefUtil.getFidx(pref))
            addProperty(JsonStr.tidx, SharedPrefUtil.getTidx(pref))
            addProperty(JsonStr.tablenm, SharedPrefUtil.getFnm(pref) + "-" + SharedPrefUtil.getTnm(pref))
            // The table load time is sent as an HHmmssSSS time string.
            addProperty(JsonStr.tableLoadDate, DateFormat.getSysdate("HHmmssSSS"))
            addProperty(JsonStr.dev, EtcUtil.getSerial(this@ActivityFlat))
            addProperty(JsonStr.serial, EtcUtil.getSerial(this@ActivityFlat))
            addProperty(JsonStr.tableip, SharedPrefUtil.getLip(pref))
            addProperty(JsonStr.printYn, "Y")
            addProperty(JsonStr.orderPrintYn, "Y")
            addProperty(JsonStr.usercnt, custQty)
            addProperty(JsonStr.firstOrderYn, if (isFirstOrder) "Y" else "N")
            addProperty(JsonStr.tt_custqty, custQty)
            addProperty(JsonStr.tt_gender, gender)
            // The lines go to the POS as a JSON array converted from the ContentValues rows.
            add(JsonStr.itemSelectList, EtcUtil.convertCvListToJsonArr(orderLines()))
        }
        // The first-order mark applies to this one request only.
        isFirstOrder = false
        val req = JsonObject().apply {
            addProperty(JsonStr.div, JsonStr.flatSaveOrder)
            add(JsonStr.data, data)
        }
        setLoadingView(true)
        // The request goes to the POS IP and port from prefs. ActivityFlatSaveOrderCallback
        // handles its answer.
        DBSocketClient(pref).sendUpdateInsert(SharedPrefUtil.getPosIp(pref), SharedPrefUtil.getPosPort(pref), req.toString(),
            ActivityFlatSaveOrderCallback(this, CommandHandler()))
    }

    /** Order type LOCAL: the order goes to the kitchen printer through the print relay. */
    private fun printLocalOrder() {
        val rows = printRows(orderLines())
        // The failure path runs on the main thread through CommandHandler. It releases the saving
        // flag and shows the save error.
        val failed = { CommandHandler().send { setSaveOrder(false); customTimeoutAlert(9999, lang.save_order_error_msg, 4000, true) } }
        // Printing runs on a background thread. An exception in it is treated like a failed print.
        Thread {
            try {
                PrinterOrder(this).print(rows, true, AsyncCallBack<Int> { r ->
                    if (r == 1) ActivityFlatSaveOrderCallback(this, CommandHandler()).call("00000000") else failed()
                })
            } catch (e: Exception) {
                e.printStackTrace()
                failed()
            }
        }.start()
    }

    /** The order slip's rows (PrinterOrder): one per cart line, its set items after it. */
    fun printRows(lines: List<ContentValues>): ArrayList<ContentValues> {
        val rows = ArrayList<ContentValues>()
        // Every slip row carries fixed order, state and type fields, this device's id, the table
        // name and the guest count. Item names for the four print languages fall back to ML_ and
        // then MM_LNM, and the doc fields are left blank.
        fun row(src: ContentValues, group: String, qty: Int) = ContentValues().apply {
            put("LO_ORDER", "1"); put("LO_STATECD", "01"); put("LO_TYPECD", "01"); put("LO_DEV", SharedPrefUtil.getDevId(pref))
            put("LO_UPDT", DateFormat.getSysdate()); put("LO_FIDX", "0"); put("LO_GROUP", group); put("LO_CONT", qty.toString())
            put("LO_TABLENM", SharedPrefUtil.getFnm(pref) + "-" + SharedPrefUtil.getTnm(pref)); put("LO_CUSTQTY", custQty.toString())
            put("LO_MEMO", ""); put("LO_RNO", ""); put("LO_TNO", "")
            put("MM_ORDERPRT", EtcUtil.getCVStr(src, "MM_ORDERPRT"))
            for (l in listOf("KOR", "JPN", "CHN", "ENG")) put("ML_$l", src.getAsString("ML_LNM$l") ?: src.getAsString("ML_$l") ?: EtcUtil.getCVStr(src, "MM_LNM"))
            for (d in listOf("ML_KDOC", "ML_JDOC", "ML_CDOC", "ML_EDOC")) put(d, "")
        }
        for (line in lines) {
            val qty = line.getAsString("QTY").toInt()
            val sets = line.getAsString("SETITEMS")?.let { EtcUtil.convertJsonArrToCvList(JsonParser.parseString(it).asJsonArray) } ?: emptyList()
            // A plain line becomes group "N". A line with set items becomes a head "H", followed
            // by one "L" row per set item whose quantity is the set item's QTY times the line's.
            // For example, QTY 2 with one set item of QTY 1 gives H 2 and L 2.
            rows.add(row(line, if (sets.isEmpty()) "N" else "H", qty))
            for (s in sets) rows.add(row(s, "L", s.getAsString("QTY").toInt() * qty))
        }
        return rows
    }

    fun setSaveOrder(saving: Boolean) {
        isSaveOrdering = saving
    }

    // ---------------------------------------------------------------- order list, dutch pay, call

    private fun getOrderList() {
        // orderList is emptied before the POS query. OrderListCallBack handles the answer.
        if (!tableReady()) return
        orderList.clear()
        setLoadingView(true)
        sendDBSql(DBSql.getOrderList(pref, SharedPrefUtil.getFidx(pref).toString(), SharedPrefUtil.getTidx(pref).toString()),
            OrderListCallBack(this, CommandHandler(), false))
    }

    fun sumResultOrder() {
        // The order adapter and its list are created on the first call.
        if (!::orderListAdapter.isInitialized) {
            orderListAdapter = OrderItemAdapter(orderList, this)
            findViewById<RecyclerView>(R.id.order_list).apply {
                layoutManager = LinearLayoutManager(this@ActivityFlat)
                adapter = orderListAdapter
            }
        }
        // Each row counts TOTAMT plus SETTOTAMT. The sum becomes orderTotal, which the dutch-pay
        // button passes on.
        orderTotal = orderList.sumOf { EtcUtil.getCVInt(it, "TOTAMT") + EtcUtil.getCVInt(it, "SETTOTAMT") }
        findViewById<TextView>(R.id.order_total_amt_text).text = priceText(orderTotal)
        orderListAdapter.notifyDataSetChanged()
    }

    /** The call screen with the POS's call messages (MST_COMMON); without an answer it opens with none. */
    private fun openCall() {
        if (!tableReady()) return
        setLoadingView(true)
        sendDBSql(DBSql.getCallMsgList(pref), AsyncCallBack<String> { result ->
            CommandHandler().send {
                setLoadingView(false)
                // A null, empty or "error" answer opens the call screen with an empty list. Any
                // other answer is parsed as a JSON array.
                val callList = if (result == null || result == "" || result == "error") ArrayList() else ConvertFormat.jArrToArCv(JSONArray(result))
                startActivityForResult(Intent(this, ActivityCall::class.java).putExtra("calllist", callList), 9998)
            }
        })
    }

    // ---------------------------------------------------------------- gifts

    private fun getFloorList() {
        // Gifts need a joined table and a non-empty cart. tableReady shows its own alert, and the
        // empty-cart alert is added here.
        if (!tableReady() || cartList.isEmpty()) {
            if (cartList.isEmpty()) customTimeoutAlert(9999, lang.oi_noselect_data_text)
            return
        }
        setLoadingView(true)
        // Asks the POS for the store's floors. TableListCallBack handles the answer.
        sendDBSql(DBSql.selectFloorList(SharedPrefUtil.getBrand(pref), SharedPrefUtil.getStore(pref)), TableListCallBack(this, CommandHandler()))
    }

    fun openOrderTablePopup() {
        // a gift offered to this table meanwhile is refused until the table screen closes
        StaticObject.isTableCheck = true
        // The table screen gets the floors and the current cart and returns to What.TABLE_TO_GIFT.
        startActivityForResult(Intent(this, ActivityOrderTable::class.java).apply {
            putExtra("floorList", floorList)
            putExtra("cartList", cartList)
        }, What.TABLE_TO_GIFT)
    }

    /** A gift from another table (StaticObject.tableGift): the popup asks whether to accept it. */
    fun receiveNewGiftMsg() {
        // Does nothing when no gift is pending.
        val gift = StaticObject.tableGift ?: return
        // further offers are refused while the popup is open (it clears the flag); the sender may still cancel
        StaticObject.isGiftCheck = true
        val items = gift.getAsJsonArray(JsonStr.itemSelectList)
        val first = items?.firstOrNull()?.asJsonObject
        // The name comes from the first item: the ML_LNM field for the current language, else
        // MM_LNM, else "".
        val name = first?.let { o -> o.get("ML_LNM" + SharedPrefUtil.getLang(pref).uppercase())?.asString ?: o.get("MM_LNM")?.asString } ?: ""
        startActivityForResult(Intent(this, ActivityGiftPopup::class.java).apply {
            putExtra("title", EtcUtil.getJsonStr(gift, JsonStr.tablenm) + " " + lang.gift_from_msg)
            // Several items show as the first name plus a count. Three items, for example, read
            // "name +2".
            putExtra("itemName", if ((items?.size() ?: 0) > 1) "$name +${items!!.size() - 1}" else name)
            putExtra("itemCode", first?.get("MM_CODE")?.asString ?: "")
            putExtra("time", 60000L)
            putExtra("resultCode", What.GIFT_RESULT)
        }, What.GIFT_RESULT)
    }

    fun receiveCancelGiftMsg() {
        // Closes the gift popup if it is open, drops the pending gift and lifts the processing
        // flag.
        StaticObject.activityGiftPopup?.customFinish(false, true)
        StaticObject.tableGift = null
        StaticObject.isGiftProcess = false
        customTimeoutAlert(9999, lang.other_party_canceled)
    }

    /** Sends a gift command to the tablet that sent the gift. */
    private fun replyGift(cmd: String, gift: JsonObject) {
        val msg = JsonObject().apply {
            addProperty(JsonStr.cmd, cmd)
            add(JsonStr.gift, gift)
        }
        // The reply goes to the table IP stored in the gift.
        // ActivityFlatSendMainPosConnectFailCallback is used for the send.
        sendDBFlatGift(msg, ActivityFlatSendMainPosConnectFailCallback(this, CommandHandler()), EtcUtil.getJsonStr(gift, JsonStr.tableip))
    }

    private fun giftAnswered(accept: Boolean) {
        // The pending gift is taken and cleared first, so the same gift cannot be answered twice.
        val gift = StaticObject.tableGift ?: return
        StaticObject.tableGift = null
        if (!accept) {
            // A refusal only tells the sender. No order is saved.
            StaticObject.isGiftProcess = false
            replyGift(JsonStr.divGiftCancel, gift)
            customTimeoutAlert(9999, lang.gift_rejection_processed)
            return
        }
        // accepted: the sender's cancel is refused while the gift order is saved at the POS
        StaticObject.isGiftProcess = true
        setLoadingView(true)
        val req = JsonObject().apply {
            addProperty(JsonStr.div, JsonStr.flatGiftOrder)
            add(JsonStr.data, gift)
        }
        sendDBFlatGift(req, AsyncCallBack<String> { result ->
            CommandHandler().send {
                setLoadingView(false)
                StaticObject.isGiftProcess = false
                // The code is read from the first entry of returnStr in the answer. Any parse
                // failure, including a missing answer, becomes null.
                val code = try {
                    JsonParser.parseString(result).asJsonObject.getAsJsonArray(JsonStr.returnStr)[0].asJsonObject.get(JsonStr.return_cd).asString
                } catch (e: Exception) {
                    null
                }
                // Each outcome sends the sender a matching command: null gets saveGiftConnFail,
                // "00000000" gets divGiftOk, "10000004" gets divSendItemMasterChange, and anything
                // else gets divGiftError.
                when (code) {
                    null -> {
                        replyGift(JsonStr.saveGiftConnFail, gift)
                        customTimeoutAlert(9999, lang.failed_to_receive_gift)
                    }
                    "00000000" -> {
                        replyGift(JsonStr.divGiftOk, gift)
                        customTimeoutAlert(9999, lang.gift_order_processed)
                    }
                    "10000004" -> {
                        replyGift(JsonStr.divSendItemMasterChange, gift)
                        customTimeoutAlert(9999, lang.failed_to_receive_gift)
                    }
                    else -> {
                        replyGift(JsonStr.divGiftError, gift)
                        customTimeoutAlert(9999, lang.failed_to_receive_gift)
                    }
                }
            }
        })
    }

    // ---------------------------------------------------------------- idle: media screen and table reset

    private val tick = object : Runnable {
        override fun run() {
            StaticObject.screenRefreshSec++
            val sec = StaticObject.screenRefreshSec
            // The idle limit defaults to 90 seconds. A value of 0 or less turns off both the
            // prompt and the media.
            val mediaTime = pref.getInt("screenSwitchingTime", 90)
            // idle on the menu: a table with a cart is asked whether to start over, an empty one shows the media
            if (mediaTime > 0 && sec == mediaTime && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // A table with a cart and a positive init time gets the reset prompt. Otherwise
                // the media plays, if there is any.
                if (cartList.isNotEmpty() && SharedPrefUtil.getTableInitTime(pref) > 0) {
                    StaticObject.isInitCheck = true
                    startActivityForResult(Intent(this@ActivityFlat, ActivityInitilizePopup::class.java)
                        .putExtra("resultCode", What.TABLE_INIT), What.TABLE_INIT)
                } else if (mediaList.isNotEmpty()) {
                    showMedia()
                }
            }
            // While the media screen shows, the next item plays on every tenth idle second, for
            // example at 100 and 110.
            if (mediaList.isNotEmpty() && findViewById<View>(R.id.media_layout).visibility == View.VISIBLE && sec % 10 == 0) nextMedia()
            ticker.postDelayed(this, 1000)
        }
    }

    /** The idle media list: pref "media" entries whose file is saved, in MM_ORDERBY order. */
    fun checkLocalMediaList() {
        mediaList.clear()
        val media = SharedPrefUtil.getMedia(pref)
        if (media.isNotEmpty()) {
            val arr = ConvertFormat.jArrToArCv(JSONArray(media)) ?: arrayListOf()
            for (cv in arr) {
                // Only entries whose file exists under the image save path are kept.
                if (File(SharedPrefUtil.getSaveImgPath(pref) + cv.getAsString("MM_FILE_NM")).exists()) mediaList.add(cv)
            }
            mediaList.sortWith(MediaOrderComparator)
        }
    }

    private fun showMedia() {
        // The media always starts from the first entry.
        mediaIdx = 0
        findViewById<View>(R.id.media_layout).visibility = View.VISIBLE
        playMedia()
    }

    private fun nextMedia() {
        // The index wraps around. With three entries, index 2 moves to 0. tick calls this only
        // when the list is non-empty.
        mediaIdx = (mediaIdx + 1) % mediaList.size
        playMedia()
    }

    private fun playMedia() {
        val file = File(SharedPrefUtil.getSaveImgPath(pref) + mediaList[mediaIdx].getAsString("MM_FILE_NM"))
        val image = findViewById<ImageView>(R.id.media_image)
        val video = findViewById<VideoHelper>(R.id.media_video)
        // Files ending in ".mp4", in any case, play as video. Everything else loads as an image
        // through Glide.
        if (file.name.lowercase().endsWith(".mp4")) {
            image.visibility = View.GONE
            video.visibility = View.VISIBLE
            video.setVideoPath(file.absolutePath)
            video.start()
        } else {
            video.visibility = View.GONE
            image.visibility = View.VISIBLE
            Glide.with(this).load(file).into(image)
        }
    }

    private fun hideMedia() {
        // Stops the video and resets the idle counter, so the next timeout counts from zero.
        findViewById<VideoHelper>(R.id.media_video).stopPlayback()
        findViewById<View>(R.id.media_layout).visibility = View.GONE
        StaticObject.screenRefreshSec = 0
    }

    /** Back to the first state of a new table: empty cart, overlays closed, the default language. */
    private fun resetTable() {
        cartList.clear()
        tempQuickList.clear()
        afterCartChange()
        // Closes the cart, order, set and enter panels.
        for (id in listOf(R.id.cart_layout, R.id.order_layout, R.id.item_set_layout, R.id.enter_layout)) findViewById<View>(id).visibility = View.GONE
        isCartClicked = false
        // Switches back to the default language only when the current one differs.
        if (SharedPrefUtil.getLang(pref) != SharedPrefUtil.getCLang(pref)) changeLang(SharedPrefUtil.getCLang(pref))
    }

    // ---------------------------------------------------------------- admin

    private fun openCalculator() {
        // StaticObject.isCalCheck keeps a second password screen from opening. onActivityResult
        // clears it.
        if (StaticObject.isCalCheck) return
        StaticObject.isCalCheck = true
        startActivityForResult(Intent(this, ActivityCalculator::class.java).apply {
            putExtra("type", "password")
            putExtra("title", lang.input_password_msg)
            putExtra("newLang", SharedPrefUtil.getLang(pref))
            putExtra("resultCode", What.calculator)
        }, What.calculator)
    }

    private fun clearData() {
        val db = BeyondDBHelper.getInstance(this)
        // Deletes every row of each master table listed in TableInfo.mastTables.
        for (table in com.misano.common.manager.db.TableInfo.mastTables) dao.exec("delete from $table")
        db.close()
        // Every pref except these server, port and printer keys is removed, and commit writes the
        // change synchronously.
        val keep = listOf("urlCommon", "urlSubMastDown", "authUrl", "posport", "printerSocketIp", "printerSocketPort", "printerIp",
            "printerPort", "connCheckIp", "connCheckPort", "tablePort")
        val editor = pref.edit()
        for (key in pref.all.keys) if (key !in keep) editor.remove(key)
        editor.commit()
        categoryList.clear()
        // With the user id and store now removed, loginOrCheck shows the sign-in panel once the
        // notice check has run for this instance.
        resetTable()
        setTouchKey()
        loginOrCheck()
    }

    // ---------------------------------------------------------------- results

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val end = data?.getBooleanExtra("end", false) ?: false
        // The dispatch is on the result code. Request codes matter only where a case checks them.
        when (resultCode) {
            // With end set, the update screen starts the APK download. Otherwise start-up goes on.
            What.updateVersion -> if (end) ApkDownModule.downApk(this, downUrl, fileName, apkHandler) else loginOrCheck()
            3050, What.DEVICE_CHECK -> finish()
            // These results rebuild the menu only when the request was the master download.
            What.SUCCESS_MASTER_DOWN, 5202, 5203, -1 -> if (requestCode == What.SUCCESS_MASTER_DOWN) setTouchKey()
            1400 -> mastCheck()
            What.GIFT_CHECK -> hideCart()
            What.TABLE_GIFT_SUCCESS -> {
                cartList.clear()
                afterCartChange()
                hideCart()
            }
            What.TABLE_CANT_MASTER_CHANGE -> mastCheck()
            // the table screen's confirm: a table chosen with no gift sent, so the cart stays as it is
            1002 -> fileLog("gift table chosen: ${data?.getStringExtra("gift_fnm")}-${data?.getStringExtra("gift_tnm")}")
            What.GIFT_RESULT -> if (requestCode == What.GIFT_RESULT) giftAnswered(end)
            // The init prompt resets the table only when it returns with end false.
            What.TABLE_INIT -> if (!end) resetTable()
            What.calculator -> {
                StaticObject.isCalCheck = false
                // Only a password check that returns toMain opens the setup screen, under request
                // 4000.
                if (data?.getBooleanExtra("toMain", false) == true) {
                    startActivityForResult(Intent(this, ActivitySetup::class.java), 4000)
                }
            }
            // Re-applies the order type and switches Nearby discovery on or off after setup.
            4001 -> {
                setVisibleByOrderType()
                if (SharedPrefUtil.getNearbyOn(pref) == "ON") startDiscovery() else stopDiscovery()
            }
            4002 -> clearData()
            // Marks the device as authorised and starts a full reset download.
            4003 -> {
                deviceAuthFail = false
                mastCheck(true)
            }
        }
        // Clears the calculator flag for any result of that request, whatever the result code.
        if (requestCode == What.calculator) StaticObject.isCalCheck = false
    }

    // ---------------------------------------------------------------- Nearby link to the POS

    private val incomingBytes = SimpleArrayMap<String, Array<ByteArray?>>()

    private val payloadCallback = object : PayloadCallback() {
        override fun onPayloadReceived(endpointId: String, payload: Payload) {
            val all = payload.asBytes()
            // The first nearbyMetaDataSize bytes are a UTF-8 header. The body starts right after
            // them.
            val meta = String(all, 0, StaticObject.nearbyMetaDataSize, Charsets.UTF_8)
            val bytes = StaticObject.checkIncomingData(meta, all.copyOfRange(StaticObject.nearbyMetaDataSize, all.size), incomingBytes, endpointId) ?: return
            val str = String(bytes, Charsets.UTF_8)
            // A '1' at index 72 of the header marks a reply. Anything else is a request, and its
            // answer goes back to the same endpoint.
            if (meta[72] == '1') {
                // a reply: to the request parked by DBSocketClient
                val callback = StaticObject.tempCallback ?: StaticObject.tempCallback2
                if (StaticObject.tempCallback != null) StaticObject.tempCallback = null else StaticObject.tempCallback2 = null
                callback?.call(str)
            } else {
                StaticObject.sendPayload(endpointId, StaticObject.onReceiveMessage(str, this@ActivityFlat, tag).toByteArray(), "a", "1")
            }
        }
    }

    private val lifecycleCallback = object : ConnectionLifecycleCallback() {
        override fun onConnectionInitiated(endpointId: String, info: ConnectionInfo) {
            // Every initiated connection is accepted with the payload handler.
            StaticObject.connectionsClient?.acceptConnection(endpointId, payloadCallback)
        }

        override fun onConnectionResult(endpointId: String, resolution: ConnectionResolution) {
            // Only a successful connection sets the opponent and marks the endpoint connected. The
            // endpoint list is refreshed either way.
            if (resolution.isSuccess) {
                StaticObject.opponentEndpointId = endpointId
                StaticObject.endpointIdMap[endpointId]?.connected = true
            }
            StaticObject.setNearbyList()
        }

        override fun onDisconnected(endpointId: String) {
            // The opponent id is cleared only if it was the endpoint that left.
            if (StaticObject.opponentEndpointId == endpointId) StaticObject.opponentEndpointId = ""
            StaticObject.endpointIdMap[endpointId]?.connected = false
            StaticObject.setNearbyList()
        }
    }

    /** Looks for the POS of the group in pref "nearbyGroup" and connects to it. */
    fun startDiscovery() {
        // The connections client is created once and shared through StaticObject.
        if (StaticObject.connectionsClient == null) StaticObject.connectionsClient = Nearby.getConnectionsClient(this)
        // An empty group leaves discovery running but never requests a connection.
        val group = pref.getString("nearbyGroup", "") ?: ""
        StaticObject.connectionsClient!!.startDiscovery(StaticObject.nearbyPreID, object : EndpointDiscoveryCallback() {
            override fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo) {
                val endpoint = EndpointInfo().apply {
                    id = endpointId
                    name = info.endpointName
                }
                StaticObject.endpointIdMap[endpointId] = endpoint
                StaticObject.setNearbyList()
                // A connection is requested only for an endpoint whose getAppSerial equals the
                // group, and only while no opponent is connected. The local name sent is
                // "BeyondFLAT," followed by the device serial.
                if (group.isNotEmpty() && endpoint.getAppSerial() == group && StaticObject.opponentEndpointId == "") {
                    StaticObject.connectionsClient?.requestConnection("BeyondFLAT," + EtcUtil.getSerial(this@ActivityFlat), endpointId, lifecycleCallback)
                }
            }

            override fun onEndpointLost(endpointId: String) {
                StaticObject.endpointIdMap.remove(endpointId)
                StaticObject.setNearbyList()
            }
        }, DiscoveryOptions.Builder().setStrategy(Strategy.P2P_STAR).build())
    }

    fun stopDiscovery() {
        // Does nothing if the client was never created. Otherwise it stops discovery, disconnects
        // the current opponent and clears the endpoint map and the opponent id.
        val client = StaticObject.connectionsClient ?: return
        client.stopDiscovery()
        if (StaticObject.opponentEndpointId != "") client.disconnectFromEndpoint(StaticObject.opponentEndpointId)
        StaticObject.opponentEndpointId = ""
        StaticObject.endpointIdMap.clear()
        StaticObject.setNearbyList()
    }
}
