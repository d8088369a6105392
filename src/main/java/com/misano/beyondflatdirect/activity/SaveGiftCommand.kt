/*
 * Interprets the reply to a save-gift request on ActivityOrderTable, which arrives through
 * SaveGiftCallback. The reply is read as a JSON object whose JsonStr.returnStr array holds a
 * JsonStr.return_cd string in its first element. The when block maps each known code to an alert
 * text. Success hands control to waitingGift. Two failure codes also call initGiftTable.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.Command
import com.misano.common.util.obj.JsonStr
import com.google.gson.JsonParser

class SaveGiftCommand(
    private val callback: SaveGiftCallback,
    private val result: String?
) : Command {
    /**
     * Every outcome except success clears isTableGifting, re-enables table clicks through
     * tableClickBool, and hides the loading view.
     */
    override fun execute() {
        try {
            // A null reply skips parsing and goes to the else branch at the end, which shows the
            // main-POS connection message.
            if (result != null) {
                val json = JsonParser.parseString(result)
                val returns = json.asJsonObject[JsonStr.returnStr]
                val bodyObj = returns.asJsonArray[0]
                val retCd = bodyObj.asJsonObject[JsonStr.return_cd]
                // Codes are matched as exact strings, so any code not listed below, including one
                // in an unexpected format, falls to the else branch.
                when (retCd.asString) {
                    "00000000" -> {
                        // Only success keeps isTableGifting set and leaves the loading view shown
                        // while waitingGift takes over.
                        callback.table.isTableGifting = true
                        callback.table.waitingGift()
                    }

                    "10000001" -> {
                        // Each failure branch below has the same shape: it clears the flags, shows
                        // an alert with the text for that code, and then hides the loading view.
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        callback.table.customTimeoutAlert(8001, callback.table.lang.aready_order, 4000L)
                        callback.table.setLoadingView(false)
                    }

                    "10000003" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        callback.table.customTimeoutAlert(8001, callback.table.lang.no_table_order_list_msg, 4000L)
                        callback.table.setLoadingView(false)
                    }

                    "10000004" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        // Unlike the other codes, this one uses customAlert with lang.notice as
                        // its title instead of a timed alert.
                        callback.table.customAlert(1400,callback.table. lang.soldout_or_change_msg,callback.table. lang.notice, true, false)
                        callback.table.setLoadingView(false)
                    }

                    "10000005" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        callback.table.customTimeoutAlert(8001, callback.table.lang.failed_to_gift, 4000L)
                        callback.table.setLoadingView(false)
                    }

                    "10000010" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        callback.table.customTimeoutAlert(9999, callback.table.lang.another_device_registered, 4000L)
                        callback.table.setLoadingView(false)
                        // initGiftTable is also called after the loading view is hidden; among the
                        // failure codes, only this one and 10000011 do so.
                        callback.table.initGiftTable()
                    }

                    "10000011" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        callback.table.customTimeoutAlert(8001, callback.table.lang.this_table_is_not_a_gift, 4000L)
                        callback.table.setLoadingView(false)
                        callback.table.initGiftTable()
                    }

                    "10000012" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        // Same message as 10000011, but without the follow-up initGiftTable call.
                        callback.table.customTimeoutAlert(8001, callback.table.lang.this_table_is_not_a_gift, 4000L)
                        callback.table.setLoadingView(false)
                    }

                    "10000013" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        callback.table.customTimeoutAlert(8001, callback.table.lang.this_table_is_not_a_gift, 4000L)
                        callback.table.setLoadingView(false)
                    }

                    "10000021" -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        callback.table.customTimeoutAlert(8001, callback.table.lang.other_party_ordering, 4000L)
                        callback.table.setLoadingView(false)
                    }

                    else -> {
                        callback.table.isTableGifting = false
                        callback.table.tableClickBool = true
                        // This call passes no duration, unlike the 4000L the coded branches use,
                        // so the timeout is whatever customTimeoutAlert uses when none is given.
                        callback.table.customTimeoutAlert(8001, callback.table.lang.not_join_table_msg)
                        callback.table.setLoadingView(false)
                    }
                }
            } else {
                callback.table.isTableGifting = false
                callback.table.tableClickBool = true
                // The trailing true is passed only here and in the catch block, the two paths
                // where the reply never yielded a code.
                callback.table.customTimeoutAlert(8001,callback.table. lang.plz_main_pos_conn_msg + "\n" + callback.table.lang.plz_contact_manager, 4000, true)
                callback.table.setLoadingView(false)
            }
        } catch (e: Exception) {
            // Any exception while parsing lands here and is handled like a null reply, such as a
            // missing key, a returnStr that is not an array, or an empty array at index 0.
            e.printStackTrace()
            callback.table.isTableGifting = false
            callback.table.tableClickBool = true
            callback.table.customTimeoutAlert(8001,callback.table. lang.plz_main_pos_conn_msg + "\n" + callback.table.lang.plz_contact_manager, 4000, true)
            callback.table.setLoadingView(false)
        }
    }
}
