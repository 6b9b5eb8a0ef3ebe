/*
 * Receives a question's outcome, with an overload that adds optional score, finish and point
 * flags.
 */
package com.project.ui.screens.study.learning

interface ResultView {
    fun updateResult(question: String, isCorrect: Boolean)
    /**
     * A call that passes only question and isCorrect resolves to the two-argument overload,
     * because Kotlin prefers the candidate that needs no default values.
     */
    fun updateResult(question: String, isCorrect: Boolean, addScore: Int? = 0, isFinished: Boolean = true, isPlusPoint: Boolean = true)
}
