/*
 * Profile details sent to complete sign-up, written under the JSON keys given in the annotations.
 * Every field may be null, and `schoolLevel` is the only numeric one.
 */
package com.project.ui.screens.authen.userinfosignup.model

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, null fields are left out of the serialized JSON.
 */
data class UserInfoRequest(
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("userName") val userName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("userPassword") val userPassword: String?,
    @SerializedName("avatarPath") val avatarPath: String?,
    @SerializedName("regionId") val regionId: String?,
    @SerializedName("schoolId") val schoolId: String?,
    @SerializedName("userClass") val userClass: String?,
    @SerializedName("schoolLevel") val schoolLevel: Int?)
