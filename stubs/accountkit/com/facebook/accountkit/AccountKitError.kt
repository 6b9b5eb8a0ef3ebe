// Stands in for Facebook Account Kit's AccountKitError (see AccountKit.kt).
package com.facebook.accountkit

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class AccountKitError(val userFacingMessage: String) : Parcelable {
    override fun toString(): String = "AccountKitError: $userFacingMessage"
}
