/*
 * Error for a server failure, with a default response text.
 */
package com.project.api.errors

import com.base.api.errors.BaseError

data class ServerError(
    override val requestId: String,
    override val response: String = "Server error"
) : BaseError(requestId, response)
