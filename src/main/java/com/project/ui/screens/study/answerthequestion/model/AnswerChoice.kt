package com.project.ui.screens.study.answerthequestion.model

import com.project.ui.screens.exam.resultscreen.state.AnswerState

/**
 * index starts at AnswerState.defaultState(), and question holds the choice text.
 */
class AnswerChoice(var index:Int = AnswerState.defaultState(),
                   val question:String)
