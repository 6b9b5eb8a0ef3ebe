package com.project.api.authentication

import com.project.MyApplication
import com.project.ui.preferences.UserPreferences

class RetrofitRefreshToken : AccessTokenProvider {
  override fun token(): String? =
      UserPreferences.getInstance().token

  override fun refreshToken(): String? {
    // Retrofit's execute runs the refresh call synchronously on the calling thread.
    val response = MyApplication.getInstance().api.refreshToken().execute()
    // A new token is saved before it is returned. On failure, null is returned.
    return if (response.isSuccessful)
      response.body()?.data?.token?.also {
        UserPreferences.getInstance().token = it
      }
    else
      null
  }
}
