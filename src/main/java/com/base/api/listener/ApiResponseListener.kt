/*
 * Callback pair for a code-tagged result; in T accepts subtype results.
 */
package com.base.api.listener

interface ApiResponseListener<in T> {
    fun onResponse(code: String, response: T)
    fun onError(code: String, error: Exception)
}
