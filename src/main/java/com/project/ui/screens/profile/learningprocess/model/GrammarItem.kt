/*
 * Holds a grammar topic's id, type name and success percent, which Gson fills from the named JSON
 * keys.
 */
package com.project.ui.screens.profile.learningprocess.model

import com.google.gson.annotations.SerializedName

class GrammarItem {
    @SerializedName("grammarId")
    var grammarId: String? = null
    @SerializedName("grammarTypeName")
    var grammarTypeName: String? = null
    @SerializedName("successPercent")
    var successPercent: Int = 0
}
