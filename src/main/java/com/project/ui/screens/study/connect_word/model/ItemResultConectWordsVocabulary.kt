/*
 * Wraps a QuestionWords item as an ItemDataExam. It takes the same three lists as the grammar
 * variant, but here they are public properties.
 */
package com.project.ui.screens.study.connect_word.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWords

class ItemResultConectWordsVocabulary(
    data: QuestionWords, val listEngArr: ArrayList<String>,
    val listViArr: ArrayList<String>,
    val listDataAswer: ArrayList<String>
) : ItemDataExam(data) {
}
