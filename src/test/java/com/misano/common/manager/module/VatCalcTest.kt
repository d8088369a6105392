package com.misano.common.manager.module

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VatCalcTest {

    private val pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)

    @Test
    fun storeRateIncludedExcludedAndExempt() {
        pref.edit().putString("MS_VATTYPE", "1").putString("MS_VATRATE", "10").commit()
        // VAT included: the total stays, the VAT is the part of it
        assertEquals(mapOf("totamt" to 22000, "vatamt" to 2000), VatCalc.getVatAmt("11000", "2", "0", "1", "1", pref).toMap())
        // VAT excluded: the VAT is added on top
        pref.edit().putString("MS_VATTYPE", "2").commit()
        assertEquals(mapOf("totamt" to 11000, "vatamt" to 1000), VatCalc.getVatAmt("10000", "1", "0", "1", "1", pref).toMap())
        // tax exempt item: no VAT at all
        assertEquals(mapOf("totamt" to 10000, "vatamt" to 0), VatCalc.getVatAmt("10000", "1", "0", "1", "2", pref).toMap())
    }

    @Test
    fun itemRateAndItemVatDivisionWhenTheStoreSaysSo() {
        pref.edit().putString("MS_VATTYPE", "1").putString("vatItemYn", "Y").putString("flatVatDivItemYn", "N").commit()
        // the item's own 5 % and its own "excluded" division win over the store's
        assertEquals(mapOf("totamt" to 10500, "vatamt" to 500), VatCalc.getVatAmt("10000", "1", "5", "2", "1", pref).toMap())
    }
}
