/*
 * Sends a password change request through the api and routes the callback result to the view given
 * at construction. An active flag, set by handleMessage and cleared by reset, decides whether
 * callbacks still reach the view.
 */
package com.project.ui.screens.forgotpassword.presenter

import android.util.Log
import com.base.api.Api
import com.project.ui.screens.forgotpassword.request.ChangePasswordRequest
import com.project.ui.screens.forgotpassword.view.ForgotPasswordView

/**
 * The view is fixed at construction. handleMessage and reset leave it unchanged.
 */
class ChangePasswordPresenterImpl(view: ForgotPasswordView) : ChangePasswordPresenter {

    companion object

    val view: ForgotPasswordView

    private var active = true

    init {
        this.view = view
    }

    override fun changePassword(api: Api?, newPass: String, oldPass: String) {
        val request = ChangePasswordRequest(newPass, oldPass)
        // With a null api no request is sent and the view hears nothing; the error callback logs
        // before checking active.
        api?.updatePassword("forgot.request.password", request, { _, err ->
            Log.e("forgot.request.password", "error")
            if (!active) return@updatePassword
            this.view.showError("")
        }, { _, response ->
            if (!active) return@updatePassword
            // Code 0 navigates to the splash screen, code 8 shows the wrong-old-password message,
            // and any other code shows the general failure message.
            if (response.code == 0)
                this.view.navigateToSplash()
            else if (response.code == 8)
                this.view.showError("Mật khẩu cũ không đúng !")
            else
               this.view.showError("Thay đổi mật khẩu không thành công !")
        })
    }

    override fun handleMessage(view: ForgotPasswordView) {
        active = true
    }

    override fun reset() {
        active = false
    }

}
