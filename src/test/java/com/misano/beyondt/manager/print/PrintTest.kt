/*
 * Prints order slips through ActivityFlat's print relay to a PrinterStub and checks the bytes the
 * printer received. host writes the printer address, the relay port, the floor and table names and
 * the language into the preferences before it builds the activity. It then waits until the relay
 * accepts connections. print hands cart rows to PrinterOrder, collects every callback value, and
 * decodes the printer's bytes in the charset that suits the language. The last test runs the whole
 * way, from a downloaded item added to the cart to the order button.
 */
package com.misano.beyondt.manager.print

import android.content.ContentValues
import com.misano.beyondflatdirect.activity.ActivityFlat
import android.view.View
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.runDownload
import com.misano.common.manager.db.DBSql
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.obj.EtcUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.BackendServer
import stubs.PrinterStub
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset
import java.nio.file.Paths

/** Order type LOCAL: PrinterOrder -> the app's PrintSocketManager relay -> the printer stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class PrintTest {
    private lateinit var backend: BackendServer
    private lateinit var printer: PrinterStub

    @After
    fun tearDown() {
        printer.stop()
        backend.stop()
    }

    /** Stand-ins and settings, then the main screen, which starts the print relay. */
    private fun host(lang: String): ActivityFlat {
        backend = startBackend()
        printer = PrinterStub.start(0, Paths.get("target/printer-out-test.bin"))
        // Opens and at once closes a socket on port 0 to learn a port the system reports free. The
        // relay is then told to listen on that port.
        val relayPort = ServerSocket(0).use { it.localPort }
        // The tests look for fnm and tnm joined as 1F-A2 in the printed output.
        pref().edit().putString("printerIp", "127.0.0.1").putString("printerPort", printer.port().toString())
            .putString("printerSocketPort", relayPort.toString()).putString("fnm", "1F").putString("tnm", "A2")
            .putString("lang", lang).putString("clang", "kor").putInt("orderType", 1).commit()
        val flat = Robolectric.buildActivity(ActivityFlat::class.java).setup().get()
        // The relay counts as up once a plain TCP connection to its port succeeds. runCatching
        // turns a refused connection into a failure, so the wait goes on.
        waitUntil("the print relay") { runCatching { Socket("127.0.0.1", relayPort).close() }.isSuccess }
        return flat
    }

    /** Cart lines as ActivityFlat holds them: a plain item (2) and a set (1) with one set item. */
    private fun cart(plainPrt: String, setPrt: String): ArrayList<ContentValues> {
        val plain = ContentValues().apply {
            put("MM_CODE", "90011"); put("MM_LNM", "김치찌개"); put("ML_LNMKOR", "김치찌개"); put("ML_LNMENG", "Kimchi stew")
            put("MM_ORDERPRT", plainPrt); put("MM_OPTDIV", "0"); put("MM_SCOST", 8000); put("QTY", "2"); put("TOTAMT", 16000); put("VATAMT", 1455)
        }
        // The set's one component has no MM_OPTDIV or price and a TOTAMT of 0. It is not a cart
        // line of its own but is carried inside the set's SETITEMS as a JSON array string.
        val setItem = ContentValues().apply {
            put("MS_OPTCD", "90031"); put("MM_CODE", "90031"); put("MM_LNM", "콜라"); put("ML_KOR", "콜라"); put("ML_ENG", "Cola")
            put("MM_ORDERPRT", setPrt); put("QTY", "1"); put("TOTAMT", 0)
        }
        val set = ContentValues().apply {
            put("MM_CODE", "90021"); put("MM_LNM", "세트A"); put("ML_LNMKOR", "세트A"); put("ML_LNMENG", "Set A")
            put("MM_ORDERPRT", setPrt); put("MM_OPTDIV", "1"); put("MM_SCOST", 12000); put("QTY", "1"); put("TOTAMT", 12000); put("VATAMT", 1091)
            put("SETITEMS", EtcUtil.convertCvListToJsonArr(arrayListOf(setItem)).toString()); put("SETTOTAMT", 0)
        }
        return arrayListOf(plain, set)
    }

    /** Prints the cart and returns what the printer got (decoded) and every callback result. */
    private fun print(flat: ActivityFlat, cart: List<ContentValues>, charset: String, vararg expect: String): Pair<String, List<Int>> {
        val results = mutableListOf<Int>()
        // Every value passed to the callback is kept in results, in the order it arrives.
        PrinterOrder(flat).print(flat.printRows(cart), true, AsyncCallBack<Int> { results.add(it) })
        fun out() = String(printer.received(), Charset.forName(charset))
        // The wait ends only when at least one callback has come back and every expected text
        // appears somewhere in the output, whatever order the slips arrive in.
        waitUntil("the printer to get the slips") { results.isNotEmpty() && expect.all { out().contains(it) } }
        // A further 500 ms gives a second callback time to show up, so the check for exactly one
        // result is meaningful.
        val end = System.currentTimeMillis() + 500
        waitUntil("any late callback") { System.currentTimeMillis() > end }
        return out() to results
    }

    @Test
    fun localOrderIsPrintedThroughTheRelay() {
        val flat = host("kor")
        // plain item on counter 1, set on counter 2: two slips, one callback
        val (out, results) = print(flat, cart("01", "02"), "CP949", "김치찌개", "세트A", "콜라")
        assertEquals(listOf(1), results)
        assertTrue(out, out.contains("1F-A2"))
        // The newline is part of the match, so an order number such as 10 would not pass.
        assertTrue(out, out.contains("주문번호 : 1\n"))
        // The name, the word 주문 and the quantity are separated by runs of spaces of any width.
        assertTrue(out, Regex("김치찌개 +주문 +2\n").containsMatchIn(out))
        assertTrue(out, Regex("세트A +주문 +1\n").containsMatchIn(out))
        // A set's component is printed on its own line, prefixed by " > ".
        assertTrue(out, Regex(" > 콜라 +주문 +1\n").containsMatchIn(out))
    }

    @Test
    fun englishScreenPrintsEnglishNamesOnCounterNine() {
        val flat = host("eng")
        // Both lines go to counter "9". ISO-8859-1 maps every byte to a character, so the ASCII
        // English names decode intact.
        val (out, results) = print(flat, cart("9", "9"), "ISO-8859-1", "Kimchi stew", "Set A", "Cola")
        assertEquals(listOf(1), results)
        assertTrue(out, out.contains("1F-A2"))
        assertTrue(out, Regex("Kimchi stew +Order +2\n").containsMatchIn(out))
    }

    @Test
    fun aLocalOrderFromTheCartIsPrintedAndEmptiesIt() {
        val flat = host("kor")
        pref().edit().putString("brand", "BR01").putString("store", "ST01").commit()
        // deviceAuthFail is cleared by hand, because the server answers every device-authorisation
        // request with return_cd 90000001.
        flat.deviceAuthFail = false
        flat.mastCheck(true)
        runDownload(flat)
        // Takes item 10001 from category 90001's item page in the downloaded data. first throws if
        // that item is missing.
        val item = flat.dao.selectCVList(DBSql.getItemPage(pref(), "90001")).first { it.getAsString("MM_CODE") == "10001" }
        flat.addItem(item, 2, 0, false, MaterialButton(flat), ImageView(flat))
        flat.findViewById<View>(R.id.order_btn).performClick()
        // MasterDataTest expects 비빔밥 as item 10001's Korean name, so seeing it in the
        // CP949-decoded output marks this slip.
        waitUntil("the slip") { String(printer.received(), Charset.forName("CP949")).contains("비빔밥") }
        assertTrue(String(printer.received(), Charset.forName("CP949")).contains("1F-A2"))
        // The test waits for the cart to empty once the order has gone out.
        waitUntil("the cart to empty") { flat.cartList.isEmpty() }
    }
}
