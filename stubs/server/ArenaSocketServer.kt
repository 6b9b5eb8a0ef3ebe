// Stands in for the arena's game server (socket.io), which can't be had here. netty-socketio speaks
// socket.io v2, as the app's client (io.socket:socket.io-client 1.0.0) does. A client names its user
// with "AUTH"; the server relays room events (joins, ready, kick, cancel) to the room's players,
// starts a game on its owner's "START_ARENA", sends each question and the next one when every
// player has answered or the time ran out, passes each submitted score to the others, and ends the
// game with a summary that GET arena/result answers too. The AI player of playwithai answers each
// question itself. Event names are the app's SocketEvents; messages carry the EventNames types.
package stubserver

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class ArenaSocketServer(private val server: StubServer, private val arena: ArenaRoutes) {

    val port: Int = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    val url: String get() = "http://127.0.0.1:$port"

    private val io = SocketIOServer(Configuration().apply {
        hostname = "127.0.0.1"
        port = this@ArenaSocketServer.port
    })
    /** The connected client of each user that named itself, and the user of each client. */
    private val clients = ConcurrentHashMap<String, SocketIOClient>()
    private val users = ConcurrentHashMap<UUID, String>()
    private val timers = Executors.newSingleThreadScheduledExecutor { Thread(it, "arena-timers").apply { isDaemon = true } }
    private val gson = Gson()

    init {
        io.addEventListener(AUTH, String::class.java) { client, data, _ ->
            val userId = parse(data).get("fromId")?.asString ?: ""
            if (server.accounts[userId] == null) {
                client.sendEvent(AUTH, gson.toJson(mapOf("msgType" to "AUTHEN_FAIL")))
            } else {
                clients[userId] = client
                users[client.sessionId] = userId
                client.sendEvent(AUTH, gson.toJson(mapOf("msgType" to "AUTHEN_SUCCESS", "fromId" to userId)))
            }
        }
        io.addEventListener(START_ARENA, String::class.java) { client, data, _ ->
            val room = arena.rooms[parse(data).get("arenaRoomId")?.asString ?: ""] ?: return@addEventListener
            if (users[client.sessionId] == room.ownerId) start(room)
        }
        io.addEventListener(SUBMIT, String::class.java) { client, data, _ ->
            val msg = parse(data)
            val room = arena.rooms[msg.get("arenaRoomId")?.asString ?: ""] ?: return@addEventListener
            val player = room.player(users[client.sessionId]) ?: return@addEventListener
            submit(room, player, msg.get("questionNumber")?.asInt ?: 0, msg.get("score")?.asInt ?: 0)
        }
        // The player's time for the question ran out.
        io.addEventListener(ANSWERED, String::class.java) { client, data, _ ->
            val userId = users[client.sessionId] ?: return@addEventListener
            val question = parse(data).get("questionNumber")?.asInt ?: return@addEventListener
            arena.rooms.values.filter { it.status == 1 }.forEach { room ->
                room.player(userId)?.let { it.timedOut += question; questionDone(room) }
            }
        }
        io.addDisconnectListener { client ->
            users.remove(client.sessionId)?.let { clients.remove(it, client) }
        }
    }

    fun start() = io.start()

    /** Whether [userId] has a client connected that named itself. */
    fun isOnline(userId: String) = clients.containsKey(userId)

    fun stop() {
        timers.shutdownNow()
        io.stop()
    }

    /** Sends [event] to every player of [room] but [except] (and the AI). */
    fun toRoom(room: ArenaRoutes.Room, event: String, message: Any, except: String? = null) {
        val text = gson.toJson(message)
        room.players.filter { !it.ai && !it.left && it.userId != except }.forEach { clients[it.userId]?.sendEvent(event, text) }
    }

    private fun start(room: ArenaRoutes.Room) {
        synchronized(room) {
            if (room.status != 0 || room.players.size < 2 || room.players.any { !it.ready }) return
            room.questions = arena.questions(room)
            room.current = 0
            room.status = 1
        }
        toRoom(room, START_ARENA, mapOf("msgType" to "ARENA_START", "data" to room.questions))
        ask(room, 0, COUNTDOWN_SECONDS)
    }

    /** Question [question] is shown [delay] seconds from now: the AI answers it, and its time is kept. */
    private fun ask(room: ArenaRoutes.Room, question: Int, delay: Int) {
        room.players.filter { it.ai }.forEach { ai ->
            // The AI takes a while to answer and is right two times in three; a right answer
            // scores the share of the time left, as the app counts it.
            val took = Random.nextInt(1, maxOf(2, room.questionTime))
            val score = if (Random.nextInt(3) > 0) (room.questionTime - took) * 100 / room.questionTime else 0
            timers.schedule({ submit(room, ai, question, score) }, delay + 1L, TimeUnit.SECONDS)
        }
        timers.schedule({
            if (room.status == 1 && room.current == question) {
                room.active().forEach { it.timedOut += question }
                questionDone(room)
            }
        }, (delay + room.questionTime + TIME_GRACE_SECONDS).toLong(), TimeUnit.SECONDS)
    }

    private fun submit(room: ArenaRoutes.Room, player: ArenaRoutes.Player, question: Int, score: Int) {
        if (room.status != 1 || !player.scored.add(question)) return
        player.score += score
        toRoom(room, SUMMARY_RESULT, mapOf("msgType" to "ARENA_OTHER_RESULT", "data" to mapOf(
                "userId" to player.userId, "userName" to player.userName, "userAvatar" to player.avatarPath,
                "questionNumber" to question, "ranking" to 0, "score" to score)), except = player.userId)
        questionDone(room)
    }

    /** Moves the game on when every player still in it is done with the current question. */
    fun questionDone(room: ArenaRoutes.Room) {
        val next: Int
        synchronized(room) {
            if (room.status != 1 || !room.active().all { it.done(room.current) }) return
            next = room.current + 1
            if (next >= room.questions.size || room.active().none { !it.ai }) {
                room.status = 2
            } else {
                room.current = next
            }
        }
        if (room.status == 2) {
            end(room)
        } else {
            toRoom(room, NEXT_QUESTION, mapOf("msgType" to "ARENA_NEXT_QUESTION", "data" to next))
            ask(room, next, 0)
        }
    }

    /** Ranks the players by score (equal scores share a rank) and tells the room the game is over. */
    private fun end(room: ArenaRoutes.Room) {
        val ranked = room.players.sortedByDescending { it.score }
        room.result = ranked.map { player ->
            mapOf("userId" to player.userId, "userName" to player.userName, "userAvatar" to player.avatarPath,
                    "questionNumber" to room.questions.size,
                    "ranking" to 1 + ranked.count { it.score > player.score }, "score" to player.score)
        }
        toRoom(room, SUMMARY_END_GAME, mapOf("msgType" to "ARENA_SUMARY_RESULT", "data" to room.result))
        toRoom(room, END_GAME, mapOf("msgType" to "ARENA_END_GAME"))
    }

    private fun parse(data: String?): JsonObject =
            runCatching { JsonParser().parse(data ?: "").asJsonObject }.getOrDefault(JsonObject())

    companion object {
        const val AUTH = "AUTH"
        const val START_ARENA = "START_ARENA"
        const val JOIN_ROOM = "JOIN_ROOM"
        const val OTHER_READY = "OTHER_READY"
        const val KICK_OUT = "KICK_OUT"
        const val CANCEL = "CANCEL"
        const val NEXT_QUESTION = "NEXT_QUESTION"
        const val SUMMARY_END_GAME = "SUMMARY_END_GAME"
        const val SUMMARY_RESULT = "SUMMARY_RESULT"
        const val END_GAME = "END_GAME"
        const val SUBMIT = "SUBMIT"
        const val ANSWERED = "ANSWERED"
        /** The app counts down this long before it shows the first question. */
        const val COUNTDOWN_SECONDS = 3
        /** How long past a question's time the server waits for a player who sent nothing. */
        const val TIME_GRACE_SECONDS = 10
    }
}
