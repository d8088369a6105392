/*
 * Handles the table-list response inside a Command sent through commandHandler. It hides the
 * loading view, parses the JSON array into activity.floorList and opens the order-table popup. A
 * missing, empty or "error" reply, or one with no rows, shows a 4-second alert instead.
 */
package com.misano.beyondflatdirect.activity

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.ConvertFormat
import org.json.JSONArray

class TableListCallBack(private val activity: ActivityFlat, private val commandHandler: CommandHandler) : AsyncCallBack<String> {

    override fun call(result: String?) {
        commandHandler.send(object: Command {
            override fun execute() {
                activity.setLoadingView(false)
                if(result == null || result == "" || result == "error") {
                    activity.customTimeoutAlert(9999, activity.lang.plz_main_pos_conn_msg+"\n"+activity.lang.plz_contact_manager, 4000L, true)
                    return
                }

                val jo = JSONArray(result)
                // floorList is assigned before the emptiness check, so an empty or null parse
                // result still replaces any earlier list.
                activity.floorList = ConvertFormat.jArrToArCv(jo)

                if(activity.floorList == null || activity.floorList!!.size <= 0) {
                    activity.customTimeoutAlert(9999, activity.lang.no_table_order_list_msg, 4000L, true)
                    return
                }

                activity.openOrderTablePopup()
            }
        })
    }
}
