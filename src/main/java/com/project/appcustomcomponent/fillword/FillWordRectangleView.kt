/*
 * Shows a sentence with one blank, a hint picture and four answer options, and grades the option
 * the user taps. Each bind or setData method reads the bracketed span of a sentence, such as
 * "[go,went,gone]", and fills the shared fields: the blank string, the displayed sentence, the
 * correct answer and the shuffled options. onClick then writes the tapped option into the blank
 * and stores the choice, and checkAnswer colours every option and reports the result. The review
 * methods instead show an answer already given and lock input, so onClick does nothing afterwards.
 */
package com.project.appcustomcomponent.fillword

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.base.R as BaseR
import com.base.util.loadImage
import com.base.util.Logger
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleGrammar
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleVocabulary
import com.wes.ups.R

class FillWordRectangleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Must be set through setListener before any option is tapped, because onClick calls it
     * without a check.
     */
    private lateinit var listener: OnFillListener
    /**
     * The sentence with the bracketed span replaced by underscores; onClick finds the blank by the
     * first "_" it holds.
     */
    var sentenceDisplay: String = ""
    /**
     * The row of underscores that forms the blank. Bind methods append to it, and onClick uses its
     * length as the end of the blank.
     */
    var fakeWord: String = ""
    private var correctAnswer: String = ""
    private var selectedAnswer: String = ""
    /**
     * Stays -1 until onClick records a tap. checkAnswer indexes shuffledAnswers with it, so it
     * must only run after a selection.
     */
    private var selectedIndex: Int = -1
    private var currentWordQuestion: QuestionWord? = null
    private var currentSelectQuestion: QuestionSelectMissingWord? = null
    private var shuffledAnswers: ArrayList<String> = arrayListOf()
    private val answerLayouts: Array<View>
    private val answerTexts: Array<TextView>
    private val answerImages: Array<ImageView>
    /**
     * Set to false by lockAnswers and by both review methods, which turns onClick into a no-op.
     */
    private var canAnswer = true
    /**
     * checkAnswer reports to the listener only for 4 (word questions) and 8 (select questions);
     * setDataPrep stores 7, so it is graded without a callback.
     */
    private var questionType = -1

    init {
        View.inflate(context, R.layout.layout_fill_word_rectangle, this)

        answerLayouts = arrayOf(
                findViewById(BaseR.id.btnAnswer1),
                findViewById(BaseR.id.btnAnswer2),
                findViewById(BaseR.id.btnAnswer3),
                findViewById(BaseR.id.btnAnswer4)
        )
        answerTexts = arrayOf(
                findViewById(BaseR.id.tvAnswer1),
                findViewById(BaseR.id.tvAnswer2),
                findViewById(BaseR.id.tvAnswer3),
                findViewById(BaseR.id.tvAnswer4)
        )

        answerImages = arrayOf(
                findViewById(BaseR.id.imgAnswer1),
                findViewById(BaseR.id.imgAnswer2),
                findViewById(BaseR.id.imgAnswer3),
                findViewById(BaseR.id.imgAnswer4)
        )

        // This view handles every option tap and identifies the option by comparing the clicked
        // view against answerLayouts.
        answerLayouts.forEach { answer -> answer.setOnClickListener(this) }
    }

    fun setListener(onFill: OnFillListener) {
        this.listener = onFill
    }

    /**
     * Example: "I [went,go,gone] home" gives the options go, went and gone, with "went" as
     * correctAnswer because the first listed word is the correct one. The blank is 4 + 6 = 10
     * underscores, and the shown text is "I __________ home".
     */
    fun bindSelectQuestion(question: QuestionSelectMissingWord, type: Int) {
        questionType = type
        currentSelectQuestion = question
        val hintImageView = findViewById<ImageView>(BaseR.id.imgHintPicture)
        hintImageView.loadImage(question.grammar.image)

        // Fill Word
        var sentence = question.grammar.sentence
        val indexes = IntArray(2)
        indexes[0] = sentence.indexOf("[")
        // Adding 1 makes the end index exclusive, so the substring includes the "]".
        indexes[1] = sentence.indexOf("]") + 1
        Logger.instance.logDebug("${question.grammar.sentence}--${indexes.toString()}")
        val textToReplace = sentence.substring(indexes[0], indexes[1])
        val words = textToReplace.replace("[", "").replace("]", "").split(",")
        correctAnswer = words[0]
        val blankLength = maxLength(words.toCollection(ArrayList())) + 6
        for (i in 0 until blankLength) {
            fakeWord += "_"
        }
        if (indexes[0] >= 0 && indexes[1] >= 0) {
            sentence = sentence.replaceRange(indexes[0], indexes[1], fakeWord)
        }
        sentenceDisplay = sentence

        val fillWord = findViewById<UPSTextView>(BaseR.id.questionFillWord)
        fillWord.text = sentenceDisplay

        // showAnswers fills the four options only when the split yields exactly four words.
        shuffledAnswers = words.shuffled().toCollection(ArrayList())
        showAnswers(shuffledAnswers)
    }

    /**
     * The options are the bracketed word of this lesson plus one from each of the other lessons.
     * Hyphens become spaces before extraction, so the displayed options and correctAnswer match in
     * form.
     */
    fun bindWordQuestion(question: QuestionWord, type: Int) {
        questionType = type
        currentWordQuestion = question
        val hintImageView = findViewById<ImageView>(BaseR.id.imgHintPicture)
        hintImageView.loadImage(question.lesson.image)

        // Fill Word
        var sentence = question.lesson.exampleSentence.replace("-", " ")
        val indexes = IntArray(2)
        indexes[0] = sentence.indexOf("[")
        indexes[1] = sentence.indexOf("]") + 1
        val listFill = ArrayList<String>()
        listFill.add(extractBracketed(question.lesson.exampleSentence.replace("-", " ")))
        question.otherLessons.forEach {
            listFill.add(extractBracketed(it.exampleSentence.replace("-", " ")))
        }
        correctAnswer = extractBracketed(question.lesson.exampleSentence.replace("-", " "))
        // The padding here is 4 instead of 6. Either way the blank is longer than every option,
        // which replaceCentered needs so that the centred answer fits.
        val blankLength = maxLength(listFill.toCollection(ArrayList())) + 4
        for (i in 0 until blankLength) {
            fakeWord += "_"
        }
        if (indexes[0] >= 0 && indexes[1] >= 0) {
            sentence = sentence.replaceRange(indexes[0], indexes[1], fakeWord)
        }

        sentenceDisplay = sentence

        val fillWord = findViewById<UPSTextView>(BaseR.id.questionFillWord)
        fillWord.text = sentenceDisplay

        // Shuffling in place puts the correct answer at a random position; checkAnswer compares
        // text, not position.
        listFill.shuffle()
        shuffledAnswers = listFill
        showAnswers(shuffledAnswers)
    }

    /**
     * Works like bindSelectQuestion on the prep item's answer sentence. The fixed questionType of
     * 7 keeps checkAnswer from calling the listener.
     */
    fun setDataPrep(question: PrepQuestion8499) {
        questionType = 7

        val hintImageView = findViewById<ImageView>(BaseR.id.imgHintPicture)
        hintImageView.loadImage(question.itemPrep.imagePath)

        // Fill Word
        var sentence = question.itemPrep.answer
        val indexes = IntArray(2)
        indexes[0] = sentence.indexOf("[")
        indexes[1] = sentence.indexOf("]") + 1
        val textToReplace = sentence.substring(indexes[0], indexes[1])
        val words = textToReplace.replace("[", "").replace("]", "").split(",")
        correctAnswer = words[0]
        val blankLength = maxLength(words.toCollection(ArrayList())) + 6
        for (i in 0 until blankLength) {
            fakeWord += "_"
        }
        if (indexes[0] >= 0 && indexes[1] >= 0) {
            sentence = sentence.replaceRange(indexes[0], indexes[1], fakeWord)
        }
        sentenceDisplay = sentence

        val fillWord = findViewById<UPSTextView>(BaseR.id.questionFillWord)
        fillWord.text = sentenceDisplay

        shuffledAnswers = words.shuffled().toCollection(ArrayList())
        showAnswers(shuffledAnswers)
    }

    /**
     * Review mode for a word question that has already been answered. The user's answer replaces
     * the whole bracketed span, the options come from the stored list, and correctness is judged
     * against the lesson's vocabulary.
     */
    fun bindVocabularyItem(question: ItemSelectMissingWordRectangleVocabulary, position: Int) {
        val item = question.question as QuestionWord
        val hintImageView = findViewById<ImageView>(BaseR.id.imgHintPicture)
        hintImageView.loadImage(item.lesson.image)

        // Fill Word
        val sentence = item.lesson.exampleSentence.replace("-", " ")
        val indexes = IntArray(2)
        indexes[0] = sentence.indexOf("[")
        indexes[1] = sentence.indexOf("]") + 1

        val textToReplace = sentence.substring(indexes[0], indexes[1])
        correctAnswer = question.yourAnswer
        // The true argument makes the match ignore case.
        val sentenceFill = sentence.replace(textToReplace, question.yourAnswer, true)

        val fillWord = findViewById<UPSTextView>(BaseR.id.questionFillWord)
        fillWord.text = sentenceFill
        showAnswers(question.listData)

        // The chosen option gets a correct or incorrect border and mark. Among the rest, the one
        // equal to the vocabulary is highlighted, so a wrong answer shows both the pick and the
        // right word.
        for (j in answerTexts.indices) {
            if (answerTexts[j].text.toString() == question.yourAnswer) {
                if (question.yourAnswer == item.lesson.vocabulary) {
                    answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_border_answer_select_missing_word_correct)
                    answerImages[j].setImageResource(R.drawable.ic_mark_right)
                } else {
                    answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_border_answer_selected_missing_word_incorrect)
                    answerImages[j].setImageResource(R.drawable.ic_mark_wrong)
                }
            } else {
                answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_border_answer_select_missing_word_normal)
                if (answerTexts[j].text.toString() == item.lesson.vocabulary) {
                    answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_answer_select_missing_word_highlight)
                }
            }
        }
        // Blocks further taps, because the answer is only being displayed.
        canAnswer = false
    }

    /**
     * Review mode for a select question. The correct answer is still the first word in the
     * brackets, and the user's answer is shown between single underscores.
     */
    fun setDataReviewChallenge(question: ItemSelectMissingWordRectangleGrammar) {
        val data = question.question as QuestionSelectMissingWord
        val hintImageView = findViewById<ImageView>(BaseR.id.imgHintPicture)
        hintImageView.loadImage(data.grammar.image)

        // Fill Word
        val sentence = data.grammar.sentence
        val indexes = IntArray(2)
        indexes[0] = sentence.indexOf("[")
        indexes[1] = sentence.indexOf("]") + 1

        val textToReplace = sentence.substring(indexes[0], indexes[1])
        val words = textToReplace.replace("[", "").replace("]", "").split(",")
        correctAnswer = words[0]
        val sentenceFill = sentence.replace(textToReplace, "_" + question.yourAnswer + "_", true)

        val fillWord = findViewById<UPSTextView>(BaseR.id.questionFillWord)
        fillWord.text = sentenceFill
        showAnswers(question.listData)

        for (j in answerTexts.indices) {
            if (answerTexts[j].text.toString() == question.yourAnswer) {
                if (question.yourAnswer == correctAnswer) {
                    answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_border_answer_select_missing_word_correct)
                    answerImages[j].setImageResource(R.drawable.ic_mark_right)
                } else {
                    answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_border_answer_selected_missing_word_incorrect)
                    answerImages[j].setImageResource(R.drawable.ic_mark_wrong)
                }
            } else {
                answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_border_answer_select_missing_word_normal)
                if (answerTexts[j].text.toString() == correctAnswer) {
                    answerLayouts[j].background = ContextCompat.getDrawable(context, R.drawable.bg_answer_select_missing_word_highlight)
                }
            }
        }
        canAnswer = false
    }

    /**
     * Sets all four option texts back to 14sp.
     */
    fun resetAnswerTextSize() {
        findViewById<UPSTextView>(BaseR.id.tvAnswer1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        findViewById<UPSTextView>(BaseR.id.tvAnswer2).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        findViewById<UPSTextView>(BaseR.id.tvAnswer3).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        findViewById<UPSTextView>(BaseR.id.tvAnswer4).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    /**
     * Leaves the option texts unchanged unless exactly four words are given.
     */
    private fun showAnswers(listWords: ArrayList<String>) {
        if (listWords.size != answerTexts.size) {
            return
        }

        for (i in listWords.indices) {
            val textView = answerTexts[i]
            textView.text = listWords[i]
        }
    }

    /**
     * Returns 0 for an empty list. Example: ["go","went","gone"] gives 4.
     */
    private fun maxLength(stringList: ArrayList<String>): Int {
        val x = stringList.iterator()
        var max = 0
        while (x.hasNext()) {
            val item = x.next()
            if (item.length > max) {
                max = item.length
            }
        }
        return max
    }

    /**
     * Every option's background is reset and the tapped one is marked as selected. The choice is
     * written into the blank, stored, and announced through onAnswerSelected.
     */
    override fun onClick(view: View?) {
        if (canAnswer) {
            var index = -1
            for ((position, answerView) in answerLayouts.withIndex()) {
                if (view == answerView) {
                    selectedIndex = position
                    answerView.setBackgroundResource(R.drawable.bg_border_answer_selected_missing_word)
                    index = position
                } else {
                    answerView.setBackgroundResource(R.drawable.bg_border_answer_select_missing_word)
                }
            }

            // The blank is located again from sentenceDisplay each time, so a later tap replaces
            // the earlier filled-in word instead of stacking on it.
            val indexBlankWord = sentenceDisplay.indexOf("_")
            val endIndexBlanKWord = indexBlankWord + fakeWord.length
            if (indexBlankWord >= 0 && endIndexBlanKWord >= 0) {
                val fillWord = findViewById<UPSTextView>(BaseR.id.questionFillWord)
                // Example: a 10-underscore blank with "went" becomes "___went___".
                fillWord.text = sentenceDisplay.replaceRange(indexBlankWord, endIndexBlanKWord, replaceCentered(fakeWord, shuffledAnswers[index]))
            }

            selectedAnswer = shuffledAnswers[index]
            listener.onAnswerSelected()
        }
    }

    /**
     * Precondition: an option has been tapped, so that selectedIndex is a valid index. Options
     * that were not selected get the normal border, and the one matching correctAnswer is
     * highlighted.
     */
    fun checkAnswer(): Boolean {
        for (i in answerLayouts.indices) {
            val answerText = answerTexts[i]
            val answerLayout = answerLayouts[i]
            if (selectedIndex == i) {
                if (correctAnswer == shuffledAnswers[selectedIndex]) {
                    answerLayouts[selectedIndex].setBackgroundResource(R.drawable.bg_border_answer_select_missing_word_correct)
                    answerImages[selectedIndex].setImageResource(R.drawable.ic_mark_right)
                } else {
                    answerLayouts[selectedIndex].setBackgroundResource(R.drawable.bg_border_answer_selected_missing_word_incorrect)
                    answerImages[selectedIndex].setImageResource(R.drawable.ic_mark_wrong)
                }
            } else {
                answerLayouts[i].background = ContextCompat.getDrawable(context, R.drawable.bg_border_answer_select_missing_word_normal)
                if (answerTexts[i].text.toString() == correctAnswer) {
                    answerLayouts[i].background = ContextCompat.getDrawable(context, R.drawable.bg_answer_select_missing_word_highlight)
                }
            }

            if (selectedIndex != i && answerText.text.toString() == correctAnswer) {
                answerLayout.setBackgroundResource(R.drawable.bg_answer_select_missing_word_highlight)
            }
        }

        // The overload called depends on questionType, and the question passed is whichever of the
        // two was last bound.
        if (questionType == 4) {
            listener.onAnswerChecked(currentWordQuestion, shuffledAnswers, selectedAnswer, (correctAnswer == shuffledAnswers[selectedIndex]))
        } else if (questionType == 8) {
            listener.onAnswerChecked(currentSelectQuestion, shuffledAnswers, selectedAnswer, (correctAnswer == shuffledAnswers[selectedIndex]))
        }

        return (correctAnswer == shuffledAnswers[selectedIndex])
    }

    /**
     *  Puts [new] in the middle of [original], overwriting the characters there
     */
    private fun replaceCentered(original: String, new: String): String {
        val originalLength = original.length
        val newLength = new.length
        // Example: a 10-character original and a 4-character new give an index of 5 - 2 = 3, so
        // characters 3 to 6 are overwritten.
        val centeredIndex = (originalLength / 2) - (newLength / 2)
        return original.replaceRange(centeredIndex, centeredIndex + newLength, new)
    }

    /**
     * Disables onClick without changing what is shown.
     */
    fun lockAnswers() {
        canAnswer = false
    }

    /**
     *  Extract text between two symbol []
     */
    private fun extractBracketed(input: String): String {
        val indexes = IntArray(2)
        indexes[0] = input.indexOf("[")
        indexes[1] = input.indexOf("]") + 1
        var textToReturn = ""
        // With no "[" in the input, this returns an empty string. Example: "I [run] fast" gives
        // "run".
        if (indexes[0] >= 0 && indexes[1] >= 0) {
            textToReturn = input.subSequence(indexes[0], indexes[1]).toString().replace("[", "").replace("]", "")
        }
        return textToReturn
    }
}
