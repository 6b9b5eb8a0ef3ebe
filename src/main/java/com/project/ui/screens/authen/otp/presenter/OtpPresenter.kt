/*
 * Holds the OTP screen's view: handleMessage casts the incoming payload to OtpView and attaches
 * it, which replays any stored code through showOtp, and reset drops the view.
 */
package com.project.ui.screens.authen.otp.presenter

import com.project.ui.Handler2
import com.project.ui.Payload
import com.project.ui.screens.authen.otp.view.OtpView

class OtpPresenter : Handler2<Payload> {

    internal var view: OtpView? = null
    private var otpCode: String? = null

    override fun handleMessage(view: Payload) = attachView(view as OtpView)

    fun attachView(view: OtpView) {
        this.view = view
        otpCode?.let { this.view?.showOtp(it) }
    }

    override fun reset() {
        this.view = null
    }

}
