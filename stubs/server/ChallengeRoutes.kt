// Part of the back-end stand-in (see StubServer.kt): the scores of finished challenges and the two
// rankings computed from them (the challenge ranking and the overall ranking with its scopes).
package stubserver

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ChallengeRoutes(private val server: StubServer) {

    /** One finished challenge's score, as the app submitted it. */
    class Score(val userId: String, val mark: Double, val time: Long)

    /** Every score submitted, oldest first. */
    val scores = CopyOnWriteArrayList<Score>()

    fun register() = with(server) {
        registered[server] = this@ChallengeRoutes
        // The app sends the mark as a query parameter of the POST.
        route("POST", "ums/v1/score/challenge/submit") { call ->
            val mark = call.query["mark"]?.toDoubleOrNull() ?: throw StubServer.Failure(5, "No mark")
            submit(call.userId!!, mark)
            null
        }
        // A user's best challenge score in the window (tab day / week / all), highest first.
        route("GET", "ums/v1/score/challenge/ranking") { call ->
            val best = inWindow(call.query["tab"]).groupBy { it.userId }.mapValues { (_, s) -> s.maxOf { it.mark } }
            page(best, call.query)
        }
        // A user's total score in the window (tab day / week / month), among the users of the scope
        // orderType: 1 everyone, 2 the player and friends, 3 same region, 4 same school, 5 same class.
        route("GET", "ums/v1/score/ranking") { call ->
            val me = accounts.getValue(call.userId!!)
            val friends = server.study.friendsOf(me.userId).toSet()
            val inScope: (StubServer.Account) -> Boolean = when (call.query["orderType"]) {
                "2" -> { other -> other.userId == me.userId || other.userId in friends }
                "3" -> { other -> other.regionId == me.regionId }
                "4" -> { other -> other.schoolId == me.schoolId }
                "5" -> { other -> other.schoolId == me.schoolId && other.userClass == me.userClass }
                else -> { _ -> true }
            }
            val totals = inWindow(call.query["tab"]).filter { accounts[it.userId]?.let(inScope) == true }
                    .groupBy { it.userId }.mapValues { (_, s) -> s.sumOf { it.mark } }
            page(totals, call.query)
        }
    }

    fun submit(userId: String, mark: Double, time: Long = System.currentTimeMillis()) {
        scores += Score(userId, mark, time)
    }

    private fun inWindow(tab: String?): List<Score> {
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        val from: LocalDate? = when (tab) {
            "day" -> today
            "week" -> today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            "month" -> today.withDayOfMonth(1)
            else -> null
        }
        val start = from?.atStartOfDay(zone)?.toInstant()?.toEpochMilli() ?: Long.MIN_VALUE
        return scores.filter { it.time >= start }
    }

    /** Ranks users by mark, highest first, and answers page (from 0) of size rows as RankingItems. */
    private fun page(marks: Map<String, Double>, query: Map<String, String>): List<Map<String, Any>> {
        val page = query["page"]?.toIntOrNull() ?: 0
        val size = query["size"]?.toIntOrNull() ?: 20
        return marks.entries.sortedByDescending { it.value }.drop(page * size).take(size).map { (userId, mark) ->
            val account = server.accounts.getValue(userId)
            mapOf("grades" to userId, "userName" to account.userName, "avatarPath" to account.avatarPath, "mark" to mark)
        }
    }

    companion object {
        val registered = ConcurrentHashMap<StubServer, ChallengeRoutes>()
    }
}

/** The challenge routes of this server, for tests to read and set the scores it keeps. */
val StubServer.challenge: ChallengeRoutes get() = ChallengeRoutes.registered.getValue(this)
