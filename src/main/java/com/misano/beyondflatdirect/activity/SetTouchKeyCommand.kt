/*
 * Logs the setTouchKey result under the activity's tag, then has the activity check its local
 * media list.
 */
package com.misano.beyondflatdirect.activity

import android.util.Log
import com.misano.common.util.callback.Command

class SetTouchKeyCommand(private val callback:OnActivityResultCallBack, private val result: String) : Command {
    override fun execute() {
        Log.d(callback.activity.tag, "setTouchKey returned")
        Log.d(callback.activity.tag, result)
        callback.activity.checkLocalMediaList()
    }
}
