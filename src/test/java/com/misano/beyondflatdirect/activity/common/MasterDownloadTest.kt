/*
 * Runs ActivityFlat's master-data download after a signed-in start and checks what it leaves in
 * the app database, the shared preferences and the image folder. The first test downloads over
 * HTTP from BackendServer. The second takes the changed rows over a socket from PosServer while
 * BackendServer stays up. The third runs with the back end stopped. Every test expects runDownload
 * to give 5002, even when nothing arrives, so success is judged only by the saved data.
 */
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
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.runDownload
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

    /**
     * Counts rows through the app's own database helper, so it sees what the download committed.
     * selectString returns the count as text, hence toInt.
     */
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
        // The test expects item 10001's touch image to be saved as 10001S.jpg. saveimgpath is
        // joined directly to the file name, so it must end with its separator.
        assertTrue(File(images + "10001S.jpg").exists())
        // media holds the saved media names as one string, so contains checks for a single entry.
        // The file itself must also be on disk.
        assertTrue(pref().getString("media", "")!!.contains("media_welcome.jpeg"))
        assertTrue(File(images + "media_welcome.jpeg").exists())
        // the menu is rebuilt from what was saved
        waitUntil("the menu") { flat.categoryList.size == 3 }
        assertEquals("Sample Table Kitchen", flat.findViewById<android.widget.TextView>(com.misano.beyondflatdirect.R.id.store_name_text).text.toString())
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
        // mastUpdt must be 14 characters long, the length of a yyyyMMddHHmmss stamp (4+2+2+2+2+2).
        assertEquals(14, pref().getString("mastUpdt", "")!!.length)
        // A GET_SERVER_DT request in the POS log shows that the socket path was taken.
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
        // With the server gone no master rows arrive, yet runDownload still gives 5002 as in the
        // other tests.
        assertEquals(0, count("MST_ITEM"))
    }
}
