/*
 * Drives gift exchanges between two tables over plain sockets. table() signs this tablet in as one
 * table and starts listen(). listen() runs a daemon thread that accepts each connection from the
 * app, reads until the bytes parse as one JSON object, replies with success and stores the object
 * in heard. tell() works the other way: it opens a socket to the app's gift server and returns the
 * whole reply. Receiving tests offer a gift through offered() and answer the popup, while sending
 * tests use sendGift() to tap through the cart and table screens until the offer reaches the peer.
 * Results are checked with received(), started() and SQL counts against the POS database.
 */
package com.misano.beyondflatdirect.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.ActivityAlert
import com.misano.beyondflatdirect.activity.common.ActivityGiftPopup
import com.misano.beyondflatdirect.activity.common.ActivityTimeoutAlert
import com.misano.beyondflatdirect.fragment.ItemFragment
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.runDownload
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.startPos
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.util.obj.JsonStr
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubs.BackendServer
import stubs.PosServer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Gifts between tables. This app is one table, with its own gift server on pref "tablePort"; the other
 * table is played by a socket here ([peer]), registered at the POS stand-in as 127.0.0.1:<its port>.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class GiftTest {

    /**
     * Both are set by table(), and tearDown stops them. Every test must therefore call table()
     * before anything reads these lateinit fields.
     */
    private lateinit var backend: BackendServer
    private lateinit var pos: PosServer
    /**
     * Bound to a free port when the instance is built. JUnit creates a new instance for each test,
     * so each test gets its own peer. tearDown closes it, which also ends listen()'s accept loop.
     */
    private val peer = ServerSocket(0)
    /** What the other table received, oldest first. */
    private val heard = CopyOnWriteArrayList<JsonObject>()
    /**
     * The port that table() writes to "tablePort" and "lip". tell() sends offers here, and the
     * sending tests expect the outgoing offer to carry it as TABLEIP.
     */
    private var appPort = 0

    /**
     * The bound references read the lateinit fields as the list is built, so this relies on
     * table() having run. The backend is stopped first, then the POS server, then the peer.
     */
    @After
    fun tearDown() = listOf(backend::stop, pos::stop, peer::close).forEach { it() }

    /** This tablet as table 1F-<tnm> (registered at the POS to TABLET-<tnm>); with the menu when it sends. */
    private fun table(tidx: Int, tnm: String, menu: Boolean): ActivityFlat {
        backend = startBackend()
        pos = startPos()
        // Opens a throwaway socket only to learn a free port number, then closes it so the app's
        // gift server can bind that number.
        appPort = ServerSocket(0).use { it.localPort }
        pref().edit().putInt("fidx", 1).putInt("tidx", tidx).putString("fnm", "1F").putString("tnm", tnm)
            .putString("tableid", "1F-$tnm").putString("pos", "TABLET-$tnm")
            .putInt("tablePort", appPort).putString("lip", "127.0.0.1:$appPort").commit()
        // Resets the shared static flags to false before the activity starts, so no state left in
        // StaticObject carries into this table.
        StaticObject.apply { isTableCheck = false; isGiftCheck = false; isGiftProcess = false; isDownCheck = false; isCalCheck = false }
        // The peer listens before sign-in, so anything the app sends from the start is caught.
        listen()
        val flat = signedIn(2)
        // Only the sending tests need the menu. They wait for a resumed, shown ItemFragment
        // because sendGift taps a row on that visible page.
        if (menu) {
            flat.mastCheck(true); runDownload(flat)
            waitUntil("the menu") { flat.supportFragmentManager.fragments.any { it is ItemFragment && it.isResumed && it.view?.isShown == true } }
        }
        return flat
    }

    /** The other table: records each message and answers it as a table's gift server does. */
    private fun listen() = thread(isDaemon = true) {
        // One connection carries one message. When tearDown closes peer, accept() throws, and the
        // caught IOException ends the thread.
        while (!peer.isClosed) try {
            peer.accept().use { s ->
                val buf = ByteArrayOutputStream()
                val b = ByteArray(8192)
                var msg: JsonObject? = null
                // A message can arrive over several reads, so the bytes gathered so far are parsed
                // after each read; a failed parse leaves msg null and reading goes on. If the
                // stream ends before a whole object arrives, msg stays null and nothing is
                // recorded.
                while (msg == null) {
                    val n = s.getInputStream().read(b)
                    if (n < 0) break
                    buf.write(b, 0, n)
                    msg = runCatching { JsonParser.parseString(buf.toString("UTF-8")).asJsonObject }.getOrNull()
                }
                // Every connection gets successStr plus a newline, whether or not its bytes
                // parsed.
                s.getOutputStream().write((JsonStr.successStr + "\n").toByteArray())
                // The message is recorded only after the reply is written. So by the time
                // received() finds it, the app has already been answered.
                msg?.let { heard.add(it) }
            }
        } catch (e: IOException) { /* closed */ }
    }

    /** A message to a table's gift server at "host:port"; its reply. */
    private fun tell(address: String, msg: JsonObject): String {
        var s: Socket? = null
        waitUntil("the gift server at $address") {
            s = runCatching { Socket(address.substringBefore(':'), address.substringAfter(':').toInt()) }.getOrNull(); s != null
        }
        // Writes the JSON with no newline, then reads to end of stream, so this returns only when
        // the app closes the connection. Callers compare the whole reply with successStr or
        // failStr, so it must hold nothing else.
        return s!!.use {
            it.getOutputStream().write(msg.toString().toByteArray())
            it.getInputStream().readBytes().toString(Charsets.UTF_8)
        }
    }

    /**
     * Builds {cmd: cmd, gift: gift} under the JsonStr keys, the same shape the tests read back
     * from heard.
     */
    private fun cmd(cmd: String, gift: JsonObject) = JsonObject().apply { addProperty(JsonStr.cmd, cmd); add(JsonStr.gift, gift) }

    /**
     * Waits until any message with this command has been heard and returns the earliest one, so a
     * later duplicate is never returned. heard is copy-on-write, so the listener thread can add to
     * it while this reads.
     */
    private fun received(cmd: String): JsonObject {
        waitUntil("$cmd at the other table") { heard.any { it[JsonStr.cmd].asString == cmd } }
        return heard.first { it[JsonStr.cmd].asString == cmd }
    }

    /**
     * Each poll removes one entry from the activity's queue of activities started for result.
     * Entries for other classes are therefore used up on the way, and the first entry matching cls
     * ends the wait.
     */
    private fun started(from: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil(cls.simpleName) {
            val next = shadowOf(from).nextStartedActivityForResult
            if (next?.intent?.component?.className == cls.name) found = next.intent
            found != null
        }
        return found!!
    }

    /**
     * Runs the count query against the POS database and reads column 1 of its single row.
     */
    private fun count(sql: String): Int = pos.db().createStatement().executeQuery(sql).use { it.next(); it.getInt(1) }

    // ---------------------------------------------------------------- receiving

    /** Table 1F-A1 offers one bibimbap to this table (1F-A2); the popup's answer is given unless accept is null. */
    private fun offered(flat: ActivityFlat, accept: Boolean?): Pair<ActivityGiftPopup, JsonObject> {
        // The offer names the sender 1F-A1 at floor 1, table 1, with TABLEIP set to the peer, so
        // the app's answer goes to listen(). GIFT_FIDX 1, GIFT_TIDX 2 and serial TABLET-A2 match
        // what table(2, "A2") stores.
        val gift = JsonObject().apply {
            addProperty("USERID", "FLAT:1F-A1"); addProperty("FIDX", 1); addProperty("TIDX", 1)
            addProperty("TABLEIP", "127.0.0.1:${peer.localPort}"); addProperty("TABLENM", "1F-A1"); addProperty("SERIAL", "TABLET-A1")
            addProperty("GIFT", "Y"); addProperty("GIFT_FIDX", 1); addProperty("GIFT_TIDX", 2); addProperty("GIFT_SERIAL", "TABLET-A2")
            addProperty("GIFT_TABLENM", "1F-A2")
            add("ITEM_SELECT_LIST", JsonArray().apply {
                add(JsonObject().apply { addProperty("MM_CODE", "10001"); addProperty("MM_LNM", "비빔밥"); addProperty("QTY", "1"); addProperty("MM_SCOST", "9000") })
            })
        }
        // frames follow the clock, so the popup's 60 s countdown is not run through at once
        ShadowChoreographer.setPaused(true)
        // The app accepts the offer with successStr and then starts ActivityGiftPopup for result.
        assertEquals(JsonStr.successStr, tell("127.0.0.1:$appPort", cmd(JsonStr.divG, gift)))
        val asked = started(flat, ActivityGiftPopup::class.java)
        // The popup is built from the intent the app started, so it gets the same extras.
        val popup = Robolectric.buildActivity(ActivityGiftPopup::class.java, asked).setup().get()
        assertEquals("비빔밥", popup.findViewById<TextView>(R.id.gift_item_name).text.toString())
        // a second offer is refused while this one is open
        assertEquals(JsonStr.failStr, tell("127.0.0.1:$appPort", cmd(JsonStr.divG, gift)))
        // With accept null, the popup stays open and flat gets no result, so the offer is still
        // pending when the caller gets it.
        if (accept != null) {
            popup.findViewById<View>(if (accept) R.id.gift_confirm_btn else R.id.gift_cancel_btn).performClick()
            // The popup's result code and intent are handed to flat as the answer to the recorded
            // request, which is how the answer reaches the main screen here.
            shadowOf(flat).receiveResult(asked, shadowOf(popup).resultCode, shadowOf(popup).resultIntent)
        }
        // The gift object is returned so a test can send the same offer back as the sender's
        // cancel.
        return popup to gift
    }

    @Test
    fun anAcceptedGiftIsSavedAtThePosAndTheSenderHearsGO() {
        // No menu is needed here, because receiving uses only the gift server and the popup.
        val flat = table(2, "A2", menu = false)
        offered(flat, accept = true)
        // Accepting sends divGiftOk to the offer's TABLEIP, which is the peer. The count then
        // expects one order row for item 10001 on floor 1, table 2, with OD_DOC 'GIFT ' plus the
        // sender's TABLENM.
        received(JsonStr.divGiftOk)
        assertEquals(1, count("select count(*) from TR_ORDERD where OD_FIDX = 1 and OD_TIDX = 2 and OD_ITEMCD = '10001' and OD_DOC = 'GIFT 1F-A1'"))
    }

    @Test
    fun aDeclinedGiftAnswersGCAndSavesNothing() {
        val flat = table(2, "A2", menu = false)
        offered(flat, accept = false)
        received(JsonStr.divGiftCancel)
        // The LIKE pattern matches gift rows from any sender, so no gift order at all may be
        // saved.
        assertEquals(0, count("select count(*) from TR_ORDERD where OD_DOC like 'GIFT %'"))
    }

    @Test
    fun aGiftCancelledByItsSenderClosesThePopup() {
        val flat = table(2, "A2", menu = false)
        val (popup, gift) = offered(flat, accept = null)
        // The cancel carries the same gift object as the offer, so the app can match it to the
        // open popup.
        assertEquals(JsonStr.successStr, tell("127.0.0.1:$appPort", cmd(JsonStr.divGiftSendTableCancel, gift)))
        waitUntil("the popup to close") { popup.isFinishing }
        // After the popup closes, the app shows a timeout alert whose msg must be
        // lang.other_party_canceled.
        assertEquals(flat.lang.other_party_canceled, started(flat, ActivityTimeoutAlert::class.java).getStringExtra("msg"))
    }

    @Test
    fun aTableThatCannotReachThePosTellsTheSender() {
        val flat = table(2, "A2", menu = false)
        // The POS server is stopped before the offer, so saving the accepted gift cannot reach it.
        // The peer must hear saveGiftConnFail instead of divGiftOk.
        pos.stop()
        offered(flat, accept = true)
        received(JsonStr.saveGiftConnFail)
    }

    // ---------------------------------------------------------------- sending

    /** From the gift button: a bibimbap in the cart, table 1F-A2 chosen and confirmed; the offer reaches it. */
    private fun sendGift(flat: ActivityFlat, wait: Long = 70000L): Pair<ActivityOrderTable, Intent> {
        // Registers the peer as the address of floor 1, table 2 in TR_TABLE, so an offer to that
        // table arrives at listen().
        pos.db().createStatement().executeUpdate("update TR_TABLE set TT_IP = '127.0.0.1:${peer.localPort}' where TT_FIDX = 1 and TT_TIDX = 2")
        // Adds item 10001 to the cart by tapping the add button on its row in the visible page.
        // findViewHolderForAdapterPosition only returns a row that is laid out.
        val page = flat.supportFragmentManager.fragments.filterIsInstance<ItemFragment>().first { it.isResumed && it.view?.isShown == true }
        val idx = page.dataList.indexOfFirst { it.getAsString("MM_CODE") == "10001" }
        page.view!!.findViewById<RecyclerView>(R.id.item_list).findViewHolderForAdapterPosition(idx)!!.itemView
            .findViewById<View>(R.id.flat01_item_01_add).performClick()
        flat.findViewById<View>(R.id.gift_btn).performClick()
        val opened = started(flat, ActivityOrderTable::class.java)
        val table = Robolectric.buildActivity(ActivityOrderTable::class.java, opened).setup().get()
        table.giftTableCheckTime = wait // the 70 s wait runs on a java.util.Timer, on the real clock
        val plan = table.findViewById<RelativeLayout>(R.id.pos_table)
        // Floor 1 has four tables. Both the list and the plan's child views must be in place
        // before a list index is used as a view index.
        waitUntil("floor 1's tables") { table.tableList.size == 4 && plan.childCount == 4 }
        // This relies on the plan's children being in tableList order, so the index of TB_TIDX "2"
        // picks table A2's view.
        plan.getChildAt(table.tableList.indexOfFirst { it.getAsString("TB_TIDX") == "2" }).performClick()
        // The confirmation ActivityAlert is answered with code 8000 and end=true, after which the
        // offer is sent to the peer.
        shadowOf(table).receiveResult(started(table, ActivityAlert::class.java), 8000, Intent().putExtra("end", true))
        // The offer must target floor 1, table 2 and carry this app's gift address, so the
        // receiving table answers the app's own server.
        val offer = received(JsonStr.divG)[JsonStr.gift].asJsonObject
        assertEquals(listOf(1, 2, "127.0.0.1:$appPort"), listOf(offer["GIFT_FIDX"].asInt, offer["GIFT_TIDX"].asInt, offer["TABLEIP"].asString))
        // The reservation for the chosen table must be in TR_GIFT while the offer is open.
        assertEquals(1, count("select count(*) from TR_GIFT where TG_FIDX = 1 and TG_TIDX = 2"))
        // The test waits until the cancel button is visible, so the cancel test can tap it right
        // away.
        waitUntil("the cancel button") { table.findViewById<View>(R.id.gift_cancel_btn).visibility == View.VISIBLE }
        return table to opened
    }

    /** The alert the table screen ends with; says() gives its result code and text. */
    private fun ending(table: ActivityOrderTable) = started(table, ActivityTimeoutAlert::class.java)

    /**
     * Pairs the resultCode extra (0 when missing) with the msg extra, for example 8001 to the
     * refusal text.
     */
    private fun Intent.says() = getIntExtra("resultCode", 0) to getStringExtra("msg")

    @Test
    fun anAcceptedGiftEndsWith8003AndEmptiesTheCart() {
        val flat = table(1, "A1", menu = true)
        val (table, opened) = sendGift(flat)
        // received() returns the earliest divG, which is the same offer sendGift already checked.
        val offer = received(JsonStr.divG)[JsonStr.gift].asJsonObject
        // Answers as the receiving table would, sending to the offer's TABLEIP, which is this
        // app's gift server.
        assertEquals(JsonStr.successStr, tell(offer["TABLEIP"].asString, cmd(JsonStr.divGiftOk, offer)))
        val alert = ending(table)
        assertEquals(8003 to table.lang.other_party_accepted, alert.says())
        // The alert's 8003 is fed back to the table screen, which must then finish with 8003
        // itself. Passing that on to flat as the answer to its request must empty the cart.
        shadowOf(table).receiveResult(alert, 8003, Intent())
        waitUntil("the table screen to close") { table.isFinishing }
        assertEquals(8003, shadowOf(table).resultCode)
        shadowOf(flat).receiveResult(opened, 8003, Intent())
        assertEquals(0, flat.cartList.size)
    }

    @Test
    fun aRefusedGiftEndsWith8001() {
        val flat = table(1, "A1", menu = true)
        val (table, _) = sendGift(flat)
        val offer = received(JsonStr.divG)[JsonStr.gift].asJsonObject
        // The reply to this refusal is not checked; only the alert it leads to is.
        tell(offer["TABLEIP"].asString, cmd(JsonStr.divGiftCancel, offer))
        assertEquals(8001 to table.lang.other_party_refused, ending(table).says())
        // After a refusal, the one item stays in the cart.
        assertEquals(1, flat.cartList.size)
    }

    @Test
    fun aCancelledGiftIsReleasedAtThePosAndEndsAsCancelled() {
        val flat = table(1, "A1", menu = true)
        // With a 1500 ms wait, the Timer's time limit comes quickly on the real clock.
        val (table, _) = sendGift(flat, wait = 1500L)
        table.findViewById<View>(R.id.gift_cancel_btn).performClick()
        received(JsonStr.divGiftSendTableCancel)
        assertEquals(8001 to table.lang.gift_has_been_canceled, ending(table).says())
        // An empty TR_GIFT means the reservation that sendGift saw has been removed.
        assertEquals(0, count("select count(*) from TR_GIFT"))
    }

    @Test
    fun anUnansweredGiftTimesOutAndIsReleasedAtThePos() {
        val flat = table(1, "A1", menu = true)
        val (table, _) = sendGift(flat, wait = 1500L)
        // Nothing answers the offer, so the 1500 ms timer runs out. The table screen ends with
        // 8001 and the unable-to-connect text, and the cart keeps its item.
        assertEquals(8001 to table.lang.unable_to_connect_gift_table, ending(table).says())
        assertEquals(0, count("select count(*) from TR_GIFT"))
        assertEquals(1, flat.cartList.size)
    }
}
