/*
 * Splits an amount passed in the intent extra "amt" among a number of people from 1 to 99, showing
 * the share each person pays and the remainder left over. setOther shows the one-person state, in
 * which the whole amount is paid and 0 is left, and the down and up buttons then call
 * userCntpaydiv with -1 or +1. Opening and closing are written to fileLog with scr. Tapping
 * outside the popup and pressing back both go through customFinish, which is guarded by closeBool
 * and finishes 200 ms after starting the hide animation.
 */
package com.misano.beyondflatdirect.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.obj.ConvertFormat
import com.misano.common.util.obj.PopupStatus
import com.google.android.material.button.MaterialButton

class ActivityDutchpay : CustomActivity() {

    override var tag: String = ActivityDutchpay::class.java.simpleName
    private lateinit var imm: InputMethodManager
    /**
     * Read once from the "amt" extra in setOther; it is 0 when the extra is missing, so every
     * share shown is then 0.
     */
    var totalAmt = 0 //총금액
    /**
     * Number of people, kept between 1 and 99 by userCntpaydiv.
     */
    var usercnt = 1

    /**
     * Written into the log line when the activity opens.
     */
    override var scr: String = "더치페이화면"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dutchpay)

        setSize()

        fileLog("액티비티오픈 : " + scr)

        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // setOther runs before setLang here, so totalAmt and the starting amounts are set before
        // the labels.
        setOther()
        setLang()
        setEvent()
        setTheme()



        val main = findViewById<RelativeLayout>(R.id.ad_layout)
        main.animation = AnimationUtils.loadAnimation(this, R.anim.calc_layout_show)

        StaticObject.setClosablePopup(this)
    }

    override fun setSize() {
        val root = findViewById<ConstraintLayout>(R.id.root_layout)
        setVRAll(root)
    }

    override fun setOther() {
        totalAmt  = intent.getIntExtra("amt", 0)
        findViewById<TextView>(R.id.ad_amt).text = ConvertFormat.numberToComma(totalAmt.toString())

        findViewById<TextView>(R.id.ad_pay_cust_amt).text = ConvertFormat.numberToComma(totalAmt.toString())
        findViewById<TextView>(R.id.ad_rem_cust_amt).text = "0"

        findViewById<TextView>(R.id.item_set_qty_text).text = "1"
    }

    override fun setLang() {
        findViewById<TextView>(R.id.ad_title).text = lang.dutch_pay_calc
        findViewById<TextView>(R.id.ad_title).typeface = viewFont

        findViewById<TextView>(R.id.ad_subtitle).text = lang.order_pay
        findViewById<TextView>(R.id.ad_subtitle).typeface = viewFont

        findViewById<TextView>(R.id.ad_person).text = lang.plz_select_people
        findViewById<TextView>(R.id.ad_person).typeface = viewFont

        findViewById<TextView>(R.id.ad_pay_cust_amt_text).text = lang.pay_cust_dev
        findViewById<TextView>(R.id.ad_pay_cust_amt_text).typeface = viewFont

        findViewById<TextView>(R.id.ad_rem_cust_amt_text).text = lang.rem_cust_dev
        findViewById<TextView>(R.id.ad_rem_cust_amt_text).typeface = viewFont
    }

    override fun setEvent() {
        findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
            customFinish()
        }

        findViewById<RelativeLayout>(R.id.ad_layout).setOnClickListener {
            //하나도 안 함.
        }

        findViewById<MaterialButton>(R.id.item_set_qty_down).setOnClickListener {
            userCntpaydiv(-1)
        }

        findViewById<MaterialButton>(R.id.item_set_qty_up).setOnClickListener {
            userCntpaydiv(1)
        }
    }

    fun userCntpaydiv(cnt:Int){
        // The reset comes before the bounds checks, so a tap at 1 or 99 still sets
        // screenRefreshSec to 0 even though nothing else changes.
        StaticObject.screenRefreshSec = 0
        if(cnt == 1){
            // +1 is ignored at 99 and -1 is ignored at 1, so usercnt never leaves 1 to 99 and the
            // division below never divides by 0.
            if(usercnt==99){
                return
            }
        }
        if(cnt==-1){
            if(usercnt==1){
                return
            }
        }
        usercnt += cnt
        // Integer division: with totalAmt 10000 and usercnt 3 each person pays 3333 and 1 is left
        // over; going back to 1 person gives 10000 and 0.
        var pay_person = totalAmt/usercnt
        var remaining_person = totalAmt%usercnt
        findViewById<TextView>(R.id.ad_pay_cust_amt).text = ConvertFormat.numberToComma(pay_person)
        findViewById<TextView>(R.id.ad_rem_cust_amt).text = ConvertFormat.numberToComma(remaining_person)
        findViewById<TextView>(R.id.item_set_qty_text).text = "${usercnt}"
    }

    override fun forceFinish() {
        finish()
    }

    fun customFinish(){
        // closeBool is cleared before the 200 ms delay, so repeated taps or back presses during
        // the hide animation do not start a second close.
        if(closeBool){
            StaticObject.screenRefreshSec = 0
            fileLog("액티비티종료")
            closeBool = false
            StaticObject.unsetClosablePopup(this)
            val main = findViewById<RelativeLayout>(R.id.ad_layout)
            var anim = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            main.startAnimation(anim)
            PopupStatus.close(PopupStatus.getOpenLevel())
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
            }, 200)
        }
    }

    override fun onBackPressed() {
        // Back goes through the same guarded path, so it also plays the hide animation and logs
        // the close.
        customFinish()
    }

    override fun setTheme() {}
}
