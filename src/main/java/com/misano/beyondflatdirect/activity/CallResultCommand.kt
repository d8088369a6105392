/*
 * Ends the call request: progress is switched off either way, then a non-null reply shows success
 * alert 9998 and null shows a two-line connection error alert 9999, each for 4000 ms.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.Command

class CallResultCommand(
    private val callback: CallCallback,
    private val result: String?
) : Command {
    override fun execute() {
        if (result != null) {
            callback.activity.progressOFF()
            callback.activity.customTimeoutAlert(9998, callback.activity.lang.suc_call_msg, 4000L, true)
        } else {
            callback.activity.progressOFF()
            callback.activity.customTimeoutAlert(9999, callback.activity.lang.plz_main_pos_conn_msg+"\n"+callback.activity.lang.plz_contact_manager, 4000, true)
        }
    }
}
