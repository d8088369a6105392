/*
 * Sends byte payloads to TCP endpoints through a queue that one worker thread drains. setPrintByte
 * adds a PrintVO to the shared list. run() takes the head of the list, sends it over a fresh
 * connection with sendByte and stores the outcome in the job's returnInt, which a waiting caller
 * polls.
 */
package com.misano.common.manager.socket

import android.util.Log
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

class PrintSocketClient : Runnable {
    private val tag = PrintSocketClient::class.java.simpleName
    private val printList = java.util.Collections.synchronizedList(arrayListOf<PrintVO>())
    private val printFinList = arrayListOf<PrintVO>()
    @Volatile private var runBool = true
    private var voIdx = 10000

    fun stop(){
        runBool = false
        Log.d(tag, "STOP PrintSocketClient")
    }

    /**
     * Jobs are sent one at a time in insertion order, and each is removed only after its send
     * returns. Throwable is caught so that one failing job does not end the worker.
     */
    override fun run() {
        while(runBool){
            try{
                if(printList.size > 0){
                    val result = sendByte(printList[0].ip, printList[0].port, printList[0].byteArray)     //소켓으로 byte 전송
                    printList[0].returnInt = result
                    printList.removeAt(0)
                } else Thread.sleep(50)
            }catch (e : Throwable){
                e.printStackTrace()
                Log.e(tag, e.toString())
            }
        }
        Log.d(tag, "END PrintSocketClient")
    }


    /**
     * Without waiting, this returns 1 at once, which only means the job was queued. With waiting,
     * it polls every 50 ms until run() stores 1 or 0.
     */
    fun setPrintByte(ip: String, port: Int, byteArray: ByteArray, waitForFinish:Boolean = false):Int {

        var vo = PrintVO(getNextIdx(), ip, port, byteArray)

        try {
            printList.add(vo)
            if(!waitForFinish){
                vo.returnInt = 1
                return vo.returnInt
            }

            // run() sets the result on vo itself once it is sent; 2 means not yet
            while (vo.returnInt == 2) Thread.sleep(50)
        }catch (e: Exception){
            Log.e(tag, e.toString())
            vo.returnInt = 0
            return vo.returnInt
        }

        return vo.returnInt
    }


    /**
     * The index cycles from 1 to 10000. The first call, with voIdx at 10000, gives 1, and after
     * 10000 it wraps back to 1.
     */
    private fun getNextIdx():Int{
        voIdx = if(voIdx < 10000){
            voIdx + 1
        }else{
            1
        }
        return voIdx
    }

    private fun sendByte(ip: String, port: Int, byteArray: ByteArray):Int {  //Thread의 Run에서 호출

        var soc: Socket? = null
        var outStream: OutputStream? = null
        // result stays 0 unless every step up to the flush succeeds.
        var result = 0

        try {
            val socketAddress = InetSocketAddress(ip, port)
            soc = Socket()

            // The same 3000 ms limit bounds both the connect and any blocking read.
            val timeoutInMs = 3000
            soc.soTimeout = timeoutInMs
            soc.connect(socketAddress, timeoutInMs)

            outStream = soc.getOutputStream()    // gets an outputstream from the socket
            outStream.write(byteArray)                 // sends the bytes using the method write(byte[])
            outStream.flush()

            result = 1
        }catch (e: Exception){
            Log.e(tag, e.toString())
            e.printStackTrace()
        }finally {
            if(outStream != null){
                try{
                    outStream.close()
                }catch (e: Exception){
                    Log.e(tag, e.toString())
                }
            }
            if(soc != null){
                try{
                    soc.close()
                }catch (e: Exception){
                    Log.e(tag, e.toString())
                }
            }
        }

        return result
    }

}
