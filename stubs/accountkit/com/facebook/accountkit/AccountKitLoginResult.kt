// Stands in for Facebook Account Kit's AccountKitLoginResult and AccessToken (see AccountKit.kt).
package com.facebook.accountkit

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What the verification screen hands back under RESULT_KEY: an access token once the phone number is
 * verified, or an error, or the flag that the user cancelled.
 */
interface AccountKitLoginResult : Parcelable {
    val accessToken: AccessToken?
    val error: AccountKitError?
    fun wasCancelled(): Boolean

    companion object {
        const val RESULT_KEY = "account_kit_log_in_result"
    }
}

/**
 * accountId is the verified phone number: there is no Account Kit server to issue a real token.
 */
@Parcelize
class AccessToken(val accountId: String) : Parcelable

@Parcelize
internal class LoginResultImpl(
        override val accessToken: AccessToken?,
        override val error: AccountKitError?,
        private val cancelled: Boolean
) : AccountKitLoginResult {
    override fun wasCancelled(): Boolean = cancelled
}
