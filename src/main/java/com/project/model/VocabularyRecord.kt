/*
 * Holds a lesson's vocabulary mark with lists of succeeded and failed vocabulary ids. listSuccess
 * serializes as successVocabularyIds and listFalse as falseVocabularyIds.
 */
package com.project.model

import com.google.gson.annotations.SerializedName

class VocabularyRecord(@SerializedName("lessonId") private val lessonId: String,
                       @SerializedName("mark") private val mark: Float,
                       @SerializedName("successVocabularyIds") private val listSuccess: ArrayList<String>,
                       @SerializedName("falseVocabularyIds") private val listFalse: ArrayList<String>)
