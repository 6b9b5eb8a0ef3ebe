/*
 * Retries requests that OkHttp's authentication callback hands back, using a token from an
 * AccessTokenProvider. The token is read once before the lock and again inside it. If the two
 * differ, another caller has already refreshed, so the stored token is reused instead of
 * refreshing again. Returning null tells OkHttp not to retry.
 */
package com.project.api.authentication

import com.project.api.UPSResponse
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AccessTokenAuthenticator(private val tokenProvider: AccessTokenProvider) : Authenticator {
  override fun authenticate(route: Route?, response: Response): Request? {
    // With no stored token there is nothing to replace, so no retry is made.
    val token = tokenProvider.token() ?: return null
    synchronized(this) {
      val latestToken = tokenProvider.token()

      val requestNotAuthenticated = response.request().header("Authorization") == null
      val tokenExpired =
          (response.body() as? UPSResponse<*>)?.isTokenExpired == true
      if (requestNotAuthenticated && !tokenExpired) return null

      return if (latestToken != token) {
        response.request().newBuilder()
          .header("Accept", "application/json;charset=utf-8")
          .removeHeader("Authorization").header("Authorization", latestToken ?: "").build()
      } else {
        val newToken = tokenProvider.refreshToken()
        if (newToken != null) {
          response.request().newBuilder()
            .header("Accept", "application/json;charset=utf-8")
            .removeHeader("Authorization").header("Authorization", newToken).build()
        } else null
      }
    }
  }
}
