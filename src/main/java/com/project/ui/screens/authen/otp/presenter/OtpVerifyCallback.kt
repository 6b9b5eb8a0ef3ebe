/*
 * Maps a verification response code to the presenter's current view: 0 calls onVerified, 9 calls
 * onCodeExpired, anything else does nothing.
 */
package com.project.ui.screens.authen.otp.presenter

import com.project.api.UPSResponse

class OtpVerifyCallback(private val presenter: OtpPresenter) : ((String, UPSResponse<Any>) -> Unit) {
    override fun invoke(requestId: String, upsResponse: UPSResponse<Any>) {
        if (upsResponse.code == 0) {
            presenter.view?.onVerified()
        } else if(upsResponse.code == 9){
            presenter.view?.onCodeExpired()
        }
    }
}
