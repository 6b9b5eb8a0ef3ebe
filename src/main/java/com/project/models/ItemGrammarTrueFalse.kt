/*
 * Holds a true/false grammar question: one correct and one incorrect sentence, each with an
 * explanation, tagged for Question with 54. Only the two type numbers are var, and the rest are
 * val with empty defaults that Gson sets when it parses JSON.
 */
package com.project.models

import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

class ItemGrammarTrueFalse : Question(54) {
    @SerializedName("categoriesTypeNumber")
    var categoriesTypeNumber: Int = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("grammarId")
    val grammarId: String = ""

    @SerializedName("lessonId")
    val lessonId: String = ""

    @SerializedName("trueSentence")
    val trueSentence = ""

    @SerializedName("explainTrueSentence")
    val explainTrueSentence: String = ""

    @SerializedName("falseSentence")
    val falseSentence = ""

    @SerializedName("explainFalseSentence")
    val explainFalseSentence: String = ""
}
