/*
 * Builds a word-ordering exercise from a prep question. Its stored answer is split into shuffled
 * tiles with one empty slot per word, and the question text is shown above them. A shared
 * filled-slot counter enables Next only when all slots are full. checkAnswer normalises spacing
 * and hyphens on both sides, grades once, and then only reports completion.
 */
package com.project.ui.screens.study.sortword.presenter

import com.project.ui.screens.study.learning.models.PrepQuestion7383
import com.project.ui.screens.study.sortword.SortWordContract
import com.project.ui.screens.study.sortword.model.Word
import com.project.ui.screens.study.sortword.model.WordAnswer
import com.project.ui.screens.study.sortword.model.WordRandom

class PrepQuestionSortWordPresenter(
    private val view: SortWordContract.SortWordView,
    private val question: PrepQuestion7383?
) : SortWordContract.SortWordPresenter {

    private var position = 0
    private var answered = false
    private var words: List<String> = emptyList()
    private val wordMap = HashMap<Int, WordRandom>()

    override fun loadQuestion() {
        // Runs of spaces are collapsed so each word becomes one tile; a null answer gives no tiles.
        words = question?.itemPrep?.answer?.trim()?.replace(Regex(" {2,}"), " ")?.split(" ") ?: ArrayList()
        val randomWords = ArrayList<WordRandom>()
        val answers = ArrayList<WordAnswer>()

        for ((index, word) in words.shuffled().withIndex()) {
            val wordRandom = WordRandom()
            wordRandom.text = word
            randomWords.add(wordRandom)
            wordMap[index] = wordRandom
            answers.add(WordAnswer())
        }

        // A missing question text shows as an empty sentence.
        val sentence = question?.itemPrep?.questionContent ?: ""
        view.showSentence(sentence)
        view.showWordChoices(randomWords)
        view.showWordAnswers(answers)
    }

    override fun onWordSelected(index: Int, word: Word) {
        // Slots fill from index 0 by the running count. Next is enabled only when the count equals
        // the number of answer words.
        view.showWordAt(index, word, position)
        position++
        if (position == words.size) {
            view.setNextEnabled(true)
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
        // Tiles are joined with single spaces, then a double space becomes one and hyphens become
        // spaces. For example, "re-do" "it" gives "re do it".
        checkAnswer = checkAnswer.trim().replace("  ", " ").replace("-", " ")
        // The stored answer is normalised the same way. A null answer leaves this null, so the
        // comparison is false.
        val rightAnswer: String? = question?.itemPrep?.answer?.trim()?.replace(Regex(" {2,}"), " ")?.replace("-", " ")

        view.showAnswerResult(checkAnswer == rightAnswer)
        answered = true
    }

    override fun showDetails() {
        val exComment = question?.itemPrep?.comment ?: ""
        // Only the prep comment is shown, or empty if it is missing; the title is null and the
        // other fields are empty strings.
        view.showLessonInfo(null, exComment, "", "", "")
    }
}
