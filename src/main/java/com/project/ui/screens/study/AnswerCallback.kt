/*
 * Callback through which a screen reports the chosen answer's index and whether it was correct.
 */
package com.project.ui.screens.study

interface AnswerCallback {
    fun onAnswer(answerIndex: Int, isCorrect: Boolean)
}
