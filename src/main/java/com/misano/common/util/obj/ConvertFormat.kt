/*
 * Stateless string helpers for two-digit padding, grouped number formatting, hyphenating digit
 * strings, and splitting compact timestamps. They also copy key/value data between ContentValues,
 * HashMap, org.json arrays and Gson objects, always turning values into strings.
 */
package com.misano.common.util.obj

import android.content.ContentValues
import android.util.Log
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONException
import java.text.DecimalFormat

object ConvertFormat {


    /**
     * Pads only one-character input: 5 gives "05", while 12 and "" are returned unchanged.
     */
    fun convertTwoFormat(data: Any):String{

        var p = data.toString()

        if(p.length == 1) p = "0"+p

        return p
    }

    /**
     * Dot=2 builds "#,###.00", so 1234.5 gives "1,234.50"; the input must parse as a double, so
     * "1,234" throws here.
     */
    fun numberToComma(data: Any, Dot:Int):String{

        var p = data.toString().toDouble()

        val pt = StringBuffer()
        pt.append("#,###")


        if(Dot > 0 ) {
            var StBe = StringBuffer(".")
            for (i in 0 until Dot) {
                StBe.append("0")
            }
            pt.append(StBe)
        }

        val price = DecimalFormat(pt.toString()).format(p)
        val zeroChk = price.substring(0,1)

        // The "#" pattern omits a zero integer part, so 0.5 with Dot=2 formats as ".50" and
        // becomes "0.50".
        if(zeroChk == ".") return "0"+price

        return price
    }

    /**
     * Strips commas before parsing, so "1,234.50" gives "1,234.5"; unparsable input logs and
     * returns "0". A call with an Int second argument picks the overload above.
     */
    fun numberToComma(data: Any, pattern: String = "#,##0.##"): String {
        val format = DecimalFormat(pattern)
        return try {
            format.format(data.toString().replace(",", "").toDouble())
        } catch (e: Exception) {
            Log.e("ConvertFormat", "Error in numberToComma")
            format.format(0.toLong())
        }
    }

    /**
     * Only a non-empty, hyphen-free, 10-character value is split 3-2-5, so "1234567890" gives
     * "123-45-67890".
     */
    fun convertBsid(bsid:String):String{

        var result = bsid
        if(bsid != "" && bsid.indexOf("-") == -1 && bsid.length == 10){

            result  = ""
            result = bsid.substring(0,3) + "-"
            result += bsid.substring(3,5) + "-"
            result += bsid.substring(5,bsid.length)
        }


        return result
    }

    fun convertPhon(phon:String):String{

        var result = phon

        // Input that is empty, already contains "-" or has a length other than 9, 10 or 11 comes
        // back unchanged.
        if(phon != "" && phon.indexOf("-") == -1){

            when(phon.length){
                9 -> {  // 9자리 - 02-XXX-XXXX
                    result = ""
                    result = phon.substring(0,2)+"-"
                    result += phon.substring(2,5)+"-"
                    result += phon.substring(5,phon.length)
                }

                10 -> {

                    // A 10-digit value starting "02" splits 2-4-4, while others split 3-3-4.
                    if(phon.substring(0,2) == "02"){
                        result = ""
                        result = phon.substring(0,2)+"-"
                        result += phon.substring(2,6)+"-"
                        result += phon.substring(6,phon.length)
                    }else{
                        result = ""
                        result = phon.substring(0,3)+"-"
                        result += phon.substring(3,6)+"-"
                        result += phon.substring(6,phon.length)
                    }

                }
                // 11 digits split 3-4-4, so "01012345678" gives "010-1234-5678".
                11 -> {

                    result = ""
                    result = phon.substring(0,3)+"-"
                    result += phon.substring(3,7)+"-"
                    result += phon.substring(7,phon.length)

                }

            }

        }

        return result
    }

    /**
     * Reads fixed positions 0-13 as year, month, day, hour, minute and second, ignores any later
     * characters, and returns "" when fewer than 14 are present.
     */
    fun convertYMDTMS(dd:String,dotf:String = "."):String{

        if(dd.length >= 14){

            val YYYY = dd.substring(0,4)
            val MM = dd.substring(4,6)
            val DD = dd.substring(6,8)
            val TH = dd.substring(8,10)
            val TM = dd.substring(10,12)
            val TS = dd.substring(12,14)

            return YYYY+dotf+MM+dotf+DD+" "+TH+":"+TM+":"+TS

        }else{
            return ""
        }
    }

    fun cvTohm(cv:ContentValues):HashMap<String,String>{

        val result = HashMap<String,String>()
        for( key in cv.keySet() ){
            // Kotlin's toString on a null value yields the text "null", so null entries survive as
            // that string.
            result.put(key,cv.get(key).toString())
        }

        return result
    }

    fun hmTocv(hm:HashMap<String,String>):ContentValues{

        val result = ContentValues()
        for(key in hm.keys){
            result.put(key,hm.get(key).toString())
        }

        return result

    }

    @Throws(JSONException::class)
    fun jArrToArCv(jarr: JSONArray):ArrayList<ContentValues>{

        val res = ArrayList<ContentValues>()

        // An empty array gives the range 0..-1, so an empty list is returned; a non-object element
        // makes getJSONObject throw.
        for( i in 0 .. jarr.length()-1){

            val jobj = jarr.getJSONObject(i)

            val cv = ContentValues()
            for(jk in jobj.keys()){
                var obj = jobj.get(jk.toString())
                cv.put(jk.toString(),obj.toString())
            }
            res.add(cv)
        }

        return res

    }

    fun jobjToCv(jobj:JsonObject):ContentValues{
        val cv = ContentValues()
        for( key in jobj.keySet()){

            var data = jobj.get(key)
            // asString can throw for nested objects, arrays or JSON null values, and nothing here
            // catches it.
            cv.put(key,data.asString)

        }
        return cv

    }

}
