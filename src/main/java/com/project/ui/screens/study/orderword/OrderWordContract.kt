/*
 * Declares the two halves of the word-ordering screen: Presenter receives the argument Bundle and
 * user actions, and View2 is what the presenter calls to change the UI.
 */
package com.project.ui.screens.study.orderword

import android.os.Bundle
import com.project.appcustomcomponent.ChoiceBox
import com.project.ui.screens.study.learning.models.QuestionLearn

interface OrderWordContract {
    /**
     * OrderWordPresenter calls these methods on the fragment.
     */
    interface View2 {
        fun showGuide()
        fun showHintPicture(url: String)
        fun playAudio(url: String)
        fun showCharacters(data: List<ChoiceBox>)
        fun showCorrectResult(wordId: String, vocabulary: String)
        fun showIncorrectResult(wordId: String, vocabulary: String)
        fun showWord(correctWord: String, meaning: String)
        fun showCorrectFeedback()
        fun showIncorrectFeedback()
        fun setPlayButtonVisible(visible: Boolean)
        fun openExamResult(question: QuestionLearn, id: String, correct: Boolean)
        fun showDialog(word: String?, content: String)
    }

    interface Presenter {
        fun loadQuestion(bundle: Bundle)
        /**
         * The first call grades the answer; any later call asks the view to open the exam result
         * instead.
         */
        fun checkAnswer(answer: String)
        fun playSound()
        fun revealAnswer()
        fun getAudioUrl(): String?
    }
}
