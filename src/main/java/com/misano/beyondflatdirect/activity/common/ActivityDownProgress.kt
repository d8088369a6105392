/*
 * Shows a popup that pulls master data table by table, saves it through dao, and tracks progress
 * on a bar and a percentage label. The data comes either over HTTP or through the sendDB* calls,
 * the latter when the order type is 2. HTTP replies come in through returnHttp, which queues them
 * to httpHandler. The handler dispatches on the request id: RESET, then each master table in
 * TableInfo order, then savePref, touch images (MST_ITEMIMG_L) and MST_MEDIA. The socket path
 * chains mastDownSocket over the same tables, then getServerDate. downloadCnt, retryCnt and
 * isDownCheck are shared across the whole chain, and failure paths close the popup through
 * customFinish.
 */
package com.misano.beyondflatdirect.activity.common

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.manager.checker.CheckedValue
import com.misano.common.manager.db.DBSql
import com.misano.common.manager.db.SaveVO
import com.misano.common.manager.db.TableInfo
import com.misano.common.manager.http.HttpManager
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.EtcUtil
import com.misano.common.util.obj.ImgDownModule
import com.misano.common.util.obj.JsonStr
import com.misano.common.util.obj.What
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale

class ActivityDownProgress : CustomActivity() {
	override var tag = ActivityDownProgress::class.java.simpleName
	/**
	 * Screen label written to the file log when the activity opens.
	 */
	override var scr = "다운로드팝업"
	/**
	 * Incremented on each failed HTTP reply until it reaches retryMax. It is never reset, so all
	 * steps of one run share the same three retries.
	 */
	var retryCnt = 0
	/**
	 * Tables saved so far in this run. It sets the progress bar value and feeds rateSetting.
	 */
	internal var downloadCnt = 0
	var downDate = ""
	var retryMax = 3
	/**
	 * Starts at 99. Both counts are zeroed and refilled by an update check, and their sum is the
	 * pending count shown in the confirm alert. The socket check leaves tablecnt at 0.
	 */
	var cnt = 99
	var tablecnt = 99
	var tableFail = false
	/**
	 * Loaded from the isDownCheck intent extra in onCreate. While true, customFinish sets no
	 * result. The MST_MEDIA branch clears it before the image download, so a result is set after
	 * that point.
	 */
	var isDownCheck = false

	/**
	 * Handles every HTTP reply on the main looper, so views can be changed here. int is 1 for
	 * success in every branch, str is the body, and id is the div that was sent. An exception
	 * anywhere in a branch without its own catch lands in the outer catch, which closes the popup
	 * and shows the Wi-Fi alert.
	 */
	@SuppressLint("WrongThread")
	val httpHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
		val int = msg.data["int"] as Int
		val str = msg.data["str"] as String
		val id = msg.data["id"] as String

		try {
			Log.d(tag, "$int, $str")

			when (id) {

				"RESET" -> {
					// A failed RESET is not retried: the popup closes.
					if (int == 1) {
						mastDown(TableInfo.mastTables[0])
					} else {
						fileLog("마스터 RESET 다운로드 실패")
						// 마스터 reset 실패
						customTimeoutAlert(9999, lang.check_wifi)
						customFinish()
					}
				}

				"DOWN_CHECK" -> {
					// The counts come as strings in the first element of result. For example, cnt
					// "3" and tableCnt "2" give 5, so the alert reads "5" followed by
					// down_data_msg. A total of 0 skips the tables and goes straight to media.
					if (int == 1) {
						//success
						val result = JSONObject(str)
						val jObj = result.getJSONArray(JsonStr.result).getJSONObject(0)
						cnt = 0
						tablecnt = 0
						cnt += jObj.getString(JsonStr.cnt).toInt()
						tablecnt += jObj.getString(JsonStr.tableCnt).toInt()
						if (cnt + tablecnt > 0) {
							val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
							rootLayout.visibility = View.VISIBLE

							// When the notCkAlert extra is set, the download starts without
							// asking. Otherwise alert 5301 asks first, and its answer comes back
							// through onActivityResult to endDownHttp.
							if (intent.getBooleanExtra("notCkAlert", false)) {
								endDownHttp(true)
							} else {
								customAlert(5301, "${cnt + tablecnt} ${lang.down_data_msg}")
							}
						} else {
							// 미디어 다운로드
							mediaDownload()
						}
					} else {
						fileLog("마스터 다운로드 체크 재시도")
						//fail
						if (retryCnt < retryMax) {
							retryCnt++
							mastDownCheck()
						} else {
							// 업데이트 체크 실패
							customTimeoutAlert(9999, lang.check_wifi)
							customFinish()
						}
					}
				}

				"MST_ITEMIMG_L" -> {
					// On success with a non-success return_cd, the code moves on to media.
					// Otherwise the progress bar is re-ranged to the number of images and
					// ImgDownModule downloads them.
					if (int == 1) {
						// 터치 이미지 저장
						val result = JSONObject(str)
						val jObj = result.getJSONArray("return").getJSONObject(0)
						val return_cd = jObj.getString("return_cd")

						if (return_cd != "00000000") {
							mediaDownload()
						} else { // return 성공시
							val imgArr = jObj.getJSONArray("simg")

							val mDownText = findViewById<TextView>(R.id.dp_table_data_down_text)
							mDownText.text = lang.img_downloading_msg
							val mProgressBar = findViewById<ProgressBar>(R.id.dp_progressBar)
							mProgressBar.max = imgArr.length()
							if (imgArr.length() > 0) {
								ImgDownModule.downImg(this, imgArr, id)
							} else {
								mediaDownload()
							}
						}

					} else {
						//fail
						fileLog("마스터 다운로드 재시도")
						// After the retries run out, the alert is shown and the chain still
						// continues to media.
						if (retryCnt < retryMax) {
							retryCnt++
							mastDown(id)
						} else {
							// 터치 이미지 -> 미디어 다운로드
							customTimeoutAlert(9999, lang.check_wifi)
							mediaDownload()
						}
					}
				}

				else -> {
					// One master table reply. The counter moves first, so a table whose array is
					// missing or empty still counts as done.
					if (TableInfo.isMastTable(id)) {
						if (int == 1) { //success
							downloadCnt++

							val items: JsonElement = JsonParser.parseString(str)
							// The rows sit under a key equal to the table name. A missing key or
							// an empty array saves nothing but still advances the chain.
							val data: JsonElement? = items.asJsonObject.get(id)

							if (data != null) {
								val arr = data.asJsonArray
								if (arr.size() > 0) {
									val cvList: ArrayList<SaveVO> = EtcUtil.convertJsonArrToCvList(arr, id)
									// Columns the local table lacks are dropped before
									// saveListAuto writes the rows as SYSTEM.
									TableInfo.deleteMissingColumns(cvList)
									dao.saveListAuto(cvList, "SYSTEM")
								}
							}

							val mProgressBar = findViewById<ProgressBar>(R.id.dp_progressBar)
							mProgressBar.progress = downloadCnt
							rateSetting(downloadCnt)

							// A non-empty name from getNextTable is requested next, and an empty
							// one ends the chain. For tables [A, B], A leads to B, and B leads to
							// savePref and then MST_ITEMIMG_L.
							if (TableInfo.getNextTable(id).isNotEmpty()) {
								// 다음 테이블 다운로드
								mastDown(TableInfo.getNextTable(id))
							} else {

								// savePref reads its values from the freshly saved tables, so it
								// must run after the last one is stored.
								savePref()
								mastDown("MST_ITEMIMG_L")
							}
						} else {
							//fail
							fileLog("마스터 다운로드 재시도")
							Log.d("TEST", "MAST DOWN- 마스터 다운로드 재시도")
							if (retryCnt < retryMax) {
								retryCnt++
								mastDown(id)
							} else {
								// 마스터 다운로드 아웃풋 실패 처리
								customFinish()
								customTimeoutAlert(9999, lang.check_wifi)
							}
						}
					} else if (id == "MST_MEDIA") {
						// The media list reply. Every failure here closes the popup without a
						// retry.
						if (int == 1) {// 미디어 다운로드
							try {
								// Walking to return[0].return_msg throws when that structure is
								// missing, which sends control to the inner catch.
								val items: JsonElement = JsonParser.parseString(str)
								val rtn: JsonElement = items.asJsonObject.get(JsonStr.returnStr)
								val rtnArr: JsonElement = rtn.asJsonArray[0]
								val rtnMsg: JsonElement = rtnArr.asJsonObject.get(JsonStr.return_msg)
								rtnMsg.asString
								val result = JSONObject(str)
								val jObj = result.getJSONArray("return").getJSONObject(0)
								val return_cd = jObj.getString("return_cd")
								if (return_cd != "00000000") {
									customFinish()
								} else { // return 성공시

									val res: JsonElement = items.asJsonObject.get(JsonStr.mst_media)

									var arr = res.asJsonArray

									var cvList = EtcUtil.convertJsonArrToCvList(arr)

									var newResArr = JsonArray()

									var exceptCvListArr: ArrayList<ContentValues> = ArrayList()
									exceptCvListArr.clear()

									// Merges the received list into the one stored under the
									// "media" pref by MM_CODE. Matches are replaced in place, new
									// codes are appended, and stored codes that were not received
									// are kept. For example, stored [M1, M2] plus received [M2',
									// M3] gives [M1, M2', M3].
									if (SharedPrefUtil.getMedia(pref) != "") {
										val mediaStr = SharedPrefUtil.getMedia(pref)
										val parser: JsonElement = JsonParser.parseString(mediaStr)
										val oriArr = parser.asJsonArray

										val oriCvListArr: ArrayList<ContentValues> = EtcUtil.convertJsonArrToCvList(oriArr)

										if (!oriCvListArr.isNullOrEmpty() && oriCvListArr.size > 0) {
											for (i in cvList.indices) {
												var find = false
												for (j in oriCvListArr.indices) {
													if (cvList[i].get("MM_CODE") == oriCvListArr[j].get("MM_CODE")) {
														oriCvListArr[j] = cvList[i]
														find = true
														break
													}
												}
												if (!find) {
													// 해당하는 기본 코드가 없으면 추가한다.
													exceptCvListArr.add(cvList[i])
												}
											}
											if (exceptCvListArr.size > 0) {
												for (cv in exceptCvListArr) {
													oriCvListArr.add(cv)
												}
											}
											newResArr = EtcUtil.convertCvListToJsonArr(oriCvListArr)
										} else {
											// With nothing stored, the received array is used as
											// it is.
											newResArr = arr
										}

									} else {
										newResArr = arr
									}

									val editor = pref.edit()
									editor.putString("media", newResArr.toString())
									// commit writes synchronously, so the merged list is on disk
									// before the image download starts.
									editor.commit()

									cvList = EtcUtil.convertJsonArrToCvList(arr)

									// Converts the Gson array to an org.json JSONArray, the type
									// downImg receives at the touch-image call as well.
									val jsonString = Gson().toJson(newResArr)
									val finalArr = JSONArray(jsonString)

									// The merged list is downloaded, not just the new entries. The
									// root layout is shown if the check-only flow left it hidden.
									if (finalArr.length() > 0) {
										isDownCheck = false
										val rootLayout: LinearLayout = findViewById(R.id.root_layout)
										if(rootLayout.visibility == View.INVISIBLE){
											rootLayout.visibility = View.VISIBLE
										}

										ImgDownModule.downImg(this, finalArr, id)
									} else {

										customFinish()
									}
								}
							} catch (e: Exception) {
								Log.e(tag, e.toString())
								fileLog("마스터 MEDIA 에러")
								customFinish()
							}
						} else { // 미디어 다운로드 실패
							fileLog("마스터 MEDIA 다운로드 실패")
							customFinish()
						}
					}
				}

			}
		} catch (e: Exception) {
			// Catches anything thrown outside the media branch's own try, for example a malformed
			// JSON body.
			fileLog("마스터 다운로드 중 에러")
			Log.e(tag, e.toString())
			Log.e(tag, "Error in returnHttp")
			e.printStackTrace()
			customFinish()
			customTimeoutAlert(9999, lang.check_wifi)
		}

		// Returning false lets Handler.handleMessage run too, which does nothing for a plain
		// Handler.
		false
	})

	/**
	 * Sets up the layout and sizing right away. The download starts only after the root view is
	 * posted and its 100 ms fade-in ends. setLang and setTheme run before that posted work.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_down_progress)

		fileLog("액티비티오픈 : $scr")

		setSize()

		val root = findViewById<RelativeLayout>(R.id.dp_root_layout)

		root.post(Runnable {
			YoYo.with(Techniques.FadeIn).onEnd { animator ->

				val mLoadingView: LottieAnimationView = findViewById(R.id.loading_view01)
				mLoadingView.addAnimatorListener(object : Animator.AnimatorListener {
					override fun onAnimationRepeat(p0: Animator) {}
					override fun onAnimationStart(p0: Animator) {}
					// Restarts the Lottie animation on every end, so it loops until customFinish
					// removes the listeners.
					override fun onAnimationEnd(p0: Animator) {
						mLoadingView.playAnimation()
					}

					override fun onAnimationCancel(p0: Animator) {}

				})

				mLoadingView.frame = 60
				mLoadingView.playAnimation()

				//테이블 다운로드 개수 max 셋팅
				findViewById<ProgressBar>(R.id.dp_progressBar).max = TableInfo.mastTables.size
				isDownCheck = intent.getBooleanExtra("isDownCheck", false)

				if (isDownCheck) {
					findViewById<TextView>(R.id.dp_table_data_down_text).text = lang.mast_update_check_msg
					//마스터업데이트여부 체크: from the main POS in POS mode, else from the server
					if (SharedPrefUtil.getOrderType(pref) == 2) mastDownSocketCheck() else mastDownCheck()
				} else {
					//화면보임
					findViewById<LinearLayout>(R.id.root_layout).visibility = View.VISIBLE
					findViewById<TextView>(R.id.dp_table_data_down_text).text = lang.dp_table_data_down_text

					// A missing reset extra counts as true, so a full reset runs first by default.
					mastDownload(intent.getBooleanExtra("reset", true))
				}


			}.duration(100).playOn(findViewById(R.id.dp_root_layout))
		})

		//언어적용
		setLang()
		setTheme()
	}

	override fun setSize() {
		setVRAll(findViewById<LinearLayout>(R.id.root_layout))
	}

	override fun setLang() {
		findViewById<TextView>(R.id.dp_table_data_down_text).typeface = viewFont
	}

	/**
	 * With reset, the RESET reply's handler starts the first table. Without it, the first table is
	 * requested directly.
	 */
	internal fun mastDownload(reset: Boolean) {

		if (reset) {
			mastReset()
		} else {
			mastDown(TableInfo.mastTables[0])
		}

	}

	/**
	 * Rounds currentCnt over the bar max as a percentage. For example, 7 of 20 gives 35.0, shown
	 * as "35%", and 1 of 3 gives 33.3, shown as "33%". A max of 0 shows "0%" and avoids dividing
	 * by zero.
	 */
	fun rateSetting(currentCnt: Int) {
		val mProgressBar = findViewById<ProgressBar>(R.id.dp_progressBar)
		if (mProgressBar.max == 0) {
			findViewById<TextView>(R.id.rate_text).text = "0%"
		} else {
			val rate = currentCnt.toDouble() / findViewById<ProgressBar>(R.id.dp_progressBar).max * 100
			findViewById<TextView>(R.id.rate_text).text = Math.round(rate).toString() + "%"
		}
	}

	/**
	 * Uses the same endpoint and parameters as mastDown with div RESET. The reply is routed by the
	 * id RESET.
	 */
	private fun mastReset() {
		val httpManager = HttpManager()
		val addr = SharedPrefUtil.getUrlCommon(pref) +
				SharedPrefUtil.getUrlSubMastDown(pref)
		val div = "RESET"
		val brand = SharedPrefUtil.getBrand(pref)
		val store = SharedPrefUtil.getStore(pref)
		val serial = EtcUtil.getSerial(this)

		val params: String = "div=" + div + "&brand_cd="+ brand +"&store_cd=" + store +"&pos=" + serial

		httpManager.sendGet("$addr?$params", this@ActivityDownProgress, div)

		fileLog("마스터 RESET 다운로드")
	}


	/**
	 * Downloads one master table, or the touch-image list when div is "MST_ITEMIMG_L". div is both
	 * the div parameter and the handler id.
	 */
	internal fun mastDown(div: String) {
		// Replaces the update-check text, since this call can follow a check.
		findViewById<TextView>(R.id.dp_table_data_down_text).text = lang.dp_table_data_down_text
		val httpManager = HttpManager()
		val addr = SharedPrefUtil.getUrlCommon(pref) +
				SharedPrefUtil.getUrlSubMastDown(pref)
		val brand = SharedPrefUtil.getBrand(pref)
		val store = SharedPrefUtil.getStore(pref)
		val serial = EtcUtil.getSerial(this)

		val params: String = "div=" + div + "&brand_cd="+ brand +"&store_cd=" + store +"&pos=" + serial

		httpManager.sendGet("$addr?$params", this@ActivityDownProgress, div)

		fileLog("$div 다운로드")
	}

	/**
	 * Its reply goes to the DOWN_CHECK branch, which calls this method again on failure while
	 * retries remain.
	 */
	internal fun mastDownCheck() {
		findViewById<TextView>(R.id.dp_table_data_down_text).text = lang.mast_update_check_msg
		fileLog("마스터 다운체크 http")
		val httpManager = HttpManager()
		val addr = SharedPrefUtil.getUrlCommon(pref) +
				SharedPrefUtil.getUrlSubMastDown(pref)
		val div = "DOWN_CHECK"
		val brand = SharedPrefUtil.getBrand(pref)
		val store = SharedPrefUtil.getStore(pref)

		val serial = EtcUtil.getSerial(this)


		val params: String = "div=" + div +
						"&brand_cd="+ brand +
						"&store_cd=" + store +
						"&pos=" + serial +""


		httpManager.sendGet("$addr?$params", this@ActivityDownProgress, div)
	}

	/**
	 * Packs the three values into the message Bundle so httpHandler processes replies on the main
	 * looper, one at a time in arrival order.
	 */
	override fun returnHttp(int: Int, str: String, id: String) {
		val msg = httpHandler.obtainMessage()
		msg.data.putInt("int", int)
		msg.data.putString("str", str)
		msg.data.putString("id", id)
		httpHandler.sendMessage(msg)
	}

	@SuppressLint("WrongConstant")
	fun customFinish() {
		fileLog("액티비티종료")
		YoYo.with(Techniques.FadeOut).duration(100).onEnd {
			if (!isDownCheck) {
				val returnIntent: Intent = Intent()
				returnIntent.putExtra("refresh", true)
				setResult(returnIntent.getIntExtra("resultCode", What.SUCCESS_MASTER_DOWN))
			}
			findViewById<LottieAnimationView>(R.id.loading_view01).removeAllAnimatorListeners()
			StaticObject.isDownCheck = false
			finish()
			overridePendingTransition(0, 0);
		}.playOn(findViewById<RelativeLayout>(R.id.dp_root_layout))
	}

	/**
	 * Needs brand, store and the device serial all non-empty. Otherwise the popup closes without a
	 * request.
	 */
	fun mediaDownload() {
		Log.d(tag, "미디어다운로드")
		val brand = SharedPrefUtil.getBrand(pref)
		val store = SharedPrefUtil.getStore(pref)
		val pos = EtcUtil.getSerial(this)
		if (brand.isNotEmpty() && store.isNotEmpty() && pos.isNotEmpty()) {

			val httpManager = HttpManager()
			val addr = SharedPrefUtil.getUrlCommon(pref) +
					SharedPrefUtil.getUrlSubMastDown(pref)

			val div = "MST_MEDIA"
			val params: String = "div=" + div + "&brand_cd="+ brand +"&store_cd=" + store +"&pos=" + pos

			httpManager.sendGet("$addr?$params", this@ActivityDownProgress, div)

			fileLog("마스터 MEDIA 다운로드")
		} else {
			customFinish()
		}
	}

	/**
	 * Socket counterpart of the HTTP table chain. Each table is queried with its start string and
	 * the stored mastUpdt, and the reply's work is queued to a CommandHandler as a Command. A
	 * reply of "" or "error" closes with error_msg. A null reply or an exception sets result 5203
	 * and asks for the main POS connection. Nothing is retried.
	 */
	fun mastDownSocket(id: String) {
		findViewById<TextView>(R.id.dp_table_data_down_text).text = lang.dp_table_data_down_text
		val startStr = TableInfo.getStartStr(id)

		val commandHandler = CommandHandler()
		sendDBSql(DBSql.selectTable(id, startStr, SharedPrefUtil.getMastUpdt(pref)), object : AsyncCallBack<String?> {
			override fun call(result: String?) {
				commandHandler.send(object : Command {
					override fun execute() {
						try {
							result?.let {
								if (it != "" && it != "error") {

									val items: JsonElement = JsonParser.parseString(result)
									val arr = items.asJsonArray

									// 테이블 컬럼을 셋팅하여 저장해준다. 테이블에 컬럼이 있는지 체크
									val cvList: ArrayList<SaveVO> = EtcUtil.convertJsonArrToCvList(arr, id)
									val result = dao.saveListAuto(cvList, "SYSTEM")
									Log.d(tag, "MAST DOWN- " + id + ":" + result)
								} else {
									// 마스터 아웃풋 실패 처리
									customFinish()
									customTimeoutAlert(9999, lang.error_msg)
									// Returns from execute, so downloadCnt is not incremented and
									// the chain stops.
									return
								}

								downloadCnt++

								val mProgressBar = findViewById<ProgressBar>(R.id.dp_progressBar)
								mProgressBar.progress = downloadCnt

								rateSetting(downloadCnt)

								Log.d(tag, TableInfo.getNextTable(id))

								// 다운받은 테이블이 마지막 테이블이 아닐때 그다음테이블 다운
								if (TableInfo.getNextTable(id).isNotEmpty()) {
									mastDownSocket(TableInfo.getNextTable(id))
								}
								else {
									fileLog("마스터 다운로드 완료")
									savePref()
									// The socket path fetches the server date before any image
									// step. The HTTP path goes straight to MST_ITEMIMG_L.
									getServerDate()
								}
							} ?: let {
								//서버 접속 오류
								fileLog("마스터 다운로드 실패")

								val returnIntent: Intent = Intent()
								returnIntent.putExtra("refresh", true)
								setResult(5203, returnIntent)

								customFinish()
								customTimeoutAlert(9999, lang.plz_main_pos_conn_msg)
							}
						} catch (e: Exception) {
							fileLog("마스터 다운로드 중 에러")
							Log.e(tag, e.toString())
							Log.e(tag, "Error in mastDownSocket")

							val returnIntent: Intent = Intent()
							returnIntent.putExtra("refresh", true)
							setResult(5203, returnIntent)

							customFinish()
							customTimeoutAlert(9999, lang.plz_main_pos_conn_msg)
						}

					}
				})
			}
		})
	}

	/**
	 * Copies the first row of the store-settings query into prefs under the same column names,
	 * then applies the flat settings. Each value is cast to String?, so a non-string column value
	 * throws ClassCastException. An empty or null list skips the store block.
	 */
	fun savePref() {
		run {
			val settingList = dao.selectList(DBSql.getStoreSetting(pref))
			Log.d("TEST", "settinglist: $settingList")
			if (settingList != null && settingList.size>0) {
				val editor = pref.edit()
				editor?.putString("STR_1", (settingList[0] as HashMap<*, *>)["STR_1"] as String?)
				editor?.putString("STR_2", (settingList[0] as HashMap<*, *>)["STR_2"] as String?)
				editor?.putString("STR_3", (settingList[0] as HashMap<*, *>)["STR_3"] as String?)
				editor?.putString("STR_4", (settingList[0] as HashMap<*, *>)["STR_4"] as String?)
				editor?.putString("STR_5", (settingList[0] as HashMap<*, *>)["STR_5"] as String?)
				editor?.putString("STR_6", (settingList[0] as HashMap<*, *>)["STR_6"] as String?)
				editor?.putString("STR_7", (settingList[0] as HashMap<*, *>)["STR_7"] as String?)
				editor?.putString("STR_8", (settingList[0] as HashMap<*, *>)["STR_8"] as String?)
				editor?.putString("STR_9", (settingList[0] as HashMap<*, *>)["STR_9"] as String?)
				editor?.putString("STR_10", (settingList[0] as HashMap<*, *>)["STR_10"] as String?)
				editor?.putString("STR_11", (settingList[0] as HashMap<*, *>)["STR_11"] as String?)
				editor?.putString("STR_12", (settingList[0] as HashMap<*, *>)["STR_12"] as String?)
				editor?.putString("STR_13", (settingList[0] as HashMap<*, *>)["STR_13"] as String?)
				editor?.putString("STR_14", (settingList[0] as HashMap<*, *>)["STR_14"] as String?)
				editor?.putString("STR_15", (settingList[0] as HashMap<*, *>)["STR_15"] as String?)
				editor?.putString("STR_16", (settingList[0] as HashMap<*, *>)["STR_16"] as String?)
				editor?.putString("STR_17", (settingList[0] as HashMap<*, *>)["STR_17"] as String?)
				editor?.putString("STR_18", (settingList[0] as HashMap<*, *>)["STR_18"] as String?)
				editor?.putString("STR_19", (settingList[0] as HashMap<*, *>)["STR_19"] as String?)
				editor?.putString("STR_20", (settingList[0] as HashMap<*, *>)["STR_20"] as String?)
				editor?.putString("STR_21", (settingList[0] as HashMap<*, *>)["STR_21"] as String?)
				editor?.putString("STR_22", (settingList[0] as HashMap<*, *>)["STR_22"] as String?)
				editor?.putString("STR_23", (settingList[0] as HashMap<*, *>)["STR_23"] as String?)
				editor?.putString("STR_24", (settingList[0] as HashMap<*, *>)["STR_24"] as String?)
				editor?.putString("STR_25", (settingList[0] as HashMap<*, *>)["STR_25"] as String?)
				editor?.putString("STR_26", (settingList[0] as HashMap<*, *>)["STR_26"] as String?)
				editor?.putString("STR_27", (settingList[0] as HashMap<*, *>)["STR_27"] as String?)
				editor?.putString("STR_28", (settingList[0] as HashMap<*, *>)["STR_28"] as String?)

				editor?.putString("STR_101", (settingList[0] as HashMap<*, *>)["STR_101"] as String?)
				editor?.putString("STR_102", (settingList[0] as HashMap<*, *>)["STR_102"] as String?)
				editor?.putString("STR_103", (settingList[0] as HashMap<*, *>)["STR_103"] as String?)
				editor?.putString("STR_104", (settingList[0] as HashMap<*, *>)["STR_104"] as String?)
				editor?.putString("STR_105", (settingList[0] as HashMap<*, *>)["STR_105"] as String?)
				editor?.putString("STR_106", (settingList[0] as HashMap<*, *>)["STR_106"] as String?)
				editor?.putString("STR_107", (settingList[0] as HashMap<*, *>)["STR_107"] as String?)
				editor?.putString("STR_108", (settingList[0] as HashMap<*, *>)["STR_108"] as String?)
				editor?.putString("STR_109", (settingList[0] as HashMap<*, *>)["STR_109"] as String?)

				editor?.putString("STR_201", (settingList[0] as HashMap<*, *>)["STR_201"] as String?)
				editor?.putString("STR_202", (settingList[0] as HashMap<*, *>)["STR_202"] as String?)
				editor?.putString("STR_203", (settingList[0] as HashMap<*, *>)["STR_203"] as String?)

				editor?.putString("STR_301", (settingList[0] as HashMap<*, *>)["STR_301"] as String?)
				editor?.putString("STR_302", (settingList[0] as HashMap<*, *>)["STR_302"] as String?)
				editor?.putString("STR_303", (settingList[0] as HashMap<*, *>)["STR_303"] as String?)
				editor?.putString("STR_304", (settingList[0] as HashMap<*, *>)["STR_304"] as String?)
				editor?.putString("STR_305", (settingList[0] as HashMap<*, *>)["STR_305"] as String?)
				editor?.putString("STR_306", (settingList[0] as HashMap<*, *>)["STR_306"] as String?)
				editor?.putString("STR_307", (settingList[0] as HashMap<*, *>)["STR_307"] as String?)
				editor?.putString("STR_308", (settingList[0] as HashMap<*, *>)["STR_308"] as String?)
				editor?.putString("STR_309", (settingList[0] as HashMap<*, *>)["STR_309"] as String?)
				editor?.putString("STR_310", (settingList[0] as HashMap<*, *>)["STR_310"] as String?)
				editor?.putString("STR_311", (settingList[0] as HashMap<*, *>)["STR_311"] as String?)
				editor?.putString("STR_312", (settingList[0] as HashMap<*, *>)["STR_312"] as String?)
				editor?.putString("STR_313", (settingList[0] as HashMap<*, *>)["STR_313"] as String?)

				editor?.putString("STR_401", (settingList[0] as HashMap<*, *>)["STR_401"] as String?)
				editor?.putString("STR_402", (settingList[0] as HashMap<*, *>)["STR_402"] as String?)
				editor?.putString("STR_403", (settingList[0] as HashMap<*, *>)["STR_403"] as String?)
				editor?.putString("STR_404", (settingList[0] as HashMap<*, *>)["STR_404"] as String?)
				editor?.putString("STR_405", (settingList[0] as HashMap<*, *>)["STR_405"] as String?)
				editor?.putString("STR_406", (settingList[0] as HashMap<*, *>)["STR_406"] as String?)
				editor?.putString("STR_407", (settingList[0] as HashMap<*, *>)["STR_407"] as String?)
				editor?.putString("STR_408", (settingList[0] as HashMap<*, *>)["STR_408"] as String?)
				editor?.putString("STR_409", (settingList[0] as HashMap<*, *>)["STR_409"] as String?)

				editor?.putString("STR_501", (settingList[0] as HashMap<*, *>)["STR_501"] as String?)
				editor?.putString("STR_502", (settingList[0] as HashMap<*, *>)["STR_502"] as String?)
				editor?.putString("STR_503", (settingList[0] as HashMap<*, *>)["STR_503"] as String?)
				editor?.putString("STR_504", (settingList[0] as HashMap<*, *>)["STR_504"] as String?)
				editor?.putString("STR_505", (settingList[0] as HashMap<*, *>)["STR_505"] as String?)
				editor?.putString("STR_506", (settingList[0] as HashMap<*, *>)["STR_506"] as String?)
				editor?.putString("STR_507", (settingList[0] as HashMap<*, *>)["STR_507"] as String?)
				editor?.putString("STR_508", (settingList[0] as HashMap<*, *>)["STR_508"] as String?)
				editor?.putString("STR_509", (settingList[0] as HashMap<*, *>)["STR_509"] as String?)
				editor?.putString("STR_510", (settingList[0] as HashMap<*, *>)["STR_510"] as String?)
				editor?.putString("STR_511", (settingList[0] as HashMap<*, *>)["STR_511"] as String?)
				editor?.putString("STR_512", (settingList[0] as HashMap<*, *>)["STR_512"] as String?)
				editor?.putString("STR_513", (settingList[0] as HashMap<*, *>)["STR_513"] as String?)
				editor?.putString("STR_514", (settingList[0] as HashMap<*, *>)["STR_514"] as String?)
				editor?.putString("STR_515", (settingList[0] as HashMap<*, *>)["STR_515"] as String?)
				editor?.putString("STR_516", (settingList[0] as HashMap<*, *>)["STR_516"] as String?)
				editor?.putString("STR_517", (settingList[0] as HashMap<*, *>)["STR_517"] as String?)
				editor?.putString("STR_518", (settingList[0] as HashMap<*, *>)["STR_518"] as String?)
				editor?.putString("STR_519", (settingList[0] as HashMap<*, *>)["STR_519"] as String?)
				editor?.putString("STR_520", (settingList[0] as HashMap<*, *>)["STR_520"] as String?)
				editor?.putString("STR_521", (settingList[0] as HashMap<*, *>)["STR_521"] as String?)
				editor?.putString("STR_522", (settingList[0] as HashMap<*, *>)["STR_522"] as String?)
				editor?.putString("STR_523", (settingList[0] as HashMap<*, *>)["STR_523"] as String?)

				//스토어 셋팅
				editor?.putString("MS_VATRATE", (settingList[0] as HashMap<*, *>)["MS_VATRATE"] as String?)
				editor?.putString("MS_VATTYPE", (settingList[0] as HashMap<*, *>)["MS_VATTYPE"] as String?)
				editor?.putString("MS_NAME", (settingList[0] as HashMap<*, *>)["MS_NAME"] as String?)
				editor?.putString("MS_ADDR1", (settingList[0] as HashMap<*, *>)["MS_ADDR1"] as String?)
				editor?.putString("MS_ADDR2", (settingList[0] as HashMap<*, *>)["MS_ADDR2"] as String?)
				editor?.putString("MS_CEO", (settingList[0] as HashMap<*, *>)["MS_CEO"] as String?)
				editor?.putString("MS_BSID", (settingList[0] as HashMap<*, *>)["MS_BSID"] as String?)
				editor?.putString("MS_PHON", (settingList[0] as HashMap<*, *>)["MS_PHON"] as String?)

				editor?.putString("STR_166", (settingList[0] as HashMap<*, *>)["STR_166"] as String?)//카카오전자영수증 사용여부
				editor?.putString("STR_167", (settingList[0] as HashMap<*, *>)["STR_167"] as String?)//카카오전자영수증 VAN구분
				editor?.putString("STR_168", (settingList[0] as HashMap<*, *>)["STR_168"] as String?)//paycoexp 사용여부

				// Each optional group is written only when its flag is not "N". A missing flag is
				// null, which is not "N", so the group is written.
				if ((settingList[0] as HashMap<*, *>)["STR_166"] as String? != "N") { //카카오전자영수증 사용 설정O
					editor?.putString("STR_110", (settingList[0] as HashMap<*, *>)["STR_110"] as String?)//카카오전자영수증 카카오톡 채널명
					editor?.putString("STR_111", (settingList[0] as HashMap<*, *>)["STR_111"] as String?)//카카오전자영수증 카카오톡 채널 API Key
					editor?.putString("STR_112", (settingList[0] as HashMap<*, *>)["STR_112"] as String?)//카카오전자영수증 카카오톡 채널 계정
				}


				if ((settingList[0] as HashMap<*, *>)["STR_167"] as String? != "N") { //카카오전자영수증 VAN 사용 설정O
					// toString on a missing value gives "null", which stringToInt turns into 0.
					editor?.putInt("kakaovandiv", stringToInt((settingList[0] as HashMap<String, String>)["STR_160"].toString()))//카카오전자영수증 VAN구분
					editor?.putString("kakaoVanBizid", (settingList[0] as HashMap<*, *>)["STR_161"] as String?)//카카오전자영수증 빈사업자번호
					editor?.putString("kakaoVanTid", (settingList[0] as HashMap<*, *>)["STR_162"] as String?)//카카오전자영수증 단말기번호
				}

				//페이코 연동
				if ((settingList[0] as HashMap<*, *>)["STR_168"] as String? != "N") { //paycoexp사용 설정 O
					editor?.putInt("paycovandiv", stringToInt((settingList[0] as HashMap<String, String>)["STR_163"].toString()))//PAYCOEXP VAN구분
					editor?.putString("paycoVanBizid", (settingList[0] as HashMap<*, *>)["STR_164"] as String?)//PAYCOEXP 빈사업자번호
					editor?.putString("paycoVanTid", (settingList[0] as HashMap<*, *>)["STR_165"] as String?)//PAYCOEXP 단말기번호
				}

				// Clears LOG_MSG in the same commit as the settings.
				editor?.putString("LOG_MSG", "")
				editor?.commit()

			}

			// Each pref is updated only when its column is present with non-empty text.
			// MH_MEDIATIME and MH_INITTIME must parse as integers, or toInt throws out of
			// savePref. MH_COUNTRY is lowercased using the default locale.
			val flatSetting = dao.selectMap(DBSql.getFlatSetting(pref)) as HashMap<String, Any?>?
			Log.d("TEST", "flatSetting: $flatSetting")
			if(flatSetting != null) {
				val editor = pref.edit()
				if(flatSetting.containsKey("MH_COUNTRY") && flatSetting.get("MH_COUNTRY").toString().isNotEmpty()) {
					editor?.putString("clang", flatSetting.get("MH_COUNTRY").toString().lowercase(Locale.getDefault()))
				}
				if(flatSetting.containsKey("MH_MEDIATIME") && flatSetting.get("MH_MEDIATIME").toString().isNotEmpty()) {
					editor?.putInt("screenSwitchingTime", flatSetting.get("MH_MEDIATIME").toString().toInt())
				}
				if(flatSetting.containsKey("MH_GIFTYN") && flatSetting.get("MH_GIFTYN").toString().isNotEmpty()) {
					editor?.putString("giftUsageYn", flatSetting.get("MH_GIFTYN").toString())
				}
				if(flatSetting.containsKey("MH_IMAGEBORDERYN") && flatSetting.get("MH_IMAGEBORDERYN").toString().isNotEmpty()) {
					editor?.putString("smoothEdgeYn", flatSetting.get("MH_IMAGEBORDERYN").toString())
				}
				if(flatSetting.containsKey("MH_TAXCLASS") && flatSetting.get("MH_TAXCLASS").toString().isNotEmpty()) {
					editor?.putString("flatVatDivItemYn", flatSetting.get("MH_TAXCLASS").toString())
				}
				if(flatSetting.containsKey("MH_INITTIME") && flatSetting.get("MH_INITTIME").toString().isNotEmpty()) {
					editor?.putInt("tableInitTime", flatSetting.get("MH_INITTIME").toString().toInt())
				}
				editor?.commit()
			}
		}
	}

	/**
	 * Returns 0 for any text that does not parse. For example, "12" gives 12, while "" and "null"
	 * give 0.
	 */
	private fun stringToInt(str:String):Int {
		var intValue = 0
		try {
			intValue = str.toInt()
		} catch (e:Exception) {}

		return intValue
	}

	/**
	 * On success it stores sysdate as mastUpdt, which mastDownSocket and mastDownSocketCheck read
	 * back next time, plus opendate and shift. It then continues to touch images over HTTP only
	 * when that view is enabled and the internet check passes.
	 */
	fun getServerDate() {

		val commandHandler = CommandHandler()
		sendDBServerDt(object : AsyncCallBack<String?> {
			override fun call(result: String?) {
				commandHandler.send(object : Command {
					override fun execute() {

						result?.let {
							if (it != "" && it != "error") {
								val jobj = JSONObject(it)
								downDate = jobj.getString(JsonStr.sysdate)

								val editor = pref.edit()

								editor.putString("mastUpdt", downDate)
								editor.putString("opendate", jobj.getString(JsonStr.opendate))
								editor.putString("shift", jobj.getString(JsonStr.shift))

								editor.commit()

								fileLog("시스템 날자 조회 성공")

								if (SharedPrefUtil.getTouchImgViewYn(pref) == "Y" &&
										CheckedValue.getInternet()) {
									mastDown("MST_ITEMIMG_L")
								} else {
									// -1 is Activity.RESULT_OK.
									setResult(-1)
									customFinish()
								}
							} else {
								//조회 실패
								customFinish()
								customTimeoutAlert(9999, lang.error_msg)
							}
						} ?: let {
							fileLog("시스템 날자 조회 실패")
							customFinish()
							customTimeoutAlert(9999, lang.plz_main_pos_conn_msg)
						}
					}
				})
			}
		})

	}

	/**
	 * Sends the stored mastUpdt and waits for a pending-row count. Only cnt is read, so tablecnt
	 * stays 0. Here isDownCheck is true, so the codes set in this flow survive customFinish.
	 */
	fun mastDownSocketCheck() {
		findViewById<TextView>(R.id.dp_table_data_down_text).text = lang.mast_update_check_msg
		val obj = JsonObject()
		obj.addProperty(JsonStr.updt, SharedPrefUtil.getMastUpdt(pref))
		obj.addProperty(JsonStr.tableUpdt, "99999999999999")

		val commandHandler = CommandHandler()
		sendDBMastCheck(obj, object : AsyncCallBack<String?> {
			override fun call(result: String?) {
				commandHandler.send(object : Command {
					override fun execute() {
						try {
							result?.let {
								if (it != "" && it != "error") {
									val jobj = JSONObject(it)
									cnt = 0
									tablecnt = 0

									cnt += jobj.getString(JsonStr.cnt).toInt()

									if (cnt + tablecnt > 0) {
										if (intent.getBooleanExtra("notCkAlert", false)) {
											endDownSocket(true)
										} else {
											customAlert(5300, "${cnt + tablecnt} ${lang.down_data_msg}")
										}
									} else {
										setResult(-1)
										customFinish()
									}
								} else {
									// 업데이트 체크 실패

									fileLog("마스터 체크 실패 에러")
									//조회 실패
									customFinish()
									customTimeoutAlert(9999, lang.error_msg)
								}
							} ?: let {
								// 업데이트 체크 실패
								fileLog("마스터 체크 실패 연결실패")
								customFinish()
								customTimeoutAlert(9999, lang.plz_main_pos_conn_msg)
							}
						} catch (e: Exception) {
							fileLog("마스터 체크 중 에러")
							Log.e(tag, e.toString())
							Log.e(tag, "Error in mastDownSocketCheck")
							customFinish()
							customTimeoutAlert(9999, lang.plz_main_pos_conn_msg)
						}
					}
				})
			}
		})
	}

	/**
	 * Confirming sets 5202 and starts the socket chain at the first table. Declining sets 5203 and
	 * closes.
	 */
	fun endDownSocket(isConfirm: Boolean) {
		if (isConfirm) {
			val returnIntent: Intent = Intent()
			returnIntent.putExtra("refresh", true)
			setResult(5202, returnIntent)
			mastDownSocket(TableInfo.mastTables[0])
		} else {
			val returnIntent: Intent = Intent()
			returnIntent.putExtra("refresh", true)
			setResult(5203, returnIntent)
			customFinish()
		}
	}

	/**
	 * Confirming sets What.SUCCESS_MASTER_DOWN and starts the HTTP chain at the first table.
	 * Declining sets 5203 and closes.
	 */
	fun endDownHttp(isConfirm: Boolean) {
		if (isConfirm) {
			val returnIntent: Intent = Intent()
			returnIntent.putExtra("refresh", true)
			setResult(What.SUCCESS_MASTER_DOWN, returnIntent)
			mastDown(TableInfo.mastTables[0])
		} else {
			val returnIntent: Intent = Intent()
			returnIntent.putExtra("refresh", true)
			setResult(5203, returnIntent)
			customFinish()
		}
	}

	override fun setTheme() {

	}

	/**
	 * 5300 and 5301 are the answers from the confirm alerts shown by the two checks, and the end
	 * extra true means confirm. A missing data Intent ignores the answer. 4000 closes the popup,
	 * and any other code is ignored.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == 5300) {
			data?.let {
				endDownSocket(it.getBooleanExtra("end", false))
			}
		} else if (resultCode == 5301) {
			data?.let {
				endDownHttp(it.getBooleanExtra("end", false))
			}
		} else if (resultCode == 4000) {
			customFinish()
		}
	}

	override fun onBackPressed() {
		// 다운로드 중 뒤로가기 무시
	}
}
