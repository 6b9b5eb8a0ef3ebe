/*
 * Question row: label text, mutable focus flag, and an answer state that defaults to normal.
 */
package com.project.ui.screens.examination.question.model

import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState

data class Question(
    val question:String = "",
    var isFocus:Boolean = false,
    val stateAnswer:Int = AnswerState.normal()
)
