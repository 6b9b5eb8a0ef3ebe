// Part of the back-end stand-in (see StubServer.kt): the arena's rooms. Rooms are made, found,
// joined, readied, kicked and cancelled over REST; what happens in them reaches the players through
// the arena's socket.io server (ArenaSocketServer.kt), which this class starts and which runs the
// games. Questions are made from the course content in study.json (the unit's words and grammar
// questions).
package stubserver

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

class ArenaRoutes(private val server: StubServer) {

    class Player(val userId: String, val userName: String, val avatarPath: String, val ai: Boolean = false) {
        @Volatile var ready = false
        @Volatile var score = 0
        @Volatile var left = false
        /** Questions this player has submitted a score for, and those whose time ran out for them. */
        val scored: MutableSet<Int> = ConcurrentHashMap.newKeySet()
        val timedOut: MutableSet<Int> = ConcurrentHashMap.newKeySet()

        fun done(question: Int) = left || question in scored || question in timedOut
    }

    class Room(
            val arenaRoomId: String,
            val codeName: String,
            val ownerId: String,
            val arenaType: Int,
            val numberQuestion: Int,
            val questionTime: Int,
            val questionType: Int,
            val grade: Int,
            val unitId: String,
            val arenaBets: Int
    ) {
        /** The owner first, then the others in the order they came. */
        val players = CopyOnWriteArrayList<Player>()
        /** 0 waiting, 1 playing, 2 ended. */
        @Volatile var status = 0
        @Volatile var questions: List<JsonObject> = emptyList()
        @Volatile var current = -1
        /** The ranked scores, once the game has ended. */
        @Volatile var result: List<Map<String, Any?>>? = null
        /** When the room was made, in the order of the server's rooms. */
        var made = 0L

        val capacity get() = if (arenaType == 1) 2 else 8
        fun player(userId: String?) = players.firstOrNull { it.userId == userId }
        fun active() = players.filter { !it.left }
    }

    val rooms = ConcurrentHashMap<String, Room>()
    /** Arena play times the app reported, per user. */
    val playTimes = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val socket = ArenaSocketServer(server, this)
    private val roomsMade = AtomicLong()

    fun register() = with(server) {
        registered[server] = this@ArenaRoutes
        socket.start()
        route("POST", "ums/v1/arena/room") { call ->
            val request = call.json()
            fun int(name: String) = request.get(name)?.takeIf { !it.isJsonNull }?.asInt ?: 0
            val unitId = request.get("unitId")?.takeIf { !it.isJsonNull }?.asString ?: ""
            if (int("arenaType") !in 1..3 || int("numberQuestion") <= 0 || int("questionTime") <= 0 ||
                    units().none { it.get("unitId").asString == unitId }) {
                throw StubServer.Failure(5, "Thông tin phòng không hợp lệ")
            }
            val room = newRoom(call.userId!!, int("arenaType"), int("numberQuestion"), int("questionTime"),
                    int("questionType"), int("grade"), unitId, int("arenaBets"))
            mapOf("arenaRoomId" to room.arenaRoomId, "codeName" to room.codeName)
        }
        // A waiting room of the caller's grade that has a free place, the oldest first; none is no data.
        route("GET", "ums/v1/arena/room/quickfind") { call ->
            val grade = accounts.getValue(call.userId!!).currentGrade
            waiting(call.userId).firstOrNull { it.grade == grade }?.let { view(it) }
        }
        route("PUT", "ums/v1/arena/room/join") { call ->
            view(join(room(call.query["arenaRoomId"]), call.userId!!))
        }
        route("PUT", "ums/v1/arena/room/joinbycodename") { call ->
            val code = call.query["codeName"] ?: ""
            view(join(rooms.values.firstOrNull { it.codeName == code && it.status == 0 }, call.userId!!))
        }
        route("GET", "ums/v1/arena/room/ready") { call -> waiting(call.userId).map { view(it) } }
        route("PUT", "ums/v1/arena/room/ready") { call ->
            val room = room(call.query["arenaRoomId"])
            val player = room.player(call.userId) ?: throw StubServer.Failure(12, "Bạn không ở trong phòng")
            player.ready = true
            socket.toRoom(room, ArenaSocketServer.OTHER_READY,
                    mapOf("fromId" to player.userId, "msgType" to "ARENA_OTHER_READY"), except = player.userId)
            null
        }
        // The owner puts a player out; a player may put only themself out (leaving the room).
        route("POST", "ums/v1/arena/room/kick") { call ->
            val room = room(call.query["arenaRoomId"])
            val userId = call.query["userId"] ?: ""
            if (call.userId != room.ownerId && call.userId != userId) throw StubServer.Failure(13, "Bạn không phải chủ phòng")
            val player = room.player(userId) ?: throw StubServer.Failure(12, "Người chơi không ở trong phòng")
            socket.toRoom(room, ArenaSocketServer.KICK_OUT, mapOf("fromId" to userId, "msgType" to "ARENA_KICK_OUT_ROOM"))
            room.players.remove(player)
            null
        }
        // The owner of a waiting room closes it; anyone else, or anyone in a game, leaves it.
        route("DELETE", "ums/v1/arena/room") { call ->
            val room = room(call.query["arenaRoomId"])
            val player = room.player(call.userId) ?: throw StubServer.Failure(12, "Bạn không ở trong phòng")
            val message = mapOf("fromId" to player.userId, "msgType" to "ARENA_CANCEL")
            when {
                room.status == 0 && player.userId == room.ownerId -> {
                    socket.toRoom(room, ArenaSocketServer.CANCEL, message, except = player.userId)
                    rooms.remove(room.arenaRoomId)
                }
                room.status == 0 -> {
                    socket.toRoom(room, ArenaSocketServer.CANCEL, message, except = player.userId)
                    room.players.remove(player)
                }
                else -> {
                    player.left = true
                    socket.toRoom(room, ArenaSocketServer.CANCEL, message, except = player.userId)
                    socket.questionDone(room)
                }
            }
            null
        }
        // A one-to-one room of the caller's grade against the server's AI player, ready at once.
        route("GET", "ums/v1/arena/room/playwithai") { call ->
            val account = accounts.getValue(call.userId!!)
            val unit = units().filter { it.get("grade")?.asInt == account.currentGrade }.ifEmpty { units() }
                    .random()
            val room = newRoom(account.userId, 1, 5, 15, 3, unit.get("grade")?.asInt ?: account.currentGrade,
                    unit.get("unitId").asString, 0)
            room.players += Player("ai-${room.arenaRoomId}", "UPS Bot", "", ai = true).apply { ready = true }
            view(room)
        }
        route("GET", "ums/v1/arena/result") { call ->
            room(call.query["arenaRoomId"]).result ?: throw StubServer.Failure(14, "Trận đấu chưa kết thúc")
        }
        route("POST", "ums/v1/statistic/arena/time") { call ->
            playTimes.getOrPut(call.userId!!) { CopyOnWriteArrayList() } += call.json()
            null
        }
        // The grades the learner's package covers: the grade they study.
        route("GET", "ums/v1/purchasepackage/grade") { call ->
            val grade = accounts.getValue(call.userId!!).currentGrade
            mapOf("grades" to if (grade > 0) listOf(grade) else emptyList())
        }
    }

    private fun units() = server.data("study.json").getAsJsonArray("units").map { it.asJsonObject }

    private fun newRoom(ownerId: String, arenaType: Int, numberQuestion: Int, questionTime: Int, questionType: Int,
                        grade: Int, unitId: String, arenaBets: Int): Room {
        var code: String
        do code = Random.nextInt(100000, 1000000).toString() while (rooms.values.any { it.codeName == code })
        val room = Room(UUID.randomUUID().toString(), code, ownerId, arenaType, numberQuestion, questionTime,
                questionType, grade, unitId, arenaBets)
        room.players += player(ownerId).apply { ready = true }
        room.made = roomsMade.incrementAndGet()
        rooms[room.arenaRoomId] = room
        return room
    }

    fun player(userId: String): Player = server.accounts.getValue(userId).let { Player(it.userId, it.userName, it.avatarPath) }

    private fun room(id: String?) = rooms[id ?: ""] ?: throw StubServer.Failure(11, "Phòng không tồn tại")

    private fun waiting(userId: String?) = rooms.values
            .filter { it.status == 0 && it.players.size < it.capacity && it.player(userId) == null }
            .sortedBy { it.made }

    private fun join(room: Room?, userId: String): Room {
        if (room == null || room.status != 0) throw StubServer.Failure(11, "Phòng không tồn tại")
        if (room.player(userId) == null) {
            if (room.players.size >= room.capacity) throw StubServer.Failure(15, "Phòng đã đủ người")
            val player = player(userId)
            room.players += player
            socket.toRoom(room, ArenaSocketServer.JOIN_ROOM,
                    mapOf("msgType" to "ARENA_JOIN_ROOM", "data" to friend(player)), except = userId)
        }
        return room
    }

    fun friend(player: Player) = mapOf("userId" to player.userId, "userName" to player.userName,
            "userAvatarPath" to player.avatarPath, "ready" to player.ready, "score" to player.score)

    /** A room as the app's ArenaRoomInfo / QuickRoomArena read it: the owner apart, the others as friends. */
    private fun view(room: Room): Map<String, Any?> = mapOf(
            "arenaRoomId" to room.arenaRoomId, "codeName" to room.codeName, "arenaType" to room.arenaType,
            "numberQuestion" to room.numberQuestion, "questionTime" to room.questionTime,
            "questionType" to room.questionType, "grade" to room.grade, "unitId" to room.unitId,
            "arenaBets" to room.arenaBets, "status" to room.status,
            "owner" to room.player(room.ownerId)?.let { friend(it) },
            "friends" to room.players.filter { it.userId != room.ownerId }.map { friend(it) })

    /**
     * The room's questions, made from its unit's course content: for vocabulary (type 1) each word
     * of the unit asked by its meaning, for grammar (type 2) the unit's choose-the-answer questions,
     * both for type 3; shuffled, at most the room's number.
     */
    fun questions(room: Room): List<JsonObject> {
        val data = server.data("study.json")
        val lessons = data.getAsJsonArray("lessons").map { it.asJsonObject }
                .filter { it.get("unitId").asString == room.unitId }.map { it.get("lessonId").asString }.toSet()
        val words = data.getAsJsonArray("vocabulary1").map { it.asJsonObject }
                .filter { it.get("lessonId").asString in lessons }
        val vocabulary = words.mapIndexed { i, word ->
            question(room, word.get("vocabularyId").asString, 1, word.get("explain").asString,
                    word.get("vocabulary").asString,
                    (1..3).map { words[(i + it) % words.size].get("vocabulary").asString }
                            .filter { it != word.get("vocabulary").asString }.distinct(),
                    word.get("image")?.asString ?: "", word.get("audio1")?.asString ?: "")
        }
        val grammar = data.getAsJsonArray("grammar132").map { it.asJsonObject }
                .filter { it.get("lessonId").asString in lessons }.map { q ->
                    question(room, q.get("grammarId").asString, 2, q.get("question").asString,
                            q.get("trueAnswer").asString, q.getAsJsonArray("falseAnswers").map { it.asString }, "", "")
                }
        val pool = when (room.questionType) {
            1 -> vocabulary
            2 -> grammar
            else -> vocabulary + grammar
        }.ifEmpty { vocabulary + grammar }
        return pool.shuffled().take(room.numberQuestion)
    }

    private fun question(room: Room, id: String, type: Int, question: String, trueAnswer: String,
                         falseAnswers: List<String>, image: String, audio: String) = JsonObject().apply {
        addProperty("questionId", id)
        addProperty("unitId", room.unitId)
        addProperty("typeQuestions", type)
        addProperty("displayType", 24)
        addProperty("question", question)
        addProperty("trueAnswer", trueAnswer)
        add("falseAnswers", server.toJson(falseAnswers))
        addProperty("imagePath", image)
        addProperty("audioPath", audio)
    }

    companion object {
        val registered = ConcurrentHashMap<StubServer, ArenaRoutes>()
    }
}

/** The arena routes of this server, for tests to read and set what it keeps. */
val StubServer.arena: ArenaRoutes get() = ArenaRoutes.registered.getValue(this)
