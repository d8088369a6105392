/*
 * Forwards the order query reply, which may be null, as a ConfirmFirstOrderCommand to the command
 * handler; the command reaches the activity through this callback.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

class ConfirmFirstOrderCallback(
    val activity: ActivityFlat,
    private val commandHandler: CommandHandler
) : AsyncCallBack<String?> {
    override fun call(result: String?) {
        commandHandler.send(ConfirmFirstOrderCommand(this, result))
    }
}
