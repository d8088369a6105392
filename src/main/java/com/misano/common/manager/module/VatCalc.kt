package com.misano.common.manager.module

import android.content.SharedPreferences
import com.misano.beyondflatdirect.util.SharedPrefUtil

object VatCalc {

    /**
     * Non-numeric count or price throws NumberFormatException. Both amounts are rounded to the
     * nearest whole unit.
     */
    fun getVatAmt(itempay: String, itemcnt: String, itemvat: String, itemvatdiv: String, itemtaxdiv: String, pref: SharedPreferences): HashMap<String, Int> {
        /* 세금계산 해서 값을 전달한다.
         */
        var cnt:Int = itemcnt.toInt()
        var rate: Double
        var vatdiv: String = SharedPrefUtil.getStoreVatDiv(pref)      //매장 부가세포함여부

        if (SharedPrefUtil.getVatItemYn(pref) == "Y"){
            rate = itemvat.toDouble() / 100.0
        } else {
            rate = SharedPrefUtil.getStoreVatRate(pref).toDouble() / 100.0
        }
        if (SharedPrefUtil.getVatdivItemYn(pref) == "N"){
            vatdiv = itemvatdiv      //상품 부가세 포함 여부 2:부가세별도, 1:부가세포함
        }
        var pay:Double = itempay.toDouble()      //가격
        val base:Double = cnt * pay
        var tot:Double = base
        var vat:Double = 0.0
        //부가세 포함 여부에 따라 계산식 다르게...
        if (vatdiv == "2") {         //부가세 별도
            // Tax excluded: base 10000 at rate 0.1 gives vat 1000 and total 11000.
            vat = base * rate
            tot = base + vat                //부가세가 추가된 가격으로 계산
        } else if (vatdiv == "1") {
            // Tax included: the total stays at base, and 11000 at rate 0.1 gives 11000 - 10000 =
            // vat 1000. Any other vatdiv leaves vat at 0.
            vat = base - base / (rate * 100.0 + 100.0) * 100.0
        }
        // Tax exempt overrides both branches above.
        if (itemtaxdiv == "2") {     //면세상품: 부가세 없이 원래 금액
            tot = base
            vat = 0.0
        }
        var result:HashMap<String,Int> = HashMap<String,Int>()
        result["totamt"] = Math.round(tot).toInt()
        result["vatamt"] = Math.round(vat).toInt()
        return result
    }
}
