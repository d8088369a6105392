/*
 * Handles the reply to the subscription check that CheckCallback hands over through the command
 * handler, using the same state/data envelope as the login reply. For return_cd 00000000 it reads
 * the first "result" entry: an isLimitYn of "Y" leads to an expiry alert, otherwise the visible
 * views are set by the stored order type and mastCheck runs. Every failure path, JSON errors
 * included, sets the shared ActivityStatus.refreshRunning flag to false before showing alert 5010,
 * while the continuing path leaves that flag unchanged here.
 */
package com.misano.beyondflatdirect.activity

import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.util.callback.Command
import com.misano.common.util.obj.ActivityStatus
import com.misano.common.util.obj.DateFormat
import org.json.JSONException
import org.json.JSONObject

class CheckResultCommand(
    private val callback: CheckCallback,
    private val result: HashMap<String, String>
) : Command {
    override fun execute() {
        // Only foreground checks clear the loading view; background runs leave it as it is.
        if (!callback.isBackground) {
            callback.activity.setLoadingView(false)
        }

        val clang = callback.activity.clangObj
        val state = result["state"]
        val data = result["data"]

        try {
            when (state) {
                "success" -> {
                    val obj = JSONObject(data).run {
                        getJSONArray("return").getJSONObject(0)
                    }
                    val code = obj.getString("return_cd")
                    val msg = obj.getString("return_msg")

                    when (code) {
                        "00000000" -> {
                            JSONObject(data).run {
                                val store = getJSONArray("result").getJSONObject(0)
                                val limit = store.getString("limitdt")
                                val isPayYn = store.getString("isPayYn")
                                val isLimitYn = store.getString("isLimitYn")

                                // Only the exact string "Y" counts as expired; any other value,
                                // such as "N", continues to the order-type step.
                                if (isLimitYn == "Y") {
                                    ActivityStatus.refreshRunning = false
                                    // The message joins two expiry lines and the expiry date that
                                    // DateFormat.getLocalDate converts from limitdt.
                                    callback.activity.customAlert(5010,
                                        (clang.service_expired1+"\n"+clang.service_expired2+"\n\n"+clang.expiration_date+" : "+DateFormat.getLocalDate(limit)),
                                        clang.notice, true, false, callback.activity.clangStr)
                                } else {
                                    val orderType = SharedPrefUtil.getOrderType(callback.activity.pref)
                                    // A stored order type of -1 is overwritten with 0 before the
                                    // views are set, and only then does mastCheck get true; for
                                    // example -1 leads to mastCheck(true), while a stored 0 leads
                                    // to mastCheck().
                                    when (orderType) {
                                        -1 -> {
                                            callback.activity.pref.edit().putInt("orderType", 0).commit()
                                            callback.activity.setVisibleByOrderType()
                                            callback.activity.mastCheck(true)
                                        }
                                        else -> {
                                            callback.activity.setVisibleByOrderType()
                                            callback.activity.mastCheck()
                                        }
                                    }
                                }
                            }
                        }
                        "00001200" -> {
                            ActivityStatus.refreshRunning = false
                            callback.activity.customAlert(5010, clang.account_is_not_member, clang.notice, true, false, callback.activity.clangStr)
                        }
                        "00001202" -> {
                            ActivityStatus.refreshRunning = false

                            callback.activity.customAlert(5010, clang.no_stores_available, clang.notice, true, false, callback.activity.clangStr)
                        }
                        else -> {
                            ActivityStatus.refreshRunning = false
                            callback.activity.customAlert(5010, clang.device_auth_failed, clang.notice, true, false, callback.activity.clangStr)
                        }
                    }
                }
                else -> {
                    ActivityStatus.refreshRunning = false
                    callback.activity.customAlert(5010, clang.check_internet_msg, clang.notice, true, false, callback.activity.clangStr)
                }
            }
        } catch (e: JSONException) {
            // A missing key or malformed data throws JSONException, which still resets the flag
            // and shows a generic error.
            e.printStackTrace()
            ActivityStatus.refreshRunning = false
            callback.activity.customAlert(5010, "Internal error", clang.notice, true, false)
        }
    }
}
