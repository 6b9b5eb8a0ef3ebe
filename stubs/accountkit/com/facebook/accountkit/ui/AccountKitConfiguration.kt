// Stands in for Facebook Account Kit's AccountKitConfiguration (see ../AccountKit.kt).
package com.facebook.accountkit.ui

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class AccountKitConfiguration(
        val loginType: LoginType,
        val responseType: AccountKitActivity.ResponseType
) : Parcelable {

    /**
     * Unlike the SDK builder, this one has no setters.
     */
    class AccountKitConfigurationBuilder(
            private val loginType: LoginType,
            private val responseType: AccountKitActivity.ResponseType
    ) {
        fun build(): AccountKitConfiguration = AccountKitConfiguration(loginType, responseType)
    }
}
