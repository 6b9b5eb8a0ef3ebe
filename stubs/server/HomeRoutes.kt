// Part of the back-end stand-in (see StubServer.kt): the home screen's statistics, the purchase
// check, feedback and app-use time.
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class HomeRoutes(private val server: StubServer) {

    /** What the server holds of one user's study, counted on the home screen. */
    class Study(var lessonsLearnt: Int = 0, var wordsLearnt: Int = 0)

    /** Users whose account is paid (not on trial); a test's own call puts a user here. */
    val paidUsers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val study = ConcurrentHashMap<String, Study>()
    /** Feedback bodies the app sent, per user. */
    val feedbacks = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** App-use time ranges the app sent, per user. */
    val useTimes = ConcurrentHashMap<String, MutableList<JsonObject>>()

    fun register() = with(server) {
        registered[server] = this@HomeRoutes
        route("GET", "ums/v1/statistic/home") { call ->
            val counted = this@HomeRoutes.study[call.userId!!] ?: Study()
            mapOf("numberLesson" to counted.lessonsLearnt, "numberVocabulary" to counted.wordsLearnt)
        }
        route("GET", "ums/v1/purchasepackage/checkexpired") { call ->
            if (call.userId !in paidUsers) throw StubServer.Failure(44, "Your trial has expired")
            mapOf("purchasePackageId" to "paid-${call.userId}", "purchasePackageName" to "Paid",
                    "isUnlimitedTime" to true, "studying" to true, "trailerPackage" to false)
        }
        route("POST", "ums/v1/feedbacks") { call ->
            feedbacks.getOrPut(call.userId!!) { CopyOnWriteArrayList() } += call.json()
            null
        }
        route("POST", "ums/v1/statistic/useapp") { call ->
            useTimes.getOrPut(call.userId!!) { CopyOnWriteArrayList() } += call.json()
            null
        }
    }

    companion object {
        val registered = ConcurrentHashMap<StubServer, HomeRoutes>()
    }
}

/** The home routes of this server, for tests to read and set what it keeps. */
val StubServer.home: HomeRoutes get() = HomeRoutes.registered.getValue(this)
