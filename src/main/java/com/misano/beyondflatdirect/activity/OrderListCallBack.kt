/*
 * Turns an order-list response into rows of activity.orderList, then animates the order panel. All
 * the work runs inside a Command sent through commandHandler. It parses the JSON into
 * ContentValues, folds set-menu child rows into their head row, computes TOTAMT and VATAMT for
 * every row with VatCalc, and calls sumResultOrder. When isRefresh is false the panel is revealed
 * with fade-ins and a slide-down; otherwise only the list's layout animation is rerun.
 */
package com.misano.beyondflatdirect.activity

import android.animation.Animator
import android.content.ContentValues
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.animations.CustomSlideDownAnimator
import com.misano.common.manager.module.VatCalc
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.ConvertFormat
import com.misano.common.util.obj.EtcUtil
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import org.json.JSONArray

class OrderListCallBack(private val activity: ActivityFlat, private val commandHandler: CommandHandler, private val isRefresh: Boolean) : AsyncCallBack<String> {

    override fun call(result: String?) {
        commandHandler.send(object:Command{
            override fun execute() {
                activity.setLoadingView(false)
                // A null, empty or "error" reply shows a 4-second connection alert and leaves
                // orderList untouched.
                if(result == null || result == "" || result == "error") {
                    activity.progressOFF()
                    activity.customTimeoutAlert(9999, activity.lang.plz_main_pos_conn_msg+"\n"+activity.lang.plz_contact_manager, 4000L, true)
                    return
                }

                // Malformed JSON throws here, and nothing in this method catches it.
                val jo = JSONArray(result)
                val cvList = ConvertFormat.jArrToArCv(jo)
                if(cvList == null || cvList.size <= 0) {
                    activity.customTimeoutAlert(9999, activity.lang.no_table_order_list_msg, 4000L, true)
                    return
                }

                // Set-menu child rows collected here are removed from orderList after the loop,
                // because every row, child or not, is first appended.
                val removeList = arrayListOf<ContentValues>()

                for (i in 0 until cvList.size) {
                    // 여기서 세트메뉴 그룹핑하기.
                    val interList = arrayListOf<ContentValues>()
                    val row = cvList[i]

                    if (row.containsKey("LINK")
                        && row.getAsString("LINK") != "") {
                        // A head row has LINK "H" plus a key, and its children are the rows right
                        // after it whose LINK is "L" plus the same key. Example: for LINK values
                        // H7, L7, L7 and blank, the H7 row gets SETITEMS with the two L7 rows and
                        // SETQTY as the sum of their QTY, and only the H7 and blank rows remain in
                        // orderList.
                        if (row.getAsString("LINK").substring(0, 1) == "H") {
                            val headLinks = row.getAsString("LINK").substring(1, row.getAsString("LINK").length)
                            var setTotAmt = 0
                            var setVatAmt = 0
                            var setQty = 0
                            // The scan stops at the first row that is not a matching child, so
                            // children must directly follow their head.
                            for (j in i+1..(cvList.size - 1)) {
                                if (cvList[j].containsKey("LINK")
                                    && cvList[j].getAsString("LINK") != ""
                                    && cvList[j].getAsString("LINK").substring(0, 1) == "L"
                                    && cvList[j].getAsString("LINK").substring(
                                        1,
                                        cvList[j].getAsString("LINK").length
                                    ) == headLinks) {

                                    interList.add(cvList[j])
                                    val cvVatAmt = VatCalc.getVatAmt(cvList[j]["MM_SCOST"].toString(), cvList[j]["QTY"].toString(),
                                            cvList[j]["MM_VATRATE"].toString(), cvList[j]["MM_TRGYN"].toString(),
                                            cvList[j]["MM_TAXDIV"].toString(), activity.pref)
                                    cvList[j].put("TOTAMT", cvVatAmt["totamt"].toString())
                                    cvList[j].put("VATAMT", cvVatAmt["vatamt"].toString())
                                    // The sums are parsed back to Int from the strings just
                                    // stored, so a non-integer VatCalc total would throw here.
                                    setTotAmt += cvList[j]["TOTAMT"].toString().toInt()
                                    setVatAmt += cvList[j]["VATAMT"].toString().toInt()
                                    setQty += cvList[j]["QTY"].toString().toInt()
                                    removeList.add(cvList[j])
                                } else {
                                    break
                                }
                            }

                            // The set totals cover only the child rows; the head row's own TOTAMT
                            // and VATAMT are computed separately below.
                            cvList[i].put("SETITEMS", EtcUtil.convertCvListToJsonArr(interList).toString())
                            cvList[i].put("SETTOTAMT", setTotAmt)
                            cvList[i].put("SETVATAMT", setVatAmt)
                            cvList[i].put("SETQTY", setQty)

                        }
                    }

                    val cvVatAmt = VatCalc.getVatAmt(cvList[i]["MM_SCOST"].toString(), cvList[i]["QTY"].toString(),
                        cvList[i]["MM_VATRATE"].toString(), cvList[i]["MM_TRGYN"].toString(),
                        cvList[i]["MM_TAXDIV"].toString(), activity.pref)
                    cvList[i].put("TOTAMT", cvVatAmt["totamt"].toString())
                    cvList[i].put("VATAMT", cvVatAmt["vatamt"].toString())

                    // Rows are appended; this method never clears orderList, so it adds to
                    // whatever the list already holds.
                    activity.orderList.add(cvList[i])
                }

                // Removal matches rows by ContentValues equality, which drops each collected child
                // row appended above.
                activity.orderList.removeAll(removeList)

                activity.sumResultOrder()

                val orderListView = activity.findViewById<RecyclerView>(R.id.order_list)
                // In the first-load branch this method leaves the list invisible; only the refresh
                // branch makes it visible again.
                orderListView.visibility = View.INVISIBLE

                if(!isRefresh) {
                    activity.findViewById<View>(R.id.order_layout).visibility = View.VISIBLE
                    activity.findViewById<ConstraintLayout>(R.id.order_contents).visibility = View.INVISIBLE

                    // The three order_hole views fade in together over 400 ms. Only the fade on
                    // order_hole1 has an end callback, which shows order_contents and slides it
                    // down over 500 ms, with OrderListAnimationCallback at the end.
                    YoYo.with(Techniques.FadeIn)
                        .duration(400)
                        .playOn(activity.findViewById<LinearLayout>(R.id.order_hole3))
                    YoYo.with(Techniques.FadeIn)
                        .duration(400)
                        .playOn(activity.findViewById<TextView>(R.id.order_hole2))
                    YoYo.with(Techniques.FadeIn)
                        .duration(400)
                        .onEnd(object : YoYo.AnimatorCallback {
                            override fun call(animator: Animator?) {
                                activity.findViewById<ConstraintLayout>(R.id.order_contents).visibility = View.VISIBLE

                                YoYo.with(CustomSlideDownAnimator())
                                    .duration(500)
                                    .onEnd(OrderListAnimationCallback(activity))
                                    .playOn(activity.findViewById<ConstraintLayout>(R.id.order_contents))
                            }
                        }).playOn(activity.findViewById<TextView>(R.id.order_hole1))
                } else {
                    // On refresh the panel's visibility is left as it is; only the list's layout
                    // animation is started and the list shown.
                    EtcUtil.runLayoutAnimation(activity.findViewById<RecyclerView>(R.id.order_list))
                    activity.findViewById<RecyclerView>(R.id.order_list).visibility = View.VISIBLE
                }
            }
        })
    }
}
