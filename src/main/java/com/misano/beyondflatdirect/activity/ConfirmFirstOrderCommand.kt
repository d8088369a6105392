/*
 * Decides the next step from the order query reply: an empty, null or "error" reply shows a POS
 * connection alert for 4000 ms, a JSON array that converts to at least one entry leads to
 * saveOrder, and anything else opens the enter layout.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.Command
import com.misano.common.util.obj.ConvertFormat
import org.json.JSONArray

class ConfirmFirstOrderCommand(
    private val callback: ConfirmFirstOrderCallback,
    private val result: String?
) : Command {
    override fun execute() {
        callback.activity.setLoadingView(false)
        if (result == null || result == "" || result == "error") {
            callback.activity.progressOFF()
            callback.activity.customTimeoutAlert(9999,
                callback.activity.lang.plz_main_pos_conn_msg + "\n" +
                        callback.activity.lang.plz_contact_manager,
                4000, true)
        } else {
            var arr = ConvertFormat.jArrToArCv(JSONArray(result));

            if (arr != null && arr.size > 0) {
                callback.activity.saveOrder()
            } else {
                callback.activity.openEnterLayout()
            }
        }
    }
}
