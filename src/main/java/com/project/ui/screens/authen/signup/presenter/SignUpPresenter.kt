package com.project.ui.screens.authen.signup.presenter

import com.project.ui.Payload
import com.project.ui.Handler2
import com.project.ui.screens.authen.signup.view.SignUpView

class SignUpPresenter : Handler2<Payload> {
    /**
     * Throws if the payload is not a SignUpView.
     */
    override fun handleMessage(view: Payload) {
        attachView(view as SignUpView)
    }

    // Read by the sign-up result handlers in this package
    internal var view: SignUpView? = null

    fun attachView(view: SignUpView) {
        this.view = view
    }

    /**
     * Clearing the view makes late result handlers do nothing, since they use view safely.
     */
    override fun reset() {
        this.view = null
    }

    companion object
}
