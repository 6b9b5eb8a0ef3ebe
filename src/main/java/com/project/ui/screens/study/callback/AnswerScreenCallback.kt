/*
 * Declares what an answer screen's host must provide: saving a graded question, setting titles and
 * word details, listing options, toggling submit, and showing correct or wrong outcomes.
 */
package com.project.ui.screens.study.callback

import com.project.ui.screens.study.learning.models.Question

interface AnswerScreenCallback {
    fun saveExamItem(question: Question, isCorrect: Boolean)
    fun showTitle(title: String)
    fun showSubtitle(title: String, subtitle: String)
    fun showDetails(vocabulary: String?, pronunciation: String?, explain: String?, example: String?, explainExample: String?)
    fun showOptions(options: List<String>)
    fun setSubmitEnabled(isEnabled: Boolean)
    fun showWrongAnswer(correctAnswer: String)
    fun submitResult()
    fun showCorrectAnswer()
}
