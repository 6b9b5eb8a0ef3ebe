/*
 * Process-wide singleton that caches the logged-in LoginResponse in memory. It loads lazily from
 * UserPreferences on the first getLogin and saves through on each non-null setLogin.
 */
package com.project.session

import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.login.model.LoginResponse

class AppSession {

    private val prefs = UserPreferences.getInstance()

    private var login: LoginResponse? = null

    fun getLogin(): LoginResponse? {
        if (login == null) {
            // Loads only while the cache is null, so if preferences return null, later calls try
            // again.
            login = prefs.toLoginModel()
        }

        return login
    }

    fun setLogin(login: LoginResponse?) {
        // A null login clears only the cache and leaves preferences untouched, so the next
        // getLogin reloads the stored response.
        login?.let {
            this.prefs.saveLoginResponse(it)
        }
        this.login = login
    }

    companion object {
        private var instance: AppSession? = null

        /**
         * Creates the instance on first call and returns that same one afterward.
         */
        fun getInstance(): AppSession {
            if (instance == null) {
                instance = AppSession()
            }
            return instance as AppSession
        }
    }
}
