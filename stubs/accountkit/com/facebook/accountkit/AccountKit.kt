// Stands in for Facebook Account Kit (com.facebook.accountkit, a phone sign-in service; retired and not
// served by Maven Central). Nothing is verified here: the verification screen is not shown, and the phone
// number a caller (a test) hands to AccountKitActivity.resultFor becomes the current account.
package com.facebook.accountkit

object AccountKit {

    /**
     * The account of the last verified phone number; null until one is verified.
     */
    internal var currentAccount: Account? = null

    /**
     * Answers with the account of the last verified phone number, or with an error when none is.
     */
    fun getCurrentAccount(callback: AccountKitCallback<Account>) {
        val account = currentAccount
        if (account != null) {
            callback.onSuccess(account)
        } else {
            callback.onError(AccountKitError("No account is logged in."))
        }
    }
}
