/*
 * Carries the user id and phone number that Gson reads from a sign-up reply.
 */
package com.project.ui.screens.authen.signup.model

import com.google.gson.annotations.SerializedName

data class SignUpResponse(
   @SerializedName("userId") val userId: String?,
   @SerializedName("phoneNumber") val phoneNumber: String?)
