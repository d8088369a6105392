/*
 * Shows a timed alert whose message, duration and button mode come from intent extras. A bar fills
 * over the "time" extra in milliseconds, 2000 by default, and calls customFinish when it ends.
 * With "confirm" true, a button row is shown and only the button closes the alert. Otherwise a tap
 * anywhere on the layout closes it. customFinish and onBackPressed are both guarded by closeBool,
 * set end=true as the result, play a hide animation and finish 200 ms later.
 */
package com.misano.beyondflatdirect.activity.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.obj.PopupStatus
import com.google.android.material.button.MaterialButton

class ActivityTimeoutAlert:CustomActivity() {

    override var tag: String = ActivityTimeoutAlert::class.java.simpleName
    override var scr: String = "타임아웃알랏팝업"
    var msg: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timeout_alert)
        setOption()
        setEvent()
        setLang()
        setTheme()
        setSize()
        findViewById<RelativeLayout>(R.id.ta_layout).openAni{
        }
        // screenRefreshSec is set to 0 both when the alert opens and in customFinish.
        StaticObject.screenRefreshSec = 0

    }

    //size
    override fun setSize() {
       val baseLayout =  findViewById<RelativeLayout>(R.id.root_layout)

        baseLayout.setVRAll()

    }

    //lang
    override fun setLang() {
        findViewById<TextView>(R.id.ta_title).text = lang.notice
        findViewById<TextView>(R.id.ta_title).typeface = viewFont
        findViewById<MaterialButton>(R.id.ta_confirm).text = lang.confirm
        findViewById<MaterialButton>(R.id.ta_confirm).typeface = viewFont

    }

    //event
    override fun setEvent() {
        // In confirm mode the layout has no click listener, so taps outside the button do nothing.
        if(intent.getBooleanExtra("confirm",false)){
            findViewById<MaterialButton>(R.id.ta_confirm).setOnClickListener { customFinish() }
        }else{
            findViewById<RelativeLayout>(R.id.ta_layout).setOnClickListener { customFinish() }
        }

    }

    fun setOption(){
        // A missing "speechmsg" extra makes msg the literal text "null", because toString is
        // called on a null String.
        msg = intent.getStringExtra("speechmsg").toString()
        findViewById<TextView>(R.id.ta_msg).text = intent.getStringExtra("msg")
        findViewById<TextView>(R.id.ta_msg).typeface = viewFont

        // X grows from 0 to 1 over the given time. For example, a "time" of 5000 fills the bar in
        // 5 s.
        val countAni = ScaleAnimation(0f, 1f, 1f, 1f).apply {
            duration = intent.getLongExtra("time",2000L)
        }

        findViewById<TextView>(R.id.ta_down_ing).startAnimation(countAni)
        findViewById<TextView>(R.id.ta_down_ing).animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }
            override fun onAnimationEnd(animation: Animation) {
                customFinish()
            }
            override fun onAnimationRepeat(animation: Animation) {}

        })

        // Visibility of the button row follows the same "confirm" flag as setEvent.
        if(intent.getBooleanExtra("confirm",false)){
            findViewById<LinearLayout>(R.id.ta_btn_layout).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ta_btn_layout).visibility = View.GONE
        }

    }

    fun customFinish(){

        if(closeBool) {
            closeBool = false

            StaticObject.screenRefreshSec = 0
            fileLog("타임알럿 팝업 종료")
            // Cancelling fires onAnimationEnd, whose customFinish call returns at once because
            // closeBool is already false.
            findViewById<TextView>(R.id.ta_down_ing).animation.cancel()
            val animation = AnimationUtils.loadAnimation(this@ActivityTimeoutAlert, R.anim.calc_layout_hide)
            findViewById<RelativeLayout>(R.id.ta_layout).startAnimation(animation)

            val returnIntent = Intent().apply {
                putExtra("end", true)
            }
            setResult(intent.getIntExtra("resultCode", 9999), returnIntent)
            Log.d("PROGRESS_OFF","resultCode : " +intent.getIntExtra("resultCode", 9999))
            // This closes whatever level PopupStatus reports as open, with no check. onBackPressed
            // closes it only when a "level" extra was passed.
            PopupStatus.close(PopupStatus.getOpenLevel())
            Handler(Looper.getMainLooper()).postDelayed( {
                finish()
                overridePendingTransition(R.anim.default_show, R.anim.sm_layout_hide)
            }, 200)
        }


    }

    /**
     * Back does the same close as customFinish, but it does not cancel the countdown or reset
     * screenRefreshSec. When the countdown ends later, its customFinish call finds closeBool false
     * and does nothing.
     */
    override fun onBackPressed() {
        if(closeBool){
            fileLog("타임알럿 팝업 종료")
            closeBool =  false

            val animation = AnimationUtils.loadAnimation(this@ActivityTimeoutAlert, R.anim.calc_layout_hide)
            findViewById<RelativeLayout>(R.id.ta_layout).startAnimation(animation)

            val returnIntent = Intent().apply {
                putExtra("end", true)
            }
            setResult(intent.getIntExtra("resultCode", 9999), returnIntent)
            if(intent.getIntExtra("level",-1) != -1){
                PopupStatus.close(PopupStatus.getOpenLevel())
            }
            Handler(Looper.getMainLooper()).postDelayed( {
                // super.onBackPressed is delayed by 200 ms so the hide animation can play first.
                super.onBackPressed()
                overridePendingTransition(R.anim.default_show, R.anim.sm_layout_hide)
            }, 200)
        }
    }

    override fun setTheme()  {

    }



}
