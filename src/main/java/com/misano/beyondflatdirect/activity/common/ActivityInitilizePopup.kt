/*
 * Shows a notice popup before initialization, with a bar that fills from left to right over the
 * stored table-init time. A confirm tap, a cancel tap or the end of the countdown all lead to
 * customFinish. customFinish runs its body only once and returns the "end" extra through
 * setResult. It then plays a hide animation and, 200 ms later, resets the StaticObject refresh
 * counter and init-check flag before finishing. forceFinish is a quicker exit that skips the
 * result and the animation.
 */
package com.misano.beyondflatdirect.activity.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.google.android.material.button.MaterialButton

class ActivityInitilizePopup:CustomActivity() {

    override var tag: String = ActivityInitilizePopup::class.java.simpleName
    override var scr: String = "초기화팝업"
    var msg: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initilize_alert)
        setOther()
        setEvent()
        setLang()
        setTheme()
        setSize()
        findViewById<RelativeLayout>(R.id.ia_layout).openAni {  }
        // Registration happens only after the views are built, and customFinish removes it again.
        // forceFinish does not remove it.
        StaticObject.setClosablePopup(this)
    }

    //size
    override fun setSize() {
       val baseLayout =  findViewById<RelativeLayout>(R.id.root_layout)

        baseLayout.setVRAll()
    }

    //lang
    override fun setLang() {
        findViewById<TextView>(R.id.ia_title).text = lang.notice
        findViewById<TextView>(R.id.ia_title).typeface = viewFont

        // Order type 0 shows only the initialization line. Any other value adds a second line
        // saying the shopping cart will be deleted.
        if(SharedPrefUtil.getOrderType(pref) == 0) {
            findViewById<TextView>(R.id.ia_msg).text = lang.go_to_initialization_screen.toString()
        }else{
            findViewById<TextView>(R.id.ia_msg).text = lang.go_to_initialization_screen.toString() + "\n" + lang.shopping_cart_deleted.toString()
        }
        findViewById<TextView>(R.id.ia_msg).typeface = viewFont

        // The confirm button carries the to_stay label and the cancel button the to_stop label.
        // setEvent maps them to isConfirm true and false.
        findViewById<MaterialButton>(R.id.ia_confirm).text = lang.to_stay
        findViewById<MaterialButton>(R.id.ia_confirm).typeface = viewFont
        findViewById<MaterialButton>(R.id.ia_cancel).text = lang.to_stop
        findViewById<MaterialButton>(R.id.ia_cancel).typeface = viewFont

    }

    //event
    override fun setEvent() {
        findViewById<MaterialButton>(R.id.ia_confirm).setOnClickListener { customFinish(true) }
        findViewById<MaterialButton>(R.id.ia_cancel).setOnClickListener { customFinish() }
    }

    override fun setOther() {

        findViewById<TextView>(R.id.ia_down_ing).apply{

            // post queues the block on the view's UI thread, so the countdown starts only after
            // the view is attached.
            post {
                // This scales X from 0 to 1 and leaves Y at 1, around the default left pivot, so
                // the bar grows from its left edge. For example, an init time of 30 gives a
                // duration of 30 × 1000 = 30000 ms.
                val countAni = ScaleAnimation(0f, 1f, 1f, 1f).apply {
                    duration = SharedPrefUtil.getTableInitTime(pref).toLong() * 1000
                }

                findViewById<TextView>(R.id.ia_down_ing).startAnimation(countAni)
                // view.animation returns the animation just started, so the listener is attached
                // to this countdown.
                findViewById<TextView>(R.id.ia_down_ing).animation.setAnimationListener(object :
                    Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        // If the countdown runs out with no tap, the popup closes the same way as
                        // the cancel button, with isConfirm false.
                        customFinish()
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
        }
    }


    /**
     * isConfirm is true only for the confirm button; it is returned as the "end" extra. closeBool
     * makes the body run once, even if a tap and the countdown end arrive together.
     */
    fun customFinish(isConfirm:Boolean=false){
       if(closeBool){
           closeBool = false

           fileLog("초기화 팝업 종료")
           StaticObject.unsetClosablePopup(this)

           try {
               // Cancelling triggers onAnimationEnd, which calls customFinish again. That call
               // does nothing because closeBool was already cleared. Any exception here is
               // swallowed.
               findViewById<TextView>(R.id.ia_down_ing).animation.cancel()
           }catch (e:Exception){
           }

           val returnIntent = Intent().apply {
               putExtra("end", isConfirm)
           }
           // The result code comes from the caller's "resultCode" extra, or 9999 when none was
           // given.
           setResult(intent.getIntExtra("resultCode", 9999), returnIntent)

           val animation = AnimationUtils.loadAnimation(
               this@ActivityInitilizePopup,
               R.anim.calc_layout_hide
           )
           findViewById<RelativeLayout>(R.id.ia_layout).startAnimation(animation)

           // The 200 ms delay lets the calc_layout_hide animation play before the activity
           // finishes.
           Handler(Looper.getMainLooper()).postDelayed({
               StaticObject.screenRefreshSec = 0
               StaticObject.isInitCheck = false
               // closeClosablePopup is called only for cancel or timeout, never for confirm.
               if(!isConfirm){
                   StaticObject.closeClosablePopup()
               }
               finish()
               overridePendingTransition(R.anim.calc_layout_show, R.anim.sm_layout_hide)
           }, 200)
       }

    }

    /**
     * Back is ignored, so the popup closes only through the buttons, the countdown or forceFinish.
     */
    override fun onBackPressed() {
    }

    override fun setTheme()  {

    }

    override fun forceFinish() {
        // Unlike customFinish, this sets no result and plays no hide animation. closeBool is
        // cleared first, so the end callback fired by this cancel returns at once.
        closeBool = false
        findViewById<TextView>(R.id.ia_down_ing).animation.cancel()
        StaticObject.screenRefreshSec = 0
        StaticObject.isInitCheck = false
        finish()
    }

}
