/*
 * Callbacks from FillWordRectangleView: onAnswerSelected after each accepted option tap, and
 * onAnswerChecked from checkAnswer through the overload matching the question kind.
 */
package com.project.appcustomcomponent.fillword

import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord

interface OnFillListener {
    fun onAnswerChecked(question: QuestionWord?, listWords: ArrayList<String>, selectedWord: String, isTrue: Boolean)
    fun onAnswerChecked(question: QuestionSelectMissingWord?, listWords: ArrayList<String>, selectedWord: String, isTrue: Boolean)
    fun onAnswerSelected()
}
