/*
 * Downloads a URL to a local file on whatever thread runs it and reports the outcome through the
 * callback. It sends 1 after the whole response body is written, and 0 when the URL is malformed
 * or an I/O error occurs. The input is copied to the output in chunks until read() signals end of
 * stream.
 */
package com.misano.common.util.etc

import android.util.Log
import com.misano.common.util.callback.AsyncCallBack
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection

class DownloadThread(val ServerUrl: String, val LocalPath: String, val asyncCallBack: AsyncCallBack<Int>):
Runnable{
    override fun run() {


        var connection: URLConnection

        try {
            val url = URL(ServerUrl)


            connection = url.openConnection()

            // A known length sizes the buffer to the whole file, so a 2000-byte body may arrive in
            // one read, though read() can still return fewer bytes.
            val fileLength = connection.contentLength;

            // content length is -1 when the server does not send it
            val data = ByteArray(if (fileLength > 0) fileLength else 8192)

            // download the file; both streams are closed on every path
            connection.getInputStream().use { input ->
                FileOutputStream(File(LocalPath)).use { output ->
                    while(true) {
                        val count = input.read(data)
                        // read() returns -1 at end of stream. Only the count actually read is
                        // written.
                        if(count <= 0){
                            break
                        }
                        output.write(data, 0, count)
                    }
                }
            }
        }catch (e : MalformedURLException){
            Log.e("ERROR1", e.message.toString())
            asyncCallBack.call(0)
            return
        } catch (e: IOException) {
            Log.e("ERROR2", e.message.toString())
            e.printStackTrace()
            asyncCallBack.call(0)
            return
        }

        asyncCallBack.call(1)
        return
    }
}
