/*
 * Handles the device authorization reply that DeviceAuthCallback hands over, parsing the data
 * string with Gson instead of org.json. Return code 00000000 clears the activity's deviceAuthFail
 * flag. It then either shows the server message, when the callback carries an iUnique, or moves on
 * to mastCheck. Any other code records the code and message on the activity, writes them to the
 * file log, sets deviceAuthFail and shows alert 3050.
 */
package com.misano.beyondflatdirect.activity

import android.util.Log
import com.misano.common.util.callback.Command
import com.misano.common.util.obj.JsonStr
import com.google.gson.JsonParser

class DeviceAuthCommand(
    private val callback: DeviceAuthCallback,
    private val result: HashMap<String, String>
) : Command {
    override fun execute() {
        // The !! checks run before the try, so a reply without state or data throws here and is
        // not handled by the catch below.
        val state = result["state"]!!
        val data = result["data"]!!

        try {
            callback.activity.progressOFF()
            when (state) {
                "success" -> {
                    Log.d(callback.activity.tag, data)
                    val mainObj = JsonParser.parseString(data).asJsonObject
                    val returnArr = mainObj.get(JsonStr.returnStr).asJsonArray
                    val obj = returnArr[0].asJsonObject
                    val returnCode = obj.get(JsonStr.return_cd).asString
                    val returnMsg = obj.get(JsonStr.return_msg).asString

                    when (returnCode) {
                        "00000000" -> {
                            callback.activity.deviceAuthFail = false
                            if (callback.iUnique != null) {
                                callback.activity.customTimeoutAlert(9999, returnMsg)
                            }
                            if (callback.iUnique == null) {
                                callback.activity.mastCheck()
                            }
                        }
                        else -> {
                            callback.activity.deviceAuthReturnCode = returnCode
                            callback.activity.deviceAuthReturnMsg = returnMsg
                            callback.activity.fileLog(callback.activity.deviceAuthReturnCode + ": " + callback.activity.deviceAuthReturnMsg)
                            callback.activity.deviceAuthFail = true
                            callback.activity.customAlert(3050, returnMsg, callback.activity.lang.disable_the_app, true, false)
                        }
                    }
                }
                else -> {
                    callback.activity.customTimeoutAlert(9999, callback.activity.lang.check_internet_msg)
                }
            }
        } catch (e: Exception) {
            Log.e(callback.activity.tag, e.toString())
            callback.activity.progressOFF()
            callback.activity.fileLog("checkDeviceAuth2 error: $data")
            callback.activity.customTimeoutAlert(9999, callback.activity.lang.error_msg)
        }
    }
}
