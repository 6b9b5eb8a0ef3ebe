/*
 * Operations the sign-up screen exposes to its presenter: error dialogs, register-button
 * visibility, loading state, navigation and the avatar preview.
 */
package com.project.ui.screens.authen.userinfosignup.view

import android.net.Uri
import com.project.ui.Payload

interface UserInfoSignUpView : Payload {
    fun showNewPasswordHint()
    fun showWrongPhoneError()
    fun showPasswordMismatchError()
    fun hideRegisterButton()
    fun showRegisterButton()
    fun navigateToNextScreen()
    fun showLoading()
    fun hideLoading()
    fun showPhoneExistsError()
    fun showAvatar(avatarUri: Uri)
}
