/*
 * After a failed attempt to reach the main POS, this sends a command through the CommandHandler
 * that only switches off the ActivityFlat loading view. The result string is ignored.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler

internal class ActivityFlatSendMainPosConnectFailCallback(var flat: ActivityFlat, var commandHandler: CommandHandler) : AsyncCallBack<String> {

    override fun call(result : String?) {

        commandHandler.send(object : Command {
            override fun execute() {
                try {
                    flat.setLoadingView(false)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // If the first attempt throws, the same call is tried once more. A second
                    // failure is not caught here.
                    flat.setLoadingView(false)
                }
            }
        })
    }
}
