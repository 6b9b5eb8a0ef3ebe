/*
 * Declares the two sides of a quiz-question screen. The view interface only receives display
 * commands. The presenter interface loads a question from a Bundle, grades a picked answer and
 * exposes the question, its choices and a sound URL.
 */
package com.project.ui.screens.study.contract

import android.os.Bundle
import com.project.ui.screens.study.learning.models.QuestionWord

interface StudyContract {
    interface View2 {
        fun resetViews()

        fun showChoices(choices: ArrayList<String>)

        fun showPrompt(
            question: String,
            pronunciation: String,
        )

        fun showImage(url: String)

        fun showCorrectAnswer(correctAnswer: String)

        fun showQuestionDetails(
            questionWord: String,
            meaning: String,
            pronunciation: String,
            example: String,
            exampleMeaning: String,
        )

        fun showNext()

        fun showCorrect()

        fun showAnswerFeedback(correct: Boolean)

        fun setAnswerState(correct: Boolean)

        fun showWrong()

        fun setPronunciation(pronunciation: String)

        fun showResult(
            correctAnswer: String,
            isAnswered: Boolean,
        )
    }

    interface Presenter {
        fun loadQuestion(bundle: Bundle)

        fun showQuestion()

        /**
         * QuestionPresenter takes this as the text of the picked choice and compares it with the
         * lesson's explain text.
         */
        fun checkAnswer(answer: String)

        fun getQuestion(): QuestionWord

        fun getChoices(): ArrayList<String>

        fun playSound()

        fun getSoundUrl(): String
    }
}
