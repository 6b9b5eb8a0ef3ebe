/*
 * Holds a lesson's vocabulary outcome: correct and false id lists, an integer type and a Float
 * mark. It uses the same id-list keys as VocabularyRecord and adds a type field.
 */
package com.project.model

import com.google.gson.annotations.SerializedName

class VocabularyResult(@SerializedName("lessonId") private val lessonId: String,
                       @SerializedName("successVocabularyIds") private val correct: ArrayList<String>,
                       @SerializedName("falseVocabularyIds") private val listFalse: ArrayList<String>,
                       @SerializedName("type") private val type: Int,
                       @SerializedName("mark") private val mark: Float)
