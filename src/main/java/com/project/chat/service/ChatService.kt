/*
 * Bound service that owns the chat socket's lifetime. onCreate connects the ChatSocketManager and
 * onDestroy disconnects it. Clients in the same process bind through LocalBinder to reach the
 * service and its chatManager. onStartCommand asks the system not to recreate the service after it
 * is killed.
 */
package com.project.chat.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.project.chat.ChatSocketManager

class ChatService : Service() {
    /**
     * Set in onCreate, so it stays null until the service is created.
     */
    var chatManager: ChatSocketManager? = null
        private set
    private val binder = LocalBinder()

    override fun onCreate() {
        super.onCreate()
        // ChatSocketManager is used as a value here, so it is the singleton object itself rather
        // than a new instance.
        this.chatManager = ChatSocketManager
        if (this.chatManager != null) {
            this.chatManager!!.connect()
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this.chatManager != null) {
            this.chatManager!!.disconnect(true)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY means the system does not restart the service on its own after killing
        // it.
        return START_NOT_STICKY
    }

    inner class LocalBinder : Binder() {
        /**
         * Returns the enclosing service instance, so a bound client in the same process can call
         * it directly.
         */
        val service: ChatService
            get() = this@ChatService
    }
}
