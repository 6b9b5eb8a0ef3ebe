/*
 * Runs the login call for a LoginView. handleMessage attaches the view, and login shows loading,
 * sends the md5 of the password and turns the reply code into a view action. reset clears the
 * view, so any callback that arrives later does nothing visible. On success, the credentials and
 * profile go into UserPreferences before home opens.
 */
package com.project.ui.screens.authen.login.presenter

import com.base.api.Api
import com.project.api.UPSResponse
import com.project.text.md5
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.login.model.LoginRequest
import com.project.ui.screens.authen.login.model.LoginResponse
import com.project.ui.screens.authen.login.view.LoginView
import java.security.NoSuchAlgorithmException

class LoginPresenterImpl : LoginPresenter {

    private var view: LoginView? = null

    override fun handleMessage(view: LoginView) {
        this.view = view
    }

    override fun reset() {
        view = null
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun login(api: Api?, phone: String, pass: String, appVersion: String) {
        view?.showLoading()
        val loginRequest = LoginRequest(
            phoneNumber = phone,
            password = pass.md5(),
            appVersion = appVersion
        )

        // The first callback covers a failed call and shows the error dialog. The second reads the
        // reply code.
        api?.login("", loginRequest,
            { _, _ ->
                view?.hideLoading()
                view?.showErrorDialog()
            },
            { _, response: UPSResponse<LoginResponse> ->
                view?.hideLoading()

                // Code 0 goes on to the saved data, 43 shows the update dialog, and any other code
                // shows the error dialog.
                when (response.code) {
                    0 -> {
                        // If code 0 arrives with null data, only the loading indicator is hidden,
                        // and no dialog or navigation follows.
                        response.data?.let {
                            UserPreferences.getInstance().apply {
                                this.phone = phone
                                version = appVersion
                                password = pass
                                saveLoginResponse(it)
                            }
                            view?.openHome()
                        }
                    }
                    43 -> {
                        view?.showUpdateDialog()
                    }
                    else -> {
                        view?.showErrorDialog()
                    }
                }
            }
        )
    }
}
