/*
 * Turns a parcelled exam question into a fill-in-the-blank screen. loadArguments builds a
 * FillMissingWordModel, the item list and the brace matches, and then renderParagraph strips the
 * braces and styles each blank. Playback callbacks map the current second to a blank through fixed
 * time marks and redraw everything. The view must be attached through handleMessage before
 * loadArguments, and loadArguments must run before any other call, since it fills the lateinit
 * fields.
 */
package com.project.ui.screens.exam.fillmissingwords.presenter

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import com.project.MyApplication
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.fillmissingwords.FillMissingWordContract
import com.project.ui.screens.exam.fillmissingwords.FillMissingWordModel
import com.project.ui.screens.exam.fillmissingwords.ListAnswerToFill
import com.project.ui.screens.examination.ExamModel
import com.project.ui.screens.examination.answerthequestion.model.QuestionModel
import com.project.ui.screens.examination.tick.model.Ticker

class FillMissingWordPresenterImpl : FillMissingWordContract.FillMissingWordPresenterContract {

    private val examItems = ArrayList<ExamModel>()
    /**
     * Holds the placeholderPattern matches in the original paragraph, braces included, so their
     * offsets refer to the unstripped text.
     */
    private lateinit var listPlaceHolder: List<MatchResult>
    /**
     * Index of the blank that gets the underline; highlight moves it.
     */
    private var selectedIndex = 0
    private lateinit var question: ItemResultExam

    private lateinit var data: FillMissingWordModel
    private lateinit var view: FillMissingWordContract.FillMissingWordView
    /**
     * The pattern is non-greedy, so each pair of braces is its own match rather than one span from
     * the first '{' to the last '}'.
     */
    private val placeholderPattern = Regex("\\{.*?\\}")

    override fun handleMessage(view: FillMissingWordContract.FillMissingWordView) {
        this.view = view
    }

    override fun loadArguments(bundle: Bundle) {
        question = bundle.getParcelable<Parcelable>("key_question_data") as ItemResultExam
        val pos = bundle.getInt("key.pos")

        val optionAnswerList = arrayListOf<String>()

        for (i in 0 until question.tickers.size) {
            // 'A' + i yields a Char, so the second ticker becomes "B. " followed by its character.
            optionAnswerList.add(("${'A' + i}. ${question.tickers[i].character}"))
        }
        val listAnswerToFill = ListAnswerToFill(
            question.exam.questionContent,
            optionAnswerList, 0
        )

        // The time marks are fixed at 20, 40, 60, 80 and 100 seconds, one per blank index,
        // whatever the question holds.
        data = FillMissingWordModel(
            question.exam.title,
            question.exam.paragraphContent,
            question.exam.audio,
            arrayListOf(listAnswerToFill),
            IntArray(5) { (it + 1) * 20 }
        )

        view.showTitle(data.title, pos)
        if (question.exam.displayType == 3) {
            view.loadAudio(data.audioUrl)
            view.showAudioControls()
        }
        listPlaceHolder = placeholderPattern.findAll(data.paragraph).toList()

        if (!TextUtils.isEmpty(question.exam.questionContent)) {
            examItems.add(QuestionModel(question.exam.questionContent))
        }
        examItems.addAll(question.tickers)

        // A missing type falls back to a value that never equals "type.review", so no answer
        // marking happens.
        val typeExam = bundle.getString("key.type") ?: "key.type"
        if (typeExam == "type.review") {
            examItems.forEach {
                if (it is Ticker) {
                    // The true-answer check runs second, so on a correct answer that ticker ends
                    // with count 2. isActive becomes true on every ticker only when the user's
                    // answer matches the true one.
                    if (it.character == question.userAnswer) {
                        it.count = 3
                    }
                    if (it.character == question.exam.trueAnswer) {
                        it.count = 2
                    }
                    it.isActive = question.userAnswer == question.exam.trueAnswer
                }

            }
        }
        view.showExamItems(examItems)
        renderParagraph()
    }

    private fun renderParagraph() {
        val displayText = data.paragraph.replace("{", "").replace("}", "")
        val spannable = SpannableString(displayText)
        val tf = Typeface.createFromAsset(
            MyApplication.getInstance().assets,
            "fonts/Nunito-ExtraBold.ttf"
        )
        for (i in listPlaceHolder.indices) {
            // Example: in "a {b} c {dd}" the second match spans 8..11. With i = 1 this gives 6 to
            // 8 (end exclusive) in "a b c dd", which is exactly "dd".
            val range = listPlaceHolder[i].range

            // Every earlier placeholder lost its two braces, so the span is shifted back
            spannable.setSpan(
                TypefaceSpan(tf),
                range.first - (i * 2 + 0),
                range.last - (i * 2 + 1),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (i == selectedIndex && question.exam.displayType == 3) {
                spannable.setSpan(
                    UnderlineSpan(),
                    range.first - (i * 2 + 0),
                    range.last - (i * 2 + 1),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        view.showStyledText(spannable)
    }

    override fun onTimeChanged(start: Int, end: Int) {
        // start is in milliseconds, and integer division drops the fraction of a second.
        highlight(start / 1000)
        view.showProgress(formatTime(start), formatTime(end))
    }

    private fun highlight(seconds: Int) {
        var start = 0
        for (i in data.listTimeAnswer.indices) {
            val end = data.listTimeAnswer[i]
            // Each mark is the exclusive end of a blank's window. For example, second 45 falls in
            // 40..60 and selects index 2. Past the last mark the final blank stays selected, so
            // second 150 selects index 4.
            if ((start <= seconds && end > seconds) ||
                (i == data.listTimeAnswer.size - 1 && seconds > start)
            ) {
                selectedIndex = i
                break
            }
            start = end
        }
        view.showExamItems(examItems)
        renderParagraph()
    }

    private fun formatTime(millis: Int): String {
        val totalSeconds = millis / 1000
        val sec = totalSeconds % 60
        // Example: 125000 ms gives 125 s, sec 5 and minutes 2, so the result is "02:05".
        return String.format("%02d:%02d", (totalSeconds - sec) / 60, sec)
    }

    override fun onAnswerChanged(answer: String) {
        question.userAnswer = answer
        view.showQuestion(question)
    }

    override fun getItems(): ArrayList<ExamModel> {
        // Returns the live list, not a copy.
        return examItems
    }

    override fun showCorrectAnswer() {
        view.setSelectedIndex(question.score)
    }

    override fun reset() {

    }
}
