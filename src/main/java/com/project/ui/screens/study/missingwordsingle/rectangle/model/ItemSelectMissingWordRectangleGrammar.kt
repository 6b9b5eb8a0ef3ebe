/*
 * Pairs a missing-word grammar question, passed to DataGrammarReview, with its list of choice
 * strings and the answer that was given.
 */
package com.project.ui.screens.study.missingwordsingle.rectangle.model

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord

class ItemSelectMissingWordRectangleGrammar(data: QuestionSelectMissingWord, val listData: ArrayList<String>, val yourAnswer: String) : DataGrammarReview(data)
