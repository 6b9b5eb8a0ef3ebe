/*
 * Pairs a type with a mark, which Gson serializes under those keys.
 */
package com.project.models

import com.google.gson.annotations.SerializedName

class ItemSubmitScoreStudy(type: Int, mark: Float) {
    @SerializedName("type")
    val type = type

    @SerializedName("mark")
    val mark = mark
}
