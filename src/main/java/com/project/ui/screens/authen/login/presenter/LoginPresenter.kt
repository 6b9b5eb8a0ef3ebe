/*
 * Declares the login action for a handler bound to LoginView. It may throw
 * NoSuchAlgorithmException because the implementation hashes the password.
 */
package com.project.ui.screens.authen.login.presenter

import com.base.api.Api
import com.project.ui.Handler2
import com.project.ui.screens.authen.login.view.LoginView
import java.security.NoSuchAlgorithmException

interface LoginPresenter : Handler2<LoginView> {

    @Throws(NoSuchAlgorithmException::class)
    fun login(api: Api?, phone: String, pass: String, appVersion: String)
}
