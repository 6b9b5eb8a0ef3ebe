/*
 * Runs the login screen: it reads the phone, password and app version and hands them to
 * LoginPresenter, which answers through the LoginView methods here (loading, error dialog, update
 * dialog, opening home). The presenter is created once in onCreate, attached to this view in
 * onViewCreated and reset in onDestroyView, so that order must hold. "Forgot password" starts
 * Account Kit phone verification; a successful result fetches the account's phone number, stores
 * it in UserPreferences and opens NewPasswordFragment. Other buttons swap in the sign-up and
 * learning-results screens.
 */
package com.project.ui.screens.authen.login.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.openActivity
import com.base.util.StyleAnimation
import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.UpdateVersionDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.login.presenter.LoginPresenter
import com.project.ui.screens.authen.login.presenter.LoginPresenterImpl
import com.project.ui.screens.authen.userinfosignup.view.UserInfoSignUpFragment
import com.project.ui.screens.forgotpassword.view.NewPasswordFragment
import com.project.ui.screens.look_up_learning_results.view.LookUpResultsFragment
import com.wes.ups.R
import android.net.Uri

class LoginFragment : BaseFragment(), LoginView {

    private lateinit var iLoginPresenter: LoginPresenter

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate rather than with the view, so it outlives view recreation; the
        // lateinit field must be set before onViewCreated uses it.
        this.iLoginPresenter = LoginPresenterImpl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iLoginPresenter.handleMessage(this)
        requireView().findViewById<UPSTextView>(ViewIds.id.forgotPassword).setOnClickListener {
            launchAccountKit()
        }
        requireView().findViewById<UPSButton>(ViewIds.id.btnLogin).setOnClickListener {
            var versionName = context?.packageManager?.getPackageInfo(context?.packageName, 0)?.versionName
            // Drop any suffix after '-' from the version name
            val index = versionName?.indexOf("-")
            // Trace: "1.2.3-debug" gives index 5 and becomes "1.2.3"; a name without '-' gives -1
            // and stays whole. A null name gives a null index, which passes this check, but let on
            // null keeps it null, so login receives "".
            if (index != -1) {
                versionName = index?.let { versionName?.substring(0, it) }
            }
            val api = this@LoginFragment.api
            // Phone and password are passed as typed, with no trimming or empty check here; any
            // validation is left to the presenter.
            val phone = requireView().findViewById<UPSEditText>(ViewIds.id.edLoginPhone).text.toString()
            val password = requireView().findViewById<UPSEditText>(ViewIds.id.edLoginPass).text.toString()
            iLoginPresenter.login(api, phone, password, versionName ?: "")
        }
        requireView().findViewById<UPSButton>(ViewIds.id.btnCreateNewAccount).setOnClickListener {
            openUserInfoSignUp()
        }
        requireView().findViewById<UPSTextView>(ViewIds.id.lookUpLearningResult).setOnClickListener {
            replaceFragmentInFragment(LookUpResultsFragment())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with handleMessage in onViewCreated. A recreated view attaches again.
        iLoginPresenter.reset()
    }

    private fun openUserInfoSignUp(){
        // Not added to the back stack, so Back from sign-up does not return to this screen through
        // the stack.
        replaceFragmentInFragment(UserInfoSignUpFragment(), addToBackStack = false, animation = StyleAnimation.SLIDE_FROM_RIGHT)
    }

    // Phone verification through Account Kit; the result arrives with request code 100.
    private fun launchAccountKit() {
        val intent = Intent(activity, AccountKitActivity::class.java)
        val configurationBuilder = AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN)
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build())
        startActivityForResult(intent, 100)
    }

    override fun showUpdateDialog() {
        val updateVersionDialog = UpdateVersionDialog()
        // 2214 is the request code that onActivityResult answers by opening the store page.
        updateVersionDialog.setTargetFragment(this, 2214)
        updateVersionDialog.show(fragmentManager, "")
    }

    override fun showErrorDialog() {
        val message = getString(R.string.login_error_dialog_content)
        // Uses the child manager, so the error dialog belongs to this fragment rather than to the
        // activity.
        DialogHelper.showErrorDialog(childFragmentManager, message)
    }

    override fun openHome() {
        openActivity(HomeActivity::class, activityContext, true)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoadingDialogDelayed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result stops here, so both request code 100 and 2214 act only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 100) {
            val loginResult: AccountKitLoginResult? = data?.getParcelableExtra(AccountKitLoginResult.RESULT_KEY)
            // Checked in order: error, then cancellation, then a missing token; each of these only
            // logs or returns, leaving the user on this screen.
            if (loginResult?.error != null) {
                Log.e("login error", loginResult?.error.toString())
            } else if (loginResult != null && loginResult.wasCancelled()) {
                Log.e("login cancel", loginResult?.wasCancelled().toString())
            } else {
                if(loginResult?.accessToken == null){
                    return
                }
                AccountKit.getCurrentAccount(object : AccountKitCallback<Account> {
                    override fun onSuccess(account: Account?) {
                        // A missing account or number becomes "", which is still stored and passed
                        // to NewPasswordFragment.
                        val phoneNumber = account?.phoneNumber?.phoneNumber ?: ""
                        UserPreferences.getInstance().phone = phoneNumber
                        // The label is needed because this inside the anonymous callback refers to
                        // the callback object, not the fragment.
                        this@LoginFragment.replaceFragmentInFragment(NewPasswordFragment.newInstance(phoneNumber), addToBackStack = false, animation = StyleAnimation.SLIDE_FROM_RIGHT)
                    }
                    override fun onError(accountKitError: AccountKitError?) {
                        // Failure to fetch the account is only logged; no dialog is shown.
                        Log.e("error", accountKitError.toString())
                    }
                })
            }
        }
        // The update dialog asks to open the store page.
        if (requestCode == 2214) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            startActivity(intent)
        }
    }
}
