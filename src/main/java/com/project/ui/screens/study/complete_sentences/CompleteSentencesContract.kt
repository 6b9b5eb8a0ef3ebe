/*
 * Declares the two sides of a complete-sentences screen. The Presenter reads a question from a
 * Bundle, saves grammar review answers, gives the grammar id and asks for help. View2 renders
 * whichever question kind is loaded, opens help, shows a correct or wrong result and moves to the
 * next question.
 */
package com.project.ui.screens.study.complete_sentences

import android.os.Bundle
import com.project.models.ItemGrammar456
import com.project.ui.screens.study.complete_sentences.model.ItemCompleteSentenceGrammar
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord

interface CompleteSentencesContract {
    interface Presenter {
        fun showHelp()
        /**
         * Takes the chosen answer together with the full answer list, the same pair of values that
         * View2.loadGrammar receives.
         */
        fun saveGrammarReview(answer: String, listAllAnswer: ArrayList<String>)
        fun loadQuestion(bundle: Bundle)
        fun getGrammarId(): String
    }

    interface View2 {
        fun start()
        fun loadSentence(questionCompleteSentenceGrammar: ItemCompleteSentenceGrammar)
        fun loadPrepQuestion(prepQuestion: PrepQuestion8499)
        fun loadMissingWord(questionMissing: QuestionSelectMissingWord)
        fun loadWord(questionWord: QuestionWord)
        fun loadGrammar(questionGrammar: ItemGrammar456, answer: String, listAnswer: ArrayList<String>)
        /**
         * Opens the help dialog; a null first argument shows the second one alone.
         */
        fun showHelpDialog(title: String?, content: String)
        fun showCorrectResult()
        fun showWrongResult()
        fun goToNextQuestion()
    }
}
