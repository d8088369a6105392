/*
 * Turns the result string of a save-order request into feedback on the ActivityFlat screen. The
 * work is not done in call itself: it is wrapped in a Command and sent through the CommandHandler,
 * so the view changes run wherever that handler executes commands. A null result means the main
 * POS could not be reached. The code "00000000" hides the entry and quick-order panels, speaks a
 * completion message and resets either the cart count or the quick list. Each other known code
 * shows its own timed alert, unknown codes get a generic message, and any exception shows the
 * connection alert.
 */
package com.misano.beyondflatdirect.activity

import android.speech.tts.TextToSpeech
import android.view.View
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.TTSObject
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler

internal class ActivityFlatSaveOrderCallback(var flat: ActivityFlat, var commandHandler: CommandHandler) : AsyncCallBack<String> {

    override fun call(result : String?) {

        commandHandler.send(object : Command {
            override fun execute() {
                // The loading view and the save-order flag are cleared before branching, so they
                // are reset whatever the result is.
                flat.setLoadingView(false)
                try {
                    flat.setSaveOrder(false)
                    when (result) {
                        null -> {
                            // A null result gets the same alert as the exception path below, with
                            // the extra final flag set.
                            flat.customTimeoutAlert(9999, (flat.lang.plz_main_pos_conn_msg + "\n") + flat.lang.plz_contact_manager, 4000, true)
                        }
                        "00000000" -> {
                            var enterLayout = flat.findViewById<View>(R.id.enter_layout)
                            enterLayout.visibility = View.GONE
                            var quickLayout = flat.findViewById<View>(R.id.quick_layout)
                            quickLayout.visibility = View.GONE
                            flat.customTimeoutAlert(6000, flat.lang.suc_order_msg, 4000)

                            // 주문 완료 TTS 안내
                            val utteranceId = this.hashCode().toString() + ""
                            // QUEUE_FLUSH drops any speech still queued. The utterance id comes
                            // from the anonymous Command's hash code.
                            TTSObject.tts.speak("${flat.lang.order_has_been_completed}", TextToSpeech.QUEUE_FLUSH, null, utteranceId)

                            // With an empty quick list, the cart quantity goes to zero and the
                            // cart text is refreshed. Otherwise only the quick list is cleared and
                            // the cart count is left as it was.
                            if (flat.tempQuickList.size == 0) {
                                flat.setCartItemQty(0)
                                flat.setVisibleCartText()
                            } else {
                                flat.tempQuickList.clear()
                            }
                        }
                        "10000000", "10000001" -> flat.customTimeoutAlert(6000, flat.lang.aready_order, 4000)
                        "10000010" -> flat.customTimeoutAlert(6000, flat.lang.another_device_registered, 4000)
                        "10000002" -> flat.customTimeoutAlert(6000, flat.lang.main_plz_open_msg, 6000)
                        "10000003" -> flat.customTimeoutAlert(6000, flat.lang.no_table_order_list_msg, 6000)
                        "10000004" -> flat.customAlert(1400, flat.lang.soldout_or_change_msg, flat.lang.notice, true, false)
                        else -> {
                            // Any code not matched above, including an empty string, falls here
                            // with the shorter alert form.
                            flat.customTimeoutAlert(6000, flat.lang.not_join_table_msg)
                        }
                    }
                    // This is reached only when no branch throws. The catch block calls
                    // progressOFF itself.
                    flat.progressOFF()

                } catch (e: Exception) {
                    e.printStackTrace()
                    flat.progressOFF()
                    flat.customTimeoutAlert(9999, (flat.lang.plz_main_pos_conn_msg + "\n") + flat.lang.plz_contact_manager, 4000, true)
                }
            }
        })
    }
}
