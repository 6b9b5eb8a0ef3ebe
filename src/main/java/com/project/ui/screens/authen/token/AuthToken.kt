/*
 * Holds a token field that Gson fills and that stays null when missing.
 */
package com.project.ui.screens.authen.token

import com.google.gson.annotations.SerializedName

class AuthToken {
    @SerializedName("token")
    val token: String? = null
}
