/*
 * Request body for a profile update, serialized by Gson under the listed keys, where only
 * avatarPath and phoneNumber may be null.
 */
package com.project.ui.screens.profile.editprofile.model

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(
        @SerializedName("userName") val userName: String,
        @SerializedName("email") val email: String,
        @SerializedName("avatarPath") val avatarPath: String?,
        @SerializedName("regionId") val regionId: String,
        @SerializedName("schoolId") val schoolId: String,
        @SerializedName("userClass") val userClass: String,
        @SerializedName("phoneNumber") val phoneNumber: String?
)
