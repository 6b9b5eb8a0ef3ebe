/*
 * Presenter contract that binds a ForgotPasswordView through Handler2 and asks the api to change a
 * password.
 */
package com.project.ui.screens.forgotpassword.presenter

import com.base.api.Api
import com.project.ui.Handler2
import com.project.ui.screens.forgotpassword.view.ForgotPasswordView

interface ChangePasswordPresenter : Handler2<ForgotPasswordView> {
    fun changePassword(api: Api?, newPass: String, oldPass: String)
}
