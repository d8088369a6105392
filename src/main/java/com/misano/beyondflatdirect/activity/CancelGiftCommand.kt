/*
 * Handles the reply to a cancel-gift request for ActivityOrderTable. A parsed reply, whether it
 * reports success or failure, restarts the table's gift timer so that a check task runs after
 * giftTableCheckTime. A null reply or a parse error instead stops the timer and resets the table
 * through initGiftTable(true).
 */
package com.misano.beyondflatdirect.activity

import android.util.Log
import com.misano.common.util.callback.Command
import com.misano.common.util.obj.JsonStr
import com.google.gson.JsonParser
import java.util.Timer

class CancelGiftCommand(
    private val callback: CancelGiftCallback,
    private val result: String?
) : Command {
    override fun execute() {
        try {
            if (result != null) {
                val json = JsonParser.parseString(result)
                val returns = json.asJsonObject[JsonStr.returnStr]
                val bodyObj = returns.asJsonArray[0]
                val retCd = bodyObj.asJsonObject[JsonStr.return_cd]
                // Only the exact string "00000000" counts as success. Any other code shows the
                // other-table-checking loading message and still reaches the timer restart.
                if (retCd.asString == "00000000") {
                    Log.d("cancelGift", "cancelGift success")
                } else {
                    Log.d("cancelGift", "cancelGift fail")
                    callback.table.setLoadingView(true, callback.table.lang.other_table_checking, false)
                }
                // A cancelled java.util.Timer cannot schedule again, so the old timer is
                // cancelled, which also drops its pending task, and a fresh one replaces it.
                if (callback.table.giftTimer != null) callback.table.giftTimer!!.cancel()
                callback.table.giftTimer = Timer()
                callback.table.giftTimer!!.schedule(callback.table.timerTaskMaker(isInit = true), callback.table.giftTableCheckTime)
            } else {
                if (callback.table.giftTimer != null) callback.table.giftTimer!!.cancel()
                callback.table.isTableGifting = false
                callback.table.tableClickBool = true
                callback.table.setLoadingView(false)
                callback.table.initGiftTable(true)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Parse failures, such as a missing key or an empty returnStr array, reset the table
            // exactly like a null reply.
            if (callback.table.giftTimer != null) callback.table.giftTimer!!.cancel()
            callback.table.isTableGifting = false
            callback.table.tableClickBool = true
            callback.table.setLoadingView(false)
            callback.table.initGiftTable(true)
        }
    }
}
