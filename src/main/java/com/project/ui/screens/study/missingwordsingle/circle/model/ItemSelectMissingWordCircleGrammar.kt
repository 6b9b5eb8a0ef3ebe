package com.project.ui.screens.study.missingwordsingle.circle.model

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord

/**
 * A grammar review item that passes its QuestionSelectMissingWord up to DataGrammarReview and
 * holds listData and yourAnswer beside it.
 */
class ItemSelectMissingWordCircleGrammar(
    val data: QuestionSelectMissingWord,
    val listData: ArrayList<String>,
    val yourAnswer: String
) : DataGrammarReview(data)
