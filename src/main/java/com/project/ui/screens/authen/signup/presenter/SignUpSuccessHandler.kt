/*
 * Success callback for a sign-up request. On result code 0 it saves the returned ids to user
 * preferences and moves the view on to code verification. On code 6 it reports the phone as
 * already registered, and any other code is ignored.
 */
package com.project.ui.screens.authen.signup.presenter

import com.project.api.UPSResponse
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.signup.model.SignUpResponse

class SignUpSuccessHandler(private val presenter: SignUpPresenter, private val phone: String) :
    (String, UPSResponse<SignUpResponse>) -> Unit {
    override fun invoke(requestId: String, upsResponse: UPSResponse<SignUpResponse>) {
        if (upsResponse.code == 0) {
            upsResponse.data?.let {
                UserPreferences.getInstance().apply {
                    // A null field in the reply keeps the value already stored.
                    userId = it.userId ?: userId
                    // Inside `apply`, `this` is the preferences object, so this line is not the
                    // handler's `phone`.
                    this.phone = it.phoneNumber ?: this.phone
                }
            }
            // Outside `apply`, `this.phone` is the phone passed to the handler, not the stored
            // one.
            presenter.view?.showVerifyCode(this.phone)
        } else if(upsResponse.code == 6) {
            presenter.view?.showPhoneAlreadyRegistered()
        }
    }
}
