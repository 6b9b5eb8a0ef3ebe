package com.project.ui.screens.profile.learningprocess.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps these JSON keys; "unitTitle" fills type.
 */
class UnitItem {
    @SerializedName("unitId")
    var id: String? = null
    @SerializedName("unitName")
    var label: String? = null
    @SerializedName("unitTitle")
    var type: String? = null
    @SerializedName("successPercent")
    var successPercent: Int = 0
}
