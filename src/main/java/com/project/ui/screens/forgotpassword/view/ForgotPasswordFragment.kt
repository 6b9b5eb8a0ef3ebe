/*
 * Screen for changing a password using old, new and confirm fields. It sets the HTML-styled field
 * titles and shows the action bar's right action only while all three fields hold text. When
 * setState receives 0, it validates the input before asking the presenter to change the password.
 * The presenter is created in onCreate, attached with handleMessage once the view exists, and
 * reset in onDestroyView. The fragment receives its results through showError and
 * navigateToSplash.
 */
package com.project.ui.screens.forgotpassword.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.activities.SplashActivity
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.forgotpassword.presenter.ChangePasswordPresenter
import com.project.ui.screens.forgotpassword.presenter.ChangePasswordPresenterImpl
import com.wes.ups.R

class ForgotPasswordFragment: BaseFragment(), ForgotPasswordView{
    override fun getBinder(): ActionBarProvider = getActionBar()
    override fun hasActionBar() = submitEnabled
    private var submitEnabled = true

    override fun getLayoutId(): Int = R.layout.fragment_forgot_password_phone_number

    private val titleBar = ActionBarDefault(this)

    fun getActionBar(): ActionBarDefault = titleBar

    private lateinit var presenter: ChangePasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ChangePasswordPresenterImpl(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.handleMessage(this)
        // Html.fromHtml with a flags argument exists from API 24 (N). Older versions use the
        // single-argument form, so each title is built both ways.
        view.findViewById<UPSTextView>(ViewIds.titleInputPassCu).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                resources.getString(R.string.PassCu), Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(resources.getString(R.string.PassCu))
        view.findViewById<UPSTextView>(ViewIds.titleInputPassMoi).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                resources.getString(R.string.PassNew), Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(resources.getString(R.string.PassNew))
        view.findViewById<UPSTextView>(ViewIds.titleInputPassAuth).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                resources.getString(R.string.PassAuth), Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(resources.getString(R.string.PassAuth))
        val title = resources.getString(R.string.forgot_password)
        titleBar.setTag(title)
        // One shared watcher on all three inputs re-checks every field after any edit, so the
        // right action reflects the whole form.
        view.findViewById<UPSEditText>(ViewIds.inputPassCu).addTextChangedListener(passwordWatcher)
        view.findViewById<UPSEditText>(ViewIds.inputPassMoi).addTextChangedListener(passwordWatcher)
        view.findViewById<UPSEditText>(ViewIds.inputPassAuth).addTextChangedListener(passwordWatcher)
    }

    override fun setState(state: Int) {
        super.setState(state)
        when(state) {
            0 -> {
                // Checks run in order: new password length, confirm length, then equality. Lengths
                // are counted after trimming, so " abc123 " counts 6 and shows the hint. The
                // request goes out only when both reach 7 characters and match.
                if (requireView().findViewById<UPSEditText>(ViewIds.inputPassMoi).getText().toString().trim().length < 7) {
                    showDialog(resources.getString(R.string.new_password_hint))
                } else if (requireView().findViewById<UPSEditText>(ViewIds.inputPassAuth).getText().toString().trim().length < 7) {
                    showDialog(resources.getString(R.string.new_password_hint))
                } else {
                    val newPassword = requireView().findViewById<UPSEditText>(ViewIds.inputPassMoi).getText().toString().trim()
                    val confirmPassword = requireView().findViewById<UPSEditText>(ViewIds.inputPassAuth).getText().toString().trim()
                    if (newPassword != confirmPassword) {
                        showDialog(resources.getString(R.string.error_wrong_confirm_password))
                    } else {
                        // The api instance comes from the base fragment. The old password is
                        // trimmed but gets no length check here.
                        val api = this@ForgotPasswordFragment.api
                        val oldPassword = requireView().findViewById<UPSEditText>(ViewIds.inputPassCu).getText().toString().trim()
                        presenter.changePassword(api, newPassword, oldPassword)
                    }
                }
            }
            else -> {}
        }
    }
    private val passwordWatcher = object : TextWatcher {

        // Hides the right action while any field is blank, where whitespace alone counts as blank,
        // and shows it once all three have text.
        override fun afterTextChanged(s: Editable?) {
            if (requireView().findViewById<UPSEditText>(ViewIds.inputPassCu).getText().toString().isBlank()
                    || requireView().findViewById<UPSEditText>(ViewIds.inputPassMoi).getText().toString().isBlank()
                    || requireView().findViewById<UPSEditText>(ViewIds.inputPassAuth).getText().toString().isBlank()) {
                titleBar.hideRightAction()
            } else {
                titleBar.showRightAction()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
    override fun navigateToSplash() {
        // The current activity is finished before SplashActivity is started, so it does not stay
        // on the back stack.
        activityContext.finish()
        val intent = Intent(activityContext, SplashActivity::class.java)
        startActivity(intent)
    }

    override fun showError(error: String) {
        showDialog(error)
    }
    fun showDialog(msg: String) {
        // Validation hints and reported errors all appear in the same error dialog with an OK
        // button.
        DialogHelper.showErrorDialog(fragmentManager, msg, "OK")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with handleMessage in onViewCreated.
        presenter.reset()
    }
}
