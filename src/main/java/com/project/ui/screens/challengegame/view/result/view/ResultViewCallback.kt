package com.project.ui.screens.challengegame.view.result.view

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam

/**
 * Shows a single grammar review or exam item and takes the result of an answer.
 */
interface ResultViewCallback {
    fun showGrammarReview(grammarReview: DataGrammarReview)

    fun showExamItem(item: ItemDataExam)

    fun reportAnswer(correct: Boolean)
}
