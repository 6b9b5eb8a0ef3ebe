/*
 * Renders a fill-in-the-blank sentence with four tappable word options and marks the chosen word
 * right or wrong. Each setData variant takes the answer and options from its question, replaces
 * the bracketed part of the sentence with a placeholder, and writes the options into the four
 * option views. A tap in onClick records selectedIndex, centers the chosen word inside the
 * underscores and reports it through OnFillListener. checkAnswer then compares that index against
 * answer, colors the views and disables selection. The listener is lateinit, so setListener must
 * run before onClick or setDataReview.
 */
package com.project.appcustomcomponent.complete_circle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.wes.ups.R as ViewIds
import com.base.util.Logger
import com.project.models.ItemGrammar456
import com.project.ui.customcomponent.ItemPickWordView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.study.complete_sentences.model.ItemCompleteSentenceGrammar
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.wes.ups.R

class CompleteCircle @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, def: Int = 0) : FrameLayout(context, attr, def), View.OnClickListener {

    /**
     * circleViews, wordViews and markViews are found by the same four ids, so index i in each
     * array is the same view; background, text and mark calls all land on it.
     */
    private val circleViews: Array<ItemPickWordView>
    private val wordViews: Array<ItemPickWordView>
    private val markViews: Array<ItemPickWordView>
    /**
     * options is kept in display order: options[i] is the text of view i, so indices from taps map
     * straight into it.
     */
    private var options: List<String> = arrayListOf()
    private var answer = ""
    /**
     * Stays -1 until onClick sets it, and checkAnswer indexes with it.
     */
    private var selectedIndex = -1
    var sentenceDisplay = ""
    /**
     * When false, onClick ignores taps entirely.
     */
    private var checkClickEnabled = true
    /**
     * The underscore placeholder; onClick uses its length to know how much of sentenceDisplay to
     * overwrite.
     */
    var fakeWord = ""

    private lateinit var listener: OnFillListener

    fun setListener(listener: OnFillListener) {
        this.listener = listener
    }

    fun setCheckClick(checkClick: Boolean) {
        checkClickEnabled = checkClick
    }

    init {
        View.inflate(context, R.layout.layout_complete_circle, this)
        circleViews = arrayOf(
                findViewById(ViewIds.id.itemPickWord1),
                findViewById(ViewIds.id.itemPickWord2),
                findViewById(ViewIds.id.itemPickWord3),
                findViewById(ViewIds.id.itemPickWord4))
        wordViews = arrayOf(
                findViewById(ViewIds.id.itemPickWord1),
                findViewById(ViewIds.id.itemPickWord2),
                findViewById(ViewIds.id.itemPickWord3),
                findViewById(ViewIds.id.itemPickWord4))
        markViews = arrayOf(
                findViewById(ViewIds.id.itemPickWord1),
                findViewById(ViewIds.id.itemPickWord2),
                findViewById(ViewIds.id.itemPickWord3),
                findViewById(ViewIds.id.itemPickWord4))
        circleViews.forEach {
            it.setOnClickListener(this)
        }

    }

    // Options are written in the sentence as "[answer,other,...]"; the first one is the correct answer.
    fun setData(question: QuestionSelectMissingWord) {
        val sentence = question.grammar.sentence
        // endIndex points one past ']', so substring and replaceRange cover the brackets too; with
        // no '[' startIndex is -1 and substring throws.
        val startIndex = sentence.indexOf("[")
        val endIndex = sentence.indexOf("]") + 1
        Logger.instance.logDebug(question.grammar.sentence + "---" + intArrayOf(startIndex, endIndex).toString())
        val option = sentence.substring(startIndex, endIndex)
        val optionString = option.replace("[", "").replace("]", "").split(",")
        answer = optionString[0]
        // For "[go,went,gone]" the longest option is 4 characters, plus 6 gives ten underscores,
        // wide enough to center any option.
        val length = maxLength(ArrayList(optionString)) + 6
        for (i in 0 until length) {
            fakeWord += "_"
        }
        sentenceDisplay = sentence.replaceRange(startIndex, endIndex, fakeWord)
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = sentenceDisplay
        // Shuffling moves the correct word to a random view, while answer keeps its text for
        // comparison.
        options = ArrayList(optionString.shuffled())
        showOptions(options as ArrayList<String>)
    }

    fun setData(question: QuestionWord) {
        // Hyphens become spaces before the brackets are located.
        val sentence = question.lesson.exampleSentence.replace("-", " ")
        val startIndex = sentence.indexOf("[")
        val endIndex = sentence.indexOf("]") + 1
        val option = ArrayList<String>()
        // Options are this lesson's vocabulary plus each other lesson's; showOptions draws them
        // only if there are exactly four.
        option.add(question.lesson.vocabulary)
        for (lesson in question.otherLessons) {
            option.add(lesson.vocabulary)
        }
        answer = question.lesson.vocabulary
        option.shuffle()
        options = option
        showOptions(options as ArrayList<String>)
        val length = maxLength(ArrayList(option)) + 4
        for (i in 0 until length) {
            fakeWord += "_"
        }
        sentenceDisplay = sentence.replaceRange(startIndex, endIndex, fakeWord)
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = sentenceDisplay
    }

    fun setDataReview(question: ItemCompleteSentenceGrammar) {
        val sentence = (question.question as ItemGrammar456).sentence
        val startIndex = sentence.indexOf("[")
        val endIndex = sentence.indexOf("]") + 1
        val option = sentence.substring(startIndex, endIndex)
        val optionString = option.replace("[", "").replace("]", "").split(",")
        answer = optionString[0]
        // The option order comes from question.listAnswer rather than a new shuffle.
        options = question.listAnswer
        showOptions(options as ArrayList<String>)
        // The blank shows the stored answer between single underscores instead of a padded
        // placeholder, so fakeWord is not built here.
        sentenceDisplay = sentence.replaceRange(startIndex, endIndex, "_${question.yourAnswer}_")
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = sentenceDisplay

        if (options.size != wordViews.size) return
        // onResult is called on every iteration, once per option. Correctness compares yourAnswer
        // with the first bracketed option.
        options.indices.forEach {
            if (question.yourAnswer == answer) {
                listener.onResult(true)
                if (wordViews[it].text == question.yourAnswer) {
                    circleViews[it].setBackgroundResource(R.drawable.bg_order_word_correct)
                    markViews[it].showCorrectMark()
                }
            } else {
                listener.onResult(false)
                if (wordViews[it].text == question.yourAnswer) {
                    circleViews[it].setBackgroundResource(R.drawable.bg_order_word_incorrect)
                    markViews[it].showWrongMark()
                }
                // On a wrong answer the correct option also gets the highlight background.
                if (wordViews[it].text == answer) {
                    circleViews[it].setBackgroundResource(R.drawable.bg_pick_word_highlight)
                }
            }
        }
    }

    fun setDataPrep(question: PrepQuestion8499) {
        val sentence = question.itemPrep.answer
        val startIndex = sentence.indexOf("[")
        val endIndex = sentence.indexOf("]") + 1
        val option = sentence.substring(startIndex, endIndex)
        val optionString = option.replace("[", "").replace("]", "").split(",")
        answer = optionString[0]
        // answer stays optionString[0] while options becomes the shuffled copy.
        options = optionString.shuffled()
        options.shuffled()

        showOptions(options as ArrayList<String>)
        val length = maxLength(ArrayList(optionString)) + 4
        for (i in 0 until length) {
            fakeWord += "_"
        }
        sentenceDisplay = sentence.replaceRange(startIndex, endIndex, fakeWord)
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = sentenceDisplay
    }

    private fun showOptions(options: ArrayList<String>) {
        // With any count other than four, the option views keep their previous text.
        if (options.size != wordViews.size) return
        options.indices.forEach {
            wordViews[it].setTextDisplay(options[it])
            wordViews[it].setSmallTextSize()
        }
    }

    /**
     * Returns 0 for an empty list.
     */
    private fun maxLength(list: ArrayList<String>): Int {
        var max = 0
        list.forEach {
            if (it.length > max) {
                max = it.length
            }
        }
        return max
    }

    override fun onClick(view: View?) {
        if (!checkClickEnabled) return
        var selected = -1
        // Finds the index of the tapped view by comparing it against each option view.
        circleViews.forEachIndexed { index, obj ->
            if (view == obj) {
                selectedIndex = index
                selected = index
            }
        }
        val selectedOtherWord = fillCenter(fakeWord, options[selected])
        // The blank is found as the first underscore in sentenceDisplay, so an underscore earlier
        // in the sentence would shift where the word is drawn.
        val startFill = sentenceDisplay.indexOf("_")
        val endFill = startFill + fakeWord.length
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = sentenceDisplay.replaceRange(startFill, endFill, selectedOtherWord)
        // Reports the tapped view's text together with the whole option list.
        val answer = wordViews[selected].text
        listener.onFill(answer, options as ArrayList<String>)
    }

    /**
     * Expects a prior tap to have set selectedIndex.
     */
    fun checkAnswer(): Boolean {
        if (answer == options.get(selectedIndex)) {
            circleViews[selectedIndex].setBackgroundResource(R.drawable.bg_order_word_correct)
            markViews[selectedIndex].showCorrectMark()
        } else {
            // Wrong branch: the correct option is highlighted, all others get the unchosen
            // background, then the selected one is overridden as incorrect.
            circleViews.forEachIndexed { index, _ ->
                val tv = wordViews[index]
                val circle = circleViews[index]
                if (tv.text == answer) {
                    circle.setBackgroundResource(R.drawable.bg_pick_word_highlight)
                } else {
                    circle.setBackgroundResource(R.drawable.bg_circle_unchoice)
                }
            }
            circleViews[selectedIndex].setBackgroundResource(R.drawable.bg_order_word_incorrect)
            markViews[selectedIndex].showWrongMark()
        }
        // Selection is disabled after every check, right or wrong.
        resetViews()
        return answer == options[selectedIndex]
    }

    fun resetViews() {
        wordViews.forEach {
            it.disableSelection()
        }
    }

    // Puts the word in the middle of the blank placeholder.
    private fun fillCenter(fill: String, word: String): String {
        // Example: a ten-underscore fill and "went" give startX = 5 - 2 = 3 and endX = 7,
        // producing "___went___".
        val startX = (fill.length / 2 - word.length / 2)
        val endX = startX + word.length
        return fill.replaceRange(startX, endX, word)
    }
}
