/*
 * Implemented by ForgotPasswordFragment: show an error or return to splash.
 */
package com.project.ui.screens.forgotpassword.view

import com.project.ui.Payload

interface ForgotPasswordView : Payload {
    fun showError(msg: String)
    fun navigateToSplash()
}
