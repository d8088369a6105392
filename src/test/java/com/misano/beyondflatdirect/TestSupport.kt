package com.misano.beyondflatdirect

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.activity.common.ActivityDownProgress
import com.misano.common.manager.db.BeyondDBHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BackendServer
import java.nio.file.Paths
import java.time.Duration

/** Runs the main looper (and its clock) until cond holds. */
fun waitUntil(what: String, seconds: Int = 30, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!cond()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

fun pref(): SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)

/** A fresh local DB for this test, and the back-end stand-in on a free port with the settings pointing at it. */
fun startBackend(dataDir: String = "stubs/data"): BackendServer {
    BeyondDBHelper.DB_NAME = ""
    // the tablet is on Wi-Fi
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val wifi = ShadowNetworkCapabilities.newInstance()
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    val backend = BackendServer.start(0, Paths.get(dataDir))
    pref().edit()
        .putString("urlCommon", "http://127.0.0.1:${backend.port()}/")
        .putString("authUrl", "http://127.0.0.1:${backend.port()}/auth/")
        .putInt("connCheckPort", backend.port())
        .putInt("tablePort", 0)
        .commit()
    return backend
}

/** The main-POS stand-in on a free port, fresh from its seed, with the settings pointing at it. */
fun startPos(): stubs.PosServer {
    val pos = stubs.PosServer.start(0, null, Paths.get("stubs/data/pos.sql"))
    pref().edit().putString("posip", "127.0.0.1").putInt("posport", pos.port()).commit()
    return pos
}

/** A signed-in main screen, started behind the licence checks. */
fun signedIn(orderType: Int): ActivityFlat {
    pref().edit().putString("brand", "BR01").putString("store", "ST01").putString("userid", "table1")
        .putString("pos", pref().getString("pos", "T1")).putInt("orderType", orderType).commit()
    val flat = Robolectric.buildActivity(ActivityFlat::class.java).setup().get()
    flat.deviceAuthFail = false
    return flat
}

/** Binds the holder at position from again to position to, as a list does when it recycles a row; gives the holder. */
@Suppress("UNCHECKED_CAST")
fun recycle(list: RecyclerView, from: Int, to: Int): RecyclerView.ViewHolder {
    val holder = list.findViewHolderForAdapterPosition(from)!!
    (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, to)
    return holder
}

/** The language button's English choice. */
fun toEnglish(flat: ActivityFlat) {
    flat.findViewById<View>(R.id.lang_btn).performClick()
    flat.findViewById<View>(R.id.lang_eng).performClick()
    waitUntil("English") { pref().getString("lang", "") == "eng" }
}

/** Runs the ActivityDownProgress that flat started, and hands its result back. */
fun runDownload(flat: ActivityFlat): Int {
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

