/*
 * Tests what the main screen does when left idle. menu() signs in, downloads the menu, lowers
 * screenSwitchingTime to 5 and tableInitTime to 3, and sets StaticObject.screenRefreshSec to 0 so
 * the idle handling fires soon. With an empty cart, the screen must switch to the media layout
 * until it is tapped. With an item in the cart, ActivityInitilizePopup is started instead, and the
 * tests answer it both ways. The last test pauses and stops the activity, which should start
 * FloatingStatusService, then delivers a push so the backend receives a store check.
 */
package com.misano.beyondflatdirect.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.RemoteMessage
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.ActivityInitilizePopup
import com.misano.beyondflatdirect.floating.FloatingStatusService
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.push.MyFirebaseMessagingService
import com.misano.beyondflatdirect.runDownload
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.manager.db.DBSql
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class IdleTest {

    /**
     * Set by menu() or by the overlay test, and stopped in tearDown.
     */
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
    }

    /** The menu after a download, with a short idle time. */
    private fun menu(): ActivityFlat {
        backend = startBackend()
        val flat = signedIn(1)
        flat.mastCheck(true)
        runDownload(flat)
        // Three categories show that the download has filled the menu.
        waitUntil("the menu") { flat.categoryList.size == 3 }
        // These values are written after the menu is up.
        pref().edit().putInt("screenSwitchingTime", 5).putInt("tableInitTime", 3).commit()
        StaticObject.screenRefreshSec = 0 // the last touch
        return flat
    }

    @Test
    fun anIdleTableShowsTheMediaUntilATouch() {
        val flat = menu()
        // With the cart empty, the idle screen is the media layout with its image visible.
        waitUntil("the media screen") { flat.findViewById<View>(R.id.media_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, flat.findViewById<ImageView>(R.id.media_image).visibility)
        // The tap hides the layout at once, with no wait, so the click handler sets GONE
        // synchronously.
        flat.findViewById<View>(R.id.media_layout).performClick()
        assertEquals(View.GONE, flat.findViewById<View>(R.id.media_layout).visibility)
    }

    private fun idleWithACart(): Pair<ActivityFlat, Intent> {
        val flat = menu()
        // Item 10001 is read from local page 90001 and added with quantity 1. With the cart no
        // longer empty, idling leads to the reset question.
        val item = flat.dao.selectCVList(DBSql.getItemPage(pref(), "90001")).first { it.getAsString("MM_CODE") == "10001" }
        flat.addItem(item, 1, 0, false, MaterialButton(flat), ImageView(flat))
        var popup: Intent? = null
        // Polls the started-for-result queue, which discards other activities, until
        // ActivityInitilizePopup appears.
        waitUntil("the reset question") {
            val next = shadowOf(flat).nextStartedActivityForResult
            if (next?.intent?.component?.className == ActivityInitilizePopup::class.java.name) popup = next.intent
            popup != null
        }
        return flat to popup!!
    }

    @Test
    fun theResetQuestionsTwoAnswers() {
        val (flat, popup) = idleWithACart()
        // "stay" keeps the cart
        shadowOf(flat).receiveResult(popup, 1111, Intent().putExtra("end", true))
        assertEquals(1, flat.cartList.size)
        // "stop", or the countdown running out, starts the table over
        val answer = Robolectric.buildActivity(ActivityInitilizePopup::class.java, popup).setup().get()
        answer.findViewById<View>(R.id.ia_cancel).performClick()
        shadowOf(flat).receiveResult(popup, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
        // Starting over empties the cart and hides its quantity badge.
        assertEquals(0, flat.cartList.size)
        assertEquals(View.GONE, flat.findViewById<View>(R.id.cart_qty_text).visibility)
    }

    @Test
    fun theOverlayStartsWhenTheScreenLeavesAndAPushRunsTheCheck() {
        backend = startBackend()
        // Overlay permission is granted so that leaving the screen may start the floating service.
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(ActivityFlat::class.java).setup()
        // Pausing and stopping the activity stands for the screen leaving, and the next started
        // service must be FloatingStatusService.
        controller.pause().stop()
        assertEquals(FloatingStatusService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)

        // A push whose body is "mastDown" is passed straight to onMessageReceived. The test passes
        // once the backend has logged a POST to storeCheck.data.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("body", "mastDown") }))
        waitUntil("the store check") { backend.requests().any { it.startsWith("POST /auth/data/storeCheck.data") } }
    }
}
