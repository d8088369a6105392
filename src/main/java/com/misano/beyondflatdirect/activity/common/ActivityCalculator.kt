/*
 * A keypad popup that collects one numeric entry and hands it back to the screen that opened it.
 * The "type" intent extra picks the entry mode: cnt, dc, pay, number, vat or password. onCreate
 * seeds the shared numbertext string from the "data" extra, fills the key list and wires every key
 * through addBtnEvent. Each key, delete and clear handler edits numbertext and then redraws
 * calc_result_view. Confirm packs numbertext with the cntdiv, dcdiv, vatdiv, index and type values
 * into the result intent, and customFinish animates the panel away and finishes after 200 ms.
 */
package com.misano.beyondflatdirect.activity.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.obj.ConvertFormat
import com.misano.common.util.obj.DateFormat
import com.misano.common.util.obj.PopupStatus
import com.misano.common.util.obj.What
import com.google.android.material.button.MaterialButton
import java.util.ArrayList

/**

 * --------------------------------------------------------------------------------------------------

 * MODEL:
 *    CALCULATOR
 *  
 * Sequence:
 *      00. 객체 생성 ActivityCalculator
 *      01. 칼퀼레이터 정의                               setSize
 *      02. 버튼 ( 전체삭제 , 확인 , 삭제 ) 이벤트 추가     addBtnEvent
 */

class ActivityCalculator : CustomActivity() {
    override var tag = "ActivityCalculator"
    /**
     * Screen label written to the file log when the activity opens.
     */
    override var scr = "숫자입력팝업"
    /**
     * Filled in onCreate in the order 00, 0 to 9, then the dot key; addBtnEvent gives every entry
     * the same click handler.
     */
    private val numberbtnList: ArrayList<Button> = ArrayList();         // 오른편 번호 버튼 리스트
    // MEMBER VARIABLE
    private lateinit var numbertext : String;                                  // 텍스트 값
    /**
     * Set to "1" in onCreate and never changed in the code shown, so the dc mode caps its value
     * with the "itemamt" extra rather than "totamt".
     */
    private lateinit var cntdiv  : String;                                     // 수량 구분
    /**
     * "1" gives dc mode a whole-number amount of up to 10 characters; any other value makes it a
     * decimal ratio capped at 100.
     */
    private lateinit var dcdiv  : String;                                      // 할인 구분
    /**
     * Pattern used only by the pay display; onCreate switches it to two decimals when the saved
     * language is "eng".
     */
    var format = "#,##0";                                             // 금액 포맷 설정
    /**
     * Never changed here; confirm returns it as is.
     */
    var vatdiv = "1";                                                 // VAT 구분

    override fun setSize() {
        val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
        setVRAll(rootLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)
        // A non-empty "newLang" extra switches the language object before any views get their
        // text.
        val newLang = intent.getStringExtra("newLang") ?: ""
        if (newLang.length > 0) {
            setLangObject(newLang, true);
        }


        //// 사전작업 ////
        // 값 초기화 및 사이즈 설정
        numbertext = "0"
        cntdiv     = "1"
        dcdiv      = "1"
        findViewById<TextView>(R.id.calc_result_view).text = numbertext

        fileLog("액티비티오픈 : " + this.scr)

        // Runs after setContentView, because setSize looks up root_layout in the inflated layout.
        setSize();

        //--------------------- 팝업 시작 애니메이션 팝업 작업 ---------------------//
        var calcLayout = findViewById<RelativeLayout>(R.id.calc_layout)
        val animation_ = AnimationUtils.loadAnimation(this, R.anim.calc_layout_show)
        calcLayout.animation = animation_


        // 초기화
        this.numberbtnList!!.run {
            add(findViewById<MaterialButton>(R.id.calc_num00_btn));
            add(findViewById<MaterialButton>(R.id.calc_num0_btn));
            add(findViewById<MaterialButton>(R.id.calc_num1_btn));
            add(findViewById<MaterialButton>(R.id.calc_num2_btn));
            add(findViewById<MaterialButton>(R.id.calc_num3_btn));
            add(findViewById<MaterialButton>(R.id.calc_num4_btn));
            add(findViewById<MaterialButton>(R.id.calc_num5_btn));
            add(findViewById<MaterialButton>(R.id.calc_num6_btn));
            add(findViewById<MaterialButton>(R.id.calc_num7_btn));
            add(findViewById<MaterialButton>(R.id.calc_num8_btn));
            add(findViewById<MaterialButton>(R.id.calc_num9_btn));
            add(findViewById<Button>(R.id.calc_numdot_btn))
        }

        // Must follow the list fill above; otherwise the loop in addBtnEvent finds no buttons to
        // wire.
        addBtnEvent()

        //// 제목 설정
        findViewById<TextView>(R.id.calc_title_text).text = intent.getStringExtra("title")
        // A missing "data" extra or the exact string "0.0" keeps the entry at "0". For other
        // languages the value is reformatted with the "####0" pattern; for "eng" the raw string is
        // kept.
        if(intent.getStringExtra("data") != null && intent.getStringExtra("data").toString() !="0.0") {
            if (SharedPrefUtil.getLang(pref) != "eng") {
                this.numbertext= ConvertFormat.numberToComma(intent.getStringExtra("data")!!,"####0")
            } else {
                this.numbertext= intent.getStringExtra("data")!!
            }
        }

        ////// 영문일 경우 소수점 표시 설정 ////
        if(SharedPrefUtil.getLang(pref) == "eng") {
            this.format = "#,##0.00";
            findViewById<Button>(R.id.calc_numdot_btn).visibility = View.GONE
        }

        // Runs after the data seeding, so password mode always starts empty, whatever "data" was
        // passed.
        if (intent.getStringExtra("type") == "password") {
            fileLog("PASSWORD 모드");
            this.numbertext = "";
            findViewById<Button>(R.id.calc_numdot_btn).visibility = View.GONE               // 소수점안보이게
        }
        // Shows the seeded value raw, without comma formatting, until the first key press.
        findViewById<TextView>(R.id.calc_result_view).setText(numbertext);

        setLang()
        setTheme()
    }

    // 언어 설정
    override fun setLang() {
        // The confirm label is a fixed "OK" and does not depend on the language object.
        findViewById<MaterialButton>(R.id.calc_confirmbtn).text = "OK"
        findViewById<MaterialButton>(R.id.calc_confirmbtn).typeface = this.viewFont
        findViewById<TextView>(R.id.calc_title_text).typeface = this.viewFont
        findViewById<MaterialButton>(R.id.calc_clearbtn).typeface = this.viewFont
        findViewById<TextView>(R.id.calc_result_view).typeface = this.numberfont
    }



    fun addBtnEvent() {
        // 0~9 , 하단 기능버튼들 이벤트 연결
        for (btn in numberbtnList) {
            btn.typeface = this.numberfont
            btn.setOnClickListener {
                StaticObject.screenRefreshSec = 0
                if(intent.getStringExtra("type")=="cnt")  {

                    // In cnt mode the dot key only redraws the display.
                    if( btn.text != ".") {

                        // From "0", a digit replaces the zero, while "00" is ignored, so no
                        // leading zeros build up.
                        if(numbertext == "0"){
                            if(btn.text != "00") {
                                numbertext = ""
                                numbertext += btn.text
                            }
                        } else {
                            // 최대 3자리까지 입력
                            if(numbertext.length < 3) {
                                if(numbertext.length >= 2){
                                    if(btn.text != "00") {
                                        numbertext += btn.text
                                    }
                                } else {
                                    numbertext += btn.text
                                }
                            }
                        }


                    }

                    findViewById<TextView>(R.id.calc_result_view).text = ConvertFormat.numberToComma(numbertext,0)
                }

                else if(intent.getStringExtra("type")=="dc") {
                    // Kept so that a ratio pushed above 100 can be rolled back to its value before
                    // the press.
                    val tempNum = numbertext;   // 이전값을 저장
                    // Once the entry holds a dot, further dot presses are ignored, so there is
                    // never more than one decimal point.
                    if (numbertext.split(".").size > 1) {
                        if(btn.text == ".") {
                            return@setOnClickListener
                        }
                    }

                    // 자릿수 제한 ( 금액 10자리 , 비율 2자리 )
                    if(numbertext == "0"){
                        if(btn.text != "00") {
                            numbertext = ""
                            numbertext += btn.text
                        }
                    } else {
                        // Amount mode allows 10 characters and refuses "00" at length 9, so the
                        // entry cannot reach 11.
                        if(dcdiv=="1") {
                            if (numbertext.length < 10) {
                                if(numbertext.length >= 9) {
                                    if(btn.text != "00") {
                                        numbertext += btn.text
                                    }
                                } else {
                                    numbertext += btn.text
                                }
                            }
                        } else {
                            // Ratio mode has no length cap here; the check against 100 below is
                            // what bounds it.
                            if(numbertext.length >= 2) {
                                if(btn.text != "00") {
                                    numbertext += btn.text
                                }
                            } else {
                                numbertext += btn.text
                            }
                        }
                        
                    }

                    // Counts the digits after the dot and passes that count to numberToComma as
                    // decimal places, so "12.5" is shown with one decimal.
                    var size =  0   // 길이
                    var tempStr = numbertext.split(".")

                    if(tempStr.size > 1){
                            size = tempStr[1].length;
                    }

                    // Example: the ratio "10" plus "5" makes "105", which is above 100, so
                    // numbertext goes back to "10" and the display is not redrawn.
                    if(dcdiv=="2") {
                        if( numbertext.toDouble() > 100 ){
                            numbertext = tempNum;
                            return@setOnClickListener
                            }
                    } else {
                        // Amount mode drops any fractional part, then clamps the value to the item
                        // or total amount extra. With itemamt 5000, typing "6000" becomes "5000";
                        // if the extra is absent, the default of 0 turns any entry into "0".
                        numbertext = tempStr[0];
                            // 최대값 체크
                        if( cntdiv == "1"){
                            // 상품수량 초과 체크
                            if( numbertext.toInt() > intent.getIntExtra("itemamt",0)  ) {
                                numbertext = intent.getIntExtra("itemamt",0).toString()
                            }
                        }
                        else {
                            if( numbertext.toInt() > intent.getIntExtra("totamt",0)  ) {
                                numbertext = intent.getIntExtra("totamt",0).toString()
                            }
                        }

                    }

                    findViewById<TextView>(R.id.calc_result_view).text = ConvertFormat.numberToComma(numbertext , size)

                }

                else if(intent.getStringExtra("type") == "pay") {
                    // Pay mode follows the cnt rules but with a 10-character cap, and it formats
                    // the value with the language-dependent format.
                    if(btn.text != ".") {
                        // 최대 10자리까지 입력
                        if(numbertext == "0"){
                            if(btn.text != "00") {
                                numbertext = ""
                                numbertext += btn.text
                            }
                        } else {
                            if(numbertext.length < 10) {
                                if(numbertext.length >= 9) {
                                    if(btn.text != "00") {
                                        numbertext += btn.text
                                    }
                                } else {
                                    numbertext += btn.text
                                }
                            }
                        }
                    }
                    findViewById<TextView>(R.id.calc_result_view).text = ConvertFormat.numberToComma(numbertext,this.format)

                }

                else if(intent.getStringExtra("type") == "number") {
                    // Number mode has no zero replacement, so leading zeros stay, and it shows the
                    // raw string. The cap comes from the "numberLength" extra, default 17, and
                    // "00" is refused for the final slot.
                    if(btn.text != ".") {
                        // 최대 numberLength 자리까지 입력
                            if(numbertext.length < intent.getIntExtra("numberLength", 17)) {
                                if(numbertext.length >= intent.getIntExtra("numberLength", 17)-1) {
                                    if(btn.text != "00") {
                                        numbertext += btn.text
                                    }
                                } else {
                                    numbertext += btn.text
                                }
                            }
                    }
                    findViewById<TextView>(R.id.calc_result_view).text = numbertext
                }

                else if(intent.getStringExtra("type") == "vat") {
                    // Vat mode follows the cnt rules: at most 3 characters, and a leading zero is
                    // replaced.
                    if(btn.text != ".") {
                        // 최대 3자리까지 입력
                        if(numbertext == "0"){
                            if(btn.text != "00") {
                                numbertext = ""
                                numbertext += btn.text
                            }
                        } else {
                            if(numbertext.length < 3) {
                                if(numbertext.length >= 2){
                                    if(btn.text != "00") {
                                        numbertext += btn.text
                                    }
                                }else{
                                    numbertext += btn.text
                                }
                            }
                        }
                    }
                    findViewById<TextView>(R.id.calc_result_view).text = numbertext
                }


                else if(intent.getStringExtra("type") == "password") {
                        // Password mode appends any key text while under 8 characters. The display
                        // masks every letter and digit with "*".
                        if(numbertext.length < 8) {
                            numbertext += btn.text
                        }
                    findViewById<TextView>(R.id.calc_result_view).text = numbertext.replace("[A-Za-z0-9]".toRegex(), "*");
                }




            }
        }

        // Confirm always returns the raw numbertext, whatever formatting the display used.
        findViewById<MaterialButton>(R.id.calc_confirmbtn).setOnClickListener{
                fileLog("numbertext : " + this.numbertext + " 확인 클릭" )
                var returnIntent = Intent()
                returnIntent.putExtra("cntdiv"      , cntdiv)         // 수량 및 구분 설정
                returnIntent.putExtra("dcdiv"       , dcdiv )         // 할인 구분 설정
                returnIntent.putExtra("vatdiv"      , vatdiv) // 부가세 구분 설정
                returnIntent.putExtra("numbertext"  , numbertext)     // 금액 설정
                returnIntent.putExtra("index"       , intent.getIntExtra("index",0))   // 인덱스 유지
                returnIntent.putExtra("type"         , intent.getStringExtra("type"))   // 설정 타입
                // In password mode, an entry equal to today's date written as ddMMyyyy adds the
                // toMain flag to the result.
                if(intent.getStringExtra("type") == "password" && DateFormat.getSysdate("ddMMyyyy") == numbertext){
                    returnIntent.putExtra("toMain"         , true)   // 오늘 날짜 비밀번호일 경우 메인 이동
                }
                // The result code comes from the "resultCode" extra, falling back to
                // What.calculator.
                setResult(intent.getIntExtra("resultCode",What.calculator), returnIntent) // 반환값 넣기
                customFinish()
            }

                // Swaps the backspace icon on press and release. It returns false so the click
                // listener below still receives the tap.
                findViewById<LinearLayout>(R.id.calc_delbtn).setOnTouchListener{
                    view: View , event: MotionEvent ->

                    when(event.action) {
                        MotionEvent.ACTION_DOWN -> {findViewById<ImageView>(R.id.calc_delbtn_img).setImageResource(R.drawable.ic_backspace_r)
                        }
                        MotionEvent.ACTION_UP -> {
                            findViewById<ImageView>(R.id.calc_delbtn_img).setImageResource(R.drawable.ic_backspace_w)
                        }
                    }
                    false

                }


                findViewById<LinearLayout>(R.id.calc_delbtn).setOnClickListener{
                    StaticObject.screenRefreshSec = 0
                    // Number and password modes can be deleted down to an empty string, and
                    // deleting when already empty does nothing.
                    if(intent.getStringExtra("type") == "number"){
                        if(numbertext != ""){
                            if ( numbertext.length >= 1 ) {
                                numbertext = numbertext.substring( 0 , ( numbertext.length - 1 ) );
                            }
                            findViewById<TextView>(R.id.calc_result_view).text = numbertext
                        }
                    }
                    else if(intent.getStringExtra("type") == "password"){
                        if(numbertext != ""){
                            if ( numbertext.length >= 1 ) {
                                numbertext = numbertext.substring( 0 , ( numbertext.length - 1 ) );
                            }
                            findViewById<TextView>(R.id.calc_result_view).text = numbertext.replace("[A-Za-z0-9]".toRegex(), "*");
                        }
                    }
                    else {
                        // Other modes never go empty: deleting the last character resets to "0",
                        // and a lone "-" also becomes "0".
                        if(numbertext != "0")
                        {
                            if (numbertext.length > 1) {
                                numbertext = numbertext.substring(0, (numbertext.length - 1))
                            } else
                                numbertext = "0"

                            if (numbertext == "-") {
                                numbertext = "0";
                            }
                            // The decimal count is recomputed the same way as in dc mode. For
                            // example, "12.5" becomes "12.", which splits to "12" and "", so it is
                            // shown with 0 decimals.
                            var size = 0
                            var tempStr = numbertext.split(".")
                            if (tempStr.size > 1) {
                                size = tempStr[1].length;
                            }
                            findViewById<TextView>(R.id.calc_result_view).text =
                                ConvertFormat.numberToComma(numbertext, size)
                        }


                    }

            }

            // Clear follows the same split as delete: an empty string for number and password, "0"
            // for every other mode.
            findViewById<MaterialButton>(R.id.calc_clearbtn).setOnClickListener{
                StaticObject.screenRefreshSec = 0
                if(intent.getStringExtra("type") == "number" ||  intent.getStringExtra("type") == "password"){
                    numbertext = ""
                    findViewById<TextView>(R.id.calc_result_view).text = numbertext
                }
                else {
                    numbertext = "0"
                    findViewById<TextView>(R.id.calc_result_view).text = numbertext
                }
            }
    }

    /**
     * Runs only while closeBool is true and then clears it, so repeated taps or back presses close
     * the popup once unless closeBool is set again.
     */
    fun customFinish(){
        if(closeBool){
            fileLog("액티비티종료")
            StaticObject.screenRefreshSec = 0
            StaticObject.isCalCheck = false;
            closeBool = false;
            var calcLayout = findViewById<RelativeLayout>(R.id.calc_layout)
            val animation_ = AnimationUtils.loadAnimation(this, R.anim.calc_layout_hide)
            calcLayout.startAnimation(animation_)
            // Closes the popup level reported as currently open.
            PopupStatus.close(PopupStatus.getOpenLevel());
            // Delays finish by 200 ms so the hide animation started above can play before the
            // activity goes away.
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
                overridePendingTransition(R.anim.calc_layout_show, R.anim.sm_layout_hide)
            }, 200)
        }
    }

    /**
     * Back goes through the same animated close, but without calling setResult, so no entry is
     * returned.
     */
    override fun onBackPressed() {
        customFinish()
    }
    override fun setTheme() {
    }
}
