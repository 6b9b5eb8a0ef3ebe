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
        // Registration sends the password as typed; the server keeps its hash, as login sends it.
        route("POST", "ums/v1/users/finishregister", open = true) { call ->
            val request = call.json()
            val phone = request.get("phoneNumber")?.asString ?: ""
            if (phone.isEmpty() || account(phone) != null) throw StubServer.Failure(6, "Phone number exists")
            val account = addAccount(phone, request.get("userName")?.asString ?: "",
                    md5(request.get("userPassword")?.asString ?: "")).apply {
                email = request.get("email")?.asString ?: ""
                avatarPath = request.get("avatarPath")?.asString ?: ""
                regionId = request.get("regionId")?.asString ?: ""
                schoolId = request.get("schoolId")?.asString ?: ""
                userClass = request.get("userClass")?.asString ?: ""
                schoolLevel = request.get("schoolLevel")?.asInt ?: 0
            }
            // The answer gives the avatar's path on this file host: the app puts its image host before it.
            login(account, newSession(account)) + ("avatarPath" to account.avatarPath.removePrefix(url))
        }
        route("PUT", "ums/v1/users/updatepassword") { call ->
            val request = call.json()
            val account = accounts.getValue(call.userId!!)
            if (account.passwordHash != md5(request.get("oldPassword")?.asString ?: "")) {
                throw StubServer.Failure(8, "Wrong old password")
            }
            account.passwordHash = md5(request.get("newPassword")?.asString ?: "")
            null
        }
        route("GET", "ums/v1/regions/all", open = true) { _ -> server.content.getAsJsonArray("regions") }
        route("GET", "ums/v1/regions/school", open = true) { call ->
            val key = call.query["searchKey"] ?: ""
            server.content.getAsJsonArray("schools").map { it.asJsonObject }.filter {
                it.get("regionId").asString == call.query["regionId"] &&
                        it.get("schoolName").asString.contains(key, ignoreCase = true)
            }
        }
        // The phone number was verified by Account Kit before the app sends it.
        route("PUT", "ums/v1/forgotpassword", open = true) { call ->
            val request = call.json()
            val account = account(request.get("phoneNumber")?.asString ?: "")
                    ?: throw StubServer.Failure(4, "No such user")
            account.passwordHash = md5(request.get("newPassword")?.asString ?: "")
            null
        }
        // The grade the learner studies; what is paid for is the purchase answers' business.
        route("PUT", "ums/v1/purchasepackage/grade") { call ->
            val grade = call.query["grade"]?.toIntOrNull() ?: throw StubServer.Failure(5, "No grade")
            accounts.getValue(call.userId!!).currentGrade = grade
            null
        }
    }

    private fun md5(text: String) = java.security.MessageDigest.getInstance("MD5")
            .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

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
