/*
 * Serves as the (String, BaseError) callback for failed feedback requests and logs the error's
 * response text.
 */
package com.project.ui.customview

import android.util.Log
import com.base.api.errors.BaseError

internal object FeedbackErrorHandler : (String, BaseError) -> Unit {
    override fun invoke(message: String, err: BaseError) {
        logError(message, err)
    }

    private fun logError(
        message: String,
        err: BaseError
    ) {
        Log.e("Feedback error:", err.response)
    }

}
