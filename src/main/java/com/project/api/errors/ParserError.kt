/*
 * Error for a parsing failure, with a default response text.
 */
package com.project.api.errors

import com.base.api.errors.BaseError

data class ParserError(
    override val requestId: String,
    override val response: String = "Parser error"
) : BaseError(requestId, response)
