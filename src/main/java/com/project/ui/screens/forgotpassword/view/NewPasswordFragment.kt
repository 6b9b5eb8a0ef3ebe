/*
 * Screen where the user enters and confirms a new password for the phone number passed in through
 * newInstance. It attaches itself to a NewPasswordPresenterImpl when its view is created and
 * detaches in onDestroyView. When setState receives 0, the input is checked before the presenter
 * submits it, and the presenter answers through showError or onResetSuccess. The phone number is
 * kept across recreation in the saved instance state.
 */
package com.project.ui.screens.forgotpassword.view

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import com.base.view.ActionBarProvider
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.forgotpassword.presenter.NewPasswordPresenter
import com.project.ui.screens.forgotpassword.presenter.NewPasswordPresenterImpl
import com.wes.ups.R

class NewPasswordFragment : BaseFragment(), ForgotPasswordResultView {

    private val layoutId = R.layout.fragment_new_password
    /**
     * Returned by hasActionBar, so this screen always asks for an action bar.
     */
    private val retainState = true
    private val toolbarHelper = ActionBarDefault(this)

    /**
     * Phone number sent with the new password; stays empty until onCreate fills it.
     */
    private var pendingPhone: String = ""
    private lateinit var presenter: NewPasswordPresenter

    override fun getBinder(): ActionBarProvider = this.toolbarHelper

    override fun getLayoutId(): Int = this.layoutId

    fun getToolbarHelper(): ActionBarDefault = this.toolbarHelper

    override fun hasActionBar(): Boolean = this.retainState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh presenter holds no view until onViewCreated calls handleMessage.
        this.presenter = NewPasswordPresenterImpl()
        // Saved state is read before arguments, so a recreated fragment keeps the number it stored
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.pendingPhone = savedInstanceState.getString(KEY_PHONE_NUMBER) ?: ""
        } else if (arguments != null) {
            this.pendingPhone = arguments?.getString(KEY_PHONE_NUMBER).toString()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets presenter callbacks reach this view; reset in onDestroyView undoes it.
        this.presenter.handleMessage(this)
        val resString = resources.getString(R.string.new_password)
        this.toolbarHelper.setTag(resString)
        // The watcher shows or hides the toolbar right action as the password text changes.
        this.requireView().findViewById<UPSEditText>(ViewIds.inputPassword).addTextChangedListener(passwordWatcher)

        // FROM_HTML_MODE_LEGACY needs API 24 (N); older versions use the single-argument fromHtml.
        this.requireView().findViewById<UPSTextView>(ViewIds.titlePassword).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(resources.getString(R.string.title_new_password), Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(resources.getString(R.string.title_new_password));
        this.requireView().findViewById<UPSTextView>(ViewIds.titleConfirm).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(resources.getString(R.string.title_confirm_password), Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(resources.getString(R.string.title_confirm_password));

    }


    private val passwordWatcher = object :TextWatcher{
        override fun afterTextChanged(editable: Editable?) {
            // A null editable falls into the else branch and shows the action; only a non-null
            // empty text hides it.
            if (editable != null && editable.length == 0) {
                toolbarHelper.hideRightAction()
            } else {
                toolbarHelper.showRightAction()
            }
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            // Nothing
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Nothing
        }

    }

    override fun showError(msg: String) {
        DialogHelper.showErrorDialog(this.fragmentManager, msg, "OK")
    }

    override fun setState(state: Int) {
        super.setState(state)
        // Only state 0 submits; other states go only to the superclass.
        if (state == 0) {
            val newPassword = this.requireView().findViewById<UPSEditText>(ViewIds.inputPassword).text.toString().trim()
            // Trimmed length under 7 is rejected: "abc1234" passes with 7, while " abc123 " trims
            // to 6 and fails.
            if (newPassword.length < 7) {
                showError(resources.getString(R.string.new_password_hint))
                return
            }
            val confirmPassword = this.requireView().findViewById<UPSEditText>(ViewIds.inputConfirmPassword).text.toString().trim()
            // Both values are trimmed, so surrounding spaces alone do not cause a mismatch.
            if (newPassword != confirmPassword) {
                showError(resources.getString(R.string.error_wrong_confirm_password))
                return
            }

            val api = this@NewPasswordFragment.api
            // The number is sent as stored; the presenter adds the leading 0 if it is missing.
            this.presenter.submitNewPassword(api, this.pendingPhone, newPassword)
        }
    }

    /**
     * Attached to the success dialog, so its button calls isReady.
     */
    private val errorListener = object :ErrorDialog.ActionListener{
        override fun onActionClicked() {
            isReady()
        }

    }

    override fun onResetSuccess() {
        val msg = resources.getString(R.string.msg_new_password_success)
        val positiveMessage = "Đóng"
        val infoTitle = resources.getString(R.string.title_new_password_success)
        // Success is shown through the error dialog helper, with a title and errorListener.
        DialogHelper.showErrorDialog(this.fragmentManager, msg, positiveMessage, infoTitle, errorListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key onCreate reads back after recreation.
        outState.putString(KEY_PHONE_NUMBER, this.pendingPhone)
    }

    companion object {
        private const val KEY_PHONE_NUMBER = "key.phone.number"

        /**
         * Puts the phone number into the arguments under the same key onCreate reads.
         */
        fun newInstance(phoneNumber: String): NewPasswordFragment {
            val r = NewPasswordFragment()
            val args = Bundle()
            args.putString(KEY_PHONE_NUMBER, phoneNumber)
            r.arguments = args
            return r
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view so later api callbacks find no view to update.
        this.presenter.reset()
    }

}
