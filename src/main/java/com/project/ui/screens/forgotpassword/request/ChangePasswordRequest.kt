/*
 * Gson body for a password change, sending newPassword and oldPassword as JSON keys.
 */
package com.project.ui.screens.forgotpassword.request

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest(@SerializedName("newPassword") private var newPassword: String?,
                            @SerializedName("oldPassword") private var oldPassword: String)
