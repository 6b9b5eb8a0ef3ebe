/*
 * Wraps a QuestionWords item as a DataGrammarReview. The English list, the Vietnamese list and the
 * answer list are held privately, and the class exposes none of them.
 */
package com.project.ui.screens.study.connect_word.model

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.QuestionWords

class ItemResultConectWordsGrammar(
    data: QuestionWords,
    private val listEngArr: ArrayList<String>,
    private val listViArr: ArrayList<String>,
    private val listDataAswer: ArrayList<String>
) : DataGrammarReview(data) {
}
