/*
 * Downloads a list of images one at a time into the app's DCIM external files folder while an
 * ActivityDownProgress screen shows progress. downImg resets the shared counters, stores the
 * folder path in preferences and starts the first image through down. down picks a file name, runs
 * a DownloadThread, and hands the result to a Command on a CommandHandler, which either starts the
 * next image or ends the run. Each download starts only from the previous one's callback, so
 * images are fetched strictly in order. At the end, or on any failure, control passes to
 * mediaDownload for type "MST_ITEMIMG_L" and to customFinish for other types.
 */
package com.misano.common.util.obj

import android.content.SharedPreferences
import android.os.Environment
import android.util.Log
import android.widget.ProgressBar

import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.ActivityDownProgress
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.etc.DownloadThread

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the state of one download run in shared fields, so only one run can be in progress at a
 * time. curCount counts finished images and maxCount is the list size.
 */
object ImgDownModule {
    val tag = "ImgDownModule"
    var curCount: Int = 0
    /**
     * The download callback reads later entries from this list by curCount. It is lateinit, so
     * reading it before downImg has run throws.
     */
    lateinit var imglist: JSONArray
    var maxCount: Int = 0
    /**
     * Set by downImg; down uses it for the directory check and for each target path.
     */
    var saveImgPath = ""

    @Throws(JSONException::class)
    fun downImg(
        activity: ActivityDownProgress,
        imgUrlList: JSONArray,
        type: String
    ) {
        saveImgPath = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString()
        imglist = imgUrlList
        maxCount = imgUrlList.length()
        curCount = 0
        val editor: SharedPreferences.Editor = activity.pref.edit()
        // The stored path ends with a slash, while down joins paths with its own "/".
        editor.putString("saveimgpath", saveImgPath + "/")
        editor.commit()

        // An empty list gives maxCount 0, so nothing downloads and neither mediaDownload nor
        // customFinish is called.
        if (curCount < maxCount) {
            try {
                // "MST_ITEMIMG_L" entries are plain URL strings with backslashes removed. Other
                // entries are JSON objects, whose MM_FILE_PATH (backslashes removed) and
                // MM_FILE_NM are appended to the common URL from preferences.
                if (type == "MST_ITEMIMG_L") {
                    down(activity, imgUrlList.getString(0).replace("\\", ""), type)
                } else {
                    val obj = JSONObject(imgUrlList[0].toString())
                    down(
                        activity,
                        SharedPrefUtil.getUrlCommon(activity.pref) +
                                obj.getString("MM_FILE_PATH")
                                    .replace("\\", "") + obj.getString("MM_FILE_NM"), type
                    )
                }
            } catch (e: Exception) {
                // If the first URL cannot be built, that entry is counted as done and the run goes
                // on with entry 1. A single-entry list ends the run at once.
                Log.d(tag, imgUrlList.toString())
                Log.d(tag, maxCount.toString())
                Log.d(tag, curCount.toString())
                Log.e(tag, e.toString())
                e.printStackTrace()
                curCount++
                if (curCount == maxCount) {
                    if (type == "MST_ITEMIMG_L") activity.mediaDownload()
                    else activity.customFinish()
                } else {
                    val dpProgressBar: ProgressBar? = activity.findViewById<ProgressBar>(R.id.dp_progressBar)
                    dpProgressBar!!.progress = curCount
                    activity.rateSetting(curCount)
                    down(activity, if (type == "MST_ITEMIMG_L") imglist.getString(curCount).replace("\\", "")
                        else JSONObject(imglist.getString(curCount)).let {
                            SharedPrefUtil.getUrlCommon(activity.pref) + it.getString("MM_FILE_PATH").replace("\\", "") + it.getString("MM_FILE_NM")
                        }, type)
                }
            }
        }
    }

    fun down(activity: ActivityDownProgress, newdownUrl: String, type: String) {
        val startchk = (newdownUrl.lastIndexOf("/") + 1)
        var realfileNm = newdownUrl.substring(startchk)
        // .jpg files are saved under the name part up to and including the "S" of "S_"
        if (realfileNm.lastIndexOf(".jpg") == realfileNm.length - 4) {
            // For "img_S_01.jpg", indexOf("S_") is 4, so resultIndex is 5 and the file is saved as
            // "img_S.jpg". If there is no "S_", resultIndex is 0 and the name becomes ".jpg".
            val resultIndex = realfileNm.indexOf("S_") + 1
            val resultWord: String = realfileNm.substring(0, resultIndex)
            realfileNm = "$resultWord.jpg"
        }

        val file = File(saveImgPath)
        if (!file.exists()) { // 경로에 해당 디렉토리가 없으면
            // mkdir creates only the last directory level, not missing parents.
            file.mkdir() // 디렉토리 생성
        }
        // The callback does its work inside a Command sent to this handler rather than directly on
        // the download thread's call.
        val handler = CommandHandler()
        val thread = DownloadThread(newdownUrl, "$saveImgPath/$realfileNm",
            object : AsyncCallBack<Int> {
                override fun call(result: Int) {
                    handler.send(object : Command {
                        override fun execute() {
                            // 1 moves on to the next image; any other result shows an alert and stops
                            when (result) {
                                // Results 0 and 2, and any other value except 1, show the same
                                // alert and end the run without changing curCount.
                                0 -> {
                                    activity.customTimeoutAlert(
                                        9999,
                                        activity.lang.img_downloading_fail_msg,
                                        4000L,
                                        true
                                    )
                                    if (type == "MST_ITEMIMG_L") {
                                        activity.mediaDownload()
                                    } else {
                                        activity.customFinish()
                                    }

                                }
                                1 -> {
                                    // Only a successful result advances the count. With 3 images,
                                    // the second success sets curCount to 2, the bar shows 2 and
                                    // entry 2 starts. The third success makes curCount 3, equal to
                                    // maxCount, and the run ends.
                                    curCount++

                                    if (curCount == maxCount) {
                                        if (type == "MST_ITEMIMG_L") {
                                            activity.mediaDownload()
                                        } else {
                                            activity.customFinish()
                                        }

                                    } else {
                                        val dpProgressBar: ProgressBar? =
                                            activity.findViewById<ProgressBar>(R.id.dp_progressBar)
                                        // The bar is set to the number of finished images, not to
                                        // a percentage.
                                        dpProgressBar!!.progress = curCount
                                        activity.rateSetting(curCount)
                                        if (type == "MST_ITEMIMG_L") {
                                            down(activity, imglist.getString(curCount).replace("\\", ""), type)
                                        } else {
                                            // The next URL is built the same way as in downImg, so
                                            // both places must change together if the entry format
                                            // changes.
                                            val obj = JSONObject(imglist.getString(curCount))
                                            down(
                                                activity,
                                                SharedPrefUtil.getUrlCommon(activity.pref) + obj.getString(
                                                    "MM_FILE_PATH"
                                                ).replace("\\", "") + obj.getString("MM_FILE_NM"),
                                                type
                                            )
                                        }
                                    }

                                }
                                2 -> {
                                    activity.customTimeoutAlert(
                                        9999,
                                        activity.lang.img_downloading_fail_msg,
                                        4000L,
                                        true
                                    )
                                    if (type == "MST_ITEMIMG_L") {
                                        activity.mediaDownload()
                                    } else {
                                        activity.customFinish()
                                    }

                                }
                                else -> {
                                    activity.customTimeoutAlert(
                                        9999,
                                        activity.lang.img_downloading_fail_msg,
                                        4000L,
                                        true
                                    )
                                    if (type == "MST_ITEMIMG_L") {
                                        activity.mediaDownload()
                                    } else {
                                        activity.customFinish()
                                    }
                                }
                            }
                        }
                    })
                }
            })

        // DownloadThread is run as a Runnable on a new Thread, so down returns before the file is
        // fetched.
        Thread(thread).start()
    }

}
