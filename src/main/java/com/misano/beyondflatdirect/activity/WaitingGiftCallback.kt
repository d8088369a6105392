/*
 * Handles the reply to a table gift request by parsing its JSON inside a Command sent through
 * CommandHandler, and branches on the return code. The callback reads the first entry of the
 * return array and its return code. On success it shows the cancel button and replaces the gift
 * timer with a fresh task scheduled after giftTableCheckTime. Any other code, and any exception
 * while parsing (including a null result), leaves the table state reset: the timer is cancelled,
 * the gifting and click flags are restored, loading is hidden and the gift table is reinitialised.
 */
package com.misano.beyondflatdirect.activity

import android.util.Log
import android.view.View
import com.misano.beyondflatdirect.R
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.JsonStr
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonParser
import java.util.Timer

class WaitingGiftCallback(
    private val table: ActivityOrderTable,
    private val commandHandler: CommandHandler
) : AsyncCallBack<String?> {

    /** result is null when the receiving table could not be reached; that ends like a refusal of the request. */
    override fun call(result: String?) {
        commandHandler.send(object : Command {
            override fun execute() {
                try {
                    val jsonObject = JsonParser.parseString(result).asJsonObject
                    // Only element 0 of the return array is read; an empty array or a missing key
                    // throws and ends in the catch branch.
                    val returnJson = jsonObject[JsonStr.returnStr].asJsonArray[0].asJsonObject
                    val returnCD = returnJson[JsonStr.return_cd].asString

                    // Any return code other than the success string is handled as a refusal and
                    // returns before the timer is re-armed.
                    if (returnCD != "00000000") {
                        Log.d("waitingGift", "waitingGift fail")
                        table.giftTimer?.cancel()
                        table.isTableGifting = false
                        table.tableClickBool = true
                        table.setLoadingView(false)
                        table.initGiftTable()
                        return
                    }

                    Log.d("waitingGift", "waitingGift success")
                    table.findViewById<MaterialButton>(R.id.gift_cancel_btn).text = table.lang.cancel
                    table.findViewById<MaterialButton>(R.id.gift_cancel_btn).visibility = View.VISIBLE
                    // The old timer is cancelled first so only one check task stays pending, and a
                    // cancelled Timer cannot schedule again, hence the new instance.
                    table.giftTimer?.cancel()
                    table.giftTimer = Timer()
                    table.giftTimer?.schedule(table.timerTaskMaker(), table.giftTableCheckTime)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    table.giftTimer?.cancel()
                    table.isTableGifting = false
                    table.tableClickBool = true
                    table.setLoadingView(false)
                    table.initGiftTable()
                }
            }
        })
    }
}
