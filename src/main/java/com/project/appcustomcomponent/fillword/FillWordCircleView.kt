/*
 * A four-option fill-in-the-blank widget: it inflates a layout with four circle buttons and a
 * sentence view, turns the bracketed part of a question sentence into a row of underscores, and
 * puts one option on each circle. The setters setData, setPrepQuestion and setMissingWordQuestion
 * fill answer, options and sentenceDisplay. onClick then centres the tapped option inside the
 * blank and notifies the Callback. checkAnswer marks the circles against answer and, for types
 * other than 7, hands a saved item to the SaveDataListener. The setDataReview overloads replay a
 * stored answer with taps disabled, and both they and checkAnswer need setListenerSave to be
 * called first, since saveListener is lateinit.
 */
package com.project.appcustomcomponent.fillword

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.appcustomcomponent.CircleTextView
import com.project.callback.Callback
import com.project.text.extractBracketed
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.missingwordsingle.circle.model.ItemSelectMissingWordCircleGrammar
import com.project.ui.screens.study.missingwordsingle.circle.model.ItemSelectMissingWordCircleVocabulary
import com.wes.ups.R

class FillWordCircleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds circle1 to circle4 in order, so index i matches options[i] and the selectedIndex set
     * in onClick.
     */
    private val circleViews = arrayListOf<CircleTextView>()
    /**
     * Option text from the last accepted tap; checkAnswer stores it as yourAnswer.
     */
    var text = ""
    /**
     * Underscores that stand for the blank; the setters append the longest option length plus two,
     * and onClick centres the chosen word inside them.
     */
    var fakeWord = ""
    /**
     * Sentence with the blank in place; onClick writes a modified copy to the view, so each new
     * tap starts again from the empty blank.
     */
    var sentenceDisplay = ""
    private var listener: Callback? = null
    private val clickEnabled: Boolean
        get() = _clickEnabled
    /**
     * When false, onClick ignores taps; the review setters and disableClick clear it.
     */
    private var _clickEnabled = true
    interface SaveDataListener {
        fun onSaveDone()
        fun onGrammarSaved(data:ItemSelectMissingWordCircleGrammar)
        fun onVocabularySaved(data:ItemSelectMissingWordCircleVocabulary)
        fun onSaveIncomplete()
    }
    private lateinit var saveListener: SaveDataListener
    private var question: QuestionWord? = null
    private var missingWordQuestion: QuestionSelectMissingWord? = null
    private var options: List<String> = ArrayList()
    /**
     * Stays -1 after setData, which checkAnswer treats like any type other than 4 or 7, taking the
     * vocabulary branch.
     */
    private var questionType = -1
    /**
     * Correct option text; showResult on each circle compares against it.
     */
    private var answer = ""
    /**
     * Defaults to 0, so checkAnswer without any tap judges options[0].
     */
    private var selectedIndex: Int = 0


    init {
        // The layout is attached to this FrameLayout, which lets the findViewById calls below find
        // the circles.
        inflate(context, R.layout.layout_fill_word_circle, this)
        circleViews.add(findViewById(ViewIds.id.circle1))
        circleViews.add(findViewById(ViewIds.id.circle2))
        circleViews.add(findViewById(ViewIds.id.circle3))
        circleViews.add(findViewById(ViewIds.id.circle4))

        // This view handles every circle tap and tells them apart in onClick by view identity.
        circleViews.forEach { circle ->
            circle.setOnClickListener(this)
        }
        answer = ""
    }

    fun setListener(listener: Callback) {
        this@FillWordCircleView.listener = listener
    }

    fun setListenerSave(listener: SaveDataListener) {
        this@FillWordCircleView.saveListener = listener
    }

    fun setClick(boolean: Boolean) {
        this._clickEnabled = boolean
    }

    /**
     * Example: sentence "I [am,is] here" with yourAnswer "am" shows "I _am_ here", sets answer to
     * "am" and checks the circle whose text is "am".
     */
    fun setDataReview(data: ItemSelectMissingWordCircleGrammar?) {
        _clickEnabled = false
        // A null data or a question of another type makes this cast throw.
        val question = data?.question as QuestionSelectMissingWord
        val text = question.grammar.sentence
        // The end index is one past ']', so the substring includes both brackets.
        val indexArr = arrayOf<Int?>(text.indexOf("["), text.indexOf("]") + 1)
        val str = text.substring(indexArr[0]!!, indexArr[1]!!)
        val bracketContent = text.substring(indexArr[0]!! + "[".length, indexArr[1]!! - "]".length)
        answer = bracketContent.split(",")[0]

        // With ignoreCase, every occurrence of the bracketed text is replaced, not only the first.
        val newText = text.replace(str, ("_" + data.yourAnswer) + "_", ignoreCase = true)

        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = newText
        data.listData.forEachIndexed { index, s ->
            circleViews[index].text = s
        }
        for (circle in circleViews) {
            circle.setIsCheck(circle.text == data.yourAnswer)
        }
        updateCircles()
        // The stored isChecked decides which completion callback fires.
        if (data.isChecked){
            saveListener.onSaveDone()
        }else{
            saveListener.onSaveIncomplete()
        }
    }

    /**
     * Unlike the grammar overload, hyphens become spaces first, the answer comes from
     * lesson.vocabulary, and the stored answer replaces the bracket without underscores.
     */
    fun setDataReview(data: ItemSelectMissingWordCircleVocabulary?) {
        _clickEnabled = false
        val questionWord = data?.question as QuestionWord
        val text = questionWord.lesson.exampleSentence
        val newText = text.replace("-", " ")
        val indexArr = arrayOf<Int?>(newText.indexOf("["), newText.indexOf("]") + 1)
        val str = newText.substring(indexArr[0]!!, indexArr[1]!!)
        answer = questionWord.lesson.vocabulary

        val newText2 = newText.replace(str, data.yourAnswer, ignoreCase = true)
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = newText2

        data.listData.forEachIndexed { index, s ->
            circleViews[index].text = s
        }

        for (circle in circleViews) {
            circle.setIsCheck(circle.text == data.yourAnswer)
        }
        updateCircles()
        if (data.isChecked){
            saveListener.onSaveDone()
        }else{
            saveListener.onSaveIncomplete()
        }
    }

    /**
     * The correct bracketed text is added first, so circle1 always holds it, followed by one
     * option per other lesson; with four circles this allows at most three other lessons.
     */
    fun setData(data: QuestionWord?) {
        question = data
        val text = data?.lesson?.exampleSentence?.replace("-", " ") ?: ""
        val indexArr: Array<Int?> = arrayOf(text.indexOf("["), text.indexOf("]") + 1)

        val optionsList = mutableListOf<String>()
        optionsList.add(data?.lesson?.exampleSentence?.replace("-", " ")?.extractBracketed() ?: "")
        data?.otherLessons?.forEach {
            optionsList.add(it.exampleSentence.replace("-", " ").extractBracketed())
        }
        answer = data?.lesson?.exampleSentence?.replace("-", " ")?.extractBracketed() ?: ""
        options = optionsList.toList()

        options.forEachIndexed { index, item ->
            circleViews[index].text = item
        }

        // Example: options "go", "went", "gone" give a longest length of 4, so 6 underscores are
        // appended.
        for (i in 0 until options.toMutableList().maxLength() + 2) {
            fakeWord += '_'
        }

        // The whole bracketed span, brackets included, becomes the blank.
        val result = text.replaceRange(indexArr[0]!!, indexArr[1]!!, fakeWord)
        sentenceDisplay = result
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = result
    }

    /**
     * Example: "She [went,go,gone] home" gives options went, go, gone, answer "went" and the
     * display "She ______ home".
     */
    fun setPrepQuestion(data: ItemPrepQuestion8499?, type: Int) {
        questionType = type
        val s = data?.answer ?: ""
        val indexArr: Array<Int?> = arrayOf(s.indexOf("["), s.indexOf("]") + 1)
        val str = s.substring(indexArr[0]!!, indexArr[1]!!)
        // The split keeps any spaces after commas, so an option can start with a space.
        val arr = str.replace("[", "").replace("]", "").split(",")
        answer = arr[0]
        options = arr.toList()

        options.forEachIndexed { index, item ->
            circleViews[index].text = item
        }

        for (i in 0 until arr.toMutableList().maxLength() + 2) {
            fakeWord += '_'
        }

        val result = s.replaceRange(indexArr[0]!!, indexArr[1]!!, fakeWord)
        sentenceDisplay = result
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = result
    }

    /**
     * Parses exactly like setPrepQuestion, but reads the grammar sentence and keeps the question
     * for checkAnswer's grammar branch.
     */
    fun setMissingWordQuestion(data: QuestionSelectMissingWord?, type: Int) {
        missingWordQuestion = data
        questionType = type
        val s = data?.grammar?.sentence ?: ""
        val indexArr: Array<Int?> = arrayOf(s.indexOf("["), s.indexOf("]") + 1)
        val str = s.substring(indexArr[0]!!, indexArr[1]!!)
        val arr = str.replace("[", "").replace("]", "").split(",")
        answer = arr[0]
        options = arr.toList()

        options.forEachIndexed { index, item ->
            circleViews[index].text = item
        }

        for (i in 0 until arr.toMutableList().maxLength() + 2) {
            fakeWord += '_'
        }

        val result = s.replaceRange(indexArr[0]!!, indexArr[1]!!, fakeWord)
        sentenceDisplay = result
        findViewById<UPSTextView>(ViewIds.id.questionFillWord).text = result
    }

    override fun onClick(v: View?) {
        if (clickEnabled) {
            when (v) {
                findViewById<View>(ViewIds.id.circle1) -> {
                    resetCircles()
                    circleViews[0].select()
                    // Each branch reads options by circle index, so tapping a circle beyond the
                    // number of options throws.
                    text = options[0]
                    selectedIndex = 0
                }
                findViewById<View>(ViewIds.id.circle2) -> {
                    resetCircles()
                    circleViews[1].select()
                    text = options[1]
                    selectedIndex = 1
                }
                findViewById<View>(ViewIds.id.circle3) -> {
                    resetCircles()
                    circleViews[2].select()
                    text = options[2]
                    selectedIndex = 2
                }
                findViewById<View>(ViewIds.id.circle4) -> {
                    resetCircles()
                    circleViews[3].select()
                    text = options[3]
                    selectedIndex = 3
                }
            }
            // Put the selected word into the middle of the blank
            val indexStart = sentenceDisplay.indexOf("_")
            // Example: a 6-underscore blank with text "go" becomes "__go__", since replaceCentered
            // starts at 6/2 - 2/2 = 2.
            val indexEnd = indexStart + fakeWord.length
            findViewById<UPSTextView>(ViewIds.id.questionFillWord).text =
                sentenceDisplay.replaceRange(indexStart, indexEnd, fakeWord.replaceCentered(text))
            // Fires after every accepted tap, not only the first.
            listener?.onComplete()
        }
    }

    fun disableClick(){
        _clickEnabled = false
    }

    private fun resetCircles() {
        circleViews.forEach { circle -> circle.deselect() }
    }

    /**
     * Returns 0 for an empty list.
     */
    private fun MutableList<String>.maxLength(): Int {
        var length = 0
        this.forEach { str -> if (str.length > length) length = str.length }
        return length
    }

    /**
     * The start is half the receiver's length minus half of str's length; the two extra
     * underscores keep this from going negative for parsed options.
     */
    private fun String.replaceCentered(str: String): String {
        val startIndex: Int = (length / 2) - str.length / 2
        val endIndex = startIndex + str.length
        return replaceRange(startIndex, endIndex, str)
    }

    /**
     * Returns whether the option at selectedIndex equals answer; if the stored question for the
     * branch is null, nothing is saved but the result is still returned.
     */
    fun checkAnswer(): Boolean {
        for (i in circleViews.indices) {
            circleViews[i].showResult(answer)
        }
        when (questionType) {
            7 -> {
            }
            4 -> {

                missingWordQuestion?.let { question ->
                    val itemGrammar = ItemSelectMissingWordCircleGrammar(
                        data = question,
                        listData = options as ArrayList<String>,
                        yourAnswer = text
                    )

                    // Check if answer is correct
                    val isCorrect = options[selectedIndex] == answer
                    itemGrammar.isChecked = isCorrect
                    saveListener.onGrammarSaved(itemGrammar)
                }
            }
            else -> {
                question?.let { data ->
                    ItemSelectMissingWordCircleVocabulary(
                        data = data,
                        listData = options as ArrayList<String>,
                        yourAnswer = text
                    ).apply {
                        // This compares options[selectedIndex] rather than text, though onClick
                        // sets both together.
                        val isCorrect = options[selectedIndex] == answer
                        this.isChecked = isCorrect
                        saveListener.onVocabularySaved(this)
                    }
                }
            }
        }
        return options[selectedIndex] == answer
    }

    /**
     * INVISIBLE hides the icon but keeps its space in the layout.
     */
    fun setPlayIconVisible(visible: Boolean) {
        val icPlayView = findViewById<ImageView>(ViewIds.id.icPlay)
        icPlayView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Applies the same marking as checkAnswer without saving anything, so the review setters can
     * use it.
     */
    fun updateCircles() {
        for (i in circleViews.indices) {
            circleViews[i].showResult(answer)
        }
    }
}
