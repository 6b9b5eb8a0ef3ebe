// Part of the back-end stand-in (see StubServer.kt): exams by level, type and group, the up-level
// test, exam submission (marked by the server from its own questions), prep practice and the
// grammar summary. Content comes from exam.json beside this file.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ExamRoutes(private val server: StubServer) {

    /** One marked submission: right answers of the exam's questions and the mark out of 10. */
    class Score(val examId: String, val right: Int, val total: Int, val mark: Float)

    private val data: JsonObject = server.data("exam.json")

    /** Marked exam submissions per user, latest last. */
    val scores = ConcurrentHashMap<String, MutableList<Score>>()
    /** Users who have submitted an up-level test. */
    val testLevelPassed: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Exam time records (statistic/exam/time) per user. */
    val examTimes = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Grammar summary submissions per user, with the server's mark. */
    val categoryScores = ConcurrentHashMap<String, MutableList<JsonObject>>()

    private fun list(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun exams() = list("exams")
    private fun upLevelExams() = list("uplevel")

    private fun questions(exam: JsonObject): JsonArray =
            data.getAsJsonObject("questionSets").getAsJsonArray(exam.get("questions").asString)

    private fun exam(examId: String?): JsonObject =
            (exams() + upLevelExams()).firstOrNull { it.get("examId").asString == examId }
                    ?: throw StubServer.Failure(1, "No such exam")

    private fun latest(userId: String, examId: String): Score? =
            scores[userId]?.lastOrNull { it.examId == examId }

    /** An exam row as the lists show it to this user: questions, joined, right answers as mark. */
    private fun examRow(userId: String, exam: JsonObject): JsonObject = exam.deepCopy().apply {
        remove("questions")
        val score = latest(userId, exam.get("examId").asString)
        addProperty("numberOfQuestion", questions(exam).size())
        addProperty("isJoined", score != null)
        addProperty("mark", score?.right ?: 0)
    }

    private fun withoutKeys(item: JsonObject, vararg keys: String): JsonObject =
            item.deepCopy().apply { keys.forEach { remove(it) } }

    /** Marks a submission: the results the app sends say which question positions it found right. */
    private fun mark(userId: String, body: JsonObject): Score {
        val examId = body.get("examId")?.asString
        val total = questions(exam(examId)).size()
        val right = (body.getAsJsonArray("results") ?: JsonArray())
                .map { it.asJsonObject }
                .filter { it.get("enabled")?.asBoolean == true }
                .map { it.get("position").asInt }
                .filter { it in 0 until total }
                .distinct().size
        val score = Score(examId!!, right, total, if (total == 0) 0f else right * 10f / total)
        scores.getOrPut(userId) { CopyOnWriteArrayList() } += score
        return score
    }

    fun register() = with(server) {
        registered[server] = this@ExamRoutes
        route("GET", "ums/v1/exam/exam-level") { list("levels") }
        route("GET", "ums/v1/exam/exam-type") { list("types") }
        route("GET", "ums/v1/exam/exam-group") { call ->
            list("groups").filter {
                it.get("examLevelId").asString == call.query["examLevelId"] &&
                        it.get("examTypeId").asString == call.query["examTypeId"]
            }.map { group ->
                val id = group.get("examGroupId").asString
                withoutKeys(group, "examLevelId", "examTypeId").apply {
                    addProperty("numberOfQuestion", exams().count { it.get("examGroupId").asString == id })
                }
            }
        }
        // "ums/v1/exam/?examGroupId=" (exams of a group) and "ums/v1/exam?examTypeId=" (exams of a type)
        route("GET", "ums/v1/exam") { call ->
            val groupId = call.query["examGroupId"]
            if (groupId != null) {
                exams().filter { it.get("examGroupId").asString == groupId }.map { examRow(call.userId!!, it) }
            } else {
                val groups = list("groups").filter { it.get("examTypeId").asString == call.query["examTypeId"] }
                        .map { it.get("examGroupId").asString }
                val type = list("types").firstOrNull { it.get("examTypeId").asString == call.query["examTypeId"] }
                exams().filter { it.get("examGroupId").asString in groups }.map {
                    examRow(call.userId!!, it).apply {
                        addProperty("examTypeId", call.query["examTypeId"])
                        addProperty("timeOut", type?.get("time")?.asInt ?: 15)
                    }
                }
            }
        }
        route("GET", "ums/v1/exam/uplevel") { call -> upLevelExams().map { examRow(call.userId!!, it) } }
        route("GET", "ums/v1/exam/question") { call ->
            val exam = exams().firstOrNull { it.get("examId").asString == call.query["examId"] }
                    ?: throw StubServer.Failure(1, "No such exam")
            questions(exam)
        }
        route("GET", "ums/v1/exam/uplevel/question") { call ->
            val exam = upLevelExams().firstOrNull { it.get("examId").asString == call.query["examId"] }
                    ?: throw StubServer.Failure(1, "No such exam")
            questions(exam)
        }
        route("POST", "ums/v1/score/exam/submit") { call ->
            val score = mark(call.userId!!, call.json())
            mapOf("examId" to score.examId, "mark" to score.mark, "right" to score.right, "total" to score.total)
        }
        route("POST", "ums/v1/score/exam/uplevel/submit") { call ->
            val score = mark(call.userId!!, call.json())
            testLevelPassed += call.userId!!
            mapOf("examId" to score.examId, "mark" to score.mark, "right" to score.right, "total" to score.total)
        }
        route("POST", "ums/v1/statistic/exam/time") { call ->
            examTimes.getOrPut(call.userId!!) { CopyOnWriteArrayList() } += call.json()
            null
        }

        route("GET", "ums/v1/prepexam") { list("prepTypes") }
        route("GET", "ums/v1/prepexam/lessons") { call ->
            val type = list("prepTypes").firstOrNull { it.get("prepExamTypeId").asString == call.query["prepExamTypeId"] }
            list("prepLessons").filter { it.get("prepExamTypeId").asString == call.query["prepExamTypeId"] }
                    .map { withoutKeys(it, "prepExamTypeId").apply {
                        addProperty("prepExamTypeName", type?.get("prepExamTypeName")?.asString ?: "")
                    } }
        }
        for (kind in listOf("4042", "4348", "7383", "8499", "135162", "140147", "163174")) {
            route("GET", "ums/v1/prepexam/prepquestion$kind") { call ->
                data.getAsJsonObject("prepQuestions").getAsJsonArray(kind).map { it.asJsonObject }
                        .filter { it.get("lessonId").asString == call.query["prepLessonId"] }
            }
        }

        route("GET", "ums/v1/grammars-foruser/categories") { list("grammarCategories") }
        route("GET", "ums/v1/grammars-foruser/categoriestype") { call ->
            list("grammarTypes").filter { it.get("categoriesNumber").asString == call.query["categoriesNumber"] }
                    .map { withoutKeys(it, "categoriesNumber") }
        }
        for (kind in listOf("grammartruefalse", "grammar148151", "grammar4", "grammar5", "grammar6", "grammar132")) {
            route("GET", "ums/v1/grammars-foruser/categoriestype/$kind") { call ->
                data.getAsJsonObject("grammarByCategories").getAsJsonArray(kind).map { it.asJsonObject }
                        .filter { it.get("categoriesTypeNumber").asString == call.query["categoriesTypeNumber"] }
            }
        }
        route("POST", "ums/v1/score/categories/submit") { call ->
            val body = call.json()
            val results = (body.getAsJsonArray("results") ?: JsonArray()).map { it.asJsonObject }
            val right = results.count { it.get("successAnswer")?.asBoolean == true }
            val mark = if (results.isEmpty()) 0 else right * 10 / results.size
            categoryScores.getOrPut(call.userId!!) { CopyOnWriteArrayList() } += body.deepCopy().apply {
                addProperty("mark", mark)
            }
            mapOf("mark" to mark, "exp" to right * 10, "gold" to right)
        }
    }

    companion object {
        val registered = ConcurrentHashMap<StubServer, ExamRoutes>()
    }
}

/** The exam routes of this server, for tests to read what it keeps. */
val StubServer.exam: ExamRoutes get() = ExamRoutes.registered.getValue(this)
