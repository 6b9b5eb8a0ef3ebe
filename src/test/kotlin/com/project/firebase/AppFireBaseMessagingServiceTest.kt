/*
 * Drives AppFireBaseMessagingService directly with MESSAGING_EVENT intents whose notification body
 * carries a JSON payload, after the app has started logged in. push wraps a loc-key in the
 * aps/alert shape, while message takes any body text. This lets one test send a kind that should
 * be ignored, a body that is not JSON, and then a friend request. The shadow of
 * NotificationManager records what was posted, and it is read before and after the friend request.
 */
package com.project.firebase

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job H14: a friend-request push message becomes a notification. */
@RunWith(RobolectricTestRunner::class)
class AppFireBaseMessagingServiceTest : BackendTest() {

    /**
     * Example: push("friend_request") builds the body
     * {"aps":{"alert":{"loc-key":"friend_request"}}}.
     */
    private fun push(locKey: String) = message("""{"aps":{"alert":{"loc-key":"$locKey"}}}""")

    private fun message(body: String) = Intent("com.google.firebase.MESSAGING_EVENT").apply {
        // The payload is placed in the gcm.notification.body extra, which is where the service is
        // expected to look for it.
        putExtra("gcm.notification.body", body)
    }

    @Test
    fun aFriendRequestMessagePostsANotification() {
        AppStart.storeLogin("0938001401", "secret")
        AppStart.launch() as HomeActivity
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // create() runs the service's onCreate, so the onStartCommand calls below reach a service
        // that is already set up.
        val service = Robolectric.buildService(AppFireBaseMessagingService::class.java).create().get()

        // Other kinds of message post nothing.
        service.onStartCommand(push("arena_battle"), 0, 1)
        // Nor does a message whose body is plain text.
        service.onStartCommand(message("hello"), 0, 2)
        // Both earlier messages must leave the recorded list empty; otherwise the single() below
        // would see more than one notification.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        service.onStartCommand(push("friend_request"), 0, 3)
        // single() fails on zero notifications and on two, so this line also checks that one
        // message posts exactly one.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Lời mời kết bạn", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        // Android 8 and later drop a notification whose channel was never made.
        assertNotNull(manager.getNotificationChannel(posted.channelId))
    }
}
