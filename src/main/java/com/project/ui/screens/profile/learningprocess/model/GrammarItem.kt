package com.project.ui.screens.profile.learningprocess.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps these JSON keys; absent keys keep the defaults.
 */
class GrammarItem {
    @SerializedName("grammarId")
    var id: String? = null
    @SerializedName("grammarTypeName")
    var label: String? = null
    @SerializedName("successPercent")
    var successPercent: Int = 0
}
