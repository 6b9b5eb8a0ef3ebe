/*
 * Checks the app's Retrofit-backed api against the test server. login and userInfo wrap the
 * callback-style calls into helpers that return only once an answer has come back. The tests chain
 * these calls in order: first an account is added to server, then it logs in, and then
 * UserPreferences is written before userInfo runs. In the last test the session is expired on the
 * server, so userInfo can only succeed if the client gets a new token.
 */
package com.project.api

import com.project.BackendTest
import com.project.MyApplication
import com.project.text.md5
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.login.model.LoginRequest
import com.project.ui.screens.authen.login.model.LoginResponse
import com.project.ui.screens.home.interactor.GetUserInfoResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetrofitApiTest : BackendTest() {
    private val api = MyApplication.getInstance().api

    /**
     * The password is hashed with md5 before it is sent, which matches the hash the accounts were
     * created with; the error callback rethrows whatever error it receives.
     */
    private fun login(phone: String, password: String): UPSResponse<LoginResponse> {
        var answer: UPSResponse<LoginResponse>? = null
        api.login("login", LoginRequest(phone, password.md5(), "100"),
                { _, error -> throw error }, { _, response -> answer = response })
        // answer is set only by the success callback, so the test waits here until it arrives, and
        // the !! below cannot meet null.
        await { answer != null }
        return answer!!
    }

    private fun userInfo(userId: String): UPSResponse<GetUserInfoResponse> {
        var answer: UPSResponse<GetUserInfoResponse>? = null
        api.getUserInfo("user", userId, { _, error -> throw error }, { _, response -> answer = response })
        await { answer != null }
        return answer!!
    }

    @Test
    fun loginStoresTheTokenThatTheNextRequestSends() {
        val account = server.addAccount("0901000001", "Lan", "secret".md5())

        val response = login("0901000001", "secret")
        assertEquals(0, response.code)
        // The next request is expected to send the token saved here, so this line must run before
        // userInfo.
        UserPreferences.getInstance().saveLoginResponse(response.data!!)

        val info = userInfo(account.userId)
        assertEquals(0, info.code)
        assertEquals("Lan", info.data!!.userName)
    }

    @Test
    fun wrongPasswordGivesTheServersErrorCode() {
        server.addAccount("0901000002", "Minh", "secret".md5())

        // A wrong password must give a code other than the 0 of a good login; 2 is the value this
        // server returns.
        assertEquals(2, login("0901000002", "guess").code)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        val account = server.addAccount("0901000003", "Hoa", "secret".md5())
        UserPreferences.getInstance().saveLoginResponse(login("0901000003", "secret").data!!)
        val oldToken = UserPreferences.getInstance().token

        // Expiring the session makes the saved token stale. userInfo can then return code 0 only
        // if the client refreshes the token and repeats the call, and the changed token afterwards
        // shows that the refresh was stored.
        server.expireSessions(account.userId)
        val info = userInfo(account.userId)

        assertEquals(0, info.code)
        assertNotEquals(oldToken, UserPreferences.getInstance().token)
    }
}
