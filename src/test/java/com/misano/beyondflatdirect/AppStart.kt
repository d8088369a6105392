/*
 * Runs the app's start-up under Robolectric against local back-end and POS servers and signs in as
 * table1. After each step it prints the texts visible on the current screen and saves a PNG of
 * that screen. show walks the view tree and draws the decor view into a bitmap. start drives the
 * sign-in and then builds the activity that the main screen asked for.
 */
package com.misano.beyondflatdirect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.activity.common.ActivityAlert
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the app in its host, Robolectric, with the stand-ins of its peers,
 * prints what the main screen shows at each step of its start-up and writes target/start-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
class AppStart {

    private fun show(step: String, activity: android.app.Activity) {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            // isShown is false for any view inside a hidden parent, so a hidden branch is skipped
            // whole.
            if (!v.isShown) return
            // Newlines are replaced so each text stays on one line of output.
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString().replace("\n", " "))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        val root = activity.window.decorView
        walk(root)
        println("== $step: ${activity.javaClass.simpleName}\n   " + texts.joinToString(" | "))
        // This needs a laid-out root: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-$step.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: ${file.path}")
    }

    @Test
    fun start() {
        val backend = startBackend()
        val pos = startPos()
        println("back-end stand-in on 127.0.0.1:${backend.port()}, main-POS stand-in on 127.0.0.1:${pos.port()}")
        val flat = Robolectric.buildActivity(ActivityFlat::class.java).setup().get()
        waitUntil("the sign-in panel") { flat.findViewById<View>(R.id.login_layout).isShown }
        show("1-sign-in", flat)

        flat.findViewById<EditText>(R.id.login_id).setText("table1")
        flat.findViewById<EditText>(R.id.login_pw).setText("1234")
        flat.findViewById<View>(R.id.login_btn).performClick()
        var started: android.content.Intent? = null
        // The answer to sign-in arrives as a request to start an activity. Robolectric does not
        // start it by itself, so its intent is kept to build the next screen by hand.
        waitUntil("an answer to the sign-in") { started = shadowOf(flat).nextStartedActivityForResult?.intent; started != null }
        val alert = Robolectric.buildActivity(ActivityAlert::class.java, started).setup().get()
        waitUntil("the alert") { alert.findViewById<View>(R.id.ta_layout).isShown }
        show("2-after-sign-in", alert)
        backend.stop()
        pos.stop()
    }
}
