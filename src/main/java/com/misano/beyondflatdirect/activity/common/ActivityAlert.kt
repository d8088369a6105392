/*
 * Shows a confirm/cancel alert whose message, visible buttons, language and result code all come
 * from the launching intent, and reports the pressed button back through setResult. onCreate
 * optionally switches the language object, runs the CustomActivity setup hooks, plays the open
 * animation and registers itself with StaticObject as the closable popup. Both buttons and Back go
 * through customFinish, which closeBool limits to a single run. It unregisters the popup, plays
 * the hide animation, closes the current PopupStatus level and finishes after 200 ms. forceFinish
 * skips all of that and only calls finish.
 */
package com.misano.beyondflatdirect.activity.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.obj.PopupStatus
import com.google.android.material.button.MaterialButton

open class ActivityAlert : CustomActivity() {
    override var tag: String? = ActivityAlert::class.java.simpleName
    override var scr: String = "알랏팝업"

    override fun setTheme() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert)

        // A missing "newLang" extra becomes an empty string, so the current language object is
        // kept.
        val newLang = intent.getStringExtra("newLang") ?: ""

        if(newLang.isNotEmpty()) {
            setLangObject(newLang, true)
        }

        // setLang runs after setLangObject, so the labels use the language requested in the
        // intent.
        setLang()
        setEvent()
        setOther()
        setSize()
        setTheme()

        val layout = findViewById<RelativeLayout>(R.id.ta_layout)
        openAni(layout) {}

        StaticObject.screenRefreshSec = 0
        StaticObject.setClosablePopup(this)
    }

    override fun setSize() {
        val layout = findViewById<RelativeLayout>(R.id.root_layout)
        setVRAll(layout)
    }

    override fun setLang() {
        findViewById<TextView>(R.id.at_title).text = lang.notice
        findViewById<TextView>(R.id.at_title).typeface = viewFont
        findViewById<MaterialButton>(R.id.at_confirm_btn).text = lang.confirm
        findViewById<MaterialButton>(R.id.at_confirm_btn).typeface = viewFont
        findViewById<MaterialButton>(R.id.at_cancel_btn).text = lang.cancel
        findViewById<MaterialButton>(R.id.at_cancel_btn).typeface = viewFont
    }

    override fun setOther() {
        findViewById<TextView>(R.id.at_msg).text  = intent.getStringExtra("msg")
        findViewById<TextView>(R.id.at_msg).typeface  = viewFont

        // Both buttons are visible by default; only an explicit false in the "confirm" or "cancel"
        // extra hides the whole button layout.
        if (!intent.getBooleanExtra("confirm", true)) {
            findViewById<LinearLayout>(R.id.at_confirm_btn_layout).visibility = View.GONE
        }

        if (!intent.getBooleanExtra("cancel", true)) {
            findViewById<LinearLayout>(R.id.at_cancel_btn_layout).visibility = View.GONE
        }
    }

    override fun setEvent() {
        findViewById<MaterialButton>(R.id.at_confirm_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Confirm reports end=true; the cancel button below reports end=false under the
                // same result code.
                val intent = Intent().apply {
                    putExtra("end", true)
                }

                // The result code is whatever the launcher passed as "resultCode", or 8999 when
                // absent.
                setResult(getIntent().getIntExtra("resultCode", 8999), intent)

                fileLog("알럿 확인 클릭")
                customFinish()
            }
        })

        findViewById<MaterialButton>(R.id.at_cancel_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent().apply {
                    putExtra("end", false)
                }

                setResult(getIntent().getIntExtra("resultCode", 8999), intent)

                fileLog("알럿 취소 클릭")
                customFinish()
            }
        })
    }

    /**
     * closeBool is cleared on the first call, so repeated taps or Back during the 200 ms hide
     * cannot unregister, close PopupStatus or finish twice.
     */
    fun customFinish() {
        if(closeBool) {
            StaticObject.screenRefreshSec = 0
            fileLog("알럿 팝업 종료")
            closeBool = false
            StaticObject.unsetClosablePopup(this)
            val animation = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            findViewById<RelativeLayout>(R.id.ta_layout).startAnimation(animation)
            PopupStatus.close(PopupStatus.getOpenLevel())
            // The 200 ms delay lets the hide animation play before the activity finishes.
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
                overridePendingTransition(R.anim.calc_layout_show, R.anim.sm_layout_hide)
            }, 200)
        }
    }

    /**
     * Back closes without calling setResult, so the caller receives no "end" extra.
     */
    override fun onBackPressed() {
        customFinish()
    }

    /**
     * Bypasses closeBool, unregistering, PopupStatus.close and the hide animation.
     */
    override fun forceFinish() {
        finish()
    }
}
