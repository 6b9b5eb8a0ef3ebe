/*
 * Builds a word-ordering exercise from a grammar sentence. loadQuestion derives the target
 * sentence, splits it on spaces into tiles shown in shuffled order, and adds one empty slot per
 * word. A filled-slot counter shared by select and remove enables Next only when every slot holds
 * a word. checkAnswer grades only once, and later calls just report completion.
 */
package com.project.ui.screens.study.sortword.presenter

import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.ui.screens.study.sortword.SortWordContract
import com.project.ui.screens.study.sortword.model.Word
import com.project.ui.screens.study.sortword.model.WordAnswer
import com.project.ui.screens.study.sortword.model.WordRandom

class GrammarSortWordPresenter(
    private val view: SortWordContract.SortWordView,
    private val question: QuestionSortWord?
) : SortWordContract.SortWordPresenter {

    /**
     * Number of filled answer slots; goes up on select and down on remove.
     */
    private var position = 0
    private var answered = false
    private var words: List<String> = emptyList()
    private val wordMap = HashMap<Int, WordRandom>()
    private var sentence: String = ""

    override fun loadQuestion() {
        // The `!!` throws if the question, its grammar or its sentence is null.
        val sen = question?.grammar?.sentence?.trim()!!
        if (sen.contains("[")) {
            // A bracketed list of options is replaced by its first option
            val startIndex = sen.indexOf("[")
            val endIndex = sen.indexOf("]") + 1
            val str = sen.substring(startIndex, endIndex)
            val news = str.replace("[", "").replace("]", "").split(",")[0]
            this.sentence = sen.replaceRange(startIndex, endIndex, news).toString()
        } else {
            this.sentence = question?.grammar?.sentence?.trim().toString()
        }
        // Splitting on single spaces gives one tile and one slot per word.
        words = this.sentence.split(" ")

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
        view.showCorrectSentence(this.sentence)
    }

    override fun onWordSelected(index: Int, word: Word) {
        // The word is placed at the current count before it grows, so slots fill from 0 upward.
        // With four words, the fourth selection brings the count to 4 and enables Next.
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

        checkAnswer = checkAnswer.trim()
        view.showAnswerResult(checkAnswer == this.sentence.trim())
        // Once set, later calls only call showCompleted.
        answered = true
    }

    override fun showDetails() {
        // Only the grammar comment is shown; the title is null and the other three fields are
        // empty strings.
        view.showLessonInfo(null, question?.grammar?.comment, "", "", "")
    }
}
