/*
 * Holds process-wide state for a Nearby Connections link between devices and routes its traffic.
 * Outgoing bytes go through sendPayload, which cuts them into chunks that each carry a fixed
 * 128-byte text header. On the receiving side, each chunk's header and data go to
 * checkIncomingData, which rebuilds the message in a caller-owned map and returns it only once
 * every chunk is present. JSON text from a message is passed to onReceiveMessage, which answers
 * with a success or failure string and hands the work to registered activities on the main thread.
 * Activities register themselves in the nullable fields here, and the busy flags decide which
 * incoming commands are accepted.
 */
package com.misano.beyondflatdirect.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import com.misano.beyondflatdirect.activity.ActivityFlat
import com.misano.beyondflatdirect.activity.ActivityOrderTable
import com.misano.beyondflatdirect.activity.ActivitySetup
import com.misano.beyondflatdirect.activity.common.ActivityGiftPopup
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.obj.EndpointInfo
import com.misano.common.util.obj.JsonStr
import com.misano.common.util.obj.PopupStatus
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.Payload
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.UUID

object StaticObject {

    /**
     * Screen references that incoming messages use to reach activities; activityOrderTable is
     * checked for null before every call made through it.
     */
    var nearbyMain: ActivityFlat? = null
    var nearbySettings: ActivitySetup? = null
    var activityOrderTable: ActivityOrderTable? = null
    var activityGiftPopup: ActivityGiftPopup? = null

    var opponentEndpointId = ""
    var connectionsClient: ConnectionsClient? = null

    var tempCallback: AsyncCallBack<String>? = null
    var tempCallback2: AsyncCallBack<String>? = null

    /**
     * Known endpoints keyed by endpoint id; setNearbyList copies its values into the setup
     * screen's list.
     */
    val endpointIdMap: HashMap<String, EndpointInfo> = hashMapOf()
    /**
     * Exactly 12 characters long, which matches the offset where checkIncomingData expects the
     * uuid to start in the header.
     */
    val nearbyPreID = "beyondt_data"
    /**
     * Formats to 17 characters, the length checkIncomingData assumes for the timestamp part of the
     * header.
     */
    val nearbyTimeIdPattern = "yyyyMMddHHmmssSSS"
    /**
     * Bytes reserved at the front of every chunk for the header; the text header uses 73 of them
     * and the rest stay zero.
     */
    val nearbyMetaDataSize = 128
    /**
     * Milliseconds a partly received multi-chunk message may stay incomplete before
     * checkIncomingData drops it.
     */
    val nearbyTimeout = 4000L

    var tableGift: JsonObject? = null
    var isGiftProcess = false
    /**
     * Busy flags; while any of isCalCheck, isSetupCheck, isDownCheck, isTableCheck or isGiftCheck
     * is true, onReceiveMessage refuses a new gift command.
     */
    var isCalCheck = false
    var isSetupCheck = false
    var isDownCheck = false
    var isTableCheck = false
    var isGiftCheck = false
    var isInitCheck = false
    var screenRefreshSec = 0

    var loadingRetryText: TextView? = null
    /**
     * Posts the text change to the main looper so callers on any thread can use it; the safe call
     * inside the posted block covers the view being cleared before the post runs.
     */
    fun setLoadingRetryText(str: String) {
        if (loadingRetryText != null) {
            val mainExecutor = Handler(Looper.getMainLooper())
            mainExecutor.post {
                loadingRetryText?.text = str
            }
        }
    }

    /**
     * 닫기 가능한 팝업 리스트
     */
    val closeablePopupList: ArrayList<CustomActivity> = ArrayList()

    fun setClosablePopup(activity: CustomActivity) {
        closeablePopupList.add(activity)
    }

    fun unsetClosablePopup(activity: CustomActivity) {
        closeablePopupList.remove(activity)
    }

    /**
     * Finishes entries from the last down to the first, so indexes stay valid even if finishing an
     * activity removes it from this list, then clears the list and resets the table and init
     * flags.
     */
    fun closeClosablePopup() {
        for (i in closeablePopupList.size - 1 downTo 0) {
            closeablePopupList[i].forceFinish()
        }
        closeablePopupList.clear()
        isTableCheck = false
        isInitCheck = false
        PopupStatus.closeAll()
    }

    /**
     * Rebuilds the setup screen's list from endpointIdMap and refreshes its adapter; nothing
     * happens when no setup screen is registered, and any error is only printed.
     */
    fun setNearbyList() {
        try {
            nearbySettings?.let { settings ->
                settings.nearbyList.clear()
                for (i in endpointIdMap.keys) {
                    settings.nearbyList.add(endpointIdMap[i]!!)
                }
                settings.nearbyAdapter.notifyDataSetChanged()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * Splits byteArray into chunks of at most MAX_BYTES_DATA_SIZE minus 128 bytes and sends each
     * as its own payload behind a header made of the prefix, a dash-free uuid shared by all
     * chunks, a timestamp, the last index and this index as five digits, then type and div.
     * Nothing is sent if no client is set.
     */
    fun sendPayload(endpointId: String, byteArray: ByteArray, type: String = "a", div: String = "0") {
        if (connectionsClient != null) {
            val uuid: String = UUID.randomUUID().toString().replace("-", "")
            val sdf = SimpleDateFormat(nearbyTimeIdPattern, Locale.US)
            val dateTime = sdf.format(Calendar.getInstance().time)

            val metaDataSize = nearbyMetaDataSize
            val maxBytesSize = ConnectionsClient.MAX_BYTES_DATA_SIZE - metaDataSize

            // With M as the chunk size, 2M bytes gives maxIdx 2 and, because it divides evenly, a
            // last index of 1, so two full chunks; 2M+5 bytes keeps last index 2 and adds a third
            // chunk of 5 bytes. An empty array gives last index -1, and the loop sends nothing.
            val maxIdx = byteArray.size / maxBytesSize
            val maxIdxF = if (byteArray.size % maxBytesSize == 0) {
                maxIdx - 1
            } else {
                maxIdx
            }
            val str5MaxIdx = String.format("%05d", maxIdxF)

            var remainSize = byteArray.size

            for (i in 0..maxIdxF) {
                val str5Idx = String.format("%05d", i)
                val metaStr = nearbyPreID + uuid + dateTime + str5MaxIdx + str5Idx + type + div
                // remainSize goes negative only on the final short chunk, where adding M back
                // gives its true length; in the 2M+5 case it is 5-M on the third pass, so 5 bytes
                // are copied.
                remainSize -= maxBytesSize
                val nowBytes = byteArray.copyOfRange(
                    i * maxBytesSize, i * maxBytesSize + (if (remainSize < 0) {
                        remainSize + maxBytesSize
                    } else {
                        maxBytesSize
                    })
                )
                val metaBytes = metaStr.toByteArray()
                // Copies the header into a fixed 128-byte array so every chunk's data begins at
                // the same offset; unused bytes stay zero.
                val preMetaBytes = ByteArray(metaDataSize)
                for (index in metaBytes.indices) {
                    preMetaBytes[index] = metaBytes[index]
                }

                val payloadBytes = preMetaBytes + nowBytes
                connectionsClient!!.sendPayload(endpointId, Payload.fromBytes(payloadBytes))
            }
        }
    }

    /**
     * Returns the full message bytes, or null while chunks are still missing or the header is
     * inconsistent. A single-chunk message (last index 0) comes back unchanged and never touches
     * incomingBytes.
     */
    fun checkIncomingData(
        rStrMeta: String,
        rByteData: ByteArray,
        incomingBytes: SimpleArrayMap<String, Array<ByteArray?>>,
        endpointId: String
    ): ByteArray? {
        var resultBytes: ByteArray? = rByteData

        // 12 + 32 + 17 + 5 + 5 + 1 + 1(divider)
        // nearbyPreID + uuid + dateTime + str5MaxIdx + str5Idx + cmd + divider
        val uuid = rStrMeta.substring(12, 12 + 32 + 17)
        val maxIdxS = 12 + 32 + 17
        val str5MaxIdx = rStrMeta.substring(maxIdxS, maxIdxS + 5)
        val maxIdx = str5MaxIdx.toInt()
        val idxS = 12 + 32 + 17 + 5
        val str5Idx = rStrMeta.substring(idxS, idxS + 5)
        val idx = str5Idx.toInt()
        // Skips the type character at offset 71 and reads the div character at offset 72.
        val divS = 12 + 32 + 17 + 5 + 5 + 1
        val div = rStrMeta.substring(divS, divS + 1)

        if (maxIdx > 0) {
            // Rejects an index outside 0..maxIdx, or a chunk whose last index disagrees with the
            // size of the slot array already stored under the same key.
            if (idx < 0 || idx > maxIdx) {
                return null
            }
            val existing = incomingBytes[uuid]
            if (existing != null && existing.size != maxIdx + 1) {
                return null
            }
            if (!incomingBytes.containsKey(uuid)) {
                // The first chunk of a key creates its slot array and schedules a timeout on the
                // main looper. If the key is still present after nearbyTimeout, the partial
                // message is discarded and, for div "0", a failure string is sent back with div
                // "1", so a timeout on that reply sends no further reply.
                incomingBytes.put(uuid, Array(maxIdx + 1) { null })
                val mainExecutor = Handler(Looper.getMainLooper())
                mainExecutor.postDelayed({
                    if (incomingBytes.containsKey(uuid)) {
                        incomingBytes.remove(uuid)
                        if (div == "0") {
                            sendPayload(endpointId, JsonStr.failStr.toByteArray(), "a", "1")
                        }
                    }
                }, nearbyTimeout)
            }
            // A repeated index overwrites the chunk stored earlier.
            incomingBytes[uuid]!![idx] = rByteData

            var isDone = true
            for (i in 0..maxIdx) {
                if (incomingBytes[uuid]!![i] == null) {
                    isDone = false
                    break
                }
            }

            // Concatenates the slots in index order, then removes the key so the pending timeout
            // finds nothing to do.
            if (isDone) {
                var resultBytesTemp: ByteArray? = null
                for (i in 0..maxIdx) {
                    resultBytesTemp = if (resultBytesTemp == null) {
                        incomingBytes[uuid]!![i]
                    } else {
                        resultBytesTemp + incomingBytes[uuid]!![i]!!
                    }
                }
                resultBytes = resultBytesTemp
                incomingBytes.remove(uuid)
            } else {
                // 아직 모든 조각을 받지 못함
                resultBytes = null
            }
        }
        return resultBytes
    }

    /**
     * Parses str as a JSON object, dispatches on its cmd field and returns the reply string. It is
     * successStr when the command is accepted, and failStr when it is refused, unknown or
     * unparsable. Screen work is posted to the main looper, so it runs after the reply has been
     * returned.
     */
    fun onReceiveMessage(str: String, activity: CustomActivity, tag: String): String {
        var result = JsonStr.failStr
        try {
            val jsonObject = JsonParser.parseString(str).asJsonObject

            val cmd = jsonObject.get(JsonStr.cmd).asString
            Log.d(tag, "onReceiveMessage cmd: $cmd")

            // divC is acknowledged with no further action.
            if (cmd == JsonStr.divC) {
                result = JsonStr.successStr
            } else {
                if (cmd == JsonStr.divG) {
                    // 테이블정산/설정/다운로드 중에는 받지 못함.
                    if (isCalCheck || isSetupCheck || isDownCheck || isTableCheck || isGiftCheck) {
                        result = JsonStr.failStr
                    } else {
                        result = JsonStr.successStr
                        // tableGift is read from the message and stored inside the posted block,
                        // just before receiveNewGiftMsg runs, after success has already been
                        // returned.
                        val mainExecutor = Handler(Looper.getMainLooper())
                        mainExecutor.post {
                            val flat = (activity as ActivityFlat)
                            tableGift = jsonObject.get(JsonStr.gift).asJsonObject
                            flat.receiveNewGiftMsg()
                        }
                    }
                } else if (cmd == JsonStr.divGiftOk) {
                    result = JsonStr.successStr
                    val mainExecutor = Handler(Looper.getMainLooper())
                    mainExecutor.post {
                        if (activityOrderTable != null) {
                            activityOrderTable!!.receiveGiftSuccessMsg()
                        }
                    }
                } else if (cmd == JsonStr.divGiftSendTableCancel) {
                    // Refused while a gift is being processed.
                    if (isGiftProcess) {
                        result = JsonStr.failStr
                    } else {
                        result = JsonStr.successStr
                        val mainExecutor = Handler(Looper.getMainLooper())
                        mainExecutor.post {
                            (activity as ActivityFlat).receiveCancelGiftMsg()
                        }
                    }
                } else if (
                    cmd == JsonStr.divGiftCancel
                    || cmd == JsonStr.divSendTableOtherDevice
                    || cmd == JsonStr.divSendTableOtherOrder
                    || cmd == JsonStr.divSendGiftEmpty
                ) {
                    // These four commands all lead to the same rejection handler on the order
                    // table screen.
                    result = JsonStr.successStr
                    val mainExecutor = Handler(Looper.getMainLooper())
                    mainExecutor.post {
                        if (activityOrderTable != null) {
                            activityOrderTable!!.receiveGiftRejectionMsg()
                        }
                    }
                } else if (cmd == JsonStr.flatGiftSendCancel) {
                    result = JsonStr.successStr
                    val mainExecutor = Handler(Looper.getMainLooper())
                    mainExecutor.post {
                        if (activityOrderTable != null) {
                            activityOrderTable!!.receiveGiftSendCancelMsg()
                        }
                    }
                } else if (cmd == JsonStr.divSendItemMasterChange) {
                    result = JsonStr.successStr
                    val mainExecutor = Handler(Looper.getMainLooper())
                    mainExecutor.post {
                        if (activityOrderTable != null) {
                            activityOrderTable!!.receiveMasterChange()
                        }
                    }
                } else if (cmd == JsonStr.divGiftError) {
                    result = JsonStr.successStr
                    val mainExecutor = Handler(Looper.getMainLooper())
                    mainExecutor.post {
                        if (activityOrderTable != null) {
                            activityOrderTable!!.receiveGiftErrorMsg()
                        }
                    }
                } else if (cmd == JsonStr.saveGiftConnFail) {
                    // As with the other order-table commands, success is returned even when no
                    // order table screen is registered, and the message then goes unhandled.
                    result = JsonStr.successStr
                    val mainExecutor = Handler(Looper.getMainLooper())
                    mainExecutor.post {
                        if (activityOrderTable != null) {
                            activityOrderTable!!.receiveGiftConnFailMsg()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // An error anywhere before result is reassigned leaves the reply as failStr.
            e.printStackTrace()
            Log.e(tag, e.toString())
        }
        return result
    }

}
