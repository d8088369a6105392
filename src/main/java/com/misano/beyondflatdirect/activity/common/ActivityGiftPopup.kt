/*
 * Shows an incoming gift offer, with the sender table title, item name, item image and a countdown
 * bar, and returns whether the user accepted. onCreate publishes the instance in
 * StaticObject.activityGiftPopup and fills the views from intent extras in setOption. It then
 * plays a bounce-in followed by pulse, swing and shake animations on the content. Confirm returns
 * end=true; cancel and countdown expiry return end=false, all through customFinish. customFinish
 * runs once because of closeBool, sets the result with an isForce flag, closes the PopupStatus
 * level and, after 200 ms, clears StaticObject.isGiftCheck and finishes. Back is ignored, and
 * onDestroy drops the static reference.
 */
package com.misano.beyondflatdirect.activity.common

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.animations.CustomPulse1Animator
import com.misano.beyondflatdirect.animations.CustomShakeAnimator
import com.misano.beyondflatdirect.animations.CustomSwingAnimator
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.obj.PopupStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.button.MaterialButton
import java.io.File

class ActivityGiftPopup : CustomActivity() {
    override var tag: String? = ActivityGiftPopup::class.java.simpleName
    override var scr: String = "선물하기팝업"
    var msg: String = ""

    override fun setTheme() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gift_popup_layout)

        // The static reference stays set until onDestroy clears it.
        StaticObject.activityGiftPopup = this

        setOption()
        setEvent()
        setLang()
        setTheme()
        setSize()

        // When the 400 ms bounce-in ends, three animators start on the same view at once: a 200 ms
        // pulse that starts from the view's current scale, then 1000 ms swing and 1000 ms shake.
        YoYo.with(Techniques.BounceInUp).duration(400).onEnd(object : YoYo.AnimatorCallback {
            override fun call(p0: Animator?) {
                YoYo.with(CustomPulse1Animator(
                    findViewById<RelativeLayout>(R.id.gift_contents).scaleX,
                    findViewById<RelativeLayout>(R.id.gift_contents).scaleY
                ))
                    .interpolate(DecelerateInterpolator())
                    .duration(200)
                    .playOn(findViewById(R.id.gift_contents))

                YoYo.with(CustomSwingAnimator())
                    .duration(1000)
                    .playOn(findViewById(R.id.gift_contents))

                YoYo.with(CustomShakeAnimator())
                    .duration(1000)
                    .playOn(findViewById(R.id.gift_contents))
            }

        }).playOn(findViewById(R.id.gift_contents))
    }

    override fun setSize() {
        val layout = findViewById<RelativeLayout>(R.id.gift_root)

        setVRAll(layout)
    }

    override fun setLang() {
        findViewById<TextView>(R.id.gift_title).text = lang.notice
        findViewById<TextView>(R.id.gift_title).typeface = viewFont
        findViewById<TextView>(R.id.gift_table_title).typeface = viewFont
        findViewById<TextView>(R.id.gift_item_name).typeface = viewFont
        findViewById<TextView>(R.id.gift_confirm_msg).text = lang.would_you_receive_gift
        findViewById<TextView>(R.id.gift_confirm_msg).typeface = viewFont
        findViewById<MaterialButton>(R.id.gift_confirm_btn).text = lang.confirm
        findViewById<MaterialButton>(R.id.gift_confirm_btn).typeface = viewFont
        findViewById<MaterialButton>(R.id.gift_cancel_btn).text = lang.cancel
        findViewById<MaterialButton>(R.id.gift_cancel_btn).typeface = viewFont
    }

    override fun setEvent() {
        findViewById<MaterialButton>(R.id.gift_confirm_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                customFinish(true)
            }
        })

        findViewById<MaterialButton>(R.id.gift_cancel_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                customFinish(false)
            }
        })
    }

    fun setOption() {
        val title = intent.getStringExtra("title")
        val itemName = intent.getStringExtra("itemName")
        val itemCode = intent.getStringExtra("itemCode")

        findViewById<TextView>(R.id.gift_table_title).text = title.toString()

        findViewById<TextView>(R.id.gift_item_name).text = itemName

        // The image path is the saved-image directory plus the item code plus "S.jpg"; for
        // example, item code A1 reads A1S.jpg in that directory.
        val file = File(SharedPrefUtil.getSaveImgPath(pref) + itemCode + "S.jpg")

        // Both Glide caches are skipped, so a file rewritten at the same path is read again rather
        // than served from cache.
        if (file.exists()) {
            Glide.with(this)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(findViewById<ImageView>(R.id.gift_item_img))
        } else {
            // A missing local file falls back to the bundled no_image drawable.
            Glide.with(this)
                .load(R.drawable.no_image)
                .into(findViewById<ImageView>(R.id.gift_item_img))
        }
        // Countdown bar; the popup closes itself when it runs out
        val animation = ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f)
        // The bar scales horizontally from 0 to full width over the "time" extra, 60000 ms by
        // default; with time=30000 it fills in 30 s, and onAnimationEnd then closes the popup as a
        // refusal.
        animation.duration = intent.getLongExtra("time", 60000L)
        findViewById<TextView>(R.id.gift_down_ing).startAnimation(animation)
        // it.animation is the ScaleAnimation just started above, so the listener is attached to
        // the running countdown.
        findViewById<TextView>(R.id.gift_down_ing).also {
            it.animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // Running out of time is reported the same way as pressing cancel.
                    customFinish(false)
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

            })
        }
    }

    /**
     * isForce defaults to false and is only copied into the result extras next to end.
     */
    fun customFinish(isConfirm: Boolean, isForce: Boolean = false) {
        if(closeBool) {
            // closeBool is cleared before the countdown is cancelled because of the re-entry
            // described at the cancel call.
            closeBool = false
            fileLog("타임알럿 팝업 종료")

            val text = findViewById<TextView>(R.id.gift_down_ing)

            // Cancelling a running Animation fires onAnimationEnd, which calls customFinish(false)
            // again; closeBool is already false, so that call does nothing and a confirm result is
            // not overwritten.
            text.animation.cancel()
            YoYo.with(Techniques.ZoomOutUp).duration(300)
                .onEnd {
                }.playOn(findViewById<RelativeLayout>(R.id.gift_contents))

            val intent = Intent().apply {
                putExtra("end", isConfirm)
                putExtra("isForce", isForce)
            }

            // The result code comes from the "resultCode" extra, or 9999 when absent.
            setResult(getIntent().getIntExtra("resultCode", 9999), intent)
            Log.d("PROGRESS_OFF", "resultCode : " + (getIntent().getIntExtra("resultCode", 9999)))
            PopupStatus.close(PopupStatus.getOpenLevel())

            // The delay gives the 300 ms zoom-out 200 ms to run, and isGiftCheck is only cleared
            // when the activity actually finishes.
            Handler(Looper.getMainLooper()).postDelayed({
                StaticObject.isGiftCheck = false
                finish()
                overridePendingTransition(R.anim.default_show, R.anim.sm_layout_hide)
            }, 200)
        }
    }

    /**
     * Releases the static reference so StaticObject does not point at a destroyed activity.
     */
    override fun onDestroy() {
        StaticObject.activityGiftPopup = null
        super.onDestroy()
    }

    /**
     * Back is ignored, so the popup closes only through its buttons or the countdown.
     */
    override fun onBackPressed() {
    }
}
