/*
 * View callbacks for the reset flow: error message or success.
 */
package com.project.ui.screens.forgotpassword.view

import com.project.ui.Payload

interface ForgotPasswordResultView : Payload {
    fun showError(msg: String)
    fun onResetSuccess()
}
