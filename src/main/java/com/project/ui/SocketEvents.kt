package com.project.ui

import io.socket.client.Socket

/**
 * Socket.io event names ChatSocketManager listens on and emits to. The first four are the client's
 * own connection events; the rest are the arena server's.
 */
object SocketEvents {
    fun connect(): String = Socket.EVENT_CONNECT
    fun connectError(): String = Socket.EVENT_CONNECT_ERROR
    fun disconnect(): String = Socket.EVENT_DISCONNECT
    fun reconnect(): String = Socket.EVENT_RECONNECT
    fun auth() = "AUTH"
    fun startArena() = "START_ARENA"
    fun joinRoom() = "JOIN_ROOM"
    fun otherReady() = "OTHER_READY"
    fun kickOut() = "KICK_OUT"
    fun cancel() = "CANCEL"
    fun nextQuestion() = "NEXT_QUESTION"
    fun summaryEndGame() = "SUMMARY_END_GAME"
    fun summaryResult() = "SUMMARY_RESULT"
    fun endGame() = "END_GAME"
    fun submit() = "SUBMIT"
    fun answered() = "ANSWERED"
}
