/*
 * Owns the single Socket.IO connection for the arena game. connect() builds the socket and
 * attaches the connection listeners, and the first connect event then attaches the game-event
 * listeners and authenticates. Each game listener parses the event's first argument with Gson into
 * a message class and rebroadcasts it through ChatBroadcastManager under an ActionNames action,
 * which ChatReceiver maps back to typed messages. The send methods build outgoing messages from
 * UserPreferences and emit them through ChatEmitter. The callbacks share the socket, the connected
 * flag and reconnectEnabled, which lets a connect error rebuild the connection.
 */
package com.project.chat

import android.util.Log
import com.google.gson.Gson
import com.project.chat.msg.AnsweredMsg
import com.project.chat.msg.AuthMsg
import com.project.chat.msg.EndGameMsg
import com.project.chat.msg.JoinRoomMsg
import com.project.chat.msg.NextQuestionMsg
import com.project.chat.msg.OtherGameMsg
import com.project.chat.msg.RoomEventMsg
import com.project.chat.msg.StartArenaMsg
import com.project.chat.msg.StartMsg
import com.project.chat.msg.SubmitMsg
import com.project.chat.service.ChatBroadcastManager
import com.project.ui.ActionNames
import com.project.ui.EventNames
import com.project.ui.SocketEvents
import com.project.ui.preferences.UserPreferences
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URISyntaxException

object ChatSocketManager {

    /**
     * Set by each connect() that parses its URI; a failed parse leaves the earlier value, or null
     * before any success.
     */
    private var socket: Socket? = null
    /**
     * Set true by the connect or reconnect event and false by disconnect or connect error, so each
     * listener's setup runs once per connection.
     */
    private var connected: Boolean? = false
    /**
     * Set only through disconnect(). The retry in connectErrorListener calls disconnect() with its
     * default false, so a single error retries at most once until disconnect(true) is called
     * again.
     */
    private var reconnectEnabled = false
    private var logTag: String = "Socket status:"

    /**
     * Synchronized on the object, so a call from the connect-error callback cannot interleave with
     * another call that is building the socket.
     */
    @Synchronized
    fun connect(): Socket? {
        try {
            // The URL comes from the ups.socket.url system property, with a fixed fallback.
            socket = IO.socket(System.getProperty("ups.socket.url", "https://203.0.113.10:3001"))
            socket?.on(SocketEvents.connect(), connectListener)
            socket?.on(SocketEvents.connectError(), connectErrorListener)
            socket?.on(SocketEvents.disconnect(), disconnectListener)
            socket?.on(SocketEvents.reconnect(), reconnectListener)
            // The connection opens asynchronously, so the socket is returned before
            // connectListener has attached the game listeners.
            socket?.connect()

        } catch (e: URISyntaxException) {
            // A malformed URI is only printed, and the method returns whatever socket was stored
            // before.
            e.printStackTrace()
        }
        return socket
    }

    /**
     * Game listeners are attached here instead of in connect(), and disconnect() removes them with
     * off(), so repeated connects do not stack duplicate handlers.
     */
    private var connectListener: Emitter.Listener = Emitter.Listener {
        if (connected == false) {
            connected = true
            Log.e(logTag, "Socket connected.")
            socket?.on(SocketEvents.auth(), authListener)
            socket?.on(SocketEvents.startArena(), startArenaListener)
            socket?.on(SocketEvents.joinRoom(), joinRoomListener)
            socket?.on(SocketEvents.otherReady(), otherReadyListener)
            socket?.on(SocketEvents.kickOut(), kickOutListener)
            socket?.on(SocketEvents.cancel(), cancelListener)
            socket?.on(SocketEvents.nextQuestion(), nextQuestionListener)
            socket?.on(SocketEvents.summaryEndGame(), summaryEndGameListener)
            socket?.on(SocketEvents.summaryResult(), summaryResultListener)
            socket?.on(SocketEvents.endGame(), endGameListener)

            // Auth is sent last so that authListener is already attached when the server replies.
            sendAuth()
        }
    }

    /**
     * Only re-sends auth with the reconnect flag and attaches no game listeners; it relies on the
     * ones from the first connect, which the disconnect event leaves in place.
     */
    private var reconnectListener: Emitter.Listener = Emitter.Listener {
        if (connected == false) {
            connected = true
            Log.e(logTag, "Socket reconnected.")
            sendAuth(true)
        }
    }

    private var disconnectListener: Emitter.Listener = Emitter.Listener {
        connected = false
        Log.e(logTag, "Socket disConnected.")
    }

    private var connectErrorListener: Emitter.Listener = Emitter.Listener {
        connected = false
        Log.e(logTag, "Socket connect error.")
        if (reconnectEnabled) {
            // Tears down the socket and builds a fresh one through connect(), which resets
            // reconnectEnabled to false along the way.
            disconnect()
            connect()
        }
    }

    private var authListener: Emitter.Listener = Emitter.Listener {
        // Only logs the server's auth reply; nothing is broadcast.
        Log.e("auth", it[0].toString())
    }

    private var startArenaListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.startArena(), it[0].toString())
        // Every game listener follows the same path: it logs it[0], parses its string form into
        // the event's message class, and broadcasts the result under that event's action.
        val msg = Gson().fromJson(it[0].toString(), StartArenaMsg::class.java)
        ChatBroadcastManager.getInstance().send(ActionNames.arenaStartAction, msg)
    }

    private var otherReadyListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.otherReady(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), RoomEventMsg::class.java)
        ChatBroadcastManager.getInstance().send(ActionNames.arenaOtherReadyAction, msg)

    }

    private var joinRoomListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.joinRoom(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), JoinRoomMsg::class.java)
        ChatBroadcastManager.getInstance().send(ActionNames.joinRoomAction, msg)

    }

    private val kickOutListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.kickOut(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), RoomEventMsg::class.java)
        ChatBroadcastManager.getInstance().send(ActionNames.arenaKickOutRoomAction, msg)

    }

    private val cancelListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.cancel(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), RoomEventMsg::class.java)
        ChatBroadcastManager.getInstance().send(ActionNames.arenaCancelAction, msg)
    }

    private val nextQuestionListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.nextQuestion(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), NextQuestionMsg::class.java)
        ChatBroadcastManager.getInstance().send(ActionNames.nextQuestionAction, msg)
    }

    private val summaryEndGameListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.summaryEndGame(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), EndGameMsg::class.java)
        // The summary end-game event is parsed as EndGameMsg but broadcast as
        // arenaSummaryResultAction, which ChatReceiver reads back as MessageIO.
        ChatBroadcastManager.getInstance().send(ActionNames.arenaSummaryResultAction, msg)
    }

    private val summaryResultListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.summaryResult(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), OtherGameMsg::class.java)
        // The summary-result event is broadcast as arenaOtherResultAction, which ChatReceiver
        // reads as OtherGameMsg.
        ChatBroadcastManager.getInstance().send(ActionNames.arenaOtherResultAction, msg)
    }

    private val endGameListener: Emitter.Listener = Emitter.Listener {
        Log.e(SocketEvents.endGame(), it[0].toString())
        val msg = Gson().fromJson(it[0].toString(), EndGameMsg::class.java)
        ChatBroadcastManager.getInstance().send(ActionNames.arenaEndGameAction, msg)
    }

    /**
     * Uses the stored userId and token. In this file only reconnectListener passes true.
     */
    fun sendAuth(isReconnect: Boolean = false) {
        val msg = AuthMsg(
            UserPreferences.getInstance().userId,
            EventNames.authenEvent,
            UserPreferences.getInstance().token,
            isReconnect
        )
        // Nothing is sent until connect() has created a socket. The connected flag is not checked
        // here.
        socket?.let { ChatEmitter.emit(it, SocketEvents.auth(), msg) }
    }

    fun sendStart(roomId: String) {
        val msg = StartMsg(
            roomId,
            EventNames.arenaStartEvent,
            UserPreferences.getInstance().userId
        )
        socket?.let { ChatEmitter.emit(it, SocketEvents.startArena(), msg) }
    }

    fun sendSubmit(roomId: String, questionNumber: Int, typeQuestions: Int, score: Int) {
        val msg = SubmitMsg(
            roomId,
            fromId = UserPreferences.getInstance().userId,
            questionNumber = questionNumber,
            typeQuestions = typeQuestions,
            score = score,
            messageType = EventNames.arenaSubmitResultEvent
        )

        socket?.let { ChatEmitter.emit(it, SocketEvents.submit(), msg) }
    }

    /**
     * Sent on the answered event, but tagged with the timeout-question message type.
     */
    fun sendAnswered(questionNumber: Int) {
        val msg = AnsweredMsg(
            UserPreferences.getInstance().userId,
            questionNumber,
            EventNames.arenaTimeoutQuestionEvent
        )
        socket?.let { ChatEmitter.emit(it, SocketEvents.answered(), msg) }
    }

    /**
     * The flag is stored before closing, so a connect error that fires afterwards sees the new
     * value.
     */
    fun disconnect(reconnect: Boolean = false) {
        this.reconnectEnabled = reconnect
        socket?.disconnect()
        // Only the game-event listeners are removed. The connect, error, disconnect and reconnect
        // listeners from connect() stay on this socket object.
        socket?.off(SocketEvents.auth())
        socket?.off(SocketEvents.startArena())
        socket?.off(SocketEvents.joinRoom())
        socket?.off(SocketEvents.otherReady())
        socket?.off(SocketEvents.kickOut())
        socket?.off(SocketEvents.cancel())
        socket?.off(SocketEvents.nextQuestion())
        socket?.off(SocketEvents.summaryEndGame())
        socket?.off(SocketEvents.summaryResult())
        socket?.off(SocketEvents.endGame())
    }
}
