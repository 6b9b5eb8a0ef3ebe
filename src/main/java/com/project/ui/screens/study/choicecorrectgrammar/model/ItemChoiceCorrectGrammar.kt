/*
 * Pairs a true/false grammar question, handed to DataGrammarReview, with the answer choices that
 * the review screen lists for it.
 */
package com.project.ui.screens.study.choicecorrectgrammar.model

import com.project.models.ItemGrammarTrueFalse
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice

class ItemChoiceCorrectGrammar(question: ItemGrammarTrueFalse,
                               val listData: ArrayList<AnswerChoice>) : DataGrammarReview(question = question)
