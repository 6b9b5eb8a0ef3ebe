package com.project.ui.screens.exam.resultscreen.model.defaults

/**
 * States of an exam answer's score (ItemResultExam.score): not answered yet, then marked correct
 * or wrong when the answers are checked.
 */
object AnswerState {
    fun unanswered() = 0
    fun correct() = 1
    fun wrong() = 2
}
