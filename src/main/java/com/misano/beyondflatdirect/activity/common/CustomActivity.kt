package com.misano.beyondflatdirect.activity.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.beyondflatdirect.util.lang.*
import com.misano.common.manager.db.BeyondDBHelper
import com.misano.common.manager.db.DBDao
import com.misano.common.manager.socket.DBSocketClient
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.log.LogInsertFile
import com.misano.common.util.obj.JsonStr
import com.misano.common.util.obj.PopupStatus
import org.json.JSONArray

/**
 * Base of every screen: settings, local DB, language texts and fonts, size scaling, overlays,
 * alerts, the file log and the requests to the main POS.
 */
open class CustomActivity : AppCompatActivity() {

    open val tag: String? = CustomActivity::class.java.simpleName
    /** Screen name written to the file log. */
    open val scr: String = ""

    lateinit var pref: SharedPreferences
    lateinit var dao: DBDao
    lateinit var lang: Lang
    lateinit var viewFont: Typeface
    lateinit var numberfont: Typeface
    /** Language of the store's country, written by the master download as pref "clang". */
    var clangStr: String = ""
    lateinit var clangObj: Lang

    /** Guards the close animation of a screen so that it runs once. */
    var closeBool = true
    /** Retry delay (ms) while the connectivity check has no first result. */
    val mastDownWait: Long = 1000
    val nextPopupLevel: Int
        get() = PopupStatus.getNextLevel()

    open var selectFloorIdx: String = "0"
    open var selectFloorPosition: Int = 0
    open var selectTablePosition: Int = -1
    open var selectTableIdx: String = "0"

    private var progressView: View? = null
    private var progressPercentView: View? = null
    private var alertView: View? = null
    private var toastView: View? = null
    private var toastId = 0
    private val dbSocketClient by lazy { DBSocketClient(pref) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        dao = DBDao(BeyondDBHelper.getInstance(this))
        numberfont = ResourcesCompat.getFont(this, R.font.arial)!!
        setLangObject(SharedPrefUtil.getLang(pref))
        clangStr = SharedPrefUtil.getCLang(pref)
        clangObj = langOf(clangStr)
    }

    open fun setSize() {}
    open fun setLang() {}
    open fun setEvent() {}
    open fun setOther() {}
    open fun setTheme() {}

    /** Closes at once, without animation or result. */
    open fun forceFinish() {
        finish()
    }

    /** Result of HttpManager's activity-style requests: 1 body, 2 HTTP failure, 0 exception. */
    open fun returnHttp(int: Int, str: String, id: String) {}

    fun fileLog(msg: String) {
        LogInsertFile.write("[$tag] $scr $msg")
    }

    private fun langOf(code: String): Lang = when (code) {
        "eng" -> Lang_en()
        "jpn" -> Lang_ja()
        "chn" -> Lang_zh()
        "tha" -> Lang_th()
        "khm" -> Lang_km()
        "esp" -> Lang_es()
        "prt" -> Lang_pt()
        "rus" -> Lang_ru()
        else -> Lang_ko()
    }

    /**
     * Switches the texts and the font to a language code (kor, eng, jpn, chn, tha, khm, esp, prt,
     * rus; anything else gives Korean). Unless isTemp, the choice is kept in pref "lang".
     */
    fun setLangObject(code: String, isTemp: Boolean = false) {
        lang = langOf(code)
        viewFont = ResourcesCompat.getFont(this, when (code) {
            "chn" -> R.font.arial
            "jpn" -> R.font.hg_maru_gothic_mpro
            "tha" -> R.font.notosansthai
            "khm" -> R.font.notosanskhmer
            "eng", "esp", "prt", "rus" -> R.font.notosans
            else -> R.font.nanum_square_round
        })!!
        if (!isTemp) {
            pref.edit().putString("lang", code).commit()
        }
    }

    // ---- sizes: layouts are designed for a 1280 dp wide landscape screen ----

    private val ratio: Float
        get() {
            val dm = resources.displayMetrics
            return maxOf(dm.widthPixels, dm.heightPixels) / dm.density / 1280f
        }

    fun getdp(v: Int): Int = (v * resources.displayMetrics.density * ratio).toInt()

    fun getdpOnlyf(v: Float): Float = v * ratio

    /** Applies design sizes (dp at 1280 width) to a view; null leaves a value as it is. */
    fun setVR(view: View, width: Int? = null, height: Int? = null, margin_L: Int? = null, margin_T: Int? = null,
              margin_R: Int? = null, margin_B: Int? = null, textSize: Int? = null, paddingL: Int? = null,
              paddingT: Int? = null, paddingR: Int? = null, paddingB: Int? = null, maxLines: Int? = null) {
        val lp = view.layoutParams
        if (lp != null) {
            width?.let { lp.width = getdp(it) }
            height?.let { lp.height = getdp(it) }
            if (lp is ViewGroup.MarginLayoutParams) {
                margin_L?.let { lp.leftMargin = getdp(it) }
                margin_T?.let { lp.topMargin = getdp(it) }
                margin_R?.let { lp.rightMargin = getdp(it) }
                margin_B?.let { lp.bottomMargin = getdp(it) }
            }
            view.layoutParams = lp
        }
        if (view is TextView) {
            textSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getdpOnlyf(it.toFloat())) }
            maxLines?.let { view.maxLines = it }
        }
        view.setPadding(paddingL?.let { getdp(it) } ?: view.paddingLeft, paddingT?.let { getdp(it) } ?: view.paddingTop,
            paddingR?.let { getdp(it) } ?: view.paddingRight, paddingB?.let { getdp(it) } ?: view.paddingBottom)
    }

    /** Scales the text of a whole layout tree to the screen. */
    fun setVRAll(view: ViewGroup) {
        val r = ratio
        if (r == 1f) return
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is TextView) child.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.textSize * r)
            if (child is ViewGroup) setVRAll(child)
        }
    }

    @JvmName("setVRAllOf")
    fun View.setVRAll() {
        if (this is ViewGroup) setVRAll(this)
    }

    fun openAni(view: View, callback: () -> Unit) {
        view.post(OpenAniRunnable(view, callback))
    }

    @JvmName("openAniOf")
    fun View.openAni(callback: () -> Unit) {
        openAni(this, callback)
    }

    // ---- overlays ----

    private fun addOverlay(layout: Int): View {
        val view = LayoutInflater.from(this).inflate(layout, null)
        findViewById<FrameLayout>(android.R.id.content).addView(view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return view
    }

    private fun removeOverlay(view: View?) {
        (view?.parent as ViewGroup?)?.removeView(view)
    }

    /** Shows the blocking loading overlay; its retry text shows DBSocketClient's "(n/3)". */
    fun progressON(activity: Activity, msg: String? = null) {
        if (progressView == null) {
            progressView = addOverlay(R.layout.progress_layout)
            progressView!!.setOnClickListener(ProgressOnClickListener)
        }
        progressView!!.findViewById<TextView>(R.id.progress_text).text = msg ?: ""
        val retry = progressView!!.findViewById<TextView>(R.id.progress_retry_text)
        retry.text = ""
        StaticObject.loadingRetryText = retry
    }

    fun progressOFF() {
        removeOverlay(progressView)
        progressView = null
        removeOverlay(progressPercentView)
        progressPercentView = null
    }

    /** Shows the percentage overlay; the caller's handler moves progress_percent_bar. */
    fun progressPercentON(activity: Activity, msg: String) {
        if (progressPercentView == null) {
            progressPercentView = addOverlay(R.layout.progress_percent_layout)
            progressPercentView!!.setOnClickListener(ProgressPercentOnClickListener)
        }
        progressPercentView!!.findViewById<TextView>(R.id.progress_percent_text).text = msg
        progressPercentView!!.findViewById<ProgressBar>(R.id.progress_percent_bar).progress = 0
    }

    // ---- alerts ----

    /** Opens ActivityAlert; the result comes back with resultCode and "end" (true = confirm). */
    fun customAlert(resultCode: Int, msg: String, title: String = "", confirm: Boolean = true, cancel: Boolean = true, clangStr: String = "") {
        val intent = Intent(this, ActivityAlert::class.java).apply {
            putExtra("msg", msg)
            putExtra("title", title)
            putExtra("confirm", confirm)
            putExtra("cancel", cancel)
            putExtra("resultCode", resultCode)
            putExtra("newLang", clangStr)
        }
        startActivityForResult(intent, resultCode)
    }

    /** An alert inside this window; callback gets true for confirm and false for cancel. */
    fun customAlert(msg: String?, title: String? = null, confirm: Boolean = true, cancel: Boolean = true,
                    confirmText: String? = null, cancelText: String? = null, bmQr: Bitmap? = null,
                    packageName: String? = null, isFinish: Boolean = false, callback: ((Boolean) -> Unit)? = null) {
        removeOverlay(alertView)
        val view = addOverlay(R.layout.custom_alert_layout)
        val done: (Boolean) -> Unit = { b ->
            callback?.invoke(b)
            if (isFinish) finish()
        }
        view.setOnClickListener(CustomAlertNoOpClickListener)
        view.findViewById<TextView>(R.id.alert_title).apply { text = title ?: lang.notice; typeface = viewFont }
        view.findViewById<TextView>(R.id.alert_msg).apply { text = msg; typeface = viewFont }
        if (bmQr != null) {
            view.findViewById<ImageView>(R.id.alert_img).apply { setImageBitmap(bmQr); visibility = View.VISIBLE }
        }
        view.findViewById<MaterialButton>(R.id.alert_confirm_btn).apply {
            text = confirmText ?: lang.confirm
            typeface = viewFont
            visibility = if (confirm) View.VISIBLE else View.GONE
            setOnClickListener(CustomAlertConfirmListener(view, this@CustomActivity, title, msg, confirm, confirmText, cancel, cancelText, bmQr, packageName, done))
        }
        view.findViewById<MaterialButton>(R.id.alert_cancel_btn).apply {
            text = cancelText ?: lang.cancel
            typeface = viewFont
            visibility = if (cancel) View.VISIBLE else View.GONE
            setOnClickListener(CustomAlertCancelListener(view, this@CustomActivity, title, msg, confirm, confirmText, cancel, cancelText, bmQr, packageName, done))
        }
        alertView = view
    }

    fun setAlertView(view: View?) {
        alertView = view
    }

    fun setToastView(view: View?) {
        toastView = view
    }

    fun getToastId(): Int = toastId

    /** Opens ActivityTimeoutAlert, which closes itself after time ms. */
    fun customTimeoutAlert(resultCode: Int, msg: String, time: Long = 2000L, confirm: Boolean = false) {
        val intent = Intent(this, ActivityTimeoutAlert::class.java).apply {
            putExtra("msg", msg)
            putExtra("speechmsg", msg)
            putExtra("time", time)
            putExtra("confirm", confirm)
            putExtra("resultCode", resultCode)
        }
        startActivityForResult(intent, resultCode)
    }

    // ---- requests to the main POS (DBSocketClient: socket, or Nearby when it is on) ----

    private val posPort: Int
        get() = SharedPrefUtil.getPosPort(pref)

    private fun envelope(div: String): JsonObject = JsonObject().apply { addProperty(JsonStr.div, div) }

    /** Runs SQL on the POS; the callback gets the result rows as JSON text, "error" or null. */
    fun sendDBSql(sql: String, callback: AsyncCallBack<in String>, ip: String = SharedPrefUtil.getPosIp(pref)) {
        val req = envelope(JsonStr.divS).apply { addProperty(JsonStr.sql, sql) }
        // a select answers with rows: any other reply is handed on as "error", as a refusal is
        dbSocketClient.send(ip, posPort, req.toString(), AsyncCallBack<String> {
            callback.call(if (it.isNullOrEmpty() || it == "error" || runCatching { JSONArray(it) }.isSuccess) it else "error")
        })
    }

    /** Saves rows (JsonStr.getSaveData) on the POS; the callback gets the return code, "error" for a refusal, or null. */
    fun sendDBSave(data: String, ip: String, callback: AsyncCallBack<String?>, userId: String) {
        val req = envelope(JsonStr.divI).apply {
            addProperty(JsonStr.userid, userId)
            add(JsonStr.list, JsonParser.parseString(data))
        }
        dbSocketClient.sendUpdateInsert(ip, posPort, req.toString(), AsyncCallBack<String> {
            callback.call(if (it == null || it == "00000000") it else "error")
        })
    }

    /** Sends a request the caller built; the callback gets the result, "error" or null. */
    fun sendDBStr(req: String, callback: AsyncCallBack<String>) {
        dbSocketClient.send(SharedPrefUtil.getPosIp(pref), posPort, req, callback)
    }

    /**
     * Sends a gift command to the POS or another table; the callback gets the raw reply line. An address
     * may carry its port ("host:port"); without one, the POS address gets the POS port and any other
     * address the tables' port (setting "tablePort", where each table's own server listens).
     */
    fun sendDBFlatGift(data: JsonObject, callback: AsyncCallBack<in String>, ip: String = SharedPrefUtil.getPosIp(pref)) {
        val port = ip.substringAfterLast(':', "").toIntOrNull()
        val host = if (port == null) ip else ip.substringBeforeLast(':')
        val to = port ?: if (host == SharedPrefUtil.getPosIp(pref)) posPort else SharedPrefUtil.getTablePort(pref)
        dbSocketClient.sendFlatGift(host, to, data.toString(), AsyncCallBack<String> { callback.call(it) })
    }

    fun sendDBFlatGiftCheck(cmd: String, data: JsonObject, callback: AsyncCallBack<String?>) {
        val req = envelope(cmd).apply { add(JsonStr.data, data) }
        dbSocketClient.sendFlatGift(SharedPrefUtil.getPosIp(pref), posPort, req.toString(), AsyncCallBack<String> { callback.call(it) })
    }

    /** Asks the POS for SYSDATE, OPENDATE and SHIFT. */
    fun sendDBServerDt(callback: AsyncCallBack<String?>) {
        dbSocketClient.send(SharedPrefUtil.getPosIp(pref), posPort, envelope(JsonStr.getServerDt).toString(), AsyncCallBack<String> { callback.call(it) })
    }

    /** Asks the POS how many master rows changed since the dates in data. */
    fun sendDBMastCheck(data: JsonObject, callback: AsyncCallBack<String?>) {
        val req = envelope(JsonStr.checkMastDown).apply { add(JsonStr.data, data) }
        dbSocketClient.send(SharedPrefUtil.getPosIp(pref), posPort, req.toString(), AsyncCallBack<String> { callback.call(it) })
    }
}
