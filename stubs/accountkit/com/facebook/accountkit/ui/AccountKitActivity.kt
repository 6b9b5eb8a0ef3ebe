// Stands in for Facebook Account Kit's AccountKitActivity (see ../AccountKit.kt). The real one is the
// screen where the user types a phone number and the SMS code; this stand-in has no screen (it is not an
// Activity): an app starts it with startActivityForResult as usual, and whoever plays the user (a test)
// answers that request with the Intent resultFor builds.
package com.facebook.accountkit.ui

import android.content.Intent
import com.facebook.accountkit.AccessToken
import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.LoginResultImpl
import com.facebook.accountkit.PhoneNumber

class AccountKitActivity private constructor() {

    enum class ResponseType { CODE, TOKEN }

    companion object {
        /**
         * The extra under which the app passes its AccountKitConfiguration.
         */
        const val ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.AccountKitConfiguration"

        /**
         * The result data of a verification of phoneNumber (national number, without the country code):
         * the number becomes AccountKit's current account and the result carries an access token.
         */
        fun resultFor(phoneNumber: String, countryCode: String = "84"): Intent {
            AccountKit.currentAccount = Account(PhoneNumber(countryCode, phoneNumber))
            val result: AccountKitLoginResult = LoginResultImpl(AccessToken(phoneNumber), null, false)
            return Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result)
        }
    }
}
