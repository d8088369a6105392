/*
 * Drives ActivityFlat's start-up in Robolectric on a 1280x800 dp landscape screen against a local
 * BackendServer. It checks these paths: the version and notice requests, the sign-in panel, the
 * licence refusal that closes the app, an update offer that is accepted or declined, a failed
 * update download, a notice followed by an update prompt, and a back end that does not answer.
 * Alerts shown as activities are read from the shadow's queue of intents started for a result.
 * Their outcome is fed back with receiveResult in place of a press on the alert.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import android.widget.EditText
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.ActivityAlert
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class StartUpTest {

    private var backend: BackendServer? = null

    @After
    fun tearDown() {
        backend?.stop()
    }

    /**
     * Robolectric removes the intent it returns from the shadow's list, so each call yields the
     * next alert started for a result, or null when none is waiting.
     */
    private fun nextAlert(flat: ActivityFlat) = shadowOf(flat).nextStartedActivityForResult

    @Test
    fun launchSignInThenTheStoreCheckRefuses() {
        backend = startBackend()
        val flat = Robolectric.buildActivity(ActivityFlat::class.java).setup().get()
        // The server logs each request as "METHOD path?query", so a startsWith on the path matches
        // whatever query the app sent.
        waitUntil("the sign-in panel") { flat.findViewById<View>(R.id.login_layout).visibility == View.VISIBLE }
        assertTrue(backend!!.requests().any { it.startsWith("GET /flat/version.data") })
        assertTrue(backend!!.requests().any { it.startsWith("GET /flat/notice.data") })

        // an empty field asks for the sign-in details
        flat.findViewById<View>(R.id.login_btn).performClick()
        // The test expects the click to start the empty-field alert at once, so nextAlert already
        // holds it without waiting.
        assertEquals(flat.lang.auth_first_msg, nextAlert(flat)!!.intent.getStringExtra("msg"))

        flat.findViewById<EditText>(R.id.login_id).setText("table1")
        flat.findViewById<EditText>(R.id.login_pw).setText("1234")
        flat.findViewById<View>(R.id.login_btn).performClick()
        var alert: android.content.Intent? = null
        // The block keeps the first alert it finds, because nextAlert takes that intent off the
        // queue and a later call would give null.
        waitUntil("the licence refusal") { alert = alert ?: nextAlert(flat)?.intent; alert != null }
        // Sign-in went through: the panel is hidden, and the brand and store from the login answer
        // are saved. That answer comes from the first MST_STORE row whose MS_USEYN is Y.
        assertEquals(View.GONE, flat.findViewById<View>(R.id.login_layout).visibility)
        assertEquals("BR01" to "ST01", pref().getString("brand", "") to pref().getString("store", ""))
        // The server's store check always reports isLimitYn Y, because its limit is the last
        // second of yesterday in Seoul and so lies before the current time. The app answers with
        // an ActivityAlert carrying resultCode 5010.
        assertEquals(ActivityAlert::class.java.name, alert!!.component!!.className)
        assertEquals(5010, alert!!.getIntExtra("resultCode", 0))

        // confirming the refusal closes the app: no master download, no menu
        shadowOf(flat).receiveResult(alert, 5010, android.content.Intent().putExtra("end", true))
        assertTrue(flat.isFinishing)
    }

    /** The main screen started against the back-end stand-in's data with each (from, to) replaced. */
    private fun startWith(vararg edits: Pair<String, String>): ActivityFlat {
        // The data tree is copied to a fresh temporary folder so edits leave stubs/data as it is.
        // The source path is relative to the working directory of the test run.
        val data = Files.createTempDirectory("backend").toFile()
        File("stubs/data").copyRecursively(data)
        val json = File(data, "backend.json")
        // Each pair is a plain text replacement, applied in order to the whole file and to every
        // occurrence. A from that does not occur leaves the text unchanged, and nothing reports
        // it.
        json.writeText(edits.fold(json.readText()) { text, (from, to) -> text.replace(from, to) })
        // The server reads the edited copy, not stubs/data.
        backend = startBackend(data.path)
        return Robolectric.buildActivity(ActivityFlat::class.java).setup().get()
    }

    /**
     * Waits for the first alert and checks that it is the update offer, marked by resultCode 3001.
     * The intent is returned so the caller can answer it.
     */
    private fun updateOffer(flat: ActivityFlat): android.content.Intent {
        var alert: android.content.Intent? = null
        waitUntil("the update offer") { alert = alert ?: nextAlert(flat)?.intent; alert != null }
        assertEquals(3001, alert!!.getIntExtra("resultCode", 0))
        return alert!!
    }

    @Test
    fun aNewerVersionOffersTheUpdate() {
        // The version endpoint copies AV_VSCODE from the data file, so raising it from 3 to 4
        // makes the served version code newer, and the app offers the update.
        val flat = startWith("\"AV_VSCODE\": 3" to "\"AV_VSCODE\": 4")
        val alert = updateOffer(flat)
        assertTrue(alert.getStringExtra("msg")!!.contains("v"))
        // declining goes on to sign-in
        shadowOf(flat).receiveResult(alert, 3001, android.content.Intent().putExtra("end", false))
        waitUntil("the sign-in panel") { flat.findViewById<View>(R.id.login_layout).visibility == View.VISIBLE }
    }

    @Test
    fun anUpdateThatCannotBeFetchedSaysSo() {
        // the offered file is not on the server
        val flat = startWith("\"AV_VSCODE\": 3" to "\"AV_VSCODE\": 4")
        // Accepting (end true) starts the download. AV_DOWNURL points at /files/<AV_FILENAME>,
        // which answers 404 when that file is absent from the copied files folder.
        shadowOf(flat).receiveResult(updateOffer(flat), 3001, android.content.Intent().putExtra("end", true))
        var alert: android.content.Intent? = null
        waitUntil("the download's answer") { alert = alert ?: nextAlert(flat)?.intent; alert != null }
        assertEquals(flat.lang.apk_downloading_fail_msg, alert!!.getStringExtra("msg"))
    }

    @Test
    fun aNoticeThenADeclinedUpdateGoesOnToSignIn() {
        // The notice text is set under "default", which the notice endpoint uses when the app's
        // language has no entry of its own. oldVersion goes from "N" to "S".
        val flat = startWith("\"noticeText\": {\"default\": \"\"}" to "\"noticeText\": {\"default\": \"Closed on Monday\"}",
            "\"oldVersion\": \"N\"" to "\"oldVersion\": \"S\"")
        // This alert is a view inside ActivityFlat, not a started activity, so its text is read
        // from R.id.alert_msg. The ?. calls give null until that view exists.
        val msg = { flat.findViewById<android.widget.TextView>(R.id.alert_msg)?.text?.toString() }
        waitUntil("the notice") { msg() == "Closed on Monday" }
        // Confirming the notice puts the update prompt into the same view, and cancelling that
        // prompt lets start-up continue to sign-in.
        flat.findViewById<View>(R.id.alert_confirm_btn).performClick()
        assertEquals(flat.lang.com_app_update_msg, msg())
        flat.findViewById<View>(R.id.alert_cancel_btn).performClick()
        waitUntil("the sign-in panel") { flat.findViewById<View>(R.id.login_layout).visibility == View.VISIBLE }
    }

    @Test
    fun noAnswerRetriesThenGoesOnToSignIn() {
        backend = startBackend()
        // The server is started only to be stopped at once, so the app's requests find nothing
        // listening on its port.
        backend!!.stop()
        val flat = Robolectric.buildActivity(ActivityFlat::class.java).setup().get()
        waitUntil("the sign-in panel") { flat.findViewById<View>(R.id.login_layout).visibility == View.VISIBLE }
        assertEquals(6, flat.httpVersionCheck)
    }
}
