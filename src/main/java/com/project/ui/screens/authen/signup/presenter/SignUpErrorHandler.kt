/*
 * Failure callback for a sign-up request; it ignores the request id and the error details.
 */
package com.project.ui.screens.authen.signup.presenter

import com.base.api.errors.BaseError

class SignUpErrorHandler(private val presenter: SignUpPresenter) : (String, BaseError) ->
Unit {
    override fun invoke(requestId: String, e: BaseError) {
        // Does nothing when the presenter has no view attached.
        presenter.view?.showError()
    }
}
