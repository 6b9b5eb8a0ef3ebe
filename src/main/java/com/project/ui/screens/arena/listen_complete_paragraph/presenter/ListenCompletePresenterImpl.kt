/*
 * Loads a question from a Bundle and pushes it to the view. It turns millisecond times into mm:ss
 * strings and shows the question text on request. handleMessage must run first to bind the view.
 * loadFromBundle must run next and sets type, which picks the data source that showAnswer later
 * reads.
 */
package com.project.ui.screens.arena.listen_complete_paragraph.presenter

import android.os.Bundle
import com.project.chat.msg.ItemQuestionArena
import com.project.ui.screens.arena.home.view.maingame.model.ItemDataReviewArena
import com.project.ui.screens.arena.listen_complete_paragraph.ListenCompleteContract
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice

class ListenCompletePresenterImpl : ListenCompleteContract.ListenCompletePresenter {

    /**
     * Stays -1 until loadFromBundle runs. Only 1 and 2 mean something is loaded.
     */
    private var type: Int = -1

    private lateinit var view: ListenCompleteContract.ListenCompleteView

    private lateinit var data: ItemQuestionArena

    private lateinit var questionReview: ItemDataReviewArena

    override fun handleMessage(view: ListenCompleteContract.ListenCompleteView) {
        this.view = view
    }

    override fun reset() {
    }

    /**
     * Call after handleMessage, since view is lateinit. The type key decides which class the
     * parcelable is read as. Types other than 1 or 2 load nothing.
     */
    fun loadFromBundle(bundle: Bundle) {
        type = bundle.getInt("key.type")
        when (type) {
            1 -> {
                data = bundle.getParcelable("key.data.question")!!
                with(data) {
                    // The options are the true answer followed by every false answer, so the list
                    // size is falseAnswers.size + 1.
                    val answers = arrayListOf<AnswerChoice>()
                    answers.add(AnswerChoice(text = trueAnswer))
                    falseAnswers.forEach {
                        answers.add(AnswerChoice(text = it))
                    }
                    // Shuffling keeps the correct answer from always appearing first. A new
                    // ArrayList is needed because the view takes an ArrayList.
                    view.showOptions(answers.shuffled().toCollection(ArrayList()))
                    view.showQuestion(this)
                }
            }
            2 -> {
                questionReview = bundle.getParcelable("key.data.question")!!
                // Review data already carries its answer list, so it is shown in its stored order
                // without shuffling.
                view.showOptions(questionReview.listAnswer)
                view.showQuestion(questionReview.question as ItemQuestionArena)
            }
        }
    }

    private fun formatTime(timeInMilliseconds: Int): String {
        // Integer division drops the leftover milliseconds. For example, 125900 ms gives 125 s,
        // which formats as "02:05". Minutes are not capped at 59, so 6000000 ms gives "100:00".
        val timeInSeconds = timeInMilliseconds / 1000
        val minutes = timeInSeconds / 60
        val seconds = timeInSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    fun showTimes(currentTime: Int, totalTime: Int) {
        view.showTimes(formatTime(currentTime), formatTime(totalTime))
    }

    fun showAnswer() {
        // For type 1 the text comes from data. For any other type it comes from
        // questionReview.itemReview, so loadFromBundle must have run with type 1 or 2, or the
        // uninitialized lateinit property throws.
        val dataForShow = if (type == 1) data else (questionReview.itemReview)
        view.showText(dataForShow.question)
    }
}
