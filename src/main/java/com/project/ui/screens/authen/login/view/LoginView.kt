/*
 * Screen actions the login fragment implements for its presenter to trigger.
 */
package com.project.ui.screens.authen.login.view

import com.project.ui.Payload

interface LoginView :Payload {
    fun showUpdateDialog()
    fun showErrorDialog()
    fun openHome()
    fun showLoading()
    fun hideLoading()
}
