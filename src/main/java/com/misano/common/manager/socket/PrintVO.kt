package com.misano.common.manager.socket

class PrintVO(var voIdx: Int, var ip : String, var port: Int, var byteArray: ByteArray){
    var returnInt = 2
}
