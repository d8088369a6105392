/*
 * Forwards the check reply map as a CheckResultCommand to the command handler, carrying
 * isBackground so the command knows whether to clear the loading view.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

class CheckCallback(
    val activity: ActivityFlat,
    private val commandHandler: CommandHandler,
    val isBackground: Boolean
) : AsyncCallBack<HashMap<String, String>> {
    override fun call(result: HashMap<String, String>) {
        commandHandler.send(CheckResultCommand(this, result))
    }
}
