// Part of the back-end stand-in (see StubServer.kt): the course content (units, lessons, words and
// grammar items from study.json), friends' marks on a lesson, the study statistics the app sends
// and the comments on words.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StudyRoutes(private val server: StubServer) {

    val content: JsonObject = server.data("study.json")
    /** Study times (lessonId, startTime, endTime, type) the app sent, per user. */
    val studyTimes = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Lesson results the app sent, per user: "vocabulary", "grammar" and "pronunciation" bodies. */
    val results = ConcurrentHashMap<String, MutableList<Pair<String, JsonObject>>>()
    /** Comments per word id, oldest first. */
    val comments = ConcurrentHashMap<String, MutableList<Map<String, String>>>()
    /** The user's friends; the friends' routes set this to what they keep. */
    @Volatile var friendsOf: (String) -> Collection<String> = { emptyList() }

    fun register() = with(server) {
        registered[server] = this@StudyRoutes
        route("GET", "ums/v1/units-foruser/all") { _ -> list("units") }
        route("GET", "ums/v1/units-foruser/bygrade") { call ->
            list("units").filter { it.get("grade").asString == call.query["grade"] }.map {
                mapOf("unitId" to it.str("unitId"), "unitName" to it.str("unitName"), "courseId" to it.str("courseId"),
                        "courseName" to it.str("courseName"), "description" to it.str("description"),
                        "descriptionChallengeVocabulary" to it.str("descriptionChallengeVocabulary"),
                        "descriptionChallengeGrammar" to it.str("descriptionChallengeGrammar"),
                        "image" to it.str("imageDescription"), "unitTitle " to it.str("unitTitle"))
            }
        }
        // Type 1 lists the word lessons, type 2 the grammar lessons; userMark is the user's best mark.
        route("GET", "ums/v1/lessons-foruser") { call ->
            val kind = if (call.query["type"] == "2") "grammar" else "vocabulary"
            list("lessons").filter { it.str("unitId") == call.query["unitId"] && it.str("type") == call.query["type"] }
                    .map { lesson ->
                        lesson.deepCopy().apply {
                            addProperty("unitName", unit(lesson.str("unitId"))?.str("unitName") ?: "")
                            addProperty("userMark", bestMark(call.userId!!, lesson.str("lessonId"), kind))
                        }
                    }
        }
        byLesson("vocabulary1-foruser", "vocabulary1")
        byLesson("vocabulary3-foruser", "vocabulary3")
        byLesson("grammar148151-foruser", "grammar148151", typed = true)
        byLesson("grammars-foruser", "grammar456", typed = true)
        byLesson("grammar132-foruser", "grammar132")
        byLesson("grammartruefalse-foruser", "grammarTrueFalse")
        route("GET", "ums/v1/friends/mark") { call ->
            val lessonId = call.query["lessonId"] ?: ""
            friendsOf(call.userId!!).mapNotNull { accounts[it] }.filter { friend ->
                results[friend.userId].orEmpty().any { it.second.str("lessonId") == lessonId }
            }.map { friend ->
                mapOf("avatarPath" to friend.avatarPath, "userName" to friend.userName,
                        "mark" to bestMark(friend.userId, lessonId, null))
            }
        }
        route("POST", "ums/v1/statistic/study/time") { call ->
            studyTimes.getOrPut(call.userId!!) { CopyOnWriteArrayList() } += call.json()
            null
        }
        for (kind in listOf("vocabulary", "grammar", "pronunciation")) {
            route("POST", "ums/v1/statistic/$kind") { call -> record(call.userId!!, kind, call.json()) }
        }
        route("GET", "ums/v1/comments") { call -> comments[call.query["wordId"] ?: ""].orEmpty() }
        route("POST", "ums/v1/comments") { call ->
            val request = call.json()
            val wordId = request.str("wordId")
            val text = request.str("commentContent").trim()
            if (wordId.isEmpty() || text.isEmpty()) throw StubServer.Failure(5, "Empty comment")
            val author = accounts.getValue(call.userId!!)
            comments.getOrPut(wordId) { CopyOnWriteArrayList() } +=
                    mapOf("userName" to author.userName, "userAvatar" to author.avatarPath, "comment" to text)
            null
        }
    }

    /** GET path?lessonId (and /byunit?unitId) over one list of study.json; typed lists also match ?type. */
    private fun byLesson(path: String, listName: String, typed: Boolean = false) {
        fun typeMatches(item: JsonObject, type: String?) = !typed || type == null || item.str("type") == type
        server.route("GET", "ums/v1/$path") { call ->
            list(listName).filter { it.str("lessonId") == call.query["lessonId"] && typeMatches(it, call.query["type"]) }
        }
        server.route("GET", "ums/v1/$path/byunit") { call ->
            val lessonIds = list("lessons").filter { it.str("unitId") == call.query["unitId"] }.map { it.str("lessonId") }
            list(listName).filter { it.str("lessonId") in lessonIds && typeMatches(it, call.query["type"]) }
        }
    }

    /** Keeps a lesson result (as the app sends it) and counts the user's lessons and right words for the home screen. */
    fun record(userId: String, kind: String, body: JsonObject): Any? {
        val kept = results.getOrPut(userId) { CopyOnWriteArrayList() }
        kept += kind to body
        val study = server.home.study.getOrPut(userId) { HomeRoutes.Study() }
        study.lessonsLearnt = kept.map { it.second.str("lessonId") }.distinct().size
        study.wordsLearnt = kept.filter { it.first != "grammar" }
                .flatMap { (it.second.get("successVocabularyIds") as? JsonArray)?.map { id -> id.asString } ?: emptyList() }
                .distinct().size
        return null
    }

    /** The best mark (0..10, rounded) the user sent for the lesson, of one kind or any; 0 when none. */
    private fun bestMark(userId: String, lessonId: String, kind: String?): Int =
            results[userId].orEmpty().filter { (k, body) -> (kind == null || k == kind) && body.str("lessonId") == lessonId }
                    .map { Math.round(it.second.get("mark")?.asFloat ?: 0f) }.maxOrNull() ?: 0

    private fun list(name: String): List<JsonObject> = content.getAsJsonArray(name).map { it.asJsonObject }

    private fun unit(unitId: String) = list("units").firstOrNull { it.str("unitId") == unitId }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    companion object {
        val registered = ConcurrentHashMap<StubServer, StudyRoutes>()
    }
}

/** The study routes of this server, for tests to read what it keeps. */
val StubServer.study: StudyRoutes get() = StudyRoutes.registered.getValue(this)
