/*
 * Loads every master table from BackendServer's mastDown endpoint straight into the app database
 * through DBDao, with no activity involved, and checks the menu queries built on the result. setUp
 * starts the server and stores brand BR01, store ST01 and language kor, which DBSql's queries
 * receive through pref(). The second test checks that saveListAuto keeps a table's list whole or
 * not at all.
 */
package com.misano.common.manager.db

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.startBackend
import com.misano.common.util.obj.EtcUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MasterDataTest {

    private lateinit var backend: BackendServer
    private lateinit var dao: DBDao

    @Before
    fun setUp() {
        backend = startBackend()
        dao = DBDao(BeyondDBHelper.getInstance(RuntimeEnvironment.getApplication()))
        pref().edit().putString("brand", "BR01").putString("store", "ST01").putString("lang", "kor").commit()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun rows(table: String): JsonArray {
        // Requests one table by div. The server answers with that store's rows under a key named
        // after the table, every value as a string, and that array is what convertJsonArrToCvList
        // receives.
        val body = URL("http://127.0.0.1:${backend.port()}/flat/mastDown.data?div=$table&brand_cd=BR01&store_cd=ST01&pos=T1").readText()
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray(table)
    }

    @Test
    fun downloadedRowsMakeTheMenu() {
        // Tables are saved in TableInfo.mastTables order. Each save must report true, with the
        // table name as the failure message.
        for (table in TableInfo.mastTables) {
            assertTrue(table, dao.saveListAuto(EtcUtil.convertJsonArrToCvList(rows(table), table), "SYSTEM"))
        }
        val categories = dao.selectCVList(DBSql.getCategoryList(pref()))
        assertEquals(listOf("90001", "90002", "90003"), categories.map { it.getAsString("MH_CODE") })
        val items = dao.selectCVList(DBSql.getItemList(pref(), "90001"))
        assertEquals(listOf("10001", "10002", "10003"), items.map { it.getAsString("MM_CODE") })
        assertEquals("비빔밥", items[0].getAsString("ML_LNMKOR"))
        // saving the same rows again updates them instead of failing on the primary key
        assertTrue(dao.saveListAuto(EtcUtil.convertJsonArrToCvList(rows("MST_ITEM"), "MST_ITEM"), "SYSTEM"))
    }

    @Test
    fun aBadRowRollsBackItsWholeTable() {
        val items = rows("MST_ITEM")
        // An extra row carrying an MM_NOSUCH field, which the save is expected to reject.
        items.add(JsonParser.parseString("""{"MM_BRAND":"BR01","MM_STORE":"ST01","MM_CODE":"19999","MM_NOSUCH":"x"}"""))
        assertFalse(dao.saveListAuto(EtcUtil.convertJsonArrToCvList(items, "MST_ITEM"), "SYSTEM"))
        // The valid rows do not remain either: the count is 0, so the whole list is kept or none
        // of it.
        assertEquals("0", dao.selectString("select count(*) from MST_ITEM"))
    }
}
