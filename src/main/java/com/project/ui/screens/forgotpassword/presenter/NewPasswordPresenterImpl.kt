/*
 * Submits a new password for a phone number through the api and reports the outcome to a view that
 * handleMessage attaches and reset clears. Callbacks reach the view through safe calls, so a
 * result arriving after reset updates nothing.
 */
package com.project.ui.screens.forgotpassword.presenter

import android.util.Log
import com.base.api.Api
import com.project.ui.screens.forgotpassword.request.ResetPasswordRequest
import com.project.ui.screens.forgotpassword.view.ForgotPasswordResultView

class NewPasswordPresenterImpl : NewPasswordPresenter {

    companion object
    private var view: ForgotPasswordResultView? = null

    override fun handleMessage(view: ForgotPasswordResultView) {
        this.view = view
    }

    override fun reset() {
        this.view = null
    }

    override fun submitNewPassword(api: Api?, phoneNumber: String, password: String) {
        this.showLoading()
        var phoneNumberFormat = phoneNumber
        // Adds a leading 0 unless the number already starts with one: "912" becomes "0912", while
        // "0912" stays the same.
        if (phoneNumberFormat.indexOf("0") != 0) phoneNumberFormat = "0$phoneNumberFormat"
        api?.registerNewPassword("request.new.password", ResetPasswordRequest(phoneNumberFormat, password), { _, error ->
            this.hideLoading()
            Log.e("request.new.password", error.toString())
            view?.showError(error.toString()) }, { _, response ->
            this.hideLoading()
            // Code 0 reports success; any other code shows the message carried in the response.
            if (response.code == 0) {
                this.view?.onResetSuccess()
            } else {
                this.view?.showError(response.message)
                Log.e("request.new.password", "request.new.password")
            }
        })
    }

    fun showLoading() { }

    fun hideLoading() { }
}
