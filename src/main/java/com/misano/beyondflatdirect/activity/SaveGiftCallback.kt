/*
 * Receives the async save-gift reply and, without inspecting it, wraps it in a SaveGiftCommand
 * sent to the CommandHandler.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

class SaveGiftCallback(
    val table: ActivityOrderTable,
    val commandHandler: CommandHandler
) : AsyncCallBack<String?> {
    override fun call(result: String?) {
        commandHandler.send(SaveGiftCommand(this, result))
    }
}
