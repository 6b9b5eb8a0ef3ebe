package com.base.api.errors

/**
 * A failed server call: the id of the request it answers and the text that describes the failure.
 */
open class BaseError(
    open val requestId: String,
    open val response: String
) : Throwable(response)
