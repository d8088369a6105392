/*
 * Sends one request string to a server and hands the reply to an AsyncCallBack, choosing the
 * transport on every call from the Nearby flag read through pref. When that flag is not "ON", a
 * new thread opens a TCP socket, retries the connect, writes the request, reads one reply line and
 * calls back from that thread. When it is "ON", the request bytes go to StaticObject.sendPayload
 * and a callback waits in StaticObject.tempCallback or tempCallback2. Both slots must be empty
 * before sending, so only one Nearby request is outstanding across all three methods. The three
 * senders differ only in what they make of the reply.
 */
package com.misano.common.manager.socket

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.common.util.callback.AsyncCallBack

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket

import org.json.JSONArray
import org.json.JSONObject

/**
 * Its only state is the preferences object, which each call reads again, so a change to the Nearby
 * flag applies to the next call, including a queued retry.
 */
class DBSocketClient(pref: SharedPreferences) {
    private val tag = DBSocketClient::class.java.simpleName
    private val pref: SharedPreferences
    /**
     * These are connect retries after the first attempt, so there are up to four connects in all.
     * With the 3000 ms connect timeout and the 1000 ms pause below, a dead server can hold the
     * worker thread about 4 × 3 s + 3 × 1 s = 15 s before the callback gets null.
     */
    private val RETRY_CONN_CNT = 3
    private val RETRY_INTERVAL: Long = 1000

    /**
     * The callback receives the reply's result text when the first return entry has return_cd
     * "00000000", "error" for any other code, and null when the connection, the read or the parse
     * fails.
     */
    fun send(ip: String, port: Int, req: String, callBack: AsyncCallBack<String>, retryCnt: Int = 0) {
        // Any flag value other than exactly "ON" takes the socket path.
        if (!SharedPrefUtil.getNearbyOn(pref).equals("ON")) {
            try {
                // Declared outside the Runnable, so each call gets its own counter that its worker
                // thread captures, and concurrent calls never share retry state.
                var connRetry = 0
                Thread(object : Runnable {
                    public override fun run() {
                        // Held as nullable vars outside the try so the finally block can close
                        // whatever was opened before a failure.
                        var socket: Socket? = null
                        var out: BufferedWriter? = null
                        var `in`: BufferedReader? = null
                        var pw: PrintWriter? = null
                        var json_rplData: String? = null
                        try {
                            val remoteAddr = InetSocketAddress(ip, port)
                            socket = Socket()
                            // With a 3000 ms read timeout, a server that accepts but stays silent
                            // makes readLine throw after about 3 s, which ends in a null callback.
                            socket!!.soTimeout = 3000
                            var isError = false
                            try {
                                socket!!.connect(remoteAddr, 3000)
                            } catch (e1: Exception) { // 접속오류
                                isError = true
                                // A null socket is the failure marker that the retry loop and the
                                // later send and read blocks test.
                                socket = null
                            }
                            // Trace with a server that answers on the third try: the first connect
                            // fails, connRetry becomes 1, pause; the second fails, connRetry
                            // becomes 2, pause; the third succeeds and the loop ends with a live
                            // socket. If connRetry reaches 3 with every try failed, socket stays
                            // null.
                            while (isError && connRetry < RETRY_CONN_CNT) {
                                connRetry = connRetry + 1
                                Log.d(tag, "DBSocketClient.RETRY(" + connRetry + "/" + RETRY_CONN_CNT + ")")
                                // The loading screen shows the attempt as "(1/3)", "(2/3)" and
                                // "(3/3)".
                                StaticObject.setLoadingRetryText("(" + connRetry + "/" + RETRY_CONN_CNT + ")")
                                socket = Socket()
                                socket!!.soTimeout = 3000
                                isError = false
                                try {
                                    // The pause sits inside the try, so an interrupted sleep
                                    // counts as a failed attempt instead of escaping to the outer
                                    // catch.
                                    Thread.sleep(RETRY_INTERVAL)
                                    socket!!.connect(remoteAddr, 3000)
                                } catch (e1: Exception) {
                                    isError = true
                                    socket = null
                                }
                            }

                            // socket 통신 부분
                            if (socket != null) {
                                out = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))
                                pw = PrintWriter(out)
                                // print adds no line terminator, so the request goes out exactly
                                // as given. flush is needed because the buffered writer could
                                // otherwise hold the bytes while this thread waits for the reply.
                                pw.print(req)
                                pw.flush()
                            }


                            /**
                             * input(서버응답) 파싱
                             * return_cd 값에 따라 진행..
                             */
                            if (socket != null) {
                                `in` = BufferedReader(InputStreamReader(socket!!.getInputStream()))
                                // Only the first line is read. If the server closes without
                                // sending one, readLine returns null and the JSONObject
                                // constructor throws, which the outer catch turns into a null
                                // callback.
                                val jsonString = `in`.readLine()
                                val jsonObj = JSONObject(jsonString)
                                // A missing "return" key or a non-array value throws here, which
                                // again ends in null.
                                val jsonA = jsonObj["return"] as JSONArray
                                val jsonO = jsonA.getJSONObject(0)
                                // Starting from "" means a successful reply with an absent or null
                                // result still reaches the callback as "", which stays distinct
                                // from the null of a failure.
                                var result = "" // 꼭 초기화해줄 것..
                                if (!jsonObj.isNull("result")) {
                                    // Example:
                                    // {"return":[{"return_cd":"00000000"}],"result":[1,2]} passes
                                    // "[1,2]" to the callback.
                                    result = jsonObj["result"].toString()
                                }
                                // == uses equals, so only the string "00000000" matches; a numeric
                                // return_cd such as 0 takes the "error" branch.
                                if (jsonO["return_cd"] == "00000000") {
                                    json_rplData = result
                                } else {
                                    json_rplData = "error"
                                }
                            }
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                            e.printStackTrace()
                        } finally {
                            // Each close has its own try, so one failing close does not skip the
                            // others or the callback.
                            if (pw != null) try {
                                pw!!.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }
                            if (`in` != null) try {
                                `in`!!.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }
                            if (out != null) try {
                                out!!.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }
                            if (socket != null) try {
                                socket!!.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }
                            // Because it runs in finally, the callback fires once per thread on
                            // every outcome. It runs on the worker thread, not the main thread, so
                            // callers that touch views must switch threads themselves.
                            callBack.call(json_rplData)
                            connRetry = 0
                        }
                    }
                }).start()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            // Without an endpoint id or a connections client, the callback gets null at once, on
            // the caller's thread.
            if (StaticObject.opponentEndpointId != "" && StaticObject.connectionsClient != null) {
                try {
                    // Either slot being set means a Nearby reply is still pending, whichever of
                    // the three methods sent it.
                    if (StaticObject.tempCallback == null && StaticObject.tempCallback2 == null) {
                        // Wrapping the callback in nearbyResult makes the Nearby reply arrive in
                        // the same three forms as the socket path.
                        StaticObject.tempCallback = AsyncCallBack<String> { callBack.call(nearbyResult(it)) }
                        // The request goes out as UTF-8 bytes. The reply is delivered later, when
                        // the stored slot is invoked, not by this method.
                        StaticObject.sendPayload(StaticObject.opponentEndpointId, req.toByteArray(charset("UTF-8")))
                    } else {
                        // While a slot is busy, the whole call is re-posted to the main looper
                        // every 10 ms, about 10 s in total. After 1000 re-posts the request is
                        // dropped without sending anything and callBack gets null.
                        if (retryCnt < 1000) {
                            val myHandler = Handler(Looper.getMainLooper())
                            val myRunnable: Runnable = object : Runnable {
                                override fun run() {
                                    // Each retry re-enters send from the start and re-reads the
                                    // Nearby flag. If the flag was turned off meanwhile, the
                                    // request goes out over the socket instead.
                                    send(ip, port, req, callBack, retryCnt + 1)
                                }
                            }
                            myHandler.postDelayed(myRunnable, 10)
                        } else callBack.call(null)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            } else {
                callBack.call(null)
            }
        }
    }

    /**
     * Same transport and retries as send, but the callback gets the first return entry's return_cd
     * as text whatever its value, or null on failure, so callers judge success themselves.
     */
    fun sendUpdateInsert(ip: String, port: Int, req: String, callBack: AsyncCallBack<String>, retryCnt: Int = 0) {
        if (!SharedPrefUtil.getNearbyOn(pref).equals("ON")) {
            try {
                var connRetry = 0
                Thread(object : Runnable {
                    public override fun run() {
                        var socket: Socket? = null
                        var out: BufferedWriter? = null
                        var `in`: BufferedReader? = null
                        var pw: PrintWriter? = null
                        var json_rplData: String? = null
                        try {
                            val remoteAddr = InetSocketAddress(ip, port)
                            socket = Socket()
                            socket!!.soTimeout = 3000
                            var isError = false
                            try {
                                socket!!.connect(remoteAddr, 3000)
                            } catch (e1: Exception) { // 접속오류
                                isError = true
                                socket = null
                            }
                            while (isError && connRetry < RETRY_CONN_CNT) {
                                connRetry = connRetry + 1
                                Log.d(tag, "DBSocketClient.RETRY2(" + connRetry + "/" + RETRY_CONN_CNT + ")")
                                StaticObject.setLoadingRetryText("(" + connRetry + "/" + RETRY_CONN_CNT + ")")
                                socket = Socket()
                                socket!!.soTimeout = 3000
                                isError = false
                                try {
                                    Thread.sleep(RETRY_INTERVAL)
                                    socket!!.connect(remoteAddr, 3000)
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                    isError = true
                                    socket = null
                                }
                            }

                            // socket 통신 부분
                            if (socket != null) {
                                out = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))
                                pw = PrintWriter(out)
                                pw.print(req)
                                pw.flush()
                                // The write and the read share one null check here; the outcome
                                // matches send.
                                `in` = BufferedReader(InputStreamReader(socket!!.getInputStream()))
                                val jsonString = `in`.readLine()
                                val jsonObj = JSONObject(jsonString)
                                val jsonA = jsonObj["return"] as JSONArray
                                val jsonO = jsonA.getJSONObject(0)
                                var result = ""
                                if (!jsonObj.isNull("result")) {
                                    result = jsonObj["result"].toString()
                                }
                                // The full parsed reply is logged under the class tag before the
                                // code is taken.
                                Log.d(tag, "TEST : " + jsonObj.toString())
                                // toString turns a numeric code into its decimal text, so the
                                // callback always gets a String here. A missing return_cd throws
                                // and leaves null.
                                json_rplData = jsonO["return_cd"].toString()
                            }
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                            e.printStackTrace()
                        } finally {
                            if (pw != null) {
                                try {
                                    pw!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            if (`in` != null) {
                                try {
                                    `in`!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            if (out != null) {
                                try {
                                    out!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            if (socket != null) {
                                try {
                                    socket!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            callBack.call(json_rplData)
                            connRetry = 0
                        }
                    }
                }).start()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            if (StaticObject.opponentEndpointId != "" && StaticObject.connectionsClient != null) {
                try {
                    if (StaticObject.tempCallback == null && StaticObject.tempCallback2 == null) {
                        // The nearbyReturnCd wrapper gives the same return_cd-or-null result as
                        // the socket branch.
                        StaticObject.tempCallback2 = AsyncCallBack<String> { callBack.call(nearbyReturnCd(it)) }
                        StaticObject.sendPayload(StaticObject.opponentEndpointId, req.toByteArray(charset("UTF-8")))
                    } else {
                        if (retryCnt < 1000) {
                            val myHandler = Handler(Looper.getMainLooper())
                            val myRunnable: Runnable = object : Runnable {
                                override fun run() {
                                    // The retry passes the same arguments with retryCnt one
                                    // higher; that count is the only state carried between tries.
                                    sendUpdateInsert(ip, port, req, callBack, retryCnt + 1)
                                }
                            }
                            myHandler.postDelayed(myRunnable, 10)
                        } else callBack.call(null)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            } else {
                callBack.call(null)
            }
        }
    }

    /**
     * The callback receives the first reply line untouched, with no JSON check. It gets null when
     * the connection or the read fails, or when the server sends nothing.
     */
    fun sendFlatGift(ip: String, port: Int, req: String, callBack: AsyncCallBack<String>, retryCnt: Int = 0) {
        if (!SharedPrefUtil.getNearbyOn(pref).equals("ON")) {
            try {
                var connRetry = 0
                Thread(object : Runnable {
                    public override fun run() {
                        var socket: Socket? = null
                        var out: BufferedWriter? = null
                        var `in`: BufferedReader? = null
                        var pw: PrintWriter? = null
                        var reString: String? = null
                        try {
                            val remoteAddr = InetSocketAddress(ip, port)
                            socket = Socket()
                            socket!!.soTimeout = 3000
                            var isError = false
                            try {
                                socket!!.connect(remoteAddr, 3000)
                            } catch (e1: Exception) { // 접속오류
                                isError = true
                                socket = null
                            }
                            while (isError && connRetry < RETRY_CONN_CNT) {
                                connRetry = connRetry + 1
                                Log.d(tag, "DBSocketClient.RETRY3(" + connRetry + "/" + RETRY_CONN_CNT + ")")
                                StaticObject.setLoadingRetryText("(" + connRetry + "/" + RETRY_CONN_CNT + ")")
                                socket = Socket()
                                socket!!.soTimeout = 3000
                                isError = false
                                try {
                                    Thread.sleep(RETRY_INTERVAL)
                                    socket!!.connect(remoteAddr, 3000)
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                    isError = true
                                    socket = null
                                }
                            }
                            if (socket != null) {
                                // socket 통신 부분
                                out = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))
                                pw = PrintWriter(out)
                                pw.print(req)
                                pw.flush()
                                `in` = BufferedReader(InputStreamReader(socket!!.getInputStream()))
                                // readLine returns null at end of stream, so a server that closes
                                // without a line yields a null callback, the same as a connection
                                // failure.
                                reString = `in`.readLine()
                            }
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                            e.printStackTrace()
                        } finally {
                            if (pw != null) {
                                try {
                                    pw!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            if (`in` != null) {
                                try {
                                    `in`!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            if (out != null) {
                                try {
                                    out!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            if (socket != null) {
                                try {
                                    socket!!.close()
                                } catch (e: Exception) {
                                    Log.e(tag, e.toString())
                                }
                            }
                            // As in the other two methods, the callback runs once on the worker
                            // thread, after the closes.
                            callBack.call(reString)
                        }
                    }
                }).start()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            if (StaticObject.opponentEndpointId != "" && StaticObject.connectionsClient != null) {
                try {
                    if (StaticObject.tempCallback == null && StaticObject.tempCallback2 == null) {
                        // callBack is stored directly, with no wrapper, so the Nearby reply
                        // reaches the caller as raw as the socket branch's line.
                        StaticObject.tempCallback2 = callBack
                        StaticObject.sendPayload(StaticObject.opponentEndpointId, req.toByteArray(charset("UTF-8")))
                    } else {
                        if (retryCnt < 1000) {
                            val myHandler = Handler(Looper.getMainLooper())
                            val myRunnable: Runnable = object : Runnable {
                                override fun run() {
                                    sendFlatGift(ip, port, req, callBack, retryCnt + 1)
                                }
                            }
                            myHandler.postDelayed(myRunnable, 10)
                        } else callBack.call(null)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            } else {
                callBack.call(null)
            }
        }
    }

    init {
        // The constructor's pref is kept as the class's only stateful field; every call reads the
        // Nearby flag through it.
        this.pref = pref
    }

    /** A reply over Nearby, read the way send reads the socket's: the result, "error", or null. */
    private fun nearbyResult(line: String?): String? = try {
        // A null or malformed payload throws here and the catch returns null, matching a socket
        // failure.
        val obj = JSONObject(line)
        if ((obj["return"] as JSONArray).getJSONObject(0)["return_cd"] == "00000000") {
            // An absent or JSON-null result becomes "", as in send.
            if (obj.isNull("result")) "" else obj["result"].toString()
        } else "error"
    } catch (e: Exception) {
        null
    }

    /** A reply over Nearby, read the way sendUpdateInsert reads the socket's: return_cd, or null. */
    private fun nearbyReturnCd(line: String?): String? = try {
        (JSONObject(line)["return"] as JSONArray).getJSONObject(0)["return_cd"].toString()
    } catch (e: Exception) {
        // Any failure, including a null payload or a missing return array, yields null rather than
        // an empty code.
        null
    }
}
