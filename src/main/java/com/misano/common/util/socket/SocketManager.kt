/*
 * Sends byte payloads to a fixed host and port, opening a new TCP socket on a new thread for every
 * call, and reports the outcome through an optional AsyncCallBack. The String and single-ByteArray
 * overloads encode with charsetName, wrap the bytes in a one-element array and delegate to the
 * Array<ByteArray> methods, which do the work. Each worker joins the arrays into one buffer and
 * sends it with one write and flush. Then send returns at once, sendAndReturn and
 * sendAndReturnAppr read until end of stream, and sendAndReturnApprKis polls for one reply chunk
 * and answers it with five ACK bytes. The instance holds only its constructor values, and the
 * callback normally runs on the worker thread.
 */
package com.misano.common.util.socket

import android.util.Log
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.obj.JsonStr
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.charset.Charset

/**
 * The ip value is resolved on every call. Charset.forName throws for an unknown charsetName, and
 * in the String overloads that happens on the caller's thread before any thread starts.
 */
class SocketManager(private val ip: String, private val port: Int, private val charsetName: String = "UTF-8") {
    /**
     * Log tag used by every method.
     */
    private val tag: String = SocketManager::class.java.simpleName

    /**
     * The same timeout, in milliseconds, bounds both the connect and each blocking read of the
     * reply.
     */
    fun sendAndReturn(str: String, callBack: AsyncCallBack<String>? = null, timeout: Int = 3000) {
        val charset = Charset.forName(charsetName)
        sendAndReturn(arrayOf(str.toByteArray(charset = charset)), callBack, timeout)
    }

    /**
     * There is no timeout parameter, so the reply wait uses the default of 3000 ms.
     */
    fun sendAndReturn(byteArray: ByteArray, callBack: AsyncCallBack<String>? = null) {
        sendAndReturn(arrayOf(byteArray), callBack)
    }

    /**
     * The request is encoded with charsetName, but sendAndReturnAppr always decodes the reply as
     * EUC-KR.
     */
    fun sendAndReturnAppr(str: String, callBack: AsyncCallBack<String>? = null) {
        val charset = Charset.forName(charsetName)
        sendAndReturnAppr(arrayOf(str.toByteArray(charset = charset)), callBack)
    }

    fun sendAndReturnAppr(byteArray: ByteArray, callBack: AsyncCallBack<String>? = null) {
        sendAndReturnAppr(arrayOf(byteArray), callBack)
    }

    /**
     * Request encoding follows charsetName, and the Kis worker decodes the reply with charsetName
     * as well.
     */
    fun sendAndReturnApprKis(str: String, callBack: AsyncCallBack<String>? = null) {
        val charset = Charset.forName(charsetName)
        sendAndReturnApprKis(arrayOf(str.toByteArray(charset = charset)), callBack)
    }

    /**
     * 소켓 데이터 전송
     * @param str           전송 문자열
     * @param callBack      콜백
     * @param addTerminate  전송 마지막에 LF(0x0A), EOT(0x04) 2바이트 추가
     */
    fun send(str: String, callBack: AsyncCallBack<Int>? = null, addTerminate: Boolean = false) {
        // Example: with addTerminate, "AB" in UTF-8 becomes the arrays [0x41 0x42] and [0x0A
        // 0x04], which the worker joins into one 4-byte write.
        val charset = Charset.forName(charsetName)
        val dataArr = if(addTerminate) {
            // 데이터 마지막에 LF(0x0A), EOT(0x04) byte 2개 추가
            arrayOf(str.toByteArray(charset = charset), byteArrayOf(10, 4))
        } else {
            arrayOf(str.toByteArray(charset = charset))
        }
        send(dataArr, callBack)
    }

    /**
     * 소켓 데이터 송수신
     * @param byteArrays    전송 바이트 배열
     * @param callBack      콜백
     * @param timeout       타임아웃
     */
    fun sendAndReturn(byteArrays: Array<ByteArray>, callBack: AsyncCallBack<String>? = null, timeout: Int = 3000) {
        // cbStr is captured by the worker thread and overwritten there. The outer catch can only
        // see its initial JsonStr.failStr value, because that path runs when no worker has
        // started.
        var cbStr = JsonStr.failStr
        try {
            Thread(object : Runnable {
                override fun run() {
                    var socket: Socket? = null
                    var socketOut: OutputStream? = null
                    try {
                        val socketAddress = InetSocketAddress(ip.replace("/", ""), port)

                        socket = Socket()
                        // The read timeout is set before connecting. Any later blocking read that
                        // waits longer than timeout ms throws SocketTimeoutException, which the
                        // generic catch below turns into systemErrorStr.
                        socket!!.setSoTimeout(timeout)
                        socket!!.connect(socketAddress, timeout)

                        socketOut = socket!!.getOutputStream()

                        // 전송 byte array 사이즈 전체 크기 구하기
                        var totLen = 0
                        // Sums the chunk sizes. Example: chunks of 3 and 2 bytes give totLen 5.
                        for (i in byteArrays.indices) {
                            totLen += byteArrays[i].size
                        }
                        // fixed size bytes 선언
                        val bytes = ByteArray(totLen)
                        // totCount is the next write position in bytes, so the chunks land back to
                        // back in their original order.
                        var totCount = 0
                        // 바이트배열 복사
                        for (i in byteArrays.indices) {
                            for (j in 0 until byteArrays[i].size) {
                                bytes[totCount++] = byteArrays[i][j]
                            }
                        }
                        // The joined buffer goes out in one write and flush, so the peer receives
                        // the chunks as one contiguous request.
                        socketOut.write(bytes)
                        socketOut.flush()

                        // The reply is decoded with charsetName.
                        val bufferedReader = BufferedReader(InputStreamReader(socket!!.getInputStream(), charsetName))
                        val sb = StringBuilder()
                        // readLines returns only at end of stream, that is, once the server closes
                        // its side or a read times out. The lines are appended with no separator,
                        // so a reply of "a\nb" yields "ab".
                        val list = bufferedReader.readLines()
                        for (str in list) {
                            sb.append(str)
                        }
                        cbStr = sb.toString()

                        // Closing the reader also closes the socket's input stream. The finally
                        // block still closes the output stream and the socket.
                        bufferedReader.close()
                    } catch (e: Exception) {
                        Log.e(tag, e.toString())
                        e.printStackTrace()
                        // Every failure here reports the same JsonStr.systemErrorStr, including an
                        // unreachable host and connect or read timeouts.
                        cbStr = JsonStr.systemErrorStr
                    } finally {
                        // Streams and the socket are closed before the callback. The callback
                        // therefore fires once, after cleanup, on success and on failure alike.
                        if (socketOut != null) {
                            try {
                                socketOut.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }

                        }
                        try {
                            socket?.close() // 소켓 연결 해제
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                        }

                        // The callback receives either the joined reply or systemErrorStr.
                        if (callBack != null) {
                            callBack!!.call(cbStr)
                        }
                    }
                }
            }).start()
        } catch (e: Exception) {
            // Only exceptions thrown while creating or starting the thread reach this catch. In
            // that case the callback runs on the caller's thread.
            Log.e(tag, e.toString())
            e.printStackTrace()
            if (callBack != null) {
                callBack.call(cbStr)
            }
        }
    }

    /**
     * 소켓 데이터 송수신
     * @param byteArrays    전송 바이트 배열
     * @param callBack      콜백
     */
    fun sendAndReturnAppr(byteArrays: Array<ByteArray>, callBack: AsyncCallBack<String>? = null) {
        // Plain string results are used here: "fail" for a thread that did not start, then
        // "timeout", "error" or the reply text.
        var cbStr = "fail"
        try {
            Thread(object : Runnable {
                override fun run() {
                    var socket: Socket? = null
                    var socketOut: OutputStream? = null
                    try {
                        val socketAddress = InetSocketAddress(ip.replace("/", ""), port)

                        socket = Socket()
                        // Connect and each read are each allowed 90 seconds.
                        socket!!.setSoTimeout(1000 * 90)
                        socket!!.connect(socketAddress, 1000 * 90)

                        socketOut = socket!!.getOutputStream()

                        // 전송 byte array 사이즈 전체 크기 구하기
                        var totLen = 0
                        for(i in byteArrays.indices) {
                            totLen += byteArrays[i].size
                        }
                        // fixed size bytes 선언
                        val sendBytes = ByteArray(totLen)
                        var totCount = 0
                        // 바이트배열 복사
                        for (i in byteArrays.indices) {
                            for (j in 0 until byteArrays[i].size) {
                                sendBytes[totCount++] = byteArrays[i][j]
                            }
                        }
                        socketOut.write(sendBytes)
                        socketOut.flush()

                        // The reply is always decoded as EUC-KR, whatever charsetName says.
                        val bufferedReader = BufferedReader(InputStreamReader(socket!!.getInputStream(), "EUC-KR"))
                        val sb = StringBuilder()
                        val list = bufferedReader.readLines()
                        for (str in list) {
                            sb.append(str)
                        }
                        cbStr = sb.toString()

                        bufferedReader.close()
                    } catch (e: SocketTimeoutException) {
                        Log.e(tag, e.toString())
                        e.printStackTrace()
                        cbStr = "timeout"
                    } catch (e: Exception) {
                        Log.e(tag, e.toString())
                        e.printStackTrace()
                        cbStr = "error"
                    } finally {
                        // The port and result are logged at debug level on every call.
                        Log.d("TEST", "socketTest prot : $port")
                        Log.d("TEST", "socketTest cbStr : $cbStr")
                        if (socketOut != null) {
                            try {
                                socketOut.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }

                        }
                        try {
                            socket?.close() // 소켓 연결 해제
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                        }

                        if (callBack != null) {
                            callBack!!.call(cbStr)
                        }
                    }
                }
            }).start()
        } catch (e: Exception) {
            Log.e(tag, e.toString())
            e.printStackTrace()
            if (callBack != null) {
                callBack.call(cbStr)
            }
        }
    }

    /**
     * 키스 전용
     * @param byteArrays    전송 바이트 배열
     * @param callBack      콜백
     */
    fun sendAndReturnApprKis(byteArrays: Array<ByteArray>, callBack: AsyncCallBack<String>? = null) {
        var cbStr = "fail"
        try {
            Thread(object : Runnable {
                override fun run() {
                    var socket: Socket? = null
                    var socketOut: OutputStream? = null
                    var socketIn: InputStream? = null
                    try {
                        // Unlike the other reply methods, ip is used without stripping '/'.
                        val socketAddress = InetSocketAddress(ip, port)

                        socket = Socket()
                        socket!!.setSoTimeout(1000 * 90)
                        socket!!.connect(socketAddress, 1000 * 90)

                        socketOut = socket!!.getOutputStream()

                        // 전송 byte array 사이즈 전체 크기 구하기
                        var totLen = 0
                        for(i in byteArrays.indices) {
                            totLen += byteArrays[i].size
                        }
                        // fixed size bytes 선언
                        val sendBytes = ByteArray(totLen)
                        var totCount = 0
                        // 바이트배열 복사
                        for (i in byteArrays.indices) {
                            for (j in 0 until byteArrays[i].size) {
                                sendBytes[totCount++] = byteArrays[i][j]
                            }
                        }
                        socketOut.write(sendBytes)
                        socketOut.flush()

                        // The reply is polled through available() instead of a blocking read, so
                        // the 90-second SO timeout never fires while waiting. The deadline below
                        // bounds the wait instead.
                        socketIn = socket!!.getInputStream()

                        // 무한루프, until a reply or the same 90 s as the connect
                        val deadline = System.currentTimeMillis() + 1000 * 90
                        while(true) {
                            // available() gives the number of bytes readable without blocking. The
                            // reply is taken as the bytes available at this moment, and the loop
                            // ends after the first chunk that is not a bare ACK.
                            val availableSize = socketIn!!.available()
                            if (availableSize > 0) {
                                // 받을 사이즈가 있는 경우 배열 개수 설정
                                val dataArr = ByteArray(availableSize)
                                // Stream 읽어오기
                                socketIn!!.read(dataArr)

                                Log.d("TEST", "dataArr.size: $availableSize")

                                // ACK 5개가 들어올 경우 대응
                                var cnt = 0
                                // A chunk counts as ACK-only only if it is exactly 5 bytes, all
                                // 0x06. Example: four 0x06 bytes followed by one other byte give
                                // cnt 4, so that chunk is treated as the reply. A 10-byte run of
                                // 0x06 skips the count, so cnt stays 0 and it is treated as the
                                // reply too.
                                if(availableSize == 5) {
                                    for(i in 0 until availableSize) {
                                        // data arr의 0x06(ACK) 개수 구하기
                                        if(dataArr[i] == 6.toByte()) {
                                            cnt++
                                        }
                                    }
                                }

                                // ACK 5개만 넘어온 경우는 무시
                                if(cnt == 5) {
                                    Log.d("TEST", "ACK(5)")
                                    // The loop goes back to polling without sleeping, and the
                                    // deadline keeps running.
                                    continue
                                }

                                // 받았다는 표시로 ACK 5개 보내주기
                                val ackArr = ByteArray(5) {
                                    6.toByte()
                                }

                                socketOut.write(ackArr)
                                socketOut.flush()

                                val charset = Charset.forName(charsetName)
                                // The reply is decoded with charsetName, not the fixed EUC-KR used
                                // by sendAndReturnAppr.
                                cbStr = String(dataArr, charset = charset)

                                break
                            } else if (System.currentTimeMillis() > deadline) throw SocketTimeoutException("no reply")
                            else Thread.sleep(50)
                        }

                    } catch (e: SocketTimeoutException) {
                        // This catch handles both a connect timeout and the "no reply" exception
                        // thrown at the deadline.
                        Log.e(tag, e.toString())
                        e.printStackTrace()
                        Log.d("TEST", "cbStr: $cbStr")
                        cbStr = "timeout"
                    } catch (e: Exception) {
                        Log.e(tag, e.toString())
                        e.printStackTrace()
                        cbStr = "error"
                    } finally {
                        Log.d("TEST", "socketTest cbStr : $cbStr")
                        if (socketOut != null) {
                            try {
                                socketOut.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }
                        }
                        // The input stream was opened separately here, so it gets its own close.
                        if (socketIn != null) {
                            try {
                                socketIn.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }
                        }
                        try {
                            socket?.close() // 소켓 연결 해제
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                        }

                        if (callBack != null) {
                            callBack!!.call(cbStr)
                        }
                    }
                }
            }).start()
        } catch (e: Exception) {
            Log.e(tag, e.toString())
            e.printStackTrace()
            if (callBack != null) {
                callBack.call(cbStr)
            }
        }
    }

    /**
     * 소켓 데이터 전송
     * @param byteArrays    전송 바이트 배열
     * @param callBack      콜백
     */
    fun send(byteArrays: Array<ByteArray>, callBack: AsyncCallBack<Int>? = null) {
        try {
            Thread(object : Runnable {
                override fun run() {
                    var socket: Socket? = null
                    var socketOut: OutputStream? = null
                    try {
                        val socketAddress = InetSocketAddress(ip, port)

                        socket = Socket()
                        socket!!.setSoTimeout(3000)
                        socket!!.connect(socketAddress, 3000)

                        socketOut = socket!!.getOutputStream()

                        // 전송 byte array 사이즈 전체 크기 구하기
                        var totLen = 0
                        for(i in byteArrays.indices) {
                            totLen += byteArrays[i].size
                        }
                        // fixed size bytes 선언
                        val sendBytes = ByteArray(totLen)
                        var totCount = 0
                        // 바이트배열 복사
                        for (i in byteArrays.indices) {
                            for (j in 0 until byteArrays[i].size) {
                                sendBytes[totCount++] = byteArrays[i][j]
                            }
                        }
                        socketOut.write(sendBytes)
                        socketOut.flush()

                    } catch (e: Exception) {
                        // Connect or write failures are only logged. They do not change the value
                        // passed to the callback.
                        Log.e(tag, e.toString())
                        e.printStackTrace()
                    } finally {
                        if (socketOut != null) {
                            try {
                                socketOut.close()
                            } catch (e: Exception) {
                                Log.e(tag, e.toString())
                            }

                        }
                        try {
                            socket?.close() // 소켓 연결 해제
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                        }

                        // Once the worker thread has run, the callback gets 1, even if connect or
                        // write failed. The value 2 is reported only when the thread could not be
                        // started.
                        if (callBack != null) {
                            callBack!!.call(1)
                        }
                    }
                }
            }).start()
        } catch (e: Exception) {
            Log.e(tag, e.toString())
            e.printStackTrace()
            if (callBack != null) {
                callBack.call(2)
            }
        }
    }
}
