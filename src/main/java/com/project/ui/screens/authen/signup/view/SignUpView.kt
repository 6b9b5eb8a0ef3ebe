/*
 * Screen contract that the sign-up presenter and its result handlers drive.
 */
package com.project.ui.screens.authen.signup.view

import com.project.ui.Payload

interface SignUpView : Payload {
    fun showError()
    fun showVerifyCode(phone: String)
    fun showPhoneAlreadyRegistered()
}
