/*
 * Loads the table-list reply into ActivityOrderTable. The JSON array string is converted with
 * ConvertFormat.jArrToArCv and appended to tableList. On the first load the default tables are
 * then built; on later loads every entry is refreshed by index. An empty, "error" or null reply
 * shows the main-POS connection alert instead.
 */
package com.misano.beyondflatdirect.activity

import android.view.View
import android.widget.LinearLayout
import com.misano.beyondflatdirect.R
import com.misano.common.util.callback.Command
import com.misano.common.util.obj.ConvertFormat
import org.json.JSONArray

class GetTableListCommand(
    private val callback: GetTableListCallback,
    private val result: String?
) : Command {
    override fun execute() {
        if (result != null && result != "" && result != "error") {
            val jarray = ConvertFormat.jArrToArCv(JSONArray(result))
            if (jarray.size > 0) {
                callback.table. tableList.addAll(jarray)
                // firstLoad comes from GetTableListCallback and chooses SettingDefaultTable over
                // the per-index TableDataSetting refresh.
                if (callback.firstLoad) {
                    val table_loding_layout = callback.table.findViewById<LinearLayout>(R.id.table_loding_layout)
                    table_loding_layout.setVisibility(View.GONE)
                    callback.table.SettingDefaultTable()
                } else {
                    //이미 생성된 테이블들의 상태값을 변경
                    for (i in callback.table.tableList.indices) callback.table.TableDataSetting(i)
                }
            }
        } else {
            callback.table.progressOFF()
            callback.table.customTimeoutAlert(9999,callback.table. lang.plz_main_pos_conn_msg + "\n" + callback.table.lang.plz_contact_manager, 4000, true)
        }
        // Runs on every path, including an empty array and a failed reply, so the loading layout
        // never stays visible after a reply.
        val table_loding_layout = callback.table.findViewById<LinearLayout>(R.id.table_loding_layout)
        table_loding_layout.setVisibility(View.GONE)
    }
}
