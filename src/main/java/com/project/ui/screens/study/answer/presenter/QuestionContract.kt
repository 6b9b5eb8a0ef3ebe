/*
 * Operations a question screen's presenter offers: loading a question from a Bundle, grading a
 * selected option, showing help, and reading back the audio URL, choices, ids and result.
 */
package com.project.ui.screens.study.answer.presenter

import android.os.Bundle
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.QuestionWord

interface QuestionContract {
    fun loadFromBundle(bundle: Bundle)
    fun checkAnswer(selectedOption: String)
    fun showHelp()
    fun getAudioUrl(): String
    fun getChoices(): ArrayList<String>
    fun getQuestion(): QuestionWord?
    fun getGrammarQuestion(): GrammarStudyAnswerQuestion?
    fun getCategoriesType(): Int
    fun getAnswerId(): String
    fun isCorrect(): Boolean
}
