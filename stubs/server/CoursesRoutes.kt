// Part of the back-end stand-in (see StubServer.kt): course packages (owned, to buy, start one,
// redeem a code), VIP orders, daily missions and friend requests (answering one; friendships
// themselves are kept by ProfileRoutes). Packages and missions come from
// courses.json beside it.
package stubserver

import com.google.gson.JsonObject
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CoursesRoutes(private val server: StubServer) {

    private val data = server.data("courses.json")
    private val packages = data.getAsJsonArray("packages").map { it.asJsonObject }
    private val trialPackageId = data.get("trialPackageId").asString

    /** Package ids each user owns beyond the trial package, in the order they were got. */
    val owned = ConcurrentHashMap<String, MutableList<String>>()
    /** The package each user studies; the trial package until the user starts another. */
    val studying = ConcurrentHashMap<String, String>()
    /** Activation codes a test registered, each to the package it grants. */
    val codes = ConcurrentHashMap<String, String>()
    /** Codes already redeemed, each to the user who redeemed it. */
    val usedCodes = ConcurrentHashMap<String, String>()
    /** VIP orders the app sent, per user. No payment is made: the order is only kept. */
    val orders = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Friend requests waiting for an answer: the asked user's id to the asking users' ids and times. */
    val friendRequests = ConcurrentHashMap<String, MutableMap<String, Long>>()

    /** A test's own call: [code] activates [packageId] once. */
    fun registerCode(code: String, packageId: String) {
        codes[code] = packageId
    }

    /** Records a friend request from [fromUserId] to [toUserId], as that user's app sends it. */
    fun requestFriend(fromUserId: String, toUserId: String) {
        friendRequests.getOrPut(toUserId) { Collections.synchronizedMap(LinkedHashMap()) }.apply {
            remove(fromUserId)
            put(fromUserId, System.currentTimeMillis())
        }
    }

    private fun ownedIds(userId: String) = listOf(trialPackageId) + (owned[userId] ?: emptyList<String>())

    private fun describe(pack: JsonObject, userId: String) = pack.deepCopy().apply {
        addProperty("studying", get("purchasePackageId").asString == (studying[userId] ?: trialPackageId))
    }

    fun register() = with(server) {
        registered[server] = this@CoursesRoutes
        route("GET", "ums/v1/purchasepackage/bought") { call ->
            val ids = ownedIds(call.userId!!)
            packages.filter { it.get("purchasePackageId").asString in ids }.map { describe(it, call.userId) }
        }
        route("GET", "ums/v1/purchasepackage/notbought") { call ->
            val ids = ownedIds(call.userId!!)
            packages.filter { it.get("purchasePackageId").asString !in ids }.map { describe(it, call.userId) }
        }
        route("PUT", "ums/v1/purchasepackage/start/{purchasePackageId}") { call ->
            val id = call.path[4]
            if (id !in ownedIds(call.userId!!)) throw StubServer.Failure(40, "Package not bought")
            studying[call.userId] = id
            null
        }
        route("POST", "ums/v1/purchasepackage/code/{code}") { call ->
            val code = call.path[4]
            if (usedCodes.containsKey(code)) throw StubServer.Failure(41, "Code already used")
            val packageId = codes[code] ?: throw StubServer.Failure(42, "Wrong code")
            usedCodes[code] = call.userId!!
            owned.getOrPut(call.userId) { CopyOnWriteArrayList() } += packageId
            home.paidUsers += call.userId
            null
        }
        route("POST", "ums/v1/feedbacks/signuppurchase") { call ->
            orders.getOrPut(call.userId!!) { CopyOnWriteArrayList() } += call.json()
            null
        }
        route("GET", "ums/v1/missions") { call ->
            val page = call.query["page"]?.toIntOrNull() ?: 0
            val size = call.query["size"]?.toIntOrNull() ?: 10
            data.getAsJsonArray("missions").drop(page * size).take(size)
        }
        route("GET", "ums/v1/friends/makefriend") { call ->
            // Newest first.
            (friendRequests[call.userId!!]?.let { synchronized(it) { it.toList() } } ?: emptyList()).reversed()
                    .mapNotNull { (userId, time) -> accounts[userId]?.let { requester(it, time) } }
        }
        route("PUT", "ums/v1/friends/makefriend") { call ->
            val from = call.query["userId"] ?: ""
            friendRequests[call.userId!!]?.remove(from) ?: throw StubServer.Failure(45, "No such friend request")
            // Friendships are kept in the profile routes' store.
            if (call.query["accept"] == "true") profile.makeFriends(call.userId, from)
            null
        }
    }

    private fun requester(account: StubServer.Account, time: Long): Map<String, Any> {
        val region = server.content.getAsJsonArray("regions").map { it.asJsonObject }
                .firstOrNull { it.get("regionId").asString == account.regionId }
        val school = server.content.getAsJsonArray("schools").map { it.asJsonObject }
                .firstOrNull { it.get("schoolId").asString == account.schoolId }
        return mapOf("avatarPath" to account.avatarPath, "userName" to account.userName, "level" to account.level,
                "userId" to account.userId, "regionName" to (region?.get("regionName")?.asString ?: ""),
                "schoolName" to (school?.get("schoolName")?.asString ?: ""), "userClass" to account.userClass,
                "learnDay" to 0, "winTimes" to 0, "requestTime" to time)
    }

    companion object {
        val registered = ConcurrentHashMap<StubServer, CoursesRoutes>()
    }
}

/** The course, mission and friend-request routes of this server, for tests to read and set what they keep. */
val StubServer.courses: CoursesRoutes get() = CoursesRoutes.registered.getValue(this)
