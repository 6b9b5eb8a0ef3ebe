/*
 * Holds one Gson-mapped vocabulary entry with pronunciation and explain strings, each defaulting
 * to empty.
 */
package com.project.ui.screens.profile.model_result

import com.google.gson.annotations.SerializedName

class VocabularyItem {
    @SerializedName("vocabulary") var vocabulary: String = ""
        private set
    @SerializedName("pronunciation") val pronunciation: String = ""
    @SerializedName("explain") val explain: String = ""
}
