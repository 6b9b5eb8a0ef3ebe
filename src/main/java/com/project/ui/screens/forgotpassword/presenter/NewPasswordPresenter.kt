/*
 * Presenter contract that binds a ForgotPasswordResultView through Handler2 and submits a new
 * password for a phone number.
 */
package com.project.ui.screens.forgotpassword.presenter

import com.base.api.Api
import com.project.ui.Handler2
import com.project.ui.screens.forgotpassword.view.ForgotPasswordResultView

interface NewPasswordPresenter : Handler2<ForgotPasswordResultView> {
   fun submitNewPassword(api: Api?, phoneNumber: String, password: String)
}
