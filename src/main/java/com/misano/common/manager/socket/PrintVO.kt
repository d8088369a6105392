/*
 * One queued send job; returnInt is 2 while pending, then 1 or 0.
 */
package com.misano.common.manager.socket

class PrintVO(var voIdx: Int, var ip : String, var port: Int, var byteArray: ByteArray){
    @Volatile var returnInt = 2
}
