package com.project.ui.screens.exam.resultscreen.model

/**
 * Callers reach AnswerState both as `defaults.AnswerState.x()` (importing ...model.defaults) and
 * as `AnswerState.x()` (importing ...model.defaults.AnswerState), so it sits in an object named
 * defaults.
 */
@Suppress("ClassName")
object defaults {
    /**
     * States of an answer, kept as an Int in the models' score/index/result fields. One set serves
     * both an exam question's score (normal = not answered yet, selected = answered, then correct
     * or wrong when the answers are checked) and an answer option's look (normal, selected,
     * correct, wrong, right = the right option the user missed, nothing = neither chosen nor
     * right, hidden = taken away by a help or a match).
     */
    object AnswerState {
        fun normal() = 0
        fun selected() = 1
        fun correct() = 2
        fun wrong() = 3
        fun right() = 4
        fun nothing() = 5
        fun hidden() = 6
        fun removedAnswer() = hidden()
    }
}
