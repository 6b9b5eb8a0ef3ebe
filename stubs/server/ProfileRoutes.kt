// Part of the back-end stand-in (see StubServer.kt): the learner profile's statistics, computed from
// what the study, exam, challenge and arena routes keep for the user (nothing for a new user), the
// friendships (the one store of them on this server), user search, profile updates and file
// uploads. Statistic routes are open: the look-up screen reads another learner's with ?userId and
// no login.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ProfileRoutes(private val server: StubServer) {

    /** Friendships, both ways: user id -> the ids of their friends. */
    val friendships = ConcurrentHashMap<String, MutableSet<String>>()
    fun friendsOf(userId: String): Set<String> = friendships[userId].orEmpty()

    fun makeFriends(a: String, b: String) {
        friendships.getOrPut(a) { ConcurrentHashMap.newKeySet() } += b
        friendships.getOrPut(b) { ConcurrentHashMap.newKeySet() } += a
    }

    fun endFriendship(a: String, b: String) {
        friendships[a]?.remove(b)
        friendships[b]?.remove(a)
    }

    /** One timed activity: its kind ("study", "exam", "arena"), its type and its start and end. */
    private class Span(val kind: String, val type: Int, val id: String, val start: Long, val end: Long) {
        val length get() = maxOf(0L, end - start)
    }

    /** One mark of a skill ("vocabulary", "grammar", "pronunciation", "exam") on a day, out of 10. */
    private class Mark(val skill: String, val id: String, val day: LocalDate, val mark: Float, val body: JsonObject?)

    private val zone: ZoneId get() = ZoneId.systemDefault()

    private fun day(time: Long): LocalDate = Instant.ofEpochMilli(time).atZone(zone).toLocalDate()

    private fun startOf(day: LocalDate): Long = day.atStartOfDay(zone).toInstant().toEpochMilli()

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun JsonObject.long(key: String): Long = get(key)?.takeIf { !it.isJsonNull }?.asLong ?: 0L
    private fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0

    private fun spans(userId: String): List<Span> =
            server.study.studyTimes[userId].orEmpty().map { Span("study", it.int("type"), it.str("lessonId"), it.long("startTime"), it.long("endTime")) } +
                    server.exam.examTimes[userId].orEmpty().map { Span("exam", it.int("type"), it.str("examId").ifEmpty { it.str("lessonId") }, it.long("startTime"), it.long("endTime")) } +
                    server.arena.playTimes[userId].orEmpty().map { Span("arena", 0, it.str("arenaId"), it.long("startTime"), it.long("endTime")) }

    /** The marks the user earned, each on the day its lesson or exam time was sent (today when none was). */
    private fun marks(userId: String): List<Mark> {
        val spans = spans(userId)
        fun dayOf(id: String) = spans.filter { it.id == id }.maxByOrNull { it.end }?.let { day(it.end) } ?: LocalDate.now(zone)
        val lessons = server.study.results[userId].orEmpty().map { (kind, body) ->
            Mark(kind, body.str("lessonId"), dayOf(body.str("lessonId")), body.get("mark")?.asFloat ?: 0f, body)
        }
        val exams = server.exam.scores[userId].orEmpty().map { Mark("exam", it.examId, dayOf(it.examId), it.mark, null) }
        return lessons + exams
    }

    private fun activeDays(userId: String): Set<LocalDate> =
            spans(userId).map { day(it.end) }.toSet() + marks(userId).map { it.day } +
                    server.challenge.scores.filter { it.userId == userId }.map { day(it.time) }

    private fun arenaWins(userId: String): Int = server.arena.rooms.values.count { room ->
        val result = room.result
        result != null && result.size > 1 && result.any { it["userId"] == userId && it["ranking"] == 1 }
    }

    /** The user a statistic is asked for: ?userId when given, else the logged-in user. */
    private fun subject(call: StubServer.Call): String {
        val asked = call.query["userId"].orEmpty()
        val userId = asked.ifEmpty { call.userId } ?: throw StubServer.Failure(401, "unauthorized")
        if (server.accounts[userId] == null) throw StubServer.Failure(4, "No such user")
        return userId
    }

    private fun list(data: JsonObject, name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun lesson(lessonId: String) = list(server.study.content, "lessons").firstOrNull { it.str("lessonId") == lessonId }

    private fun unit(unitId: String) = list(server.study.content, "units").firstOrNull { it.str("unitId") == unitId }

    private fun lessonName(lessonId: String): String {
        val lesson = lesson(lessonId) ?: return lessonId
        return "${lesson.str("lessonName")}-${unit(lesson.str("unitId"))?.str("unitName") ?: ""}"
    }

    private fun ids(body: JsonObject?, key: String): List<String> =
            (body?.get(key) as? JsonArray)?.map { it.asString } ?: emptyList()

    private fun word(id: String) = list(server.study.content, "vocabulary1").firstOrNull { it.str("vocabularyId") == id }

    private fun words(ids: Collection<String>) = ids.distinct().mapNotNull { word(it) }.map {
        mapOf("vocabulary" to it.str("vocabulary"), "pronunciation" to it.str("pronunciation"), "explain" to it.str("explain"))
    }

    /** Rows of lesson name, times learnt, right answers and wrong answers, one per lesson of the day. */
    private fun lessonRows(marks: List<Mark>, right: String, wrong: String): List<List<String>> =
            marks.groupBy { it.id }.map { (lessonId, done) ->
                listOf(lessonName(lessonId), done.size.toString(),
                        done.sumOf { ids(it.body, right).size }.toString(), done.sumOf { ids(it.body, wrong).size }.toString())
            }

    /** Percent of a unit's words the user has got right in lessons of one kind. */
    private fun unitSkill(userId: String, kind: String): List<Map<String, Any>> {
        val done = marks(userId).filter { it.skill == kind }
        val unitIds = done.mapNotNull { lesson(it.id)?.str("unitId") }.distinct()
        return unitIds.mapNotNull { unit(it) }.map { unit ->
            val lessonIds = list(server.study.content, "lessons").filter { it.str("unitId") == unit.str("unitId") }.map { it.str("lessonId") }
            val unitWords = list(server.study.content, "vocabulary1").filter { it.str("lessonId") in lessonIds }.map { it.str("vocabularyId") }
            val right = done.filter { it.id in lessonIds }.flatMap { ids(it.body, "successVocabularyIds") }.filter { it in unitWords }.distinct()
            mapOf("unitId" to unit.str("unitId"), "unitName" to unit.str("unitName"), "unitTitle" to unit.str("unitTitle"),
                    "successPercent" to if (unitWords.isEmpty()) 0 else right.size * 100 / unitWords.size)
        }
    }

    private val skillNames = mapOf("vocabulary" to "Từ vựng", "grammar" to "Ngữ pháp", "pronunciation" to "Phát âm", "exam" to "Bài thi")

    private fun comment(mark: Float): String = when {
        mark >= 8f -> "Tốt, hãy giữ vững phong độ"
        mark >= 5f -> "Khá, cần luyện tập thêm"
        else -> "Cần cố gắng nhiều hơn"
    }

    /** A user as the friend and search lists show them. */
    fun person(account: StubServer.Account): Map<String, Any> = mapOf(
            "userId" to account.userId, "userName" to account.userName, "avatarPath" to account.avatarPath,
            "level" to account.level, "learnDay" to activeDays(account.userId).size, "winTimes" to arenaWins(account.userId),
            "regionName" to name("regions", "regionId", account.regionId, "regionName"),
            "schoolName" to name("schools", "schoolId", account.schoolId, "schoolName"), "userClass" to account.userClass)

    private fun name(list: String, key: String, id: String, field: String) =
            list(server.content, list).firstOrNull { it.str(key) == id }?.str(field) ?: ""

    private fun page(items: List<Map<String, Any>>, call: StubServer.Call): List<Map<String, Any>> {
        val page = call.query["page"]?.toIntOrNull() ?: 0
        val size = call.query["size"]?.toIntOrNull() ?: 10
        return items.drop(page * size).take(size)
    }

    private fun matching(accounts: Collection<StubServer.Account>, call: StubServer.Call) =
            accounts.filter { it.userName.contains(call.query["searchKey"].orEmpty().trim(), ignoreCase = true) }
                    .sortedBy { it.userName.lowercase() }

    fun register() = with(server) {
        registered[server] = this@ProfileRoutes
        study.friendsOf = { friendsOf(it) }
        route("GET", "ums/v1/statistic/summary", open = true) { call ->
            val userId = subject(call)
            val days = activeDays(userId).sorted()
            var longest = 0
            var run = 0
            days.forEachIndexed { i, d ->
                run = if (i > 0 && days[i - 1].plusDays(1) == d) run + 1 else 1
                longest = maxOf(longest, run)
            }
            val today = LocalDate.now(zone)
            val current = if (days.lastOrNull() == today) run else 0
            val total = spans(userId).sumOf { it.length }
            val lessons = marks(userId).filter { it.skill != "exam" }
            mapOf("maxDay" to longest, "currentDay" to current, "totalTime" to total,
                    "averageTime" to if (days.isEmpty()) 0L else total / days.size,
                    "missionSuccess" to lessons.count { it.mark >= 5f }, "missionPerfect" to lessons.count { it.mark >= 10f },
                    "totalDayStudy" to days.size, "arenaWin" to arenaWins(userId))
        }
        // Learning time (lessons, exams, arena games) of each day from startTime's to endTime's.
        route("GET", "ums/v1/statistic/summary/time", open = true) { call ->
            val userId = subject(call)
            val spans = spans(userId)
            val days = generateSequence(day(call.query["startTime"]?.toLongOrNull() ?: 0L)) { it.plusDays(1) }
                    .takeWhile { !it.isAfter(day(call.query["endTime"]?.toLongOrNull() ?: 0L)) }.toList()
            mapOf("day" to days.map { startOf(it) }, "time" to days.map { d -> spans.filter { day(it.end) == d }.sumOf { it.length } })
        }
        // The average mark of each skill on each day from startTime's to endTime's, oldest first.
        route("GET", "ums/v1/statistic/mark", open = true) { call ->
            val marks = marks(subject(call))
            val days = generateSequence(day(call.query["startTime"]?.toLongOrNull() ?: 0L)) { it.plusDays(1) }
                    .takeWhile { !it.isAfter(day(call.query["endTime"]?.toLongOrNull() ?: 0L)) }.toList()
            fun byDay(skill: String) = days.map { d ->
                val of = marks.filter { it.skill == skill && it.day == d }
                mapOf("day" to startOf(d), "mark" to if (of.isEmpty()) 0f else of.map { it.mark }.average().toFloat())
            }
            mapOf("grammar" to byDay("grammar"), "vocabulry" to byDay("vocabulary"),
                    "pronunciation" to byDay("pronunciation"), "exam" to byDay("exam"))
        }
        route("GET", "ums/v1/statistic/skillvocabulary", open = true) { call -> unitSkill(subject(call), "vocabulary") }
        route("GET", "ums/v1/statistic/skillpronunciation", open = true) { call -> unitSkill(subject(call), "pronunciation") }
        // The best mark of each grammar lesson done, as a percent.
        route("GET", "ums/v1/statistic/skillgrammar", open = true) { call ->
            marks(subject(call)).filter { it.skill == "grammar" }.groupBy { it.id }.map { (lessonId, done) ->
                val lesson = lesson(lessonId)
                mapOf("grammarId" to lessonId, "successPercent" to Math.round(done.maxOf { it.mark } * 10),
                        "grammarTypeName" to "${lessonName(lessonId)}: ${lesson?.str("lessonTitle") ?: ""}")
            }
        }
        // The system's comment on each skill practised, by its average mark.
        route("GET", "ums/v1/users/systemcomments", open = true) { call ->
            val marks = marks(subject(call))
            mapOf("commentTime" to (call.query["commentTime"]?.toLongOrNull() ?: 0L), "supporter" to "UPS",
                    "comments" to marks.groupBy { it.skill }.map { (skill, of) ->
                        val average = of.map { it.mark }.average().toFloat()
                        mapOf("commentType" to skillNames.getValue(skill), "mark" to Math.round(average), "comment" to comment(average))
                    })
        }
        // One day's use of the app and its lessons, exams and arena games.
        route("GET", "ums/v1/statistic/time", open = true) { call ->
            val userId = subject(call)
            val d = day(call.query["time"]?.toLongOrNull() ?: 0L)
            val spans = spans(userId).filter { day(it.end) == d }
            fun of(kind: String, vararg types: Int) = spans.filter { it.kind == kind && (types.isEmpty() || it.type in types) }
            mapOf("useAppTime" to home.useTimes[userId].orEmpty().filter { day(it.long("endTime")) == d }
                    .map { mapOf("startTime" to it.long("startTime"), "endTime" to it.long("endTime")) },
                    "studyDetail" to mapOf(
                            "vocabularyLessonNumber" to of("study", 1).size, "vocabularyTime" to of("study", 1).sumOf { it.length },
                            "grammarLessonNumber" to of("study", 2).size, "grammarTime" to of("study", 2).sumOf { it.length },
                            "pronunciationNumber" to of("study", 3).size, "pronunciationTime" to of("study", 3).sumOf { it.length }),
                    "examDetail" to mapOf(
                            "prepExamLessonNumber" to (of("study", 4, 5) + of("exam", 1)).size,
                            "prepExamTime" to (of("study", 4, 5) + of("exam", 1)).sumOf { it.length },
                            "examLessonNumber" to of("exam", 2).size, "examTime" to of("exam", 2).sumOf { it.length }),
                    "arenaDetail" to mapOf("arenaNumber" to of("arena").size, "arenaTime" to of("arena").sumOf { it.length }))
        }
        route("GET", "ums/v1/statistic/vocabulary", open = true) { call -> wordsOfDay(call, "vocabulary") }
        route("GET", "ums/v1/statistic/pronunciation", open = true) { call -> wordsOfDay(call, "pronunciation") }
        route("GET", "ums/v1/statistic/grammar", open = true) { call ->
            val d = day(call.query["time"]?.toLongOrNull() ?: 0L)
            val done = marks(subject(call)).filter { it.skill == "grammar" && it.day == d }
            mapOf("general" to lessonRows(done, "successQuestionIds", "falseQuestionIds"),
                    "displayType" to done.groupBy { it.body?.int("grammarType") ?: 0 }.map { (type, of) ->
                        val right = of.sumOf { ids(it.body, "successQuestionIds").size }
                        val wrong = of.sumOf { ids(it.body, "falseQuestionIds").size }
                        mapOf("displayType" to type, "displayName" to "Dạng $type", "successNumber" to right,
                                "wrongNumber" to wrong, "totalNumber" to right + wrong)
                    })
        }
        // Each exam of the day: its name, group, type, level and the latest mark.
        route("GET", "ums/v1/statistic/exam", open = true) { call ->
            val d = day(call.query["time"]?.toLongOrNull() ?: 0L)
            val data = server.data("exam.json")
            val done = marks(subject(call)).filter { it.skill == "exam" && it.day == d }
            mapOf("general" to done.groupBy { it.id }.map { (examId, of) ->
                val exam = (list(data, "exams") + list(data, "uplevel")).firstOrNull { it.str("examId") == examId }
                val group = list(data, "groups").firstOrNull { it.str("examGroupId") == exam?.str("examGroupId") }
                val typeId = group?.str("examTypeId") ?: exam?.str("examTypeId") ?: ""
                listOf(exam?.str("examName") ?: examId, group?.str("examName") ?: "",
                        list(data, "types").firstOrNull { it.str("examTypeId") == typeId }?.str("examTypeName") ?: "",
                        list(data, "levels").firstOrNull { it.str("examLevelId") == group?.str("examLevelId") }?.str("examLevelName") ?: "",
                        Math.round(of.last().mark).toString())
            }, "examType" to emptyList<List<String>>())
        }
        route("GET", "ums/v1/friends") { call ->
            val friends = matching(friendsOf(call.userId!!).mapNotNull { accounts[it] }, call)
            mapOf("total" to friends.size, "data" to page(friends.map { person(it) }, call))
        }
        // Everyone who is not yet a friend: same school first, then same region, then the rest.
        route("GET", "ums/v1/friends/suggest") { call ->
            val me = accounts.getValue(call.userId!!)
            val others = matching(accounts.values.filter { it.userId != me.userId && it.userId !in friendsOf(me.userId) }, call)
                    .sortedBy { if (me.schoolId.isNotEmpty() && it.schoolId == me.schoolId) 0 else if (me.regionId.isNotEmpty() && it.regionId == me.regionId) 1 else 2 }
            mapOf("total" to others.size, "data" to page(others.map { person(it) }, call))
        }
        // A friend request goes to the asked user's requests (friends/makefriend, where they answer it).
        route("POST", "ums/v1/friends/makefriend") { call ->
            val userId = call.query["userId"].orEmpty()
            if (accounts[userId] == null || userId == call.userId) throw StubServer.Failure(4, "No such user")
            if (userId in friendsOf(call.userId!!)) throw StubServer.Failure(46, "Already friends")
            courses.requestFriend(call.userId, userId)
            null
        }
        route("DELETE", "ums/v1/friends") { call ->
            val friendId = call.query["friendId"].orEmpty()
            if (friendId !in friendsOf(call.userId!!)) throw StubServer.Failure(47, "Not a friend")
            endFriendship(call.userId, friendId)
            null
        }
        // Users by name; open, as the look-up screen searches before any login.
        route("GET", "ums/v1/users", open = true) { call ->
            page(matching(accounts.values.filter { it.userId != call.userId }, call).map { person(it) }, call)
        }
        route("PUT", "ums/v1/users") { call ->
            val request = call.json()
            val account = accounts.getValue(call.userId!!)
            if (request.str("phoneNumber") != account.phoneNumber) throw StubServer.Failure(4, "Wrong phone number")
            if (request.str("userName").isBlank()) throw StubServer.Failure(5, "Empty name")
            account.userName = request.str("userName")
            account.email = request.str("email")
            account.userClass = request.str("userClass")
            account.regionId = request.str("regionId")
            account.schoolId = request.str("schoolId")
            request.str("avatarPath").takeIf { it.isNotEmpty() }?.let { account.avatarPath = it }
            mapOf("email" to account.email, "avatarPath" to account.avatarPath, "userClass" to account.userClass,
                    "schoolLevel" to account.schoolLevel, "schoolId" to account.schoolId, "level" to account.level)
        }
        // A multipart upload with a "file" part; open, as sign-up uploads the avatar before the account exists.
        route("POST", "static/v1/files", open = true) { call ->
            // Read as ISO-8859-1, one char a byte, so the file's bytes come back as they were sent.
            val body = call.bytes.toString(Charsets.ISO_8859_1)
            val name = Regex("name=\"file\"; filename=\"([^\"]*)\"").find(body)?.groupValues?.get(1)
                    ?: throw StubServer.Failure(5, "No file")
            val start = body.indexOf("\r\n\r\n", body.indexOf("filename=\"$name\"")) + 4
            // The part ends where the boundary the body opens with comes again.
            val end = body.indexOf("\r\n" + body.substringBefore("\r\n"), start).takeIf { it >= 0 } ?: body.length
            val path = "files/${UUID.randomUUID()}-$name"
            files[path] = body.substring(start, end).toByteArray(Charsets.ISO_8859_1)
            mapOf("filePath" to path, "fileHost" to url)
        }
    }

    private fun wordsOfDay(call: StubServer.Call, kind: String): Map<String, Any> {
        val d = day(call.query["time"]?.toLongOrNull() ?: 0L)
        val done = marks(subject(call)).filter { it.skill == kind && it.day == d }
        val right = done.flatMap { ids(it.body, "successVocabularyIds") }
        val wrong = done.flatMap { ids(it.body, "falseVocabularyIds") }
        return mapOf("general" to lessonRows(done, "successVocabularyIds", "falseVocabularyIds"),
                "successVocabulary" to words(right - wrong.toSet()), "wrongVocabulary" to words(wrong))
    }

    companion object {
        val registered = ConcurrentHashMap<StubServer, ProfileRoutes>()
    }
}

/** The profile routes of this server (statistics, friendships), for tests to read and set what they keep. */
val StubServer.profile: ProfileRoutes get() = ProfileRoutes.registered.getValue(this)
