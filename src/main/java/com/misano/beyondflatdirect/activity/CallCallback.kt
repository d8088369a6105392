/*
 * Forwards the call reply, which may be null, wrapped in a CallResultCommand, to the command
 * handler; the command reaches the activity through this callback.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

class CallCallback(
    val activity: ActivityFlat,
    private val commandHandler: CommandHandler
) : AsyncCallBack<String?> {
    override fun call(result: String?) {
        commandHandler.send(CallResultCommand(this, result))
    }
}
