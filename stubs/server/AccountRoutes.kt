// Part of the back-end stand-in (see StubServer.kt): logins, sessions and users.
package stubserver

class AccountRoutes(private val server: StubServer) {

    fun register() = with(server) {
        route("POST", "ums/v1/usersessions", open = true) { call ->
            val request = call.json()
            val account = account(request.get("phoneNumber")?.asString ?: "")
            if (account == null || account.passwordHash != request.get("password")?.asString) {
                throw StubServer.Failure(2, "Wrong phone number or password")
            }
            if (olderThan(request.get("appVersion")?.asString ?: "0", minimumAppVersion)) {
                throw StubServer.Failure(43, "Please update the app")
            }
            login(account, newSession(account))
        }
        route("POST", "ums/v1/usersessions/refreshtoken", open = true) { call ->
            mapOf("token" to (refresh(call.token) ?: throw StubServer.Failure(3, "Invalid token")))
        }
        route("GET", "ums/v1/users/{userId}") { call ->
            val account = accounts[call.path[3]] ?: throw StubServer.Failure(4, "No such user")
            userInfo(account)
        }
    }

    private fun olderThan(version: String, minimum: String): Boolean {
        val parts = version.split('.').map { it.toIntOrNull() ?: 0 }
        val least = minimum.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(parts.size, least.size)) {
            val difference = parts.getOrElse(i) { 0 } - least.getOrElse(i) { 0 }
            if (difference != 0) return difference < 0
        }
        return false
    }

    private fun login(account: StubServer.Account, token: String) = mapOf(
            "userId" to account.userId, "userName" to account.userName, "email" to account.email,
            "avatarPath" to account.avatarPath, "regionId" to account.regionId,
            "schoolId" to account.schoolId, "userClass" to account.userClass,
            "schoolLevel" to account.schoolLevel, "level" to account.level,
            "currentGrade" to account.currentGrade, "token" to token)

    private fun userInfo(account: StubServer.Account) = mapOf(
            "userId" to account.userId, "userName" to account.userName,
            "avatarPath" to account.avatarPath, "level" to account.level,
            "regionName" to regionName(account.regionId), "schoolName" to schoolName(account.schoolId),
            "userClass" to account.userClass, "learnDay" to 0, "winTimes" to 0,
            "isHiddenExamUpLevel" to (account.currentGrade < 6))

    private fun regionName(regionId: String) = server.content.getAsJsonArray("regions")
            .map { it.asJsonObject }.firstOrNull { it.get("regionId").asString == regionId }
            ?.get("regionName")?.asString ?: ""

    private fun schoolName(schoolId: String) = server.content.getAsJsonArray("schools")
            .map { it.asJsonObject }.firstOrNull { it.get("schoolId").asString == schoolId }
            ?.get("schoolName")?.asString ?: ""
}
