/*
 * Account data returned after profile details are submitted, including a token. Only `avatarPath`
 * is declared nullable.
 */
package com.project.ui.screens.authen.userinfosignup.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields without Kotlin's null checks, so a missing key can leave a non-null field
 * holding null.
 */
data class UserInfoResponse (
    @SerializedName("userId") val userId: String,
    @SerializedName("userName") val userName: String,
    @SerializedName("email") val email: String,
    @SerializedName("avatarPath") val avatarPath: String?,
    @SerializedName("regionId") val regionId: String,
    @SerializedName("schoolId") val schoolId: String,
    @SerializedName("userClass") val userClass: String,
    @SerializedName("schoolLevel") val schoolLevel: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("token") val token: String)
