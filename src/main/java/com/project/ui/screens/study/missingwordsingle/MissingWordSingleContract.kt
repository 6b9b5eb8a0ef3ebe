/*
 * Pairs a presenter, which reads one question from a Bundle and reveals its answer, with a view
 * that the presenter drives through show and hide calls. loadQuestion has to run before showAnswer
 * or the id getters, because the implementation shown reads state that loadQuestion sets. The view
 * renders whichever question kind arrived, then the correct, incorrect or feedback state.
 */
package com.project.ui.screens.study.missingwordsingle

import android.os.Bundle
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleGrammar
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleVocabulary

interface MissingWordSingleContract {

    interface MissingWordSinglePresenter {
        fun loadQuestion(bundle: Bundle)

        fun showAnswer()

        /**
         * Returns the id stored by the last loadQuestion, which for word questions is the
         * vocabulary id.
         */
        fun getGrammarId(): String

        fun getCategoriesType(): Int
    }

    interface MissingWordSingleView {

        fun showSelectMissingWordQuestion(question: QuestionSelectMissingWord)

        /**
         * type is the raw question-type number from the bundle, so the view can tell type 0 from
         * type 5.
         */
        fun showWordQuestion(question: QuestionWord, type: Int)

        fun showReviewStart()

        fun showPrepQuestion(question: PrepQuestion8499, type: Int)

        fun showGrammarReview(question: ItemSelectMissingWordRectangleGrammar, type: Int)

        fun showVocabularyReview(question: ItemSelectMissingWordRectangleVocabulary, type: Int)

        fun showCorrect()

        fun showIncorrect()

        fun showInstructions()

        fun hideCheckButton()

        fun showSentence(grammar: String?, sentence: String?)

        /**
         * Every argument is nullable. The rectangle presenter passes a null title and empty
         * strings for the parts that prep and grammar feedback lack.
         */
        fun showFeedback(title: String?, text: String?, note: String?, answer: String?, hint: String?)
    }
}
