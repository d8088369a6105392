/*
 * Covers the order list, dutch pay and staff call screens against the POS server from startPos.
 * table() sets the floor, table and POS serial prefs and signs in. The order tests read table A2's
 * seeded order, split its total among three, check a recycled row, and point posport at a local
 * socket whose reply puts an object where the rows go. The call tests open ActivityCall, pick the
 * second preset and confirm it, then read the outcome through callAlert().
 */
package com.misano.beyondflatdirect.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.ActivityTimeoutAlert
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.recycle
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.startPos
import com.misano.beyondflatdirect.toEnglish
import com.misano.beyondflatdirect.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendServer
import stubs.PosServer
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class OrderListCallTest {

    /**
     * Both are set by table() and stopped in tearDown.
     */
    private lateinit var backend: BackendServer
    private lateinit var pos: PosServer

    @After
    fun tearDown() {
        backend.stop()
        pos.stop()
    }

    /** Table 1F-<tnm> in POS mode; the POS stand-in's seed has an order of 20,000 on A2 (2 x 10001, 1 x 10007). */
    private fun table(tidx: Int, tnm: String): ActivityFlat {
        backend = startBackend()
        pos = startPos()
        pref().edit().putInt("fidx", 1).putInt("tidx", tidx).putString("fnm", "1F").putString("tnm", tnm).putString("pos", "TABLET-$tnm").commit()
        return signedIn(2)
    }

    /**
     * Each poll removes one entry from the queue of activities started for result; entries for
     * other classes are dropped until one matches cls.
     */
    private fun started(flat: ActivityFlat, cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil(cls.simpleName) {
            val next = shadowOf(flat).nextStartedActivityForResult
            if (next?.intent?.component?.className == cls.name) found = next.intent
            found != null
        }
        return found!!
    }

    @Test
    fun theOrderListShowsWhatThePosHoldsAndDutchPaySplitsIt() {
        val flat = table(2, "A2")
        flat.findViewById<View>(R.id.order_list_btn).performClick()
        waitUntil("the order list") { flat.orderList.isNotEmpty() }
        // Codes and quantities are compared as strings, in the order the order list holds them.
        assertEquals(listOf("10001" to "2", "10007" to "1"), flat.orderList.map { it.getAsString("MM_CODE") to it.getAsString("QTY") })
        assertEquals("₩20,000", flat.findViewById<TextView>(R.id.order_total_amt_text).text.toString())
        assertEquals(View.VISIBLE, flat.findViewById<View>(R.id.order_layout).visibility)

        // Dutch pay gets the order total, 20000, as the amt extra.
        flat.findViewById<View>(R.id.dutchpay_btn).performClick()
        val intent = shadowOf(flat).nextStartedActivity
        assertEquals(20000, intent.getIntExtra("amt", 0))
        val pay = Robolectric.buildActivity(ActivityDutchpay::class.java, intent).setup().get()
        // Two taps bring the head count to 3.
        pay.findViewById<View>(R.id.item_set_qty_up).performClick()
        pay.findViewById<View>(R.id.item_set_qty_up).performClick()
        // 20,000 among 3: 6,666 each and 2 left over
        assertEquals("6,666", pay.findViewById<TextView>(R.id.ad_pay_cust_amt).text.toString())
        assertEquals("2", pay.findViewById<TextView>(R.id.ad_rem_cust_amt).text.toString())
    }

    @Test
    fun aRecycledOrderRowShowsItsOwnItem() {
        val flat = table(2, "A2")
        // The cola row is given a memo, so a row later bound to the bibimbap must hide it.
        pos.db().createStatement().executeUpdate("update TR_ORDERD set OD_ORMEMO = 'No ice' where OD_ITEMCD = '10007'")
        flat.findViewById<View>(R.id.order_list_btn).performClick()
        val list = flat.findViewById<RecyclerView>(R.id.order_list)
        // Once position 1 is laid out, both order rows exist.
        waitUntil("the order list") { list.findViewHolderForAdapterPosition(1) != null }
        // the cola's row, with its memo, bound again to the bibimbap
        val row = recycle(list, 1, 0).itemView
        // After rebinding, the memo is hidden and the cost is shown.
        assertEquals(View.GONE, row.findViewById<View>(R.id.order_item_memo).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.order_item_cost).visibility)
        // After the language switch, the rebound row must show item 10001's English name, so its
        // labels follow its current binding.
        toEnglish(flat)
        assertEquals("Bibimbap", row.findViewById<TextView>(R.id.order_item_name).text.toString())
    }

    @Test
    fun aReplyWithNoRowsInItIsAFailedAnswer() {
        val flat = table(2, "A2")
        // the POS answers the select with an object where the rows belong
        val odd = ServerSocket(0)
        // Serves forever on a daemon thread: it reads one chunk of the request and answers with a
        // success return code but an object under result. After odd.close(), accept() throws and
        // the thread ends.
        thread(isDaemon = true) {
            while (true) odd.accept().use { s ->
                s.getInputStream().read(ByteArray(8192))
                s.getOutputStream().write("{\"return\":[{\"return_cd\":\"00000000\"}],\"result\":{\"MSG\":\"busy\"}}\n".toByteArray())
            }
        }
        // Pointing posport at the odd server sends the order list's query there.
        pref().edit().putInt("posport", odd.localPort).commit()
        flat.findViewById<View>(R.id.order_list_btn).performClick()
        // The test expects the POS connection message plus the contact-manager line, joined by a
        // newline.
        assertEquals(flat.lang.plz_main_pos_conn_msg + "\n" + flat.lang.plz_contact_manager,
            started(flat, ActivityTimeoutAlert::class.java).getStringExtra("msg"))
        odd.close()
    }

    private fun call(flat: ActivityFlat): ActivityCall {
        flat.findViewById<View>(R.id.call_btn).performClick()
        val call = Robolectric.buildActivity(ActivityCall::class.java, started(flat, ActivityCall::class.java)).setup().get()
        // the POS's SELFDOC presets are listed; the second one is picked
        val list = call.findViewById<RecyclerView>(R.id.call_list_view)
        // The test waits for the second preset row, then taps its table_name view and confirms.
        waitUntil("the presets") { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.table_name).performClick()
        call.findViewById<View>(R.id.confirm_btn).performClick()
        return call
    }

    /** The call screen's answer (9998 sent, 9999 not), skipping the main screen's own alerts. */
    private fun callAlert(call: ActivityCall): Intent? {
        while (true) {
            val next = shadowOf(call).nextStartedActivityForResult ?: return null
            if (next.intent.getIntExtra("resultCode", 0) in listOf(9998, 9999)) return next.intent
        }
    }

    @Test
    fun aCallReachesThePos() {
        val call = call(table(2, "A2"))
        waitUntil("the answer") { callAlert(call) != null }
        // Exactly one call row must be saved, with the second preset's text in TC_DOC.
        val rows = pos.db().createStatement().executeQuery("select count(*), max(TC_DOC) from TR_CALL")
        rows.next()
        assertEquals(1, rows.getInt(1))
        assertEquals("Extra napkins, please", rows.getString(2))
        // After a successful call, the call screen finishes.
        assertEquals(true, call.isFinishing)
    }

    @Test
    fun aRefusedCallShowsItsAlert() {
        // A1 is not registered at the POS
        val call = call(table(1, "A1"))
        var alert: Intent? = null
        waitUntil("the refusal") { alert = callAlert(call); alert != null }
        // The refusal comes as 9999, and the call screen stays open.
        assertEquals(9999, alert!!.getIntExtra("resultCode", 0))
        assertEquals(false, call.isFinishing)
    }
}
