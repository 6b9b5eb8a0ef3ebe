/*
 * Plays a second arena participant in tests. It finds or creates an account on BackendTest.server
 * and opens one session token for it. That token goes both into the Authorization header of its
 * REST calls and into the AUTH message its socket.io client sends on connect. Messages of every
 * event in EVENTS are parsed to JSON and queued in arrival order. next drains that queue up to the
 * wanted event, so anything skipped on the way is gone for later calls. An online player's
 * constructor returns only after the server has answered AUTH.
 */
package com.project.ui.screens.arena

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.project.BackendTest
import io.socket.client.IO
import io.socket.client.Socket
import stubserver.arena
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Another player in an arena test: an account on the stand-in server that makes the REST calls the
 * app makes and, with [online], has its own socket.io client on the arena server.
 */
class ArenaPlayer(phone: String, name: String, grade: Int = 6, online: Boolean = true) : Closeable {
    /**
     * An existing account for the phone is reused, so name is only applied when the account is
     * new. Either way currentGrade is overwritten with grade, which createRoom then sends as the
     * room's grade.
     */
    val account = (BackendTest.server.account(phone) ?: BackendTest.server.addAccount(phone, name, "-"))
            .also { it.currentGrade = grade }
    val userId: String get() = account.userId
    /**
     * Fetched once per player and shared by every REST call and the socket's AUTH message.
     */
    private val token = BackendTest.server.newSession(account)
    /** Socket events received, with their messages, in order. */
    private val received = LinkedBlockingQueue<Pair<String, JsonObject>>()
    /**
     * An offline player has no socket, so start and submit fail on socket!! and next can only time
     * out. forceNew gives each player its own connection. With reconnection off, a dropped socket
     * stays dropped.
     */
    private val socket: Socket? = if (!online) null else
        IO.socket(BackendTest.server.arena.socket.url, IO.Options().apply { forceNew = true; reconnection = false })

    init {
        // Listeners are attached before connect so that no event, AUTH included, arrives unheard.
        // Only the first argument of each event is kept, and it must parse as a JSON object.
        socket?.let { socket ->
            EVENTS.forEach { event ->
                socket.on(event) { args -> received += event to JsonParser().parse(args[0].toString()).asJsonObject }
            }
            // Sent on each connect, which with reconnection off means once.
            socket.on(Socket.EVENT_CONNECT) {
                socket.emit("AUTH", Gson().toJson(mapOf("fromId" to userId, "msgType" to "AUTHEN", "token" to token)))
            }
            socket.connect()
            // Blocks up to 10 s for the server's AUTH reply; without one the constructor throws
            // "no AUTH came".
            next("AUTH")
        }
    }

    /** A REST call as the app sends it; the answer's data, or a failure with the server's code. */
    fun call(method: String, path: String, query: Map<String, Any> = emptyMap(), body: Any? = null): JsonElement? {
        // Only values are URL-encoded, as UTF-8; for example mapOf("arenaRoomId" to "r 1") gives
        // "arenaRoomId=r+1". Keys go in as they are.
        val parameters = query.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }
        // path is joined to server.url with no separator added, and "?" is appended only when
        // there are parameters.
        val connection = URL(BackendTest.server.url + path + if (parameters.isEmpty()) "" else "?$parameters")
                .openConnection() as HttpURLConnection
        connection.requestMethod = method
        // The bare session token, with no scheme prefix.
        connection.setRequestProperty("Authorization", token)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // doOutput must be set before outputStream is used. The body is Gson's JSON, written
            // as UTF-8 bytes.
            connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        }
        // The answer is an envelope object with code and data. A non-2xx HTTP status makes
        // inputStream throw an IOException before any code is read.
        val answer = JsonParser().parse(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).asJsonObject
        // Any code other than 0 fails with the method, path and whole answer in the message.
        check(answer.get("code").asInt == 0) { "$method $path: $answer" }
        // Null when the envelope has no data, so callers that apply !! fail there.
        return answer.get("data")
    }

    /** Makes a room as the create-room screen does; returns {arenaRoomId, codeName}. */
    fun createRoom(arenaType: Int = 1, numberQuestion: Int = 5, questionTime: Int = 30, questionType: Int = 1,
                   unitId: String = "unit-1", arenaBets: Int = 10): JsonObject =
            call("POST", "ums/v1/arena/room", body = mapOf("arenaType" to arenaType, "numberQuestion" to numberQuestion,
                    "questionTime" to questionTime, "questionType" to questionType, "grade" to account.currentGrade,
                    "unitId" to unitId, "arenaBets" to arenaBets))!!.asJsonObject

    /**
     * The room id travels as a query parameter of the PUT; the answer's data must be an object.
     */
    fun join(roomId: String) = call("PUT", "ums/v1/arena/room/join", mapOf("arenaRoomId" to roomId))!!.asJsonObject

    /**
     * Returns data as it is, which may be null.
     */
    fun ready(roomId: String) = call("PUT", "ums/v1/arena/room/ready", mapOf("arenaRoomId" to roomId))

    /**
     * Starting goes over the socket, not REST, so it needs an online player.
     */
    fun start(roomId: String) = emit("START_ARENA", mapOf("arenaRoomId" to roomId, "msgType" to "ARENA_START", "fromId" to userId))

    /**
     * questionNumber is the index the tests count from 0; typeQuestions is always 1.
     */
    fun submit(roomId: String, question: Int, score: Int) = emit("SUBMIT", mapOf("arenaRoomId" to roomId,
            "fromId" to userId, "questionNumber" to question, "typeQuestions" to 1, "score" to score,
            "msgType" to "ARENA_SUBMIT_RESULT"))

    private fun emit(event: String, message: Any) {
        socket!!.emit(event, Gson().toJson(message))
    }

    /** The next message of socket event [event] this player receives (others before it are passed over). */
    fun next(event: String): JsonObject {
        // Events other than event are discarded. Each poll waits up to 10 s, so a steady stream of
        // other events can stretch the total wait.
        while (true) {
            val (name, message) = received.poll(10, TimeUnit.SECONDS) ?: error("no $event came")
            if (name == event) return message
        }
    }

    /**
     * Only disconnects the socket; nothing is sent to the server here.
     */
    override fun close() {
        socket?.disconnect()
    }

    companion object {
        /**
         * Events missing from this list are never queued, so next for them always times out.
         */
        val EVENTS = listOf("AUTH", "START_ARENA", "JOIN_ROOM", "OTHER_READY", "KICK_OUT", "CANCEL",
                "NEXT_QUESTION", "SUMMARY_END_GAME", "SUMMARY_RESULT", "END_GAME")
    }
}
