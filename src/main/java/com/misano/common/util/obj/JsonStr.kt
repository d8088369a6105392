/*
 * Builds JSON response and request text by string concatenation around a fixed envelope,
 * {"return":[{"return_cd":…,"return_msg":…,"return_cnt":…}]}, with an optional "result" member.
 * Key names and codes are held as constants, and the punctuation constants feed the hand-built
 * strings. getJsonString and getSaveData walk lists of ContentValues and quote each value through
 * JSONObject.quote. The two …Result methods splice caller arguments straight into the envelope. No
 * method keeps state between calls.
 */
package com.misano.common.util.obj

import android.content.ContentValues

import com.google.gson.JsonObject
import org.json.JSONObject

object JsonStr {

    /**
     * Single-character JSON tokens; the builders below concatenate these instead of using a
     * serializer, so every brace, bracket and comma must be balanced by hand.
     */
    val dq = "\""
    val cm = ","
    val cl = ":"
    val co = "{"
    val cc = "}"
    val bo = "["
    val bc = "]"


    val cmd = "CMD"
    val data = "DATA"
    val div = "DIV"
    val list = "LIST"
    val name = "NAME"
    val value = "VALUE"
    val sql = "SQL"
    val userid = "USERID"
    val ordqty = "ORDQTY"
    val usercnt = "USERCNT"


    val serial = "SERIAL"
    val tblordno = "TBLORDNO"
    val tableLoadDate = "TABLE_LOAD_DATE"
    val fidx = "FIDX"
    val tidx = "TIDX"
    val tableip = "TABLEIP"
    val tablenm = "TABLENM"
    val pos = "POS"
    val dev = "DEV"
    val itemSelectList = "ITEM_SELECT_LIST"
    val printYn = "PRINT_YN"
    val orderPrintYn = "ORDER_PRINT_YN"
    val mastDownDt = "MAST_DOWN_DT"
    val updt = "UPDT"
    val tableUpdt = "TABLE_UPDT"
    val cnt = "CNT"
    val tableCnt = "TABLE_CNT"
    val urlDown = "URL_DOWN"
    val sysdate = "SYSDATE"
    val shift = "SHIFT"
    val opendate = "OPENDATE"
    val call = "CALL"
    val fcd = "FCD"
    val tcd = "TCD"
    val nm = "NM"
    val doc = "DOC"
    val rdy = "RDY"
    val ckds = "CKDS"
    val brand = "BRAND"
    val store = "STORE"
    val biz_no = "BIZ_NO"
    val pos_no = "POS_NO"
    val openState = "OPEN_STATE"
    val mst_media = "MST_MEDIA"
    val gift = "GIFT"
    val gift_fidx = "GIFT_FIDX"
    val gift_tidx = "GIFT_TIDX"
    val gift_serial = "GIFT_SERIAL"
    val gift_tablenm = "GIFT_TABLENM"
    val giftyn = "GIFTYN"
    val cancelyn = "CANCELYN"
    val gift_table_info = "GIFT_TABLE_INFO"
    val gift_check_data = "GIFT_CHECK_DATA"
    val tt_gender = "TT_GENDER"
    val tt_custqty = "TT_CUSTQTY"
    val firstOrderYn = "FIRST_ORDER_YN"



    val divS = "S"
    val divQ = "Q"
    val divE = "E"
    val divI = "I"
    val divU = "U"
    val divX = "X"
    val divB = "B"
    val divA = "A"
    val divC = "C"
    val divG = "G"

    val divGiftOk = "GO"
    val divGiftError = "GE"
    val divGiftCancel = "GC"
    val divSendTableOtherDevice = "GIFT_SEND_TABLE_OTHER_DEVICE"
    val divSendTableOtherOrder = "GIFT_SEND_TABLE_OTHER_ORDER"
    val divSendGiftEmpty = "GIFT_SEND_GIFT_EMPTY"
    val divSendItemMasterChange = "GIFT_SEND_ITEM_MASTER_CHANGE"
    val divGiftSendTableCancel = "GIFT_SEND_TABLE_CANCEL"
    val divGiftTableInit = "GIFT_TABLE_INIT"






    val saveOrder = "SAVE_ORDER"
    val getTableIsIngYn = "GET_TABLE_IS_ING_YN"
    val getServerDt = "GET_SERVER_DT"
    val checkMastDown = "CHECK_MAST_DOWN"
    val tableOrderPrint = "ORDER_PRINT"
    val getPosInfo = "GET_POS_INFO"
    val getAuthInfo = "GET_AUTH_INFO"
    val sendQRCode = "SEND_QR_CODE"
    val closeSignAlert = "CLOSE_SIGN_ALERT"
    val closeQrBillAlert = "CLOSE_QR_BILL_ALERT"

    val storeOpenCheck = "STORE_OPEN_CHECK"
    val flatSaveOrder = "FLAT_SAVE_ORDER"
    val flatGiftOrder = "FLAT_GIFT_ORDER"
    val flatGiftCheck = "FLAT_GIFT_CHECK"
    val flatGiftSendCancel = "FLAT_GIFT_SEND_CANCEL"
    var saveGiftConnFail: String = "SAVE_GIFT_CONNECTION_FAIL"


    /**
     * Keys of the response envelope; getJsonStringOneResult and getJsonStringObjResult write
     * exactly these names, so renaming one changes the produced text.
     */
    val returnStr = "return"
    val return_cd = "return_cd"
    val return_msg = "return_msg"
    val return_cnt = "return_cnt"

    val serverText = "serverText"
    val noticeText = "noticeText"
    val oldVersion = "oldVersion"

    val result = "result"






    /**
     * Open-ended prefix that stops right after the opening quote of the return_cnt value, so the
     * caller must append the count, the closing quote, "}" and "]". For a 2-row list getJsonString
     * yields …"return_cnt":"2"},"result":[…]}.
     */
    val successPre = "{\"return\":[{\"return_cd\":\"00000000\",\"return_msg\":\"success\",\"return_cnt\":\""
    /**
     * Complete envelopes that differ only in return_cd and return_msg, each with a count of "0"
     * and no result member.
     */
    val successStr = "{\"return\":[{\"return_cd\":\"00000000\",\"return_msg\":\"success\",\"return_cnt\":\"0\"}]}"
    val failStr = "{\"return\":[{\"return_cd\":\"90000001\",\"return_msg\":\"[ERROR] error has occurred.\",\"return_cnt\":\"0\"}]}"
    val systemErrorStr = "{\"return\":[{\"return_cd\":\"90000002\",\"return_msg\":\"[SYSTEM_ERROR] system error has occurred.\",\"return_cnt\":\"0\"}]}"
    val dbErrorStr = "{\"return\":[{\"return_cd\":\"90000000\",\"return_msg\":\"[DB_ERROR] DB error has occurred.\",\"return_cnt\":\"0\"}]}"
    val jsonErrorStr = "{\"return\":[{\"return_cd\":\"90000100\",\"return_msg\":\"[JSON_ERROR] Json Syntax Exception\",\"return_cnt\":\"0\"}]}"
    val divErrorStr = "{\"return\":[{\"return_cd\":\"80000000\",\"return_msg\":\"div error\",\"return_cnt\":\"0\"}]}"

    val mastChangedStr = "{\"return\":[{\"return_cd\":\"10000001\",\"return_msg\":\"Mast data is changed.\",\"return_cnt\":\"0\"}]}"




    /**
     * Wraps the rows in the success envelope under "result". Each ContentValues becomes one
     * object, and every value is written as a JSON string of its string form (null as ""). An
     * empty list gives "return_cnt":"0" and "result":[].
     */
    fun getJsonString(list: ArrayList<ContentValues>): String {

        // Stays "" if any step throws, so callers receive an empty string rather than an
        // exception.
        var result = ""

        try{

            val buffer = StringBuffer()

            buffer.append(successPre)
            // Row count written as decimal digits inside the quotes that successPre left open.
            buffer.append(list.size)
            buffer.append(dq).append(cc)
                .append(bc)
                .append(cm).append(dq)
                .append(JsonStr.result)
                .append(dq)
                .append(cl)
                .append(bo)

            // 1-based position of the current row, compared with list.size so a comma goes between
            // objects but not after the last one.
            var listIdx = 0

            for(cv in list){

                listIdx++

                val keySet = cv.keySet()

                var keyIdx = 0

                buffer.append(co)

                for(key in keySet){
                    keyIdx++
                    buffer.append(dq).append(key).append(dq)
                        .append(cl)
                        .append(JSONObject.quote(cv.getAsString(key)))

                    // With three keys, commas follow only the first and second, giving
                    // {"A":"1","B":"2","C":"3"}.
                    if(keyIdx < keySet.size){
                        buffer.append(cm)
                    }
                }
                buffer.append(cc)
                if(listIdx < list.size){
                    buffer.append(cm)
                }

            }


            // Closes the result array, then the outer object opened by successPre.
            buffer.append(bc)
            buffer.append(cc)


            result = buffer.toString()

        }catch (e: Exception){
            e.printStackTrace()
        }

        return result
    }

    /**
     * Produces {"return":[{…}], "result":"<result>"}, with result placed inside quotes as a JSON
     * string; all four arguments go between the quote tokens as given.
     */
    fun getJsonStringOneResult(cd: String, msg: String, cnt: String, result: String): String{

        return co + dq + JsonStr.returnStr + dq + cl + bo + co + dq + return_cd + dq + cl + dq + cd + dq + cm + dq + return_msg + dq + cl +
                dq + msg + dq + cm + dq + return_cnt + dq + cl + dq + cnt + dq + cc + bc + cm + " " + dq + JsonStr.result + dq + cl + dq + result + dq +cc
    }

    /**
     * Same envelope as getJsonStringOneResult, but result is appended through its toString. The
     * Gson object therefore appears as a nested JSON object rather than a quoted string.
     */
    fun getJsonStringObjResult(cd: String, msg: String, cnt: String, result: JsonObject): String{

        return co + dq + JsonStr.returnStr + dq + cl + bo + co + dq + return_cd + dq + cl + dq + cd + dq + cm + dq + return_msg + dq + cl +
                dq + msg + dq + cm + dq + return_cnt + dq + cl + dq + cnt + dq + cc + bc + cm + " " + dq + JsonStr.result + dq + cl + result + cc
    }

    /**
     * Wraps each row as {"NAME":tableName,"VALUE":{…row fields…}} inside a top-level array; an
     * empty list gives "[]", and a thrown exception gives "".
     */
    fun getSaveData(tableName: String, list: ArrayList<ContentValues>): String{

        var result = ""

        try{

            val buffer = StringBuffer()

            buffer.append(bo)

            var listIdx = 0

            for(cv in list){

                listIdx++

                val keySet = cv.keySet()

                var keyIdx = 0

                // Opens the row wrapper and the inner VALUE object; the double "}" after the field
                // loop closes both.
                buffer.append(co).append(dq).append(name).append(dq).append(cl)
                    .append(dq).append(tableName).append(dq).append(cm)
                    .append(dq).append(value).append(dq).append(cl).append(co)

                for(key in keySet){
                    keyIdx++
                    buffer.append(dq).append(key).append(dq)
                        .append(cl)
                        .append(JSONObject.quote(cv.getAsString(key)))

                    if(keyIdx < keySet.size){
                        buffer.append(cm)
                    }
                }
                buffer.append(cc).append(cc)
                if(listIdx < list.size){
                    buffer.append(cm)
                }

            }

            buffer.append(bc)

            result = buffer.toString()

        }catch (e: Exception){
            e.printStackTrace()
        }

        return result
    }



}
