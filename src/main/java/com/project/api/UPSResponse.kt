/*
 * Holds one server reply, mapped from the JSON keys code, data and message; the checks below read
 * only the code.
 */
package com.project.api

import com.google.gson.annotations.SerializedName

data class UPSResponse<T>(
        @SerializedName("code")
        var code: Int,
        @SerializedName("data")
        val data: T?,
        @SerializedName("message")
        var message: String
) {
    /**
     * Only code 0 is success; 403 signals an expired token.
     */
    val isTokenExpired: Boolean
        get() = this.code == 403

    /**
     * A true result does not mean data is present, since data can still be null.
     */
    val isSuccess: Boolean
        get() = this.code == 0

}
