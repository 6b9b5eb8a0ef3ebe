/*
 * Holds one grammar result: a lesson id, lists of passed and failed question ids, two integer
 * codes and a Float mark.
 */
package com.project.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys differ from the property names: correct is written as successQuestionIds and
 * listFailId as falseQuestionIds, so only the annotation strings set the wire format.
 */
class GrammarRecord(@SerializedName("lessonId") private val lessonId: String,
                    @SerializedName("successQuestionIds") private val correct: ArrayList<String>,
                    @SerializedName("falseQuestionIds") private val listFailId: ArrayList<String>,
                    @SerializedName("grammarType") private val grammarType: Int,
                    @SerializedName("type") private val type: Int,
                    @SerializedName("mark") private val mark: Float)
