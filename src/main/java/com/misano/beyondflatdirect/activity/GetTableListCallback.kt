/*
 * Receives the async table-list reply and passes it, with the firstLoad flag, to
 * GetTableListCommand through the CommandHandler for execution.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

class GetTableListCallback(
    val table: ActivityOrderTable,
    val commandHandler: CommandHandler,
    val firstLoad: Boolean
) : AsyncCallBack<String?> {
    override fun call(result: String?) {
        commandHandler.send(GetTableListCommand(this, result))
    }
}
