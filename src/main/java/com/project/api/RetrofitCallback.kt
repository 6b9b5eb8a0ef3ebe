package com.project.api

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.base.api.errors.BaseError
import com.google.gson.JsonParseException
import com.project.MyApplication
import com.project.api.errors.AuthFailureError
import com.project.api.errors.ParserError
import com.project.api.errors.ServerError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a Retrofit result to an Api caller: the parsed body to apiSuccess, anything else to
 * apiError as a BaseError carrying the request's id.
 */
class RetrofitCallback<T>(
    private val requestId: String,
    private val apiError: (String, BaseError) -> Unit,
    private val apiSuccess: (String, T) -> Unit
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        when {
            response.isSuccessful && body != null -> apiSuccess(requestId, body)
            response.code() == 401 -> {
                // The authenticator could not refresh the token: the session is over, and the home
                // screen asks the user to log in again.
                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(Intent("com.ups.onlogout"))
                apiError(requestId, AuthFailureError(requestId))
            }
            response.isSuccessful -> apiError(requestId, ParserError(requestId))
            else -> apiError(requestId, ServerError(requestId, "HTTP ${response.code()} ${response.message()}"))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (t is JsonParseException) apiError(requestId, ParserError(requestId))
        else apiError(requestId, ServerError(requestId, t.message ?: t.toString()))
    }
}
