/*
 * Routes chat messages inside the app through LocalBroadcastManager. send wraps a MessageIO in an
 * Intent under a fixed extra key. register subscribes a ChatReceiver to a set of arena actions,
 * and unregister removes it. One shared instance is built when the class loads, so every sender
 * and receiver uses the same local broadcaster.
 */
package com.project.chat.service

import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.project.MyApplication
import com.project.chat.ChatReceiver
import com.project.chat.msg.MessageIO
import com.project.ui.ActionNames

class ChatBroadcastManager {
    private val localBroadcastManager: LocalBroadcastManager

    init {
        // Uses the application object rather than an activity, so the broadcaster is not tied to
        // one screen.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance())
    }

    fun send(action: String, msg: MessageIO) {
        val intent = Intent(action)
        // Receivers must read the message back under this same "extra.message" key.
        intent.putExtra("extra.message", msg)
        this.localBroadcastManager.sendBroadcast(intent)
    }

    fun register(receiver: ChatReceiver) {
        val intentFilter = IntentFilter()
        // The filter covers nine actions; a broadcast sent with any other action reaches no
        // receiver registered here.
        intentFilter.addAction(ActionNames.arenaStartAction)
        intentFilter.addAction(ActionNames.joinRoomAction)
        intentFilter.addAction(ActionNames.arenaKickOutRoomAction)

        intentFilter.addAction(ActionNames.arenaOtherReadyAction)
        intentFilter.addAction(ActionNames.arenaOtherResultAction)
        intentFilter.addAction(ActionNames.arenaEndGameAction)
        intentFilter.addAction(ActionNames.nextQuestionAction)
        intentFilter.addAction(ActionNames.arenaCancelAction)
        intentFilter.addAction(ActionNames.arenaSummaryResultAction)

        // A receiver registered twice may get each broadcast twice, so each register call needs a
        // matching unregister.
        this.localBroadcastManager.registerReceiver(receiver, intentFilter)
    }

    fun unregister(receiver: ChatReceiver) {
        this.localBroadcastManager.unregisterReceiver(receiver)
    }

    companion object {
        /**
         * Built eagerly when the companion loads, which needs MyApplication.getInstance() to be
         * ready by then.
         */
        private val instance = ChatBroadcastManager()

        fun getInstance(): ChatBroadcastManager {
            return instance
        }
    }
}
