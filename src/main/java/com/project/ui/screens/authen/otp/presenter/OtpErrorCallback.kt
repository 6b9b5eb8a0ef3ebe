/*
 * Provides a shared callback that accepts a request id and an error.
 */
package com.project.ui.screens.authen.otp.presenter

import com.base.api.errors.BaseError

object OtpErrorCallback : ((String, BaseError) -> Unit) {
    override fun invoke(requestId: String, e: BaseError) {
        // Errors are ignored
    }
}
