package com.project.ui.screens.profile.editprofile.model

import com.google.gson.annotations.SerializedName

/**
 * The profile as saved by PUT ums/v1/users; schoolId is kept as the school grades preference.
 */
class UpdateProfileResponse(
        @SerializedName("email") val email: String = "",
        @SerializedName("avatarPath") val avatarPath: String = "",
        @SerializedName("userClass") val userClass: String = "",
        @SerializedName("schoolLevel") val schoolLevel: Int = 0,
        @SerializedName("schoolId") val schoolGrades: String = "",
        @SerializedName("level") val level: Int = 0
)
