/*
 * Accepts TCP connections on a fixed port and answers each one once: the request bytes go to
 * StaticObject.onReceiveMessage, and the returned text is written back and passed to the callback.
 * run() blocks in an accept loop until stop() is called, and each accepted socket gets its own
 * thread running a ClientHandler. The handler waits until the byte count stops changing, joins the
 * chunks and decodes them as UTF-8. A five-second timer closes the connection if no reply has been
 * sent by then.
 */
package com.misano.common.manager.socket

import android.util.Log
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.callback.AsyncCallBack
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

class DBSocketManager(private val port: Int, private val activity: CustomActivity, private val callback: AsyncCallBack<String>) : Runnable {

    private val tag = DBSocketManager::class.java.simpleName
    private var serverSocket : ServerSocket? = null
    private var runBool = true

    /**
     * The flag is cleared before the close because close() makes the blocked accept() throw. That
     * exception is caught inside the loop, which then sees false and ends.
     */
    fun stop(){
        runBool = false
        serverSocket?.close()
        Log.d(tag, "STOP DBSocketManager")
    }

    override fun run() {
        onRun()
    }

    private fun onRun(){

        // If the ServerSocket cannot be opened, the outer catch logs the error and run() returns
        // without serving.
        try {
            serverSocket = ServerSocket(port)
            Log.d(tag, "serverSocket opened")

            while (runBool) {
                try {
                    val socket = serverSocket!!.accept()
                    Log.d(tag, "Client connected: ${socket.inetAddress.hostAddress}")

                    // Each client runs on its own started thread, so a slow client does not hold
                    // up accept().
                    thread {
                        ClientHandler(socket, callback, activity).run()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(tag, e.toString())
                }
            }


        } catch (e: Exception) {
            Log.e(tag, e.toString())
        }

    }


    /**
     * run() blocks the calling thread until a reply is sent, an error occurs or the watchdog
     * fires. Every path ends in shutdown().
     */
    class ClientHandler(private val client: Socket, private var callback: AsyncCallBack<String>, private val activity: CustomActivity) {

        private val dao = activity.dao
        private val pref = activity.pref
        private val lang = activity.lang
        private val reader = client.getInputStream()
        private val writer = PrintWriter(BufferedWriter(OutputStreamWriter(client.getOutputStream())))
        private var div = ""

        private val tag = "ClientHandlerDB"
        private val rcvDelay = 50L

        private var running = false

        // a daemon timer, cancelled at shutdown, so no thread is left behind per connection
        private val watchdog = Timer(true)

        fun run(){

            // If the handler is still running after 5000 ms, this closes the connection, so a
            // silent client cannot hold the thread.
            watchdog.schedule(object : TimerTask(){
                override fun run() {
                    if(running){
                        Log.e(tag, "Timeout in ClientHandlerDB")
                        shutdown()
                    }
                }
            }, 5000)

            running = true

            val arrByteList = mutableListOf<ByteArray>()
            var byteSize = 0
            var stableCnt = 0
            var byteString = ""

            while (running) {
                var exception : Exception? = null
                try {
                    val availableSize = reader.available()    // 현재 recv 된 byte 크기
                    if(availableSize <= 0) {  // 더 이상 받을 byte가 없을때
                        if(arrByteList.size > 0) {
                            // All chunks are copied in order into one array before decoding, so a
                            // UTF-8 character split across two reads is decoded whole.
                            val byteArray = ByteArray(arrByteList.sumBy { it.size })
                            var idx = 0
                            for (i in 0 until arrByteList.size) {
                                for (j in arrByteList[i].indices) {
                                    byteArray[idx++] = arrByteList[i][j]
                                }
                            }
                            val strData = String(byteArray, Charset.forName("UTF-8"))   //Convert bytearray receved to UTF-8 String
                            if(!strData.isBlank()) {
                                byteString += strData
                                // The reply goes to the client and also to the callback as
                                // "address,reply". shutdown() then ends the loop, so each
                                // connection is answered once.
                                val resultString = StaticObject.onReceiveMessage(byteString, activity, tag)
                                write(resultString)
                                callback.call("${client.remoteSocketAddress},${resultString}")
                                shutdown()
                            }else{
                                val resultString = StaticObject.onReceiveMessage(byteString, activity, tag)
                                write(resultString)
                                callback.call("${client.remoteSocketAddress},${resultString}")
                                shutdown()
                            }
                        }
                        // Until any data has been read, this loops straight back, polling until
                        // bytes arrive or the watchdog ends it.
                        continue
                    }
                    when {
                        // Example: a first reading of 120 sets byteSize and sleeps 50 ms. Six more
                        // readings of 120 raise stableCnt to 6, and then the 120 bytes are read.
                        // stableCnt is never reset.
                        availableSize == byteSize -> {
                            stableCnt++
                            //다 받았을 가능성이 높을때(5회이상 같은수)
                            if(stableCnt > 5){
                                val tempArray = ByteArray(availableSize)
                                reader.read(tempArray)
                                arrByteList.add(tempArray)
                            }
                        }
                        // A changed count means bytes are still arriving, so the new count is kept
                        // and the loop waits 50 ms.
                        availableSize > 0 -> {
                            byteSize = availableSize
                            Thread.sleep(rcvDelay)
                        }
                    }
                }catch (e: Exception){
                    exception = e
                }
                // On any read or processing error, the callback gets an empty string and the
                // connection is closed.
                if(exception != null) {
                    exception.printStackTrace()
                    Log.e(tag, exception.toString())
                    callback.call("")
                    shutdown()
                }
            }

        }

        private fun write(message: String) {
            writer.print(message)
            writer.flush()
        }

        /**
         * This is called from both the handler thread and the timer thread. Clearing running ends
         * the read loop and makes a later watchdog tick do nothing.
         */
        private fun shutdown() {
            running = false
            watchdog.cancel()
            try {
                Log.d(tag, "${client.inetAddress.hostAddress} closed the connection")
            } catch (e: Exception) {
                Log.e(tag, "shutdown:$e")
            }

            client.close()
        }
    }
}
