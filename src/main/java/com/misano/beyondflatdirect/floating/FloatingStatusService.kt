/*
 * Shows a small draggable overlay label over other apps with the localized "app is running" text,
 * and double-tapping it brings this app's task back to the front. onCreate picks the language and
 * font, inflates the view and adds it to the WindowManager. It then installs a touch listener that
 * moves the window and a click listener that counts taps. The touch listener sets isMove, and the
 * click listener reads it to ignore the release that ends a drag. onDestroy removes the view
 * again, and bound clients get the service instance through MyBinder.
 */
package com.misano.beyondflatdirect.floating

import android.app.ActivityManager
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.lang.Lang
import com.misano.beyondflatdirect.util.lang.Lang_en
import com.misano.beyondflatdirect.util.lang.Lang_es
import com.misano.beyondflatdirect.util.lang.Lang_ja
import com.misano.beyondflatdirect.util.lang.Lang_km
import com.misano.beyondflatdirect.util.lang.Lang_ko
import com.misano.beyondflatdirect.util.lang.Lang_pt
import com.misano.beyondflatdirect.util.lang.Lang_ru
import com.misano.beyondflatdirect.util.lang.Lang_th
import com.misano.beyondflatdirect.util.lang.Lang_zh
import java.util.Locale
import kotlin.math.roundToInt

class FloatingStatusService : Service() {

    // Binder class to get this service in other activity
    inner class MyBinder : Binder() {
        /**
         * Returns the outer service object itself, so a bound client can call the service's
         * methods directly.
         */
        fun getService(): FloatingStatusService {
            return this@FloatingStatusService
        }
    }

    private val mIBinder: IBinder = MyBinder()

    override fun onBind(intent: Intent?) = mIBinder

    private lateinit var mManager: WindowManager
    private var mView: View? = null
    /**
     * These hold the finger's raw screen position and the window offset at ACTION_DOWN. Each move
     * places the window at that starting offset plus the distance the finger has travelled.
     */
    private var mTouchX: Float = 0F
    private var mTouchY: Float = 0F
    private var mViewX: Float = 0F
    private var mViewY: Float = 0F
    /**
     * True while the current gesture counts as a drag. The click listener reads it to drop the tap
     * that ends a drag.
     */
    private var isMove = false
    private var floatingStatusText: TextView? = null

    // Finish Button Click Count Setting
    private var frameClickCnt = 0
    /**
     * Time of the last counted tap. Together with frameClickCnt it detects two taps no more than
     * finishIntervalTime (300 ms) apart.
     */
    private var frameClickedTime = 0L
    private val finishIntervalTime = 300L

    // lang setting
    private var lang: Lang = Lang_en()

    // view font
    private lateinit var viewFont: Typeface
    /**
     * Maps the device locale's language code to a Lang object and a font, falling back to English
     * strings and notosans for any code not listed. It must run before viewFont is read because
     * that field is lateinit, and the !! makes a missing font resource throw.
     */
    fun setLangObject(){
        val lang_code = Locale.getDefault().language
        // lang
        when(lang_code){
            "en" -> {
                lang = Lang_en()
                viewFont = ResourcesCompat.getFont(this, R.font.notosans)!!
            }
            "ko" -> {
                lang = Lang_ko()
                viewFont= ResourcesCompat.getFont(this, R.font.nanum_square_round)!!
            }
            "zh" -> {
                lang = Lang_zh()
                viewFont = ResourcesCompat.getFont(this, R.font.arial)!!
            }
            "ru" -> {
                lang = Lang_ru()
                viewFont = ResourcesCompat.getFont(this, R.font.notosans)!!
            }
            "ja" -> {
                lang = Lang_ja()
                viewFont = ResourcesCompat.getFont(this, R.font.hg_maru_gothic_mpro)!!
            }
            "th" -> {
                lang = Lang_th()
                viewFont = ResourcesCompat.getFont(this, R.font.notosansthai)!!
            }
            "km" -> {
                lang = Lang_km()
                viewFont = ResourcesCompat.getFont(this, R.font.notosanskhmer)!!
            }
            "es" -> {
                lang = Lang_es()
                viewFont = ResourcesCompat.getFont(this, R.font.notosans)!!
            }
            "pt" -> {
                lang = Lang_pt()
                viewFont = ResourcesCompat.getFont(this, R.font.notosans)!!
            }
            else -> {
                lang = Lang_en()
                viewFont = ResourcesCompat.getFont(this, R.font.notosans)!!
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // init view font and lang
        setLangObject()
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mView = inflater.inflate(R.layout.floating_status_layout, null)
        // 플로팅 버튼 텍스트
        floatingStatusText = mView?.findViewById(R.id.floating_status_text)
        floatingStatusText?.setText(lang.app_is_running)
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, while older
        // versions use TYPE_PHONE.
        val windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        // FLAG_NOT_FOCUSABLE lets key input go to the window behind, and WRAP_CONTENT sizes the
        // window to the label. The touch listener changes this same params object in place, and
        // each updateViewLayout call reuses it.
        val params= WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT)
        mManager = getSystemService(WINDOW_SERVICE) as WindowManager
        params.gravity = Gravity.TOP
        mManager.addView(mView, params)
        mView?.setOnTouchListener { view, event ->
            when(event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    mTouchX = event.rawX
                    mTouchY = event.rawY
                    mViewX = params.x.toFloat()
                    mViewY = params.y.toFloat()
                }
                MotionEvent.ACTION_MOVE -> {
                    isMove = true
                    val x: Float = event.rawX - mTouchX
                    val y: Float = event.rawY - mTouchY
                    // A shift under 5 px on both axes, such as dx = 3 and dy = -4, counts as
                    // finger jitter. isMove is cleared and the window stays put, so the gesture
                    // can still count as a tap.
                    if (x > -5 && x < 5 && y > -5 && y < 5) {
                        isMove = false
                        return@setOnTouchListener false
                    }
                    params.x = (mViewX + x).roundToInt()
                    params.y = (mViewY + y).roundToInt()
                    mManager.updateViewLayout(mView, params)
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and fires the click listener on release.
            false
        }
        mView?.setOnClickListener {
            // the release that ends a drag is no tap
            if (isMove) return@setOnClickListener
            val tempTime = System.currentTimeMillis()
            val intervalTime = tempTime - frameClickedTime
            // For example, after a long pause a tap at t = 1000 ms sets the count to 1. A tap at
            // 1200 ms is 200 ms later, within the 300 ms window, so with the count at 1 it
            // switches tasks and resets the count. A tap at 1400 ms would instead restart counting
            // from 1. A negative interval also falls to the restart branch.
            if (0 <= intervalTime && finishIntervalTime >= intervalTime) {
                if (frameClickCnt >= 1){
                    // the number of click is 2
                    frameClickCnt = 0
                    var am: ActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    var appTaskList = am.appTasks
                    var appTaskOrderActivity: ActivityManager.AppTask? = null
                    // Takes the first app task whose base activity belongs to this package. A task
                    // whose info cannot be read, or that has no base activity, throws and is
                    // skipped.
                    for (task in appTaskList) {
                        try {
                            if (task.taskInfo.baseActivity!!.packageName == packageName) {
                                appTaskOrderActivity = task
                                break
                            }
                        } catch (e: Throwable) {
                            continue
                        }
                    }
                    if (appTaskOrderActivity != null) {
                        var taskId: Int
                        // From Android Q the task id comes from taskId, while earlier versions
                        // read the id field.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            taskId = appTaskOrderActivity!!.taskInfo.taskId
                        } else {
                            taskId = appTaskOrderActivity!!.taskInfo.id
                        }
                        // MOVE_TASK_WITH_HOME also brings the home screen behind the moved task.
                        am.moveTaskToFront(
                            taskId,
                            ActivityManager.MOVE_TASK_WITH_HOME
                        )
                    }
                }else{
                    // check the number of click
                    frameClickCnt += 1
                    frameClickedTime = tempTime
                }
            }else{
                // initialize the number of click
                frameClickCnt = 1
                frameClickedTime = tempTime
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing mView after removal makes a repeated call skip removeView.
        if (mView != null) {
            mManager.removeView(mView)
            mView = null
        }
    }

}
