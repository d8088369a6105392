/*
 * Tests the admin side of the main screen: the calculator password that guards setup, choosing a
 * table in setup and saving it both in prefs and at the POS, and clearing the local data. Each
 * test assigns backend first, because tearDown reads it unconditionally; pos is stopped only when
 * a test started it. Activity results are handed back by hand, since Robolectric does not route
 * them.
 */
package com.misano.beyondflatdirect.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.ActivityCalculator
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.runDownload
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.startPos
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.util.obj.DateFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendServer
import stubs.PosServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class AdminTest {

    private lateinit var backend: BackendServer
    private var pos: PosServer? = null

    @After
    fun tearDown() {
        backend.stop()
        pos?.stop()
    }

    /**
     * Takes intents off the started-activity queue until one for cls appears, discarding the
     * others, and returns null once the queue is empty. Each call consumes what it reads, so
     * asking twice for the same start gives null the second time.
     */
    private fun started(from: android.app.Activity, cls: Class<*>): Intent? {
        while (true) {
            val next = shadowOf(from).nextStartedActivityForResult ?: return null
            if (next.intent.component?.className == cls.name) return next.intent
        }
    }

    /** Types a password on the calculator the main screen opens, and hands its answer back. */
    private fun password(flat: ActivityFlat, digits: String) {
        flat.findViewById<View>(R.id.setup_btn).performClick()
        val intent = started(flat, ActivityCalculator::class.java)!!
        val calc = Robolectric.buildActivity(ActivityCalculator::class.java, intent).setup().get()
        val ids = listOf(R.id.calc_num0_btn, R.id.calc_num1_btn, R.id.calc_num2_btn, R.id.calc_num3_btn, R.id.calc_num4_btn,
            R.id.calc_num5_btn, R.id.calc_num6_btn, R.id.calc_num7_btn, R.id.calc_num8_btn, R.id.calc_num9_btn)
        // d - '0' turns a digit character into its button's index: '7' gives 7, the eighth id in
        // the list.
        for (d in digits) calc.findViewById<View>(ids[d - '0']).performClick()
        calc.findViewById<View>(R.id.calc_confirmbtn).performClick()
        waitUntil("the calculator's answer") { calc.isFinishing }
        // The calculator's result code and intent reach the main screen as if it had finished
        // normally.
        shadowOf(flat).receiveResult(intent, shadowOf(calc).resultCode, shadowOf(calc).resultIntent)
    }

    @Test
    fun onlyTodaysPasswordOpensSetup() {
        backend = startBackend()
        val flat = signedIn(0)
        // Eight digits other than today's date must be refused, leaving no ActivitySetup start in
        // the queue.
        password(flat, "12345678")
        assertNull(started(flat, ActivitySetup::class.java))
        // The accepted password is today's date as eight digits in day, month, year order.
        password(flat, DateFormat.getSysdate("ddMMyyyy"))
        assertEquals(ActivitySetup::class.java.name, started(flat, ActivitySetup::class.java)?.component?.className)
    }

    @Test
    fun aChosenTableIsSavedAtThePosAndInPrefs() {
        backend = startBackend()
        pos = startPos()
        // behind the licence: the device was authorised for the store
        pref().edit().putString("storeUnique", "U-ST01").putString("pos", "TABLET-A3").commit()
        // The returned screen is not used. Signing in only puts the account settings in place, and
        // ActivitySetup is then built on its own.
        signedIn(0)
        val setup = Robolectric.buildActivity(ActivitySetup::class.java).setup().get()
        // Spinner position 2 must be saved as orderType 2, as checked after the save.
        setup.findViewById<Spinner>(R.id.es_ordertype).setSelection(2)
        setup.findViewById<EditText>(R.id.es_posip).setText("127.0.0.1")
        setup.findViewById<View>(R.id.table_button_layout).performClick()
        val choose = started(setup, ActivitySelectTable::class.java)!!
        val select = Robolectric.buildActivity(ActivitySelectTable::class.java, choose).setup().get()
        val tables = select.findViewById<RecyclerView>(R.id.table_list_view)
        // The first floor shows four tables from the POS seed data.
        waitUntil("the first floor's tables") { tables.childCount == 4 }
        // the second floor's tables were taken out of use meanwhile: its tab lists none
        pos!!.db().createStatement().executeUpdate("update MST_TABLE set TB_USEYN = 'N' where TB_FIDX = 2")
        val tabs = select.findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        waitUntil("the second floor's empty list") { select.tableList.isEmpty() }
        tabs.getTabAt(0)!!.select()
        // Switching back must load the four rows again, because the tap below needs position 2 to
        // be bound.
        waitUntil("the first floor's tables again") { tables.childCount == 4 }
        // Position 2 is the third table, whose name 1F-A3 and index 3 the checks below expect.
        tables.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.table_name).performClick()
        select.findViewById<View>(R.id.confirm_btn).performClick()
        // The choice of table goes back to setup by hand, as with the calculator.
        shadowOf(setup).receiveResult(choose, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("1F-A3", setup.findViewById<EditText>(R.id.es_table).text.toString())

        setup.findViewById<View>(R.id.bb_save_btn).performClick()
        // tidx is 3 only after saving; before that the getter's default, -1, comes back.
        waitUntil("the saved settings") { pref().getInt("tidx", -1) == 3 }
        assertEquals("1F-A3" to 2, pref().getString("tableid", "") to pref().getInt("orderType", -1))
        // The POS must now record this device's serial for floor 1, table 3.
        val row = pos!!.db().createStatement().executeQuery("select TT_SERIAL from TR_TABLE where TT_FIDX = 1 and TT_TIDX = 3")
        row.next()
        assertEquals("TABLET-A3", row.getString(1))
    }

    @Test
    fun clearDataEmptiesTheLocalDb() {
        backend = startBackend()
        val flat = signedIn(1)
        // mastCheck(true) makes the main screen start the download screen, which runDownload runs
        // to its end.
        flat.mastCheck(true)
        runDownload(flat)
        // Three categories are waited for first, so the zero checked later shows real clearing.
        waitUntil("the menu") { flat.categoryList.size == 3 }
        password(flat, DateFormat.getSysdate("ddMMyyyy"))
        // Setup's screen is not driven; the test hands back result code 4002 directly, and the
        // checks below expect that result alone to clear the data.
        shadowOf(flat).receiveResult(started(flat, ActivitySetup::class.java), 4002, Intent())
        // selectString returns text, so the count is compared with "0".
        assertEquals("0", flat.dao.selectString("select count(*) from MST_ITEM"))
        assertEquals("", pref().getString("store", ""))
        assertEquals(0, flat.categoryList.size)
    }
}
