/*
 * Holds the profile and token found in the data of a successful login reply. Gson fills it by
 * annotated name, and the presenter passes it to saveLoginResponse. Only avatarPath may be null.
 */
package com.project.ui.screens.authen.login.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("userId") val userId: String,
    @SerializedName("userName") val userName: String,
    @SerializedName("email") val email: String,
    @SerializedName("avatarPath") val avatarPath: String?,
    @SerializedName("regionId") val regionId: String,
    @SerializedName("schoolId") val schoolId: String,
    @SerializedName("userClass") val userClass: String,
    @SerializedName("schoolLevel") val schoolLevel: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("currentGrade") val currentGrade: Int,
    @SerializedName("token") val token: String
)
