/*
 * Handles HTTP results that arrive as Messages whose Bundle holds a status under "int", a body
 * under "str" and a request id under "id". For "REQIP" it stores the first returned message as the
 * "EIP" preference. For "VERSIONCK" it reads the version JSON, fills the activity's download
 * fields, and then either shows an update alert or continues to loginOrCheck. A failed version
 * check retries versionCheck after one second, with activity.httpVersionCheck counting the
 * retries. Returning false lets the Handler's own handling see the message too.
 */
package com.misano.beyondflatdirect.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.misano.common.util.obj.JsonStr
import com.misano.common.util.obj.What
import com.google.gson.JsonParser
import org.json.JSONObject

class HttpResultHandler(private val activity: ActivityFlat) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // All three keys must be present with these types; a missing key or a different type makes
        // the cast throw before any branch runs.
        val intReturn: Int = msg.data.get("int") as Int
        val strResult = msg.data.get("str") as String
        val reqId: String = msg.data.get("id") as String

        if(reqId == "REQIP") {
            if(intReturn == 1) {
                // IP 다운로드 성공
                try {
                    val je = JsonParser.parseString(strResult)
                    val jRtnOb = je.asJsonObject

                    var arrResult = jRtnOb.get(JsonStr.returnStr).asJsonArray

                    // Only the first element of the returned array is read; an empty array throws
                    // and goes to the catch below.
                    val remoteIp = arrResult.get(0).asJsonObject.get(JsonStr.return_msg).asString
                    val editor = activity.pref.edit()
                    editor.putString("EIP", remoteIp)
                    // commit writes synchronously, so EIP is stored before this method returns.
                    editor.commit()
                } catch (e: Exception) {
                    Log.e(activity.tag, e.toString())
                    // exception IP 다운로드
                    activity.fileLog("마스터 REQIP 에러")
                }
            } else {
                // IP 다운로드 실패
                activity.fileLog("마스터 REQIP 다운로드 실패")
            }
        }
        else if(reqId == "VERSIONCK") {
            if(intReturn == 1) {
                try {
                    // This runs before the body is inspected, so it also happens for an empty
                    // body.
                    activity.connChecker.pause()
                    if (strResult.isEmpty()) {
                        activity.loginOrCheck()
                    } else {
                        // Resetting the counter here means a later failure gets the full set of
                        // retries again.
                        activity.httpVersionCheck = 0
                        val responseObj = JSONObject(strResult)
                        // A missing key throws JSONException and a non-numeric code throws
                        // NumberFormatException; both go to the catch, which falls back to
                        // loginOrCheck.
                        val versionCode = responseObj["AV_VSCODE"].toString().toInt()
                        val versionName = responseObj["AV_VSNAME"].toString()
                        activity.downUrl = responseObj.get("AV_DOWNURL").toString()
                        activity.fileName = responseObj.get("AV_FILENAME").toString()

                        var updateMsgUrl: String
                        // The alert gets the extra update line with the download URL only when
                        // AU_UPMSG is present and non-empty.
                        updateMsgUrl = if (!responseObj.isNull("AU_UPMSG")
                            && responseObj["AU_UPMSG"].toString() != ""
                        ) {
                            responseObj.get("AV_DOWNURL").toString()
                        } else {
                            ""
                        }

                        var alertMsg: String
                        if (updateMsgUrl.isEmpty()) {
                            alertMsg = "${activity.lang.apk_newversion_msg} v${versionName}\n"
                            alertMsg += activity.lang.apk_downque_msg
                        } else {
                            alertMsg = "${activity.lang.apk_newversion_msg} v$versionName\n"
                            alertMsg += "${activity.lang.apk_update_msg}\n$updateMsgUrl\n"
                            alertMsg += activity.lang.apk_downque_msg
                        }

                        // This runs before the version comparison, so it happens whether or not
                        // the update alert is shown.
                        activity.deviceAuthReady(responseObj)

                        if (versionCode > activity.versionCode) {
                            activity.customAlert(What.updateVersion, alertMsg)
                        } else {
                            activity.loginOrCheck()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    activity.loginOrCheck()
                    activity.fileLog("버전체크 EXCEPTION " + e.message)
                }
            } else {
                // 버전체크 실패
                val handler: Handler = Handler(Looper.getMainLooper())
                if(intReturn == 2) {
                    activity.fileLog("버전체크 실패")
                    handler.postDelayed(object:Runnable {
                        override fun run() {
                            // Example: with the counter at 5, a failure raises it to 6 and
                            // retries; the next failure sees 6 and falls back to loginOrCheck.
                            if (activity.httpVersionCheck < 6) {
                                activity.httpVersionCheck++
                                activity.versionCheck()
                            } else {
                                activity.loginOrCheck()
                            }
                        }
                    }, 1000L)
                } else {
                    activity.fileLog("버전체크 기타오류")
                    // This is the same retry path as status 2; only the log text differs.
                    handler.postDelayed(object:Runnable {
                        override fun run() {
                            if (activity.httpVersionCheck < 6) {
                                activity.httpVersionCheck++
                                activity.versionCheck()
                            } else {
                                activity.loginOrCheck()
                            }
                        }
                    }, 1000L)
                }
            }
        }
        return false
    }
}
