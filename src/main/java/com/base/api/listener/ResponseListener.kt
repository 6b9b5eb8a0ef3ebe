/*
 * Like ApiResponseListener, but it also parses a raw body String into R.
 */
package com.base.api.listener

interface ResponseListener<R> {
    fun parse(code: String, body: String): R
    fun onResponse(code: String, response: R)
    fun onError(code: String, error: Exception)
}
