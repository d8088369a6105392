/*
 * Runs a TCP server on the given port that accepts clients, collects each client's bytes, sends
 * them to a printer through one shared PrintSocketClient, and reports the result. run() must be
 * executed on its own thread. It starts the PrintSocketClient thread, then blocks in accept() and
 * hands each connection to a ClientHandler on a new thread. Each handler reads the printer address
 * and port from the SharedPreferences, answers its client with a JsonStr status string and passes
 * a summary to the callback. stop() ends the loop by clearing the flag and closing the listening
 * socket.
 */
package com.misano.common.socket

import android.content.SharedPreferences
import android.util.Log
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.manager.socket.PrintSocketClient
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.obj.JsonStr
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.Socket
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

class PrintSocketManager(
    private val port : Int, private val pref: SharedPreferences, private val callback: AsyncCallBack<String>) :
    Runnable {

    private val tag = PrintSocketManager::class.java.simpleName
    private var serverSocket: ServerSocket? = null
    private var printSocketThread: Thread? = null
    private var psc: PrintSocketClient? = null
    /**
     * Loop condition for run(). It is checked again each time accept() returns or fails.
     */
    private var runBool : Boolean = true

    fun stop() {
        runBool = false
        psc?.stop()
        // Closing the server socket makes a pending accept() throw. The inner catch continues, the
        // loop sees runBool false, and run() returns.
        serverSocket?.close()
        Log.d(tag, "STOP PrintSocketManager")
    }

    override fun run() {
        try {

            // The local val shadows the field, so handlers get a non-null client while stop() can
            // still reach it through the field. It is started before the port is opened, and all
            // handlers share it.
            val psc = PrintSocketClient().also { this.psc = it }
            printSocketThread = Thread(psc)
            printSocketThread!!.start()

            // If the port cannot be bound, the outer catch logs the error and run() returns with
            // the client thread already started.
            serverSocket = ServerSocket(port)
            Log.d(tag, "serverSocket opened")

            while (runBool) {
                try {
                    val client = serverSocket!!.accept()
                    Log.d(tag, "Client connected: " + client.inetAddress.hostAddress)

                    // Each connection gets its own thread, so a slow client does not delay the
                    // next accept().
                    thread { ClientHandler(client, callback, pref, psc).run() }

                } catch (e: Exception) {
                    Log.e(tag, e.toString())
                    e.printStackTrace()
                    continue
                }
            }
        } catch (e: Exception) {
            Log.e(tag, e.toString())
        }
    }

    /**
     * Handles one connection. It polls the input until the byte count settles, sends the message
     * to the printer and replies once.
     */
    class ClientHandler(private val client : Socket, private val callback: AsyncCallBack<String>, private val pref: SharedPreferences, private val psc: PrintSocketClient) {
        private val tag = "ClientHandlerPrint"
        private var running = false
        private val reader = client.getInputStream()
        private val writer = PrintWriter(BufferedWriter(OutputStreamWriter(client.getOutputStream())))

        private val rcvDelay = 50L

        fun run() {

            val timer = Timer()
            // Closes the connection after 5 s if the handler is still running, which also ends the
            // loop.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    if(running) {
                        Log.e(tag, "Timeout in ClientHandlerPrint")
                        shutdown()
                    }
                }
            }, 5000)

            running = true
            var length = 0
            var try_cnt = 0
            var buffer = ByteArray(0)
            val data = mutableListOf<ByteArray>()
            var res_str = ""
            while (running) {
                var e: Exception? = null
                try {
                    // Bytes are read only once available() reports the same count again. A new
                    // count sleeps 50 ms and resizes buffer to that count. An unchanged count
                    // bumps try_cnt and loops again without sleeping, and on the sixth such pass
                    // the bytes are taken. try_cnt is never reset, so later stable counts are read
                    // at once.
                    if (reader.available().also { length = it } > 0) {
                        // read only once the available byte count has stopped changing
                        if (length == buffer.size) {
                            if (++try_cnt > 5) {
                                buffer = ByteArray(length)
                                reader.read(buffer)
                                data.add(buffer)
                            }
                            continue
                        }
                    } else {
                        // Nothing is left to read and something has been collected, so the message
                        // is treated as complete.
                        if (data.size > 0) {
                            var byte_cnt = 0
                            for (row in data) {
                                byte_cnt += row.size
                            }
                            // Chunks are joined in arrival order; for example, reads of 10 and 4
                            // bytes give one 14-byte array.
                            val data_bytes = ByteArray(byte_cnt)
                            var index = 0
                            for (i in 0 until data.size) {
                                for (j in 0 until data[i].size) {
                                    data_bytes[index++] = data[i][j]
                                }
                            }

                            // 3-byte header, followed by the bytes sent to the printer
                            val header_bytes = data_bytes.copyOfRange(0, 3)
                            // With fewer than 3 bytes these copies throw, which leads to the error
                            // path below with an empty result.
                            val body_bytes = data_bytes.copyOfRange(3, byte_cnt)

                            // Each header byte is taken as a single character.
                            val data_size = header_bytes[1].toInt().toChar().toString()
                            val data_type = header_bytes[2].toInt().toChar().toString()

                            var ret = JsonStr.failStr
                            val printerIp = SharedPrefUtil.getPrinterIp(pref)
                            val printPort = SharedPrefUtil.getPrinterPort(pref)

                            // Without a stored printer address, or with an empty body, nothing is
                            // sent, yet success is still reported.
                            if(printerIp != "" && printPort != "" && body_bytes.isNotEmpty()) {
                                // A port that is not a number throws here and ends in the error
                                // path. Only a return of 1 counts as printed.
                                val ret_connect = psc.setPrintByte(printerIp, printPort.toInt(), body_bytes)

                                if(ret_connect == 1){
                                    ret = JsonStr.successStr
                                }else{
                                    ret = JsonStr.systemErrorStr
                                }
                            }else{
                                ret = JsonStr.successStr
                            }

                            write(ret)
                            // The callback gets the peer address and the status, joined by a
                            // comma.
                            res_str += "${client.remoteSocketAddress},$ret"

                            callback.call(res_str)
                            shutdown()
                        }
                        continue
                    }
                } catch (ex: Exception) {
                    e = ex
                }
                // Reached only while data is still arriving.
                if(e == null){
                    try {
                        Thread.sleep(rcvDelay)
                        buffer = ByteArray(length)
                        continue
                    }catch (ex : Exception){
                        e = ex
                    }
                }
                e!!.printStackTrace()
                Log.e(tag, e.toString())
                // Any failure reports an empty string to the callback and closes the connection.
                res_str = ""
                callback.call(res_str)
                shutdown()
            }
            timer.cancel()
        }

        private fun write(message: String?) {
            writer.print(message)
            writer.flush()
        }

        /**
         * Called from both the loop and the timer thread. Clearing running stops the loop and
         * keeps the timer from closing the socket again.
         */
        private fun shutdown() {
            running = false
            try {
                // The log call is guarded separately, so a failure there still lets the socket
                // close.
                Log.d(tag, client.inetAddress.hostAddress + " closed the connection")
            }catch (e : Exception){
                Log.e(tag, "shutdown:$e")
            }
            client.close()
        }
    }
}
