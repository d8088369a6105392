/*
 * Receives Firebase Cloud Messaging messages. A data payload whose body equals "mastDown" calls
 * check(true) on StaticObject.nearbyMain if that is set, and a notification payload is only
 * logged.
 */
package com.misano.beyondflatdirect.push

import android.util.Log
import com.misano.beyondflatdirect.util.StaticObject
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {


    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.from)


        if (remoteMessage.data.isNotEmpty()) {
            // A missing "body" key gives null, and the null-safe equals then yields false.
            if (remoteMessage.data["body"].equals("mastDown")) {
                StaticObject.nearbyMain?.check(true)
            }//기기 업데이트 다운로드 요청
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }


    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
