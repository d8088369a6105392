/*
 * Downloads a file over HTTP with Fuel into a fixed folder on external storage, then opens the
 * saved file with a view intent. The object's fields are shared state: downApk overwrites downUrl
 * and file_name, and showDownloadFile rebuilds the path from those same fields. So
 * showDownloadFile only targets the file just downloaded when no other downApk call has run in
 * between. Progress and outcome reach the caller only as Handler messages whose "div" key is
 * "progress", "error" or "finish".
 */
package com.misano.common.util.obj

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import androidx.core.content.FileProvider
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import java.io.File

object ApkDownModule {

    var downUrl = "http://203.0.113.15:8080/app_auth/apk/App_1.0.apk"
    var save_Path = Environment.getExternalStorageDirectory().absolutePath
    var save_folder = "/BeyondFlat"
    var file_name = "/BeyondFlat.apk"
    var File_extend = "apk"

    /**
     * Returns at once after starting the download, so the caller learns the outcome only through
     * the handler messages.
     */
    fun downApk(activity:CustomActivity,newdownUrl:String,newFileName:String,handler: Handler){

        downUrl = newdownUrl
        file_name = newFileName

        activity.progressPercentON(activity,activity.lang.apk_downloading_msg)

        // mkdir creates just the last directory level, and its result is not checked.
        var dirChk = File(save_Path+ save_folder)
        if(!dirChk.exists()) {
            dirChk.mkdir();
        }

        // Runs when Fuel asks for a target, so it reads file_name at that moment rather than at
        // the call to downApk.
        var fileLoadDESTINATION: (response: Response, request: Request) -> File =
            {response, request ->
                var desFile:File
                var dirCheck = File(save_Path+save_folder)
                if(!dirCheck.exists()) { dirCheck.mkdir(); }
                desFile = File(save_Path+ save_folder +"/"+ file_name)
                desFile.createNewFile()
                desFile
            }

        // The percentage is readBytes/totalBytes*100 truncated, so 512 of 2048 bytes gives 25; a
        // totalBytes of 0 makes a NaN or infinite float, which toInt turns into 0 or
        // Int.MAX_VALUE.
        var fileLoadPROGRESS: (readBytes: Long, totalBytes: Long) -> Unit =
            { readBytes, totalBytes ->

                var msg = handler.obtainMessage()
                msg.data.putString("div", "progress" )

                var ttl_byte = totalBytes.toFloat()
                var progByte = readBytes.toFloat()

                msg.data.putInt("data", ((progByte/ttl_byte)*100).toInt() )

                handler.sendMessage(msg)

            }


        Fuel.download(downUrl)
            .fileDestination(fileLoadDESTINATION)
            .progress(fileLoadPROGRESS)
            .interrupt({ request ->

                var msg = handler.obtainMessage()
                // An interrupted request is reported with the same "error" tag as a failed one.
                msg.data.putString("div","error" )
                handler.sendMessage(msg)

            })
            .response { result ->

                var msg = handler.obtainMessage()
                // Only Result.Failure maps to "error"; any other result counts as "finish".
                msg.data.putString("div", if (result is Result.Failure) "error" else "finish")
                handler.sendMessage(msg)

            }

    }

    fun showDownloadFile(activity: Activity) {

        try{
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Must match the path built in the destination lambda, or the intent points at a
            // different file.
            var reqFile = File("${save_Path+ save_folder+"/"+file_name}")

            // For any other File_extend value the intent gets no data or type at all.
            if(File_extend == "apk") {
                // From API 24, file URIs cannot be handed to other apps, so a content URI is made
                // through FileProvider under the authority packageName + ".provider".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val apkUri = FileProvider.getUriForFile(
                        activity, activity.applicationContext.packageName + ".provider", reqFile
                    )
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                } else {
                    intent.setDataAndType(Uri.fromFile(reqFile), "application/vnd.android.package-archive")
                }
            }

            activity.startActivity(intent)
        }catch(ex:Exception){
            // Any exception, including a missing provider or no matching activity, is only
            // printed.
            ex.printStackTrace()
        }
    }


}
