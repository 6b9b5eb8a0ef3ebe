package com.project.models

import com.google.gson.annotations.SerializedName
import com.project.text.decodeText
import com.project.ui.screens.study.learning.models.Question

class ItemVocabulary3ByLesson : Question(13) {
    @SerializedName("vocabularyId")
    val vocabularyId = ""

    @SerializedName("lessonId")
    val lessonId = ""

    @SerializedName("vocabulary")
    val vocabulary = ""

    @SerializedName("relateWords")
    val relateWords = arrayListOf<String>()

    @SerializedName("comment")
    val comment = ""

    /**
     * Builds a new list holding each relateWords entry passed through decodeText and turned into a
     * string. relateWords itself is left unchanged, and an empty list gives an empty result.
     */
    fun relateWordsDecode(): ArrayList<String> {
        val data = arrayListOf<String>()
        relateWords.forEach {
            data.add(decodeText(it).toString())
        }
        return data
    }
}
