package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.CommandHandler

/**
 * Told by ActivityFlatTouchKeyTask that the menu is rebuilt; goes on with SetTouchKeyCommand on the
 * main thread.
 */
class OnActivityResultCallBack(val activity: ActivityFlat, private val commandHandler: CommandHandler) : AsyncCallBack<String> {
    override fun call(result: String) {
        commandHandler.send(SetTouchKeyCommand(this, result))
    }
}
