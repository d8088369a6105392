package com.misano.beyondflatdirect.activity.common

import android.content.Intent
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.manager.db.BeyondDBHelper
import com.misano.common.manager.db.DBDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendServer
import stubs.PosServer
import com.misano.beyondflatdirect.startPos
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class MasterDownloadTest {

    private var backend: BackendServer? = null
    private var pos: PosServer? = null

    @After
    fun tearDown() {
        backend?.stop()
        pos?.stop()
    }

    /** A signed-in main screen, started behind the licence checks. */
    private fun signedIn(orderType: Int): ActivityFlat {
        pref().edit().putString("brand", "BR01").putString("store", "ST01").putString("userid", "table1")
            .putString("pos", "T1").putInt("orderType", orderType).commit()
        val flat = Robolectric.buildActivity(ActivityFlat::class.java).setup().get()
        flat.deviceAuthFail = false
        return flat
    }

    /** Runs the ActivityDownProgress that flat started, and hands its result back. */
    private fun runDownload(flat: ActivityFlat): Int {
        var started: Intent? = null
        waitUntil("the download screen") {
            val next = shadowOf(flat).nextStartedActivityForResult
            if (next?.intent?.component?.className == ActivityDownProgress::class.java.name) started = next.intent
            started != null
        }
        val down = Robolectric.buildActivity(ActivityDownProgress::class.java, started).setup().get()
        waitUntil("the download to end") {
            // the "n rows changed, download?" question is answered yes
            val asked = shadowOf(down).nextStartedActivityForResult
            if (asked != null && asked.intent.getIntExtra("resultCode", 0) == 5300) {
                shadowOf(down).receiveResult(asked.intent, 5300, Intent().putExtra("end", true))
            }
            down.isFinishing
        }
        val result = shadowOf(down).resultCode
        shadowOf(flat).receiveResult(started, result, shadowOf(down).resultIntent)
        return result
    }

    private fun count(table: String) =
        DBDao(BeyondDBHelper.getInstance(RuntimeEnvironment.getApplication())).selectString("select count(*) from $table").toInt()

    @Test
    fun httpDownloadFillsTheDbPrefsAndImages() {
        backend = startBackend()
        val flat = signedIn(1)
        flat.mastCheck(true)
        assertEquals(5002, runDownload(flat))

        assertEquals(15, count("MST_ITEM"))
        assertEquals(7, count("MST_TABLE"))
        assertEquals("kor", pref().getString("clang", ""))
        val images = pref().getString("saveimgpath", "")!!
        assertTrue(File(images + "10001S.jpg").exists())
        assertTrue(pref().getString("media", "")!!.contains("media_welcome.jpeg"))
        assertTrue(File(images + "media_welcome.jpeg").exists())
        // the menu is rebuilt from what was saved
        waitUntil("the menu") { flat.categoryList.size == 3 }
    }

    @Test
    fun socketDownloadTakesTheChangedRowsFromThePos() {
        backend = startBackend()
        pos = startPos()
        val flat = signedIn(2)
        flat.mastCheck()
        // 5202 when the socket download starts; the media step that follows ends it with 5002
        assertEquals(5002, runDownload(flat))

        assertEquals(15, count("MST_ITEM"))
        assertEquals(7, count("MST_TABLE"))
        assertEquals(14, pref().getString("mastUpdt", "")!!.length)
        assertTrue(pos!!.requests().any { it.contains("GET_SERVER_DT") })
        assertTrue(File(pref().getString("saveimgpath", "") + "10001S.jpg").exists())
    }

    @Test
    fun noAnswerEndsTheDownloadWithoutData() {
        backend = startBackend()
        backend!!.stop()
        val flat = signedIn(1)
        flat.mastCheck(true)
        assertEquals(5002, runDownload(flat))
        assertEquals(0, count("MST_ITEM"))
    }
}
