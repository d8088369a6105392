/*
 * Handles the reply to the login request that AuthCallback hands over through the command handler.
 * The reply map carries a "state" and a JSON "data" string, and only state "success" leads to
 * parsing. There, the first entry of the "return" array gives a return_cd that picks the branch.
 * Code 00000000 saves the account's id, brand and store into the activity's preferences, hides the
 * login layout and calls check(). The other codes, any other state and any JSON error each clear
 * the loading view and show an alert instead.
 */
package com.misano.beyondflatdirect.activity

import android.util.Log
import com.misano.common.util.callback.Command
import org.json.JSONException
import org.json.JSONObject

class AuthResultCommand(
    private val callback: AuthCallback,
    private val result: HashMap<String, String>
) : Command {
    override fun execute() {
        // Missing keys give null; a null state falls to the else branch below like any non-success
        // state.
        val state = result["state"]
        val data = result["data"]

        Log.d("TEST", "DEVICE_AUTH : $result")

        try {
            when (state) {
                "success" -> {
                    // The data is expected as an object holding a "return" array for status and a
                    // "result" array for the payload; getJSONArray and getString throw
                    // JSONException when a key is missing, which the catch at the end turns into
                    // an alert.
                    val obj = JSONObject(data).run {
                        getJSONArray("return").getJSONObject(0)
                    }
                    val code = obj.getString("return_cd")
                    val msg = obj.getString("return_msg")

                    when (code) {
                        "00000000" -> {
                            // The data is parsed a second time here to reach the "result" array,
                            // and only its first store entry is used.
                            JSONObject(data).run {
                                val store = getJSONArray("result").getJSONObject(0)
                                val brand = store.getString("brand")
                                val storeName = store.getString("store")
                                val userid = store.getString("id")

                                val editor = callback.activity.pref.edit()
                                editor.putString("userid", userid)
                                editor.putString("brand", brand)
                                editor.putString("store", storeName)
                                // commit writes synchronously, so the three values are stored
                                // before the login layout is hidden and check() is called.
                                editor.commit()

                                callback.activity.hideLoginLayout()
                                callback.activity.check()
                            }
                        }
                        "00001200" -> {
                            callback.activity.setLoadingView(false)
                            // Offers the admin app (with its QR code) to register the account
                            callback.activity.customAlert(
                                callback.activity.lang.account_is_not_member,
                                callback.activity.lang.notice,
                                isFinish = false,
                                bmQr = callback.activity.bmQr,
                                packageName = "com.misano.beyondflatadmin"
                            )
                        }
                        "00001202" -> {
                            callback.activity.setLoadingView(false)

                            callback.activity.customAlert(
                                9999,
                                callback.activity.lang.no_stores_available,
                                callback.activity.lang.notice,
                                true,
                                false
                            )
                        }
                        else -> {
                            callback.activity.setLoadingView(false)
                            val errorMsg = callback.activity.lang.device_auth_failed
                            callback.activity.customAlert(
                                9999,
                                errorMsg,
                                callback.activity.lang.notice,
                                true,
                                false
                            )
                        }
                    }
                }
                else -> {
                    callback.activity.setLoadingView(false)
                    callback.activity.customAlert(
                        9999,
                        callback.activity.lang.check_internet_msg,
                        callback.activity.lang.notice,
                        true,
                        false
                    )
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.activity.setLoadingView(false)
            callback.activity.customAlert(
                9999,
                "Internal error",
                callback.activity.lang.notice,
                true,
                false
            )
        }
    }
}
