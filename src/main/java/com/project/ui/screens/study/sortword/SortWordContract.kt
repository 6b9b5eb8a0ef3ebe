/*
 * Sets out the two sides of a word-ordering exercise. The presenter builds shuffled word tiles and
 * empty answer slots, tracks slots as the user fills or clears them, grades the ordered words and
 * feeds lesson details back through the view.
 */
package com.project.ui.screens.study.sortword

import com.project.ui.screens.study.sortword.model.Word
import com.project.ui.screens.study.sortword.model.WordAnswer
import com.project.ui.screens.study.sortword.model.WordRandom

interface SortWordContract {
    interface SortWordView {
        /**
         * Places the chosen word in answer slot `position`; presenters pass their running count of
         * filled slots here.
         */
        fun showWordAt(index: Int, word: Word, position: Int)
        fun setNextEnabled(enabled: Boolean)
        fun showSentence(s: String)
        fun showWordChoices(list: List<WordRandom>)
        fun showWordAnswers(wordAnswers: List<WordAnswer>)
        fun removeWordAnswer(wordAnswer: WordAnswer)
        fun showAnswerResult(correct: Boolean)
        fun showCorrectSentence(sentence: String)
        fun showComplete()
        fun showLessonInfo(title: String?, text: String?, explainExampleSentence: String?, explain: String?, pronunciation: String?)
        fun showCompleted()
    }

    /**
     * Callers run loadQuestion first, since the later methods rely on the word list it builds.
     */
    interface SortWordPresenter {
        fun loadQuestion()
        fun onWordSelected(position: Int, word: Word)
        fun onWordRemoved(word: WordAnswer)
        fun checkAnswer(wordCheck: ArrayList<Word>)
        fun showDetails()
    }
}
