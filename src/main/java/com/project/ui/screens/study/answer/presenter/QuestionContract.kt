package com.project.ui.screens.study.answer.presenter

import android.os.Bundle
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.QuestionWord

/**
 * The getters return empty or null values until loadFromBundle has run.
 */
interface QuestionContract {
    fun loadFromBundle(bundle: Bundle)
    fun checkAnswer(selectedOption: String)
    fun showQuestion()
    fun getHint(): String
    fun getChoices(): ArrayList<String>
    fun getQuestion(): QuestionWord?
    fun getGrammarQuestion(): GrammarStudyAnswerQuestion?
    fun getScore(): Int
    fun getDisplayText(): String
    fun isCorrect(): Boolean
}
