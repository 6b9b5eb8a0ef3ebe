/*
 * Defines the contract between the presenter and view for this screen. The presenter is a Handler2
 * over the view, and the view shows elapsed and total times, a text, a list of answer choices and
 * the question.
 */
package com.project.ui.screens.arena.listen_complete_paragraph

import com.project.chat.msg.ItemQuestionArena
import com.project.ui.Handler2
import com.project.ui.Payload
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice

interface ListenCompleteContract {

    interface ListenCompletePresenter : Handler2<ListenCompleteView>

    interface ListenCompleteView : Payload {

        fun showTimes(currentTime: String, totalTime: String)

        fun showText(text: String)

        fun showOptions(items: ArrayList<AnswerChoice>)

        fun showQuestion(question: ItemQuestionArena)

    }

}
