/*
 * Defines the contract between a word-learning page and its presenter. The presenter gets its
 * state through restoreState and handles page selection and speak clicks. It then drives the page
 * only through the View2 show, hide and style calls.
 */
package com.project.ui.screens.study.learning.view.type_learn_2.view

import android.os.Bundle
import com.project.ui.screens.study.learning.models.QuestionWord

interface LearnContract {
    interface View2 {
        fun hideFeedback()
        fun showCorrectFeedback()
        fun showWrongFeedback()
        fun enableOptions()
        fun playAudio(url: String)
        /**
         * TypeLearnPresenter fills these from the lesson's vocabulary, explain, pronunciation,
         * exampleSentence and explainExampleSentence, in that order.
         */
        fun showQuestionDetails(
            vocabulary: String,
            meaning: String,
            pronunciation: String,
            example: String,
            exampleTranslation: String
        )

        fun showNextButton()
        fun showCorrectResult()

        fun showContinueButton()
        fun showQuestion(
            question: QuestionWord,
            wordText: String,
            isAnswered: Boolean
        )

        /**
         * TypeLearnPresenter passes the lesson's vocabularyId as wordText.
         */
        fun showAnswerState(
            wordText: String,
            isCorrect: Boolean
        )

        fun showImage(imageUrl: String)
        fun showWord(word: String)

        fun showWrongResult()

        fun hideCheckButton()

        fun styleReviewLayout()
    }

    interface Presenter {
        fun getAudioUrl(): String
        fun getQuestion(): QuestionWord
        fun restoreState(bundle: Bundle)
        fun showQuestionDetails()
        fun onPageSelected(position: Int)
        fun onSpeakClick()
    }
}
