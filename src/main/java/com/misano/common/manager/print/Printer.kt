/*
 * Builds receipt header and cut sections into a PrintStr from printer command codes and byte-width
 * padded text, and sends finished print jobs over a socket. The charset, socket address and store
 * name are read from shared preferences once, when the object is built. commonPrint sends the byte
 * arrays and hands the reply to a CommandHandler, where it is parsed. It reports 1 for success, 2
 * for a failure code or an empty reply, and 0 when an exception is thrown. The class is open, with
 * an open tag and protected fields for subclasses.
 */
package com.misano.common.manager.print

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.util.Log

import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.callback.Command
import com.misano.common.util.callback.CommandHandler
import com.misano.common.util.obj.JsonStr
import com.misano.common.util.socket.SocketManager
import com.google.gson.JsonParser

open class Printer(internal val activity: CustomActivity) {
    open var tag = Printer::class.java.simpleName

    private val REQUEST_ENABLE_BT = 2
    private var mBluetoothAdapter: BluetoothAdapter? = null
    private var mBluetoothDevice: BluetoothDevice? = null

    /**
     * Language "jpn" selects CP932 and any other value selects CP949. The same name goes to
     * PrintUtil and SocketManager, so measured widths and sent bytes use one encoding.
     */
    protected var charsetName = if (SharedPrefUtil.getCLang(activity.pref) == "jpn") "CP932" else "CP949"
    protected val pUtil = PrintUtil(charsetName)
    protected var pCmd: PrintCmd = PrintCmdPrinter()
    protected val socketIp = SharedPrefUtil.getPrinterSocketIp(activity.pref)
    protected val socketPort = SharedPrefUtil.getPrinterSocketPort(activity.pref).toInt()

    protected val storenm = SharedPrefUtil.getStoreName(activity.pref)
    protected val address = ""
    protected val ceo = ""
    protected val bsid = ""
    protected val phon = ""
    protected val pos = ""
    protected val shift = ""

    init {
        Log.d("TEST", "storenm : " + storenm)
    }

    /**
     * Adds two blank double-height lines, then restores left alignment before the paper cut
     * command.
     */
    fun setCutText(ps: PrintStr) {
        setTestText(ps)
        ps.addCmd(pCmd.prtCenteralign())
        ps.addCmd(pCmd.prtHeightOn())

        // With the default width of 42, cBlank("") yields 42 spaces, one full blank line.
        ps.add(pUtil.cBlank(""))
        ps.add(pUtil.cBlank(""))
        ps.addCmd(pCmd.prtHeightOff())

        ps.addCmd(pCmd.prtLeftalign())
        ps.addCmd(pCmd.prtPapercut())
    }

    /**
     * needCut adds the two blank lines before the header and a paper cut after it. The header is
     * the logo when the logo preference is "Y"; otherwise it is the store name, padded to centre.
     */
    fun setInitText(ps: PrintStr, needCut: Boolean = true) {
        setTestText(ps)
        ps.addCmd(pCmd.prtHeightOn())
        if (needCut) {
            ps.add(pUtil.cBlank(""))
            ps.add(pUtil.cBlank(""))
        }
        if (SharedPrefUtil.getLogoOutYn(activity.pref) == "Y") {
            ps.addCmd(pCmd.prtCenteralign())
            ps.add(pCmd.prtLogoout())
            ps.addCmd(pCmd.prtHeightOff())
        } else {
            ps.add(pUtil.cBlank(storenm))
            ps.addCmd(pCmd.prtHeightOff())
        }

        ps.addCmd(pCmd.prtLeftalign())
        if (needCut) {
            ps.addCmd(pCmd.prtPapercut())
        }
        ps.add(pUtil.cBlank(""))
    }

    /**
     * Prints the wait number centred in double height, followed by addLine for bills or addTwoline
     * otherwise.
     */
    fun setWaitNumberText(ps: PrintStr, waitText : String, rdyno : String, isBill : Boolean) {
        ps.addCmd(pCmd.prtHeightOn())
        ps.add(pUtil.cBlank("[ $waitText : $rdyno ]"))
        ps.addCmd(pCmd.prtHeightOff())
        if (isBill) {
            ps.addLine()
        } else {
            ps.addTwoline()
        }

    }

    fun commonPrint(byteArrays: Array<ByteArray>, asyncCallBack: AsyncCallBack<Int>, isInit: Boolean = false) {
        var isBillPrint = false
        // Bill print jobs start with 'B'
        if (byteArrays[0][0] == 'B'.code.toByte()) {
            isBillPrint = true
        }
        Log.d("TEST001", "isBillPrint: $isBillPrint")
        // The message and progress dialog are used only for bill jobs.
        var msg = if(isInit) activity.lang.initializing_printer else activity.lang.rr_print_receipting_msg
        if (isBillPrint) {
            activity.progressON(activity, msg)
        }

        Log.d("TEST001", "isBillPrint: $isBillPrint")
        val manager = SocketManager(socketIp, socketPort, charsetName)
        val handler = CommandHandler()


        manager.sendAndReturn(byteArrays, object : AsyncCallBack<String> {
            override fun call(result: String) {
                handler.send(object : Command {
                    override fun execute() {
                        try {
                            if (isBillPrint) {
                                activity.progressOFF()
                            }
                            Log.d(tag, "result: " + result)
                            if (result != "") {
                                var json = JsonParser.parseString(result).asJsonObject
                                var returnStr = json[JsonStr.returnStr].asJsonArray[0].asJsonObject
                                var returnCd = returnStr[JsonStr.return_cd].asString
                                // Only return_cd "00000000" counts as success. A missing returnStr
                                // or return_cd key throws and ends in the catch block with result
                                // 0.
                                if (returnCd == "00000000") {
                                    asyncCallBack.call(1)
                                } else {
                                    asyncCallBack.call(2)
                                }
                            } else {
                                asyncCallBack.call(2)
                            }
                        } catch (e: Exception) {
                            Log.e(tag, e.toString())
                            if (isBillPrint) {
                                activity.progressOFF()
                            }
                            asyncCallBack.call(0)
                        }
                    }
                })
            }
        })
    }


    /**
     * Has no body, so its calls at the start of setCutText and setInitText add nothing.
     */
    fun setTestText(ps: PrintStr) {

    }
}
