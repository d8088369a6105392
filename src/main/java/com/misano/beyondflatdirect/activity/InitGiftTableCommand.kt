/*
 * Ends a gift-table session on ActivityOrderTable once the init reply arrives through
 * InitGiftTableCallback. If the reply parses, the gift timer stops, table clicks and the gifting
 * flag are reset, the loading and progress views close, and an alert appears. Any parse failure
 * does the same reset but shows the main-POS connection alert.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.Command
import com.misano.common.util.obj.JsonStr
import com.google.gson.JsonParser

class InitGiftTableCommand(
    private val callback: InitGiftTableCallback,
    private val result: String?
) : Command {
    override fun execute() {
        try {
            val jobj = JsonParser.parseString(result)
            val returns = jobj.asJsonObject[JsonStr.returnStr]
            val bodyObj = returns.asJsonArray[0].asJsonObject
            // The reset and alert below run for every return code; only a parse failure changes
            // the path.
            val resultCode = bodyObj[JsonStr.return_cd].asString
            if (callback.table.giftTimer != null) callback.table.giftTimer!!.cancel()
            callback.table.tableClickBool = true
            callback.table.isTableGifting = false
            callback.table.setLoadingView(false, callback.table.lang.gift_processing)
            callback.table.progressOFF()
            // isCancel picks the text: the canceled-gift message when true, the unable-to-connect
            // message otherwise.
            if (!callback.isCancel)
                callback.table.customTimeoutAlert(8001, callback.table.lang.unable_to_connect_gift_table, 4000L)
            else
                callback.table.customTimeoutAlert(8001, callback.table.lang.gift_has_been_canceled, 4000L)
        } catch (e: Throwable) {
            callback.table.setLoadingView(false)
            if (callback.table.giftTimer != null) callback.table.giftTimer!!.cancel()
            callback.table.isTableGifting = false
            callback.table.tableClickBool = true
            callback.table.progressOFF()
            callback.table.customTimeoutAlert(9999,callback.table. lang.plz_main_pos_conn_msg + "\n" + callback.table.lang.plz_contact_manager, 4000, true)
        }
    }
}
