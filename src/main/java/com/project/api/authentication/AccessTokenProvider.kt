/*
 * Supplies the current access token and a way to obtain a new one.
 */
package com.project.api.authentication

interface AccessTokenProvider {
  fun token(): String?

  fun refreshToken(): String?
}
