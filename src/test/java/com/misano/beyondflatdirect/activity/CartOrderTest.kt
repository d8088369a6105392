/*
 * Drives the cart and ordering of the main screen in POS mode, against local back-end and POS
 * servers, with the downloaded menu. table() stores floor 1, table 2 and a device serial in prefs,
 * signs in with order type 2, downloads the menu and waits for a visible item page. add taps an
 * item's plus button on that page, and cartRow taps a control inside a cart row. The tests cover
 * totals and VAT for items and a set, a reused cart row after a language change, an order reaching
 * the POS and emptying the cart, and an order refused for another serial.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.fragment.ItemFragment
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.recycle
import com.misano.beyondflatdirect.runDownload
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.startPos
import com.misano.beyondflatdirect.toEnglish
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.manager.db.DBSql
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendServer
import stubs.PosServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class CartOrderTest {

    private lateinit var backend: BackendServer
    private lateinit var pos: PosServer

    @After
    fun tearDown() {
        backend.stop()
        pos.stop()
    }

    /** Table 1F-A2 (registered at the POS stand-in to TABLET-A2) in POS mode, with the menu loaded. */
    private fun table(serial: String = "TABLET-A2"): ActivityFlat {
        backend = startBackend()
        pos = startPos()
        // These keys select table A2 on floor 1. The serial decides whether the POS accepts orders
        // from this device, as the refusal test relies on.
        pref().edit().putInt("fidx", 1).putInt("tidx", 2).putString("fnm", "1F").putString("tnm", "A2").putString("pos", serial).commit()
        val flat = signedIn(2)
        flat.mastCheck(true)
        runDownload(flat)
        // Only a resumed ItemFragment whose view is on screen counts as the menu being ready.
        waitUntil("the menu") { flat.supportFragmentManager.fragments.any { it is ItemFragment && it.isResumed && it.view?.isShown == true } }
        return flat
    }

    /** Taps "+" on the shown item with this code. */
    private fun add(flat: ActivityFlat, code: String) {
        // Only the page on screen is searched. If the code is not on it, indexOfFirst gives -1, no
        // holder is found and the !! throws. The row must also be laid out for a holder to exist.
        val page = flat.supportFragmentManager.fragments.filterIsInstance<ItemFragment>().first { it.isResumed && it.view?.isShown == true }
        val list = page.view!!.findViewById<RecyclerView>(R.id.item_list)
        val idx = page.dataList.indexOfFirst { it.getAsString("MM_CODE") == code }
        list.findViewHolderForAdapterPosition(idx)!!.itemView.findViewById<View>(R.id.flat01_item_01_add).performClick()
    }

    private fun text(flat: ActivityFlat, id: Int) = flat.findViewById<TextView>(id).text.toString()

    private fun cartRow(flat: ActivityFlat, row: Int, id: Int) {
        val list = flat.findViewById<RecyclerView>(R.id.cart_list)
        waitUntil("cart row $row") { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id).performClick()
        waitUntil("the cart to follow") { true }
    }

    @Test
    fun itemsAndASetInTheCartWithTotalsAndVat() {
        val flat = table()
        add(flat, "10001")
        add(flat, "10001")
        // Set item 10004 is looked up among the rows of page 90001 and its popup is opened
        // directly; confirming with the popup's defaults adds it to the cart.
        flat.openSetPopup(flat.dao.selectCVList(DBSql.getItemPage(pref(), "90001")).first { it.getAsString("MM_CODE") == "10004" })
        waitUntil("the set popup") { flat.findViewById<RecyclerView>(R.id.item_set_list).childCount > 0 }
        flat.findViewById<View>(R.id.item_set_confirm_btn).performClick()
        // Two cart lines, because both taps on 10001 go into one line of quantity 2, and three
        // pieces in all: 2 + 1.
        assertEquals(2, flat.cartList.size)
        assertEquals("3", text(flat, R.id.cart_qty_text))

        flat.findViewById<View>(R.id.cart_btn).performClick()
        // 2 x 9,000 + a 12,000 set; VAT included at 10 %: 1,636 + 1,091
        assertEquals("₩30,000", text(flat, R.id.cart_total_amt_text))
        assertEquals(true, text(flat, R.id.cart_vat_text).endsWith("₩2,727"))

        // Raising row 0, the 9,000 item, from 2 to 3 adds 9,000: 30,000 becomes 39,000.
        cartRow(flat, 0, R.id.cart_qty_up)
        assertEquals("₩39,000", text(flat, R.id.cart_total_amt_text))
        // Deleting row 1, the 12,000 set, leaves 3 × 9,000 = 27,000 and a quantity of 3.
        cartRow(flat, 1, R.id.cart_delete_btn)
        assertEquals("₩27,000", text(flat, R.id.cart_total_amt_text))
        assertEquals("3", text(flat, R.id.cart_qty_text))
    }

    @Test
    fun aRecycledCartRowShowsItsOwnItem() {
        val flat = table()
        add(flat, "10001")
        add(flat, "10003")
        flat.findViewById<View>(R.id.cart_btn).performClick()
        val list = flat.findViewById<RecyclerView>(R.id.cart_list)
        waitUntil("cart row 1") { list.findViewHolderForAdapterPosition(1) != null }
        // the stew's row bound again to the bibimbap
        val row = recycle(list, 1, 0).itemView
        // After the switch to English, the hand-bound row must show position 0's item by its
        // English name, not the item it first held.
        toEnglish(flat)
        assertEquals("Bibimbap", row.findViewById<TextView>(R.id.cart_item_name).text.toString())
    }

    @Test
    fun anOrderLandsAtThePosAndEmptiesTheCart() {
        val flat = table()
        add(flat, "10001")
        add(flat, "10003")
        flat.findViewById<View>(R.id.order_btn).performClick()
        // An empty cart marks the end of the save. The alert started next must carry result code
        // 6000.
        waitUntil("the order to be saved") { flat.cartList.isEmpty() }
        val alert = shadowOf(flat).nextStartedActivityForResult.intent
        assertEquals(6000, alert.getIntExtra("resultCode", 0))
        val rows = pos.db().createStatement().executeQuery(
            "select count(*) from TR_ORDERD where OD_ITEMCD in ('10001', '10003')")
        rows.next()
        assertEquals(2 + 1, rows.getInt(1)) // the seed's earlier 10001 line and the two new ones
    }

    @Test
    fun aRefusedOrderShowsItsAlertAndKeepsTheCart() {
        // This serial is not the one registered to 1F-A2 at the POS.
        val flat = table(serial = "TABLET-OTHER")
        add(flat, "10001")
        flat.findViewById<View>(R.id.order_btn).performClick()
        var alert: android.content.Intent? = null
        // The intent is kept once seen, because each read takes it off the queue.
        waitUntil("the refusal") { alert = alert ?: shadowOf(flat).nextStartedActivityForResult?.intent; alert != null }
        assertEquals(flat.lang.another_device_registered, alert!!.getStringExtra("msg"))
        // The refused line stays in the cart.
        assertEquals(1, flat.cartList.size)
    }
}
