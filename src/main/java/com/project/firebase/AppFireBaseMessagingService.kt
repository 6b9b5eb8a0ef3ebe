/*
 * Receives Firebase Cloud Messaging callbacks. It logs each new registration token, and for each
 * incoming message it parses the notification body as JSON into PushMessage with Gson, then
 * dispatches on the alert's "loc-key" value. Only the "friend_request" key posts a local
 * notification, through showNotification, which registers the channel on Android 8 and later
 * before building and posting. A missing message, a missing body or malformed JSON each end as a
 * null aps, which reaches the else branch and does nothing.
 */
package com.project.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.project.MyApplication
import com.wes.ups.R

class AppFireBaseMessagingService : FirebaseMessagingService() {

    companion object {
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        Log.e("new Token", s)
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        // The JSON is read from the notification body, not from the message's data map.
        val data = message?.notification?.body
        // Malformed JSON also gives a null PushMessage.
        val msg = try {
            Gson().fromJson(data, PushMessage::class.java)
        } catch (e: JsonParseException) {
            null
        }
        // A null msg passes null here, and the when below then matches only its else branch.
        handlePush(msg?.aps)
    }

    private fun handlePush(aps: PushAps?) {
        val app = MyApplication.getInstance()
        // Only friend requests produce a notification; the other types are ignored
        when (aps?.alert?.locKey) {
            "event" -> {
            }
            "friend_request" -> {
                // Title and body use the same string resource, so the notification shows that text
                // twice.
                val title = app.getString(R.string.friend_request)
                val body = app.getString(R.string.friend_request)
                showNotification(title, body)
            }
            "friend_request_accept" -> {
            }
            "arena_battle" -> {
            }
            "mission_teacher_result" -> {
            }
            "arena_result_winer" -> {
            }
            "arena_result_loser" -> {
            }
            "mission_daily_result" -> {
            }
            else -> {
            }
        }
    }

    private fun showNotification(title: String, text: String) {
        // "notification.app" is the channel id this builder targets on Android 8 and later, which
        // post nothing on a channel that was never made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) MyApplication.getInstance().getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel("notification.app",
                        MyApplication.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        // The id is always 0, so a new friend request notification replaces the one still shown
        // instead of adding another.
        NotificationManagerCompat.from(MyApplication.getInstance()).notify(0, NotificationCompat.Builder(MyApplication.getInstance(), "notification.app")
                .setSmallIcon(R.drawable.logoups)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build())
    }
}
