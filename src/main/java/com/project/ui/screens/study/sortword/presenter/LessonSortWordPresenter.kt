/*
 * Builds a word-ordering exercise from a lesson item's example sentence. loadQuestion splits the
 * sentence into shuffled tiles with one empty slot per word. A mode fixed at load decides whether
 * a full set of slots enables Next, and whether it also signals completion. Grading ignores the
 * difference between hyphens and spaces and happens only once.
 */
package com.project.ui.screens.study.sortword.presenter

import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.sortword.SortWordContract
import com.project.ui.screens.study.sortword.model.Word
import com.project.ui.screens.study.sortword.model.WordAnswer
import com.project.ui.screens.study.sortword.model.WordRandom

class LessonSortWordPresenter(
    private val view: SortWordContract.SortWordView,
    private val question: QuestionLearn?,
    private val initialMode: Int
) : SortWordContract.SortWordPresenter {

    private var position = 0
    private var answered = false
    /**
     * Stays -1 until loadQuestion copies initialMode in, so selections made before loading fall
     * into the always-disabled branch.
     */
    private var mode: Int = -1
    private var words: List<String> = emptyList()
    private val wordMap = HashMap<Int, WordRandom>()

    override fun loadQuestion() {
        mode = initialMode
        // A missing item or sentence gives no words, so no tiles or slots are shown.
        words = question?.item?.plainExampleSentence?.trim()?.split(" ") ?: ArrayList()
        val randomWords = ArrayList<WordRandom>()
        val answers = ArrayList<WordAnswer>()

        for ((index, word) in words.shuffled().withIndex()) {
            val wordRandom = WordRandom()
            wordRandom.text = word
            randomWords.add(wordRandom)
            wordMap[index] = wordRandom
            answers.add(WordAnswer())
        }
        view.showWordChoices(randomWords)
        view.showWordAnswers(answers)
    }

    override fun onWordSelected(index: Int, word: Word) {
        view.showWordAt(index, word, position)
        position++
        if (mode == 0) {
            if (position == words.size) {
                view.setNextEnabled(true)
            } else {
                view.setNextEnabled(false)
            }
        } else if (mode == 3) {
            if (position == words.size) {
                view.setNextEnabled(true)
                view.showComplete()
            } else {
                view.setNextEnabled(false)
            }
        } else {
            view.setNextEnabled(false)
        }
    }

    override fun onWordRemoved(word: WordAnswer) {
        view.removeWordAnswer(word)
        position--
        view.setNextEnabled(false)
    }

    override fun checkAnswer(wordCheck: ArrayList<Word>) {
        if (answered) {
            view.showCompleted()
            return
        }

        var checkAnswer = ""
        for (wordRandom in wordCheck) {
            checkAnswer += " " + wordRandom.text
        }
        // Hyphens become spaces on both sides, so "well-known" and "well known" count as equal. A
        // null sentence makes rightAnswer null, and the check then fails.
        checkAnswer = checkAnswer.trim().replace("-", " ")
        val rightAnswer: String? = question?.item?.plainExampleSentence?.trim()?.replace("-", " ")

        view.showAnswerResult(checkAnswer == rightAnswer)
        // Once set, later calls only call showCompleted.
        answered = true
    }

    override fun showDetails() {
        // The lesson item's fields fill the five info arguments in the order listed. A null item
        // passes null for all of them.
        val lesson = question?.item
        view.showLessonInfo(
            lesson?.vocabulary,
            lesson?.explain,
            lesson?.pronunciation,
            lesson?.plainExampleSentence,
            lesson?.explainExampleSentence
        )
    }
}
