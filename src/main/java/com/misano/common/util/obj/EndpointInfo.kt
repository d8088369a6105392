/*
 * Holds an endpoint's id, name, connection flag and optional string callback, and reads the name
 * as a comma-separated pair. getAppName returns the part before the first comma and getAppSerial
 * the part after it, so "abc,42" gives "abc" and "42". Both return an empty string when the name
 * has no comma.
 */
package com.misano.common.util.obj

import com.misano.common.util.callback.AsyncCallBack

public class EndpointInfo {
    var id: String = ""
    var name: String = ""
    var callback: AsyncCallBack<String>? = null;
    var connected: Boolean = false;

    public fun getAppName(): String {
        try {
            val appName = name

            val index = appName.indexOf(",");
            var retStr = ""

            if (index != -1) {
                // Only the first comma splits, so "a,b,c" gives "a".
                retStr = appName.substring(0, index)
            }

            return retStr;
        } catch (th: Throwable){
            try {
                th.printStackTrace()
            } catch (th: Throwable){}
        }

        return ""
    }

    public fun getAppSerial(): String {
        try {
            val appName = name

            val index = appName.indexOf(",");
            var retStr = ""

            if (index != -1) {
                // Takes everything after the first comma, so "a,b,c" gives "b,c", and a trailing
                // comma gives "".
                retStr = appName.substring(index+1)
            }

            return retStr;
        } catch (th: Throwable){
            try {
                th.printStackTrace()
            } catch (th: Throwable){}
        }

        return ""
    }
}
