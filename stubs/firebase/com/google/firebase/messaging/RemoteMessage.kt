// Stands in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging).
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it != "from" && it != "message_type" && it != "collapse_key" }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.notification.") || it.startsWith("gcm.n.") })
            Notification(bundle.getString("gcm.notification.body") ?: bundle.getString("gcm.n.body"))
        else null

    /**
     * Only body is kept; Firebase's Notification also gives title and other fields.
     */
    class Notification(val body: String?)
}
