/*
 * Wraps the Fuel HTTP client to send GET, POST and multipart requests asynchronously and hand each
 * outcome to either a CustomActivity or an AsyncCallBack. The activity-based methods report
 * through returnHttp with a numeric code: 1 for a successful body, 2 for a failed request, and 0
 * or 2 for an exception thrown while the request is built. They also write failures to fileLog.
 * The callback-based methods fill the shared returnMap with a "state" of "success" or "fail" and a
 * "data" string, then pass that same map to the callback. Fuel delivers the response in its
 * handler, so every method returns before its result arrives.
 */
package com.misano.common.manager.http

import android.util.Log
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.common.util.callback.AsyncCallBack
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FileDataPart
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.requests.tryCancel
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import org.json.JSONObject
import java.io.File

/**
 * Both timeouts are in milliseconds and default to 60 seconds. Only the form-parameter sendPost
 * reads them; every other method uses its own fixed timeouts or, for sendMultipart, Fuel's
 * defaults.
 */
class HttpManager(
    var timeout: Int = 60000,
    var timeoutRead: Int = 60000
) {
    /**
     * Used as the Log tag only for failures in the JSONObject sendPost.
     */
    private val tag: String = HttpManager::class.java.simpleName
    /**
     * One map is shared by all callback-based methods and handed to each callback as the same
     * instance. Its "state" and "data" entries are overwritten by whichever response is handled
     * next, so a callback that reads them later may see another request's values.
     */
    private val returnMap: HashMap<String, String> = HashMap<String, String>()

    /**
     * Connect and read each time out after 5 seconds. The id is passed back unchanged with every
     * outcome.
     */
    fun sendGet(url: String, activity: CustomActivity, id: String) {
        try {
            url.httpGet()
                .timeout(5 * 1000)
                .timeoutRead(5 * 1000)
                .responseString { request, response, result ->
                    when (result) {
                        is Result.Failure -> {
                            // Fuel reports connection errors and, under its default validation,
                            // non-2xx statuses as Failure. getException gives the FuelError.
                            val ex = result.getException()
                            activity.fileLog("HTTP ERROR ${ex.errorData}")
                            activity.returnHttp(2, ex.toString(), id)
                        }
                        is Result.Success -> {
                            val data = result.get()
                            activity.returnHttp(1, data, id)
                        }
                    }
                }

        } catch (e: Exception) {
            activity.fileLog("HTTP Exception ${e.message}")
            // This catch sees only exceptions thrown while the request is built and queued.
            // Failures of the request itself arrive as Result.Failure in the handler.
            activity.returnHttp(0, e.toString(), id)
        }
    }

    /**
     * Works like the activity sendGet but sends the given headers and a string body. An exception
     * here is reported with code 2, the same code as a failed request, not 0.
     */
    fun sendPost(url: String, header: HashMap<String, Any>, body: String, activity: CustomActivity, id: String) {
        try {
            url.httpPost()
                .header(header)
                .body(body)
                .timeout(5 * 1000)
                .timeoutRead(5 * 1000)
                .responseString { request, response, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            activity.fileLog("HTTP ERROR ${ex.errorData}")
                            activity.returnHttp(2, ex.toString(), id)
                        }
                        is Result.Success -> {
                            val data = result.get()
                            activity.returnHttp(1, data, id)
                        }
                    }
                }

        } catch (e: Exception) {
            // The result is returned before the exception is logged, the reverse of the activity
            // sendGet.
            activity.returnHttp(2, e.toString(), id)
            activity.fileLog("HTTP Exception ${e.message}")
        }
    }

    /**
     * Same flow as the header variant but sends no custom headers.
     */
    fun sendPost(url: String, body: String, activity: CustomActivity, id: String) {
        try {
            url.httpPost()
                .body(body)
                .timeout(5 * 1000)
                .timeoutRead(5 * 1000)
                .responseString { request, response, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            activity.fileLog("HTTP ERROR ${ex.errorData}")
                            activity.returnHttp(2, ex.toString(), id)
                        }
                        is Result.Success -> {
                            val data = result.get()
                            activity.returnHttp(1, data, id)
                        }
                    }
                }
        } catch (e: Exception) {
            activity.returnHttp(2, e.toString(), id)
            activity.fileLog("HTTP Exception ${e.message}")
        }
    }

    /**
     * The JSONObject is serialised with toString() before sending. Unlike the other activity
     * sendPost methods, an exception while building is reported with code 0.
     */
    fun sendPost(url: String, customActivity: CustomActivity, header: HashMap<String, String>, body: JSONObject, id: String) {
        try {
            url.httpPost()
                .header(header)
                .body(body.toString())
                .timeout(5 * 1000)
                .timeoutRead(5 * 1000)
                .responseString { request, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val strResultData = result.get()
                            // The result goes to the activity before the body is logged as it came.
                            customActivity.returnHttp(1, strResultData, id)
                            customActivity.fileLog(strResultData)
                            request.tryCancel()
                        }
                        is Result.Failure -> {
                            val ex = result.getException()
                            Log.e(tag, ex.toString())
                            customActivity.fileLog("HTTP ERROR ${ex.errorData}")
                            customActivity.returnHttp(2, ex.toString(), id)
                            request.tryCancel()
                        }
                    }
                    return@responseString
                }
        } catch (e: Exception) {
            customActivity.returnHttp(0, e.toString(), id)
            customActivity.fileLog("HTTP Exception ${e.message}")
        }
    }

    /**
     * Connect times out after 10 seconds and read after 60. Only statuses 200 and 400 look at the
     * result; every other status yields a fixed "data" value.
     */
    fun sendGet(url: String, callback: AsyncCallBack<HashMap<String, String>>) {
        try {
            url.httpGet()
                .timeout(10 * 1000)
                .timeoutRead(60 * 1000)
                .responseString { request, response, result ->
                    when (response.statusCode) {
                        /*Http status code 200 or 400*/
                        200, 400 -> {
                            // A 200 arrives as Success. Under Fuel's default validation a 400
                            // arrives as Failure, with the response body in errorData.
                            when (result) {
                                is Result.Success -> {
                                    val strData = result.get()
                                    returnMap["state"] = "success"
                                    returnMap["data"] = strData
                                    callback.call(returnMap)
                                    Log.d("TEST", "200 returnMap : $returnMap")
                                }
                                is Result.Failure -> {
                                    returnMap["state"] = "fail"
                                    // The second component of a Result is its error.
                                    val (_, error) = result
                                    if (error != null) {
                                        // Decodes the error response body bytes as text. For
                                        // example, a 400 whose body is {"message":"bad"} puts that
                                        // JSON into "data" verbatim.
                                        returnMap["data"] = String(error.errorData)
                                    } else {
                                        // Wraps the exception message in a JSON-like string. A
                                        // null message becomes the text null inside the quotes.
                                        returnMap["data"] = "{\"message\":\"" + result.getException().message + "\"}"
                                    }
                                    callback.call(returnMap)
                                    Log.d("TEST", "url : $url")
                                    Log.d("TEST", "400 returnMap : $returnMap")
                                    request.tryCancel()
                                }
                            }
                        }
                        /*No response received*/
                        -1 -> {
                            // Here "data" is plain text rather than a JSON object, so callers
                            // should check "state" before parsing "data".
                            returnMap["state"] = "fail"
                            returnMap["data"] = "fail"
                            callback.call(returnMap)
                            request.tryCancel()
                        }
                        else -> {
                            returnMap["state"] = "fail"
                            returnMap["data"] = "error"
                            callback.call(returnMap)
                            request.tryCancel()
                        }
                    }
                }
        } catch (e: Exception) {
            // Covers only exceptions thrown while the request is built. The stack trace is printed
            // and the message is wrapped the same way as in the Failure branch.
            returnMap["state"] = "fail"
            returnMap["data"] = "{\"message\":\"" + e.message + "\"}"
            e.printStackTrace()
            callback.call(returnMap)
        }
    }

    /**
     * Fuel encodes the pairs as form parameters in the POST body. The timeouts come from the
     * constructor fields, so with the defaults both are 60000 ms.
     */
    fun sendPost(url: String, body: ArrayList<Pair<String, String>>, callback: AsyncCallBack<HashMap<String, String>>) {
        try {
            url.httpPost(body)
                .timeout(timeout)
                .timeoutRead(timeoutRead)
                .responseString { request, response, result ->
                    when (response.statusCode) {
                        /*No response received*/
                        -1 -> {
                            // With no response, the callback receives {"message":"failStr"} as
                            // "data".
                            val failStr = "failStr"
                            returnMap["state"] = "fail"
                            returnMap["data"] = "{\"message\":\"" + failStr + "\"}"
                            callback.call(returnMap)
                            request.tryCancel()
                        }
                        else -> {
                            // Every status except -1 is decided by the result: 2xx arrives as
                            // Success, and other statuses arrive as Failure carrying the response
                            // body.
                            when (result) {
                                is Result.Success -> {
                                    val strData = result.get()
                                    returnMap["state"] = "success"
                                    returnMap["data"] = strData
                                    callback.call(returnMap)
                                    request.tryCancel()
                                }
                                is Result.Failure -> {
                                    returnMap["state"] = "fail"
                                    val (_, error) = result
                                    if (error != null) {
                                        returnMap["data"] = String(error.errorData)
                                    } else {
                                        returnMap["data"] = "{\"message\":\"" + result.getException().message + "\"}"
                                    }
                                    callback.call(returnMap)
                                    request.tryCancel()
                                }
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            returnMap["state"] = "fail"
            returnMap["data"] = "{\"message\":\"" + e.message + "\"}"
            callback.call(returnMap)
        }
    }

    /**
     * Sends the pairs as multipart form fields plus one file part. No timeouts are set and there
     * is no try/catch, so an exception while building the request reaches the caller instead of
     * the callback.
     */
    fun sendMultipart(url: String, body: ArrayList<Pair<String, String>>, file: File, filename: String, callback : AsyncCallBack<HashMap<String, String>>) {
        Fuel.upload(url, Method.POST, body)
            .add {
                // The server receives the file under the part name "files", with the caller's
                // filename rather than the File's own name.
                FileDataPart(
                    file,
                    name = "files",
                    filename = filename
                )
            }
            .responseString { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.get()
                        returnMap["state"] = "success"
                        returnMap["data"] = data
                        callback.call(returnMap)
                    }
                    is Result.Failure -> {
                        returnMap["state"] = "fail"
                        val (_, error) = result
                        if (error != null) {
                            returnMap["data"] = String(error.errorData)
                        } else {
                            returnMap["data"] = "{\"message\":\"" + result.getException().message + "\"}"
                        }
                        callback.call(returnMap)
                        // Only the failure path calls tryCancel here; the success path leaves the
                        // request as it is.
                        req.tryCancel()
                    }
                }
            }
    }
}
