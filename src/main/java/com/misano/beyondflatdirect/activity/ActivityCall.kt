/*
 * Shows a popup listing the call entries passed in through the intent extra "calllist" and lets
 * the user edit a message, then sends it as a CALL request through sendDBStr. onCreate runs
 * setSize, setTheme, setLang, setEvent and then setOther, which fills the list and prefills the
 * message, before it plays the show animation and registers the popup with StaticObject. The
 * confirm button checks the message and then calls call(), whose reply comes back on the callback.
 * Every close path goes through the closeBool guard, undoes the StaticObject registration, plays
 * the hide animation, closes the PopupStatus level and finishes 200 ms later.
 */
package com.misano.beyondflatdirect.activity

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.adapter.ClAdapter
import com.misano.beyondflatdirect.adapter.LayoutFilter
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.EtcUtil
import com.misano.common.util.obj.PopupStatus
import com.google.android.material.button.MaterialButton

class ActivityCall : CustomActivity() {


    override var tag: String = ActivityCall::class.java.simpleName
    lateinit var clAdapter: ClAdapter
    /**
     * Filled once in setList from the intent extra and handed to ClAdapter as its data.
     */
    val callList = ArrayList<ContentValues>()
    /**
     * Index of the entry whose COM_NAME prefills the message in setList; it starts at 0, the first
     * entry.
     */
    var selectPosition:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_call)

        setSize()
        setTheme()
        setLang()
        setEvent()
        setOther()

        val main = findViewById<RelativeLayout>(R.id.main_layout)
        main.animation = AnimationUtils.loadAnimation(this, R.anim.calc_layout_show)

        // Both customFinish and onBackPressed call unsetClosablePopup before finishing, so this
        // registration is undone on every close path.
        StaticObject.setClosablePopup(this)
    }

    override fun setSize() {
        val root = findViewById<ConstraintLayout>(R.id.root_layout)
        setVRAll(root)
    }

    override fun setLang() {
        findViewById<TextView>(R.id.title_text).text = lang.select_call_title
        findViewById<TextView>(R.id.title_text).typeface = viewFont

        findViewById<EditText>(R.id.call_msg).hint = lang.select_call_msg
        findViewById<EditText>(R.id.call_msg).typeface = viewFont

        findViewById<MaterialButton>(R.id.confirm_btn).text = lang.confirm
        findViewById<MaterialButton>(R.id.confirm_btn).typeface = viewFont
    }

    override fun setOther() {
        setList()
    }

    fun setList(){
        // The extra is cast straight to ArrayList<ContentValues>, so the launching intent must put
        // the list under the key "calllist".
        val callListExtra = intent.getSerializableExtra("calllist")
        var list = callListExtra as ArrayList<ContentValues>
        callList.addAll(list)
        clAdapter = ClAdapter(callList, this)
        var layManager: RecyclerView.LayoutManager = LayoutFilter(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.call_list_view).adapter = clAdapter
        findViewById<RecyclerView>(R.id.call_list_view).layoutManager = layManager
        findViewById<RecyclerView>(R.id.call_list_view).setHasFixedSize(true)

        // On an empty list the message field keeps its hint and loding_layout stays visible;
        // otherwise the field starts with that entry's COM_NAME.
        if(callList.size > 0){
            findViewById<EditText>(R.id.call_msg).setText(callList[selectPosition].get("COM_NAME").toString())
            findViewById<LinearLayout>(R.id.loding_layout).visibility = View.GONE
        } else{
            findViewById<LinearLayout>(R.id.loding_layout).visibility = View.VISIBLE
        }

        // Called after the adapter and layout manager are set, so the animation runs over the
        // filled list.
        EtcUtil.runLayoutAnimation(findViewById(R.id.call_list_view))
    }

    override fun setEvent() {
        // root_layout is the area outside main_layout, so a tap beside the popup closes it.
        findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
            customFinish()
        }

        // Swallows clicks so they don't reach root_layout and close the popup
        findViewById<RelativeLayout>(R.id.main_layout).setOnClickListener {

        }

        findViewById<MaterialButton>(R.id.confirm_btn).setOnClickListener {
            // Input that is only spaces trims to "", so the field is cleared, lang.insert_msg is
            // shown and nothing is sent.
            if(findViewById<EditText>(R.id.call_msg).text.toString().trim() == ""){
                findViewById<EditText>(R.id.call_msg).setText("")
                customTimeoutAlert(9998, lang.insert_msg, 4000, true)
            }else{
                call()
            }
        }
    }

    fun call(){
        // The JSON is built by hand, so DOC is escaped here: backslashes are doubled first, then
        // quotes get a backslash, and the backslashes added for quotes are not doubled again; for
        // example the message a"b\ is sent as a\"b\\.
        val buffer = StringBuffer("{\"DIV\":\"CALL\"")
            .append(",\"FCD\":\"").append(SharedPrefUtil.getFidx(pref))
            .append("\",\"TCD\":\"").append(SharedPrefUtil.getTidx(pref))
            .append("\",\"NM\":\"").append(SharedPrefUtil.getFnm(pref) + "-" + SharedPrefUtil.getTnm(pref))
            .append("\",\"DOC\":\"").append(findViewById<EditText>(R.id.call_msg).text.toString()
                .replace("\\", "\\\\").replace("\"", "\\\""))
            .append("\"}")
        // The reply comes back through handler.send. A result counts as success; null (no answer)
        // and "error" (refused by the POS) count as failure.
        var handler = CommandHandler()
        sendDBStr(buffer.toString(), object : AsyncCallBack<String> {
            override fun call(result: String?) {
                handler.send(object : Command {
                    override fun execute() {
                        if(result != null && result != "error"){
                            progressOFF()
                            customFinish()
                            customTimeoutAlert(9998, lang.suc_call_msg, 4000, true)
                        }else{
                            progressOFF()
                            customTimeoutAlert(9999, lang.plz_main_pos_conn_msg + "\n" + lang.plz_contact_manager, 4000, true)
                        }
                    }
                })
            }
        })
    }

    override fun forceFinish() {
        finish()
    }

    fun customFinish(){
        // closeBool is cleared at once, so a second tap or back press during the 200 ms hide
        // animation does nothing.
        if(closeBool){
            closeBool = false
            StaticObject.unsetClosablePopup(this)
            val main = findViewById<RelativeLayout>(R.id.main_layout)
            var anim = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            main.startAnimation(anim)
            PopupStatus.close(PopupStatus.getOpenLevel())
            // The 200 ms delay lets the hide animation play before the activity finishes.
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
                overridePendingTransition(R.anim.default_show, R.anim.sm_layout_hide)
            }, 200)
        }
    }

    override fun onBackPressed() {
        // This is the same close sequence as customFinish, but it ends with super.onBackPressed
        // instead of finish.
        if(closeBool){
            closeBool = false
            StaticObject.unsetClosablePopup(this)
            val main = findViewById<RelativeLayout>(R.id.main_layout)
            var anim = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            main.startAnimation(anim)
            PopupStatus.close(PopupStatus.getOpenLevel())
            Handler(Looper.getMainLooper()).postDelayed({
                super.onBackPressed()
                overridePendingTransition(R.anim.default_show, R.anim.sm_layout_hide)
            }, 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 9999 that carries non-null data also closes this popup through the
        // guarded path.
        if(resultCode==9999 && data!=null){
            customFinish()
        }
    }

    override fun setTheme() {}

}
