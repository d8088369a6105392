/*
 * Receives the login reply map and forwards it, wrapped in an AuthResultCommand, to the command
 * handler instead of acting on it directly.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

class AuthCallback(
    val activity: ActivityFlat,
    private val commandHandler: CommandHandler
) : AsyncCallBack<HashMap<String, String>> {
    override fun call(result: HashMap<String, String>) {
        commandHandler.send(AuthResultCommand(this, result))
    }
}
