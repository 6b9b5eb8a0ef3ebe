package com.project.ui.screens.study.orderword.presenter

import android.os.Bundle
import com.project.appcustomcomponent.ChoiceBox
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.orderword.OrderWordContract

class OrderWordPresenter(private val view: OrderWordContract.View2) : OrderWordContract.Presenter {
    private var wordId: String = ""
    private var answerSubmitted: Boolean = false
    private var correct: Boolean = false
    private lateinit var question: QuestionLearn

    override fun loadQuestion(bundle: Bundle) {
        // Throws if the bundle lacks the question. Every other method needs this to have run
        // first, because question is lateinit.
        question = bundle.getParcelable("key_question_data")!!
        wordId = question.word.id
        val list = arrayListOf<ChoiceBox>()
        // One box per character of the trimmed word, keeping its position. Only the first box
        // starts selected.
        question.word.vocabulary.trim().toCharArray().forEachIndexed { index, t ->
            if (index == 0)
                list.add(ChoiceBox(index, t, selected = true))
            else
                list.add(ChoiceBox(index, t))
        }
        // An empty audio URL hides the play button.
        if (question.word.audioUrl != "")
            view.setPlayButtonVisible(true)
        else
            view.setPlayButtonVisible(false)
        view.showGuide()
        view.showHintPicture(question.word.imageUrl)
        view.showCharacters(list)
    }

    override fun checkAnswer(answer: String) {
        // Input longer than the word is cut to the word's length. With "cat", the answer "cats" is
        // checked as "cat" and counts as correct.
        val length = question.word.vocabulary.trim().length
        val content: String = if (answer.length > length) {
            answer.substring(0, length)
        } else {
            answer
        }

        // Once answered, the button moves on to the result
        if (answerSubmitted) {
            // Reuses the grade stored on the first call; the new answer is ignored.
            view.openExamResult(question, wordId, correct)
        } else {
            // Ignores case, so "Cat" matches "cat".
            correct = content.equals(question.word.vocabulary.trim(), true)
            if (correct) {
                view.showCorrectResult(question.word.id, question.word.vocabulary)
                view.showCorrectFeedback()
            } else {
                view.showIncorrectResult(question.word.id, question.word.vocabulary)
                view.showIncorrectFeedback()
            }
            view.showWord(question.word.vocabulary.trim(), question.word.meaning.trim())
            // Set last, so the next button press opens the result.
            answerSubmitted = true
        }
    }

    override fun playSound() {
        view.playAudio(question.word.audioUrl)
    }

    override fun revealAnswer() {
        view.showDialog(question.word.vocabulary, question.word.meaning)
    }

    override fun getAudioUrl(): String? {
        return question.word.audioUrl
    }
}
