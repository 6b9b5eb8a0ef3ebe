package com.project.ui.screens.profile.learningprocess.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each JSON key onto the property of the same name.
 */
class UnitItem {
    @SerializedName("unitId")
    var unitId: String? = null
    @SerializedName("unitName")
    var unitName: String? = null
    @SerializedName("unitTitle")
    var unitTitle: String? = null
    @SerializedName("successPercent")
    var successPercent: Int = 0
}
