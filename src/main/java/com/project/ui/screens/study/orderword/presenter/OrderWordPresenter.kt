/*
 * Keeps the state of one ordering question: loadQuestion must run first because the other methods
 * read the lateinit question. It turns the vocabulary into ChoiceBoxes, and checkAnswer grades
 * only on its first call and passes the stored result on every later call.
 */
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
        question = bundle.getParcelable("key_question_data")!!
        wordId = question.item.vocabularyId
        val list = arrayListOf<ChoiceBox>()
        // Each character of the trimmed word becomes one box: "cat" gives (0,'c',selected),
        // (1,'a') and (2,'t').
        question.item.vocabulary.trim().toCharArray().forEachIndexed { index, t ->
            if (index == 0)
                list.add(ChoiceBox(index, t, selected = true))
            else
                list.add(ChoiceBox(index, t))
        }
        // Only an empty audio1 hides the play button.
        if (question.item.audio1 != "")
            view.setPlayButtonVisible(true)
        else
            view.setPlayButtonVisible(false)
        view.showGuide()
        view.showHintPicture(question.item.image)
        view.showCharacters(list)
    }

    override fun checkAnswer(answer: String) {
        // Spaces after the input are ignored, but not extra letters: with "cat", the answer "cat "
        // counts as correct and "cats" does not.
        val content: String = answer.trimEnd()

        // Once answered, the button moves on to the result
        if (answerSubmitted) {
            view.openExamResult(question, wordId, correct)
        } else {
            // The comparison ignores case, so "Cat" matches "cat"; the expected word is trimmed at
            // both ends, but the answer only at its end.
            correct = content.equals(question.item.vocabulary.trim(), true)
            if (correct) {
                view.showCorrectResult(question.item.vocabularyId, question.item.vocabulary)
                view.showCorrectFeedback()
            } else {
                view.showIncorrectResult(question.item.vocabularyId, question.item.vocabulary)
                view.showIncorrectFeedback()
            }
            // After either outcome, the view is given the full word and its meaning.
            view.showWord(question.item.vocabulary.trim(), question.item.explain.trim())
            // Set after grading, so the next click opens the result with the stored correct value
            // rather than grading again.
            answerSubmitted = true
        }
    }

    override fun playSound() {
        view.playAudio(question.item.audio1)
    }

    override fun revealAnswer() {
        view.showDialog(question.item.vocabulary, question.item.explain)
    }

    override fun getAudioUrl(): String? {
        return question.item.audio1
    }
}
