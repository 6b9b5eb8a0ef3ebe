/*
 * Holds where an uploaded avatar was stored, as a file path plus a host, both nullable.
 */
package com.project.ui.screens.authen.userinfosignup.model

import com.google.gson.annotations.SerializedName

data class UploadAvatarResponse(
    @SerializedName("filePath") val filePath: String?,
    @SerializedName("fileHost") val fileHost: String?) {
    override fun toString(): String {
        // The output labels `filePath` as `imagePath`.
        return "UploadAvatarResponse(imagePath=$filePath, fileHost=$fileHost)"
    }
}
