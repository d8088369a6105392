/*
 * Checks the menu screen that a download of the backend's store builds: category labels, the first
 * category's items with paging, switching category, a set item's price by choice, and relabelling
 * in English. menu() waits for three entries in viewPagerList and a resumed ItemFragment.
 * shownItems() reads item codes from fragments that are resumed and shown. categoryTexts() reads
 * labels only from category rows that are laid out. recycle() binds an existing view holder to
 * another adapter position, so the tests can see whether binding clears state left by the earlier
 * item.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.adapter.SetItemAdapter
import com.misano.beyondflatdirect.fragment.ItemFragment
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.recycle
import com.misano.beyondflatdirect.runDownload
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.toEnglish
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.manager.db.DBSql
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class MenuTest {

    /**
     * Set in menu() and stopped in tearDown.
     */
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
    }

    /** The main screen after a download of the stand-in's store. */
    private fun menu(): ActivityFlat {
        backend = startBackend()
        val flat = signedIn(1)
        flat.mastCheck(true)
        runDownload(flat)
        // Both conditions together mean the pages exist and at least one item page is ready to
        // read.
        waitUntil("the menu") { flat.viewPagerList.size == 3 && flat.supportFragmentManager.fragments.any { it is ItemFragment && it.isResumed } }
        return flat
    }

    /**
     * Only resumed and shown fragments count, so a page that is kept alive but hidden adds
     * nothing. Codes come in fragment order, then row order.
     */
    private fun shownItems(flat: ActivityFlat) = flat.supportFragmentManager.fragments
        .filterIsInstance<ItemFragment>().filter { it.isResumed && it.view?.isShown == true }
        .flatMap { f -> f.dataList.map { it.getAsString("MM_CODE") } }

    private fun categoryTexts(flat: ActivityFlat): List<String> {
        val list = flat.findViewById<RecyclerView>(R.id.category_list)
        // childCount covers only attached rows, so only labels on screen are read.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.flat01_category_text).text.toString() }
    }

    @Test
    fun categoriesAndTheChosenCategorysItems() {
        val flat = menu()
        assertEquals(listOf("메인 메뉴", "사이드 메뉴", "음료"), categoryTexts(flat))
        // The first category shows items 10001 to 10003 on page 1 of 2.
        assertEquals(listOf("10001", "10002", "10003"), shownItems(flat))
        assertEquals("1 / 2", flat.findViewById<TextView>(R.id.page_text).text.toString())

        // Tapping the third category row must switch to items 10007 to 10009 and hide the first
        // page.
        flat.findViewById<RecyclerView>(R.id.category_list).getChildAt(2).performClick()
        waitUntil("the drinks") { shownItems(flat) == listOf("10007", "10008", "10009") }
        assertEquals(View.GONE, flat.viewPagerList[0].visibility)
    }

    @Test
    fun aSetItemsPriceFollowsTheChoice() {
        val flat = menu()
        // Set item 10004 comes from the local database; openSetPopup fills item_set_list with its
        // choices.
        val set = flat.dao.selectCVList(DBSql.getItemPage(pref(), "90001")).first { it.getAsString("MM_CODE") == "10004" }
        flat.openSetPopup(set)
        waitUntil("the set popup") { flat.findViewById<RecyclerView>(R.id.item_set_list).childCount > 0 }
        assertEquals(View.VISIBLE, flat.findViewById<View>(R.id.item_set_layout).visibility)
        val adapter = flat.findViewById<RecyclerView>(R.id.item_set_list).adapter as SetItemAdapter
        // The juice is found by MS_OPTCD 10008 among the set choices. Choosing it must set the
        // price text to ₩13,000.
        val juice = (0 until adapter.itemCount).first { adapter.getItem(it).getAsString("MS_OPTCD") == "10008" }
        flat.findViewById<RecyclerView>(R.id.item_set_list).findViewHolderForAdapterPosition(juice)!!.itemView.performClick()
        assertEquals("₩13,000", flat.findViewById<TextView>(R.id.item_set_price_text).text.toString())

        // the juice's card bound again to the first choice: not highlighted until it is tapped
        val card = recycle(flat.findViewById(R.id.item_set_list), juice, 0) as SetItemAdapter.ItemViewHolder
        // colorSub marks a choice that is not selected and colorAccent one that is; only the tap
        // may change it.
        assertEquals(ContextCompat.getColor(flat, R.color.colorSub), card.rootLayout.cardBackgroundColor.defaultColor)
        card.itemView.performClick()
        assertEquals(ContextCompat.getColor(flat, R.color.colorAccent), card.rootLayout.cardBackgroundColor.defaultColor)
    }

    @Test
    fun recycledRowsShowTheirOwnItem() {
        val flat = menu()
        val categories = flat.findViewById<RecyclerView>(R.id.category_list)
        categories.getChildAt(2).performClick()
        waitUntil("the drinks") { shownItems(flat) == listOf("10007", "10008", "10009") }
        val page = flat.supportFragmentManager.fragments.filterIsInstance<ItemFragment>().first { it.isResumed && it.view?.isShown == true }
        // the sold-out 10009's row bound again to the cola, and the drinks tab to the main dishes
        val row = recycle(page.view!!.findViewById(R.id.item_list), 2, 0).itemView
        val tab = recycle(categories, 2, 0).itemView
        // Anything left from the sold-out item must be cleared: the sold-out mark is hidden, the
        // add button is back, and the image has no color filter.
        assertEquals(View.GONE, row.findViewById<View>(R.id.flat01_item_01_img_soldout).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.flat01_item_01_add).visibility)
        assertNull(row.findViewById<ImageView>(R.id.flat01_item_01_img).colorFilter)
        // After the switch to English, both rebound views must show the labels of position 0, so
        // what they show follows their current binding.
        toEnglish(flat)
        assertEquals("Cola", row.findViewById<TextView>(R.id.flat01_item_01_name).text.toString())
        assertEquals("Main dishes", tab.findViewById<TextView>(R.id.flat01_category_text).text.toString())
    }

    @Test
    fun aLanguageChangeRelabelsTheScreen() {
        val flat = menu()
        toEnglish(flat)
        // Relabelling is awaited rather than read at once.
        waitUntil("English") { categoryTexts(flat).firstOrNull() == "Main dishes" }
        // The cart button must show the current lang's shopping_basket text.
        assertEquals(flat.lang.shopping_basket, flat.findViewById<TextView>(R.id.cart_btn).text.toString())
    }
}
