// Stand-in for the app's back end, which can't be had here. It answers the RetrofitService paths
// that the jobs call, keeps accounts, sessions and what the app sends in memory, and serves course
// content from content.json beside it. Tests and the start run it in-process on a free loopback
// port and point the app at it through the "ups.server.url" system property.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StubServer(private val contentFile: File = File(System.getProperty("ups.stub.content", "stubs/server/content.json"))) {

    class Account(
            val userId: String,
            val phoneNumber: String,
            var userName: String,
            var passwordHash: String,
            var email: String = "",
            var regionId: String = "",
            var schoolId: String = "",
            var userClass: String = "",
            var schoolLevel: Int = 0,
            var level: Int = 1,
            var currentGrade: Int = 0,
            var avatarPath: String = ""
    )

    /** What a handler sees of one request. */
    class Call(
            val method: String,
            val path: List<String>,
            val query: Map<String, String>,
            val bytes: ByteArray,
            val token: String?,
            val userId: String?
    ) {
        val body: String get() = bytes.toString(Charsets.UTF_8)
        fun json(): JsonObject = JsonParser().parse(body.ifEmpty { "{}" }).asJsonObject
    }

    private class Route(val method: String, val pattern: List<String>, val open: Boolean,
                        val handler: (Call) -> Any?)

    /** A handler's answer that is not code 0. */
    class Failure(val code: Int, message: String) : Exception(message)

    val content: JsonObject = JsonParser().parse(contentFile.readText()).asJsonObject

    /** Another data file of this folder (study.json, exam.json, ...), read as JSON. */
    fun data(name: String): JsonObject = JsonParser().parse(File(contentFile.parentFile, name).readText()).asJsonObject
    val accounts = ConcurrentHashMap<String, Account>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val expiredSessions = ConcurrentHashMap<String, String>()
    private val routes = mutableListOf<Route>()
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Logins from an app version below this one ("2.3.1") are answered with code 43 (update required). */
    var minimumAppVersion = "0"

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        AccountRoutes(this).register()
        HomeRoutes(this).register()
        ExamRoutes(this).register()
        CoursesRoutes(this).register()
        StudyRoutes(this).register()
        ProfileRoutes(this).register()
        ChallengeRoutes(this).register()
        ArenaRoutes(this).register()
        http.createContext("/") { exchange -> answer(exchange) }
    }

    fun start(): StubServer = apply { http.start() }

    fun stop() = http.stop(0)

    fun route(method: String, path: String, open: Boolean = false, handler: (Call) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), open, handler)
    }

    fun addAccount(phoneNumber: String, userName: String, passwordHash: String): Account {
        val account = Account(UUID.randomUUID().toString(), phoneNumber, userName, passwordHash)
        accounts[account.userId] = account
        return account
    }

    fun account(phoneNumber: String): Account? = accounts.values.firstOrNull { it.phoneNumber == phoneNumber }

    fun newSession(account: Account): String {
        val token = UUID.randomUUID().toString()
        sessions[token] = account.userId
        return token
    }

    /** Ends every session of the user as expired: its requests get HTTP 401 until the app refreshes. */
    fun expireSessions(userId: String) {
        sessions.entries.filter { it.value == userId }.forEach {
            sessions.remove(it.key)
            expiredSessions[it.key] = it.value
        }
    }

    /** Trades a live or expired token for a new one; null when the token was never given. */
    fun refresh(token: String?): String? {
        val userId = token?.let { sessions.remove(it) ?: expiredSessions.remove(it) } ?: return null
        return newSession(accounts.getValue(userId))
    }

    /** Files served as they are (uploads): path -> bytes. */
    val files = ConcurrentHashMap<String, ByteArray>()

    private fun answer(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val file = files[exchange.requestURI.path.trim('/')]
        if (method == "GET" && file != null) {
            exchange.sendResponseHeaders(200, file.size.toLong())
            exchange.responseBody.use { it.write(file) }
            return
        }
        val path = exchange.requestURI.path.trim('/').split('/')
        val token = exchange.requestHeaders.getFirst("Authorization")
        val userId = token?.let { sessions[it] }
        // A literal path (users/systemcomments) wins over a parameter (users/{userId}).
        val match = routes.filter { it.method == method && matches(it.pattern, path) }.minByOrNull { r -> r.pattern.count { it.startsWith("{") } }
        val status: Int
        val answer: Any?
        when {
            match == null -> { status = 404; answer = mapOf("code" to 404, "message" to "no such path") }
            !match.open && userId == null -> { status = 401; answer = mapOf("code" to 401, "message" to "unauthorized") }
            else -> {
                status = 200
                val call = Call(method, path, query(exchange.requestURI.rawQuery),
                        exchange.requestBody.readBytes(), token, userId)
                answer = try {
                    mapOf("code" to 0, "message" to "success", "data" to match.handler(call))
                } catch (failure: Failure) {
                    mapOf("code" to failure.code, "message" to failure.message)
                }
            }
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun matches(pattern: List<String>, path: List<String>) =
            pattern.size == path.size && pattern.zip(path).all { (p, s) -> p.startsWith("{") || p == s }

    private fun query(raw: String?): Map<String, String> =
            raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
                val (key, value) = (it.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            } ?: emptyMap()

    fun toJson(value: Any?): JsonElement = gson.toJsonTree(value)
}
