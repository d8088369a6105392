/*
 * Runs Command objects on the main thread. send() wraps each one in a Message for a Handler on the
 * main Looper, whose handleMessage calls execute() and ignores any other payload.
 */
package com.misano.common.util.callback

import android.os.Handler
import android.os.Looper
import android.os.Message

class CommandHandler {
    class HandlerSub(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val command = msg.obj
            if (command is Command) {
                command.execute()
            }
        }
    }

    private var handler = HandlerSub(Looper.getMainLooper())

    fun send(command: Command) {
        val m = handler.obtainMessage()
        m.obj = command
        handler.sendMessage(m)
    }
}
