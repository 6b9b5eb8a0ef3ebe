/*
 * Error for an authentication failure, with a default response text.
 */
package com.project.api.errors

import com.base.api.errors.BaseError

data class AuthFailureError(
    override val requestId: String,
    override val response: String = "Authentication Failure"
) : BaseError(requestId, response)
