/*
 * Callbacks a presenter uses to push the question, its title, the answer list, a result and help
 * text into the screen that implements them.
 */
package com.project.ui.screens.study.choicecorrectgrammar.view

import com.project.models.ItemGrammarTrueFalse
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice

interface ChoiceCorrectGrammarView {
    fun showQuestion(question: ItemGrammarTrueFalse, listAnswer:  ArrayList<AnswerChoice>)
    fun showQuestionTitle(question: String)
    fun showAnswers(listItem:  ArrayList<AnswerChoice>)
    fun showResult(correct: Boolean)
    fun showDialog(content: String)
}
