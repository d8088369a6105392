/*
 * Forwards the device authorization reply as a DeviceAuthCommand to the command handler, carrying
 * iUnique, whose presence decides what the command does on success.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

class DeviceAuthCallback(
    val activity: ActivityFlat,
    private val commandHandler: CommandHandler,
    val iUnique: String?
) : AsyncCallBack<HashMap<String, String>> {
    override fun call(result: HashMap<String, String>) {
        commandHandler.send(DeviceAuthCommand(this, result))
    }
}
