package com.project.ui.screens.study.answerthequestion.model

import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState

/**
 * index starts at AnswerState.normal(), and text holds the choice text.
 */
class AnswerChoice(var index:Int = AnswerState.normal(),
                   val text:String)
