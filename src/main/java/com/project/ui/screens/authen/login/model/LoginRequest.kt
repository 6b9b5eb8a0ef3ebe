/*
 * Holds the login body the presenter sends. Gson writes each field under its annotated name, and
 * deviceType defaults to "2".
 */
package com.project.ui.screens.authen.login.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("password") val password: String,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("deviceType") val deviceType: String = "2"
)
