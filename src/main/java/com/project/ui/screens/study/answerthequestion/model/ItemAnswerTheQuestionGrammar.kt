/*
 * Pairs a grammar answer question, handed to DataGrammarReview, with its list of answer choices
 * for display and review.
 */
package com.project.ui.screens.study.answerthequestion.model

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion

class ItemAnswerTheQuestionGrammar(question: GrammarStudyAnswerQuestion, val listData: ArrayList<AnswerChoice>):
        DataGrammarReview(question)
