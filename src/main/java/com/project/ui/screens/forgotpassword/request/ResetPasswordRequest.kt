/*
 * Gson body for resetting a password by phone number. toString returns the object's JSON, so
 * printing it shows both fields.
 */
package com.project.ui.screens.forgotpassword.request

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ResetPasswordRequest(@SerializedName("phoneNumber") private var phoneNumber: String?,
                           @SerializedName("newPassword") private var newPassword: String){
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
