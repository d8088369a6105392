/*
 * Handles the version check result in a Command sent to the CommandHandler, which parses the JSON
 * data and chooses the next step. A non-success state, or a return code other than "00000000",
 * goes straight to loginOrCheck. A non-empty server text shows an alert whose callback finishes
 * the activity and kills the process. Otherwise, the notice text and the oldVersion value set
 * flags on flat and show alerts. While any flag is set, only the loading view is hidden, and login
 * is left to the alerts' callbacks.
 */
package com.misano.beyondflatdirect.activity

import android.util.Log

import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.JsonStr
import com.google.gson.JsonParser

import java.util.HashMap

/**
 * 버전체크
 */
class ActivityFlatVersionCheckCallBack(
        private val flat: ActivityFlat,
        private val commandHandler: CommandHandler
) : AsyncCallBack<HashMap<String, String>> {
    override fun call(result: HashMap<String, String>) {
        // All parsing and UI work runs in the Command handed to commandHandler.send, not directly
        // in call.
        commandHandler.send(object : Command {
            override fun execute() {
                // A missing "state" or "data" key gives null; a null state falls to the else
                // branch.
                val state = result["state"]
                val data = result.get("data")

                Log.d("TEST", "initCheck : $result")

                when (state) {
                    "success" -> {
                        val parser = JsonParser.parseString(data)

                        // Only the first element of the returnStr array is read; its return_cd
                        // picks the branch.
                        val returnStr = parser.asJsonObject.get(JsonStr.returnStr).asJsonArray[0].asJsonObject.get(JsonStr.return_cd).asString

                        if (returnStr == "00000000") {
                            val noticeMsg = parser.asJsonObject.get(JsonStr.result).asJsonArray[0].asJsonObject.get(JsonStr.serverText).asString
                            // An empty server text means no server message. When it is non-empty,
                            // the return skips the notice and version checks.
                            if (!noticeMsg.equals("")) {
                                flat.isServer = true
                                flat.customAlert(noticeMsg, flat.lang.notice, true, false) {
                                    flat.finish()
                                    android.os.Process.killProcess(android.os.Process.myPid())
                                }
                                return
                            }

                            // Like the other fields, the notice text is read from the first
                            // element of the result array.
                            val noticeApp = parser.asJsonObject.get(JsonStr.result).asJsonArray[0].asJsonObject.get(JsonStr.noticeText).asString
                            // isNotice is set before the version checks below, so they skip their
                            // own alerts. The update prompt then appears only after the notice is
                            // dismissed, which clears isNotice.
                            if (!noticeApp.equals("")) {
                                flat.isNotice = true
                                flat.customAlert(noticeApp, flat.lang.notice, true, false) {
                                    flat.isNotice = false
                                    // Reads isUpdateS and isUpdateP, which the oldVersion check
                                    // below sets, to choose which update prompt follows the
                                    // notice.
                                    if (flat.isUpdateS) {
                                        flat.customAlert(flat.lang.com_app_update_msg, flat.lang.notice) { c ->
                                            if (c)
                                                flat.movePlaystore()
                                            else {
                                                // Declining calls loginOrCheck only if no notice is
                                                // showing at that moment.
                                                if (!flat.isNotice) {
                                                    flat.loginOrCheck()
                                                }
                                            }
                                        }
                                    } else if (flat.isUpdateP)
                                        // The "P" prompt's callback only calls
                                        // movePlaystore(true), so there is no path to loginOrCheck
                                        // from it.
                                        flat.customAlert(flat.lang.com_app_update_msg, flat.lang.notice, true, false) { flat.movePlaystore(true) }
                                    else
                                        flat.loginOrCheck()
                                }
                            }

                            // "S" and "P" each set their own flag; any other oldVersion value sets
                            // neither.
                            val oldVersion = parser.asJsonObject.get(JsonStr.result).asJsonArray[0].asJsonObject.get(JsonStr.oldVersion).asString
                            if (oldVersion.equals("S")) {
                                flat.isUpdateS = true
                                // While a notice is showing, the update alert waits for the
                                // notice's callback.
                                if (!flat.isNotice) {
                                    flat.customAlert(flat.lang.com_app_update_msg, flat.lang.notice) { c ->
                                        if (c)
                                            flat.movePlaystore()
                                        else if (!flat.isNotice) {
                                            flat.loginOrCheck()
                                        }
                                    }
                                }
                            } else if (oldVersion.equals("P")) {
                                flat.isUpdateP = true
                                if (!flat.isNotice)
                                    flat.customAlert(flat.lang.com_app_update_msg, flat.lang.notice, true, false) { flat.movePlaystore(true) }
                            }

                            // Example: with all flags initially false, an empty notice and an
                            // oldVersion of "N" leave them false, so loginOrCheck runs now; any
                            // set flag instead hides the loading view and waits.
                            if (flat.isServer || flat.isNotice || flat.isUpdateP || flat.isUpdateS) {
                                flat.setLoadingView(false)
                            } else
                                flat.loginOrCheck()
                        } else {
                            // A non-success return code skips notices and version checks entirely.
                            flat.loginOrCheck()
                        }
                    }
                    else -> {
                        flat.loginOrCheck()
                    }
                }
            }
        })
    }
}
