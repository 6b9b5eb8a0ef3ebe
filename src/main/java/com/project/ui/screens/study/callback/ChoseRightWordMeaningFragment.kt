/*
 * A multiple-choice quiz screen that shows a word or grammar question with four answer rows, takes
 * one pick and reports whether it was right. The fragment is the view side of QuestionPresenter.
 * onCreate builds the presenter and reads the type, onViewCreated binds the rows and hands the
 * arguments to the presenter, and the presenter answers through showOptions, showSubtitle,
 * showCorrectAnswer, showWrongAnswer and the other overrides. selectedIndex and enabled are shared
 * by click handling, checking and result display. Three audio players follow the lifecycle: they
 * pause in onStop, resume in onResume and stop in onDestroyView.
 */
package com.project.ui.screens.study.callback

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.base.fragment.BaseFragment
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.model.ItemDataChoseRightWordMeaning
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.answer.presenter.QuestionContract
import com.project.ui.screens.study.answer.presenter.QuestionPresenter
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.Question
import com.project.ui.screens.study.learning.models.QuestionWord
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_chose_right_word_meaning.*

class ChoseRightWordMeaningFragment : BaseFragment(), View.OnClickListener,
        DescriptionView.DescriptionListener, AnswerScreenCallback {

    // Each factory stores its question under its own key, either the vocabulary key or the grammar
    // key, and both store the type under "key.type", which onCreate reads back; only the word
    // factory defaults the type to 0.
    companion object FACTORY {

        fun newInstance(question: QuestionWord, type: Int = 0): ChoseRightWordMeaningFragment {
            val fragment = ChoseRightWordMeaningFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_question_data", question)
            bundle.putInt("key.type", type)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(grammar: GrammarStudyAnswerQuestion, type: Int): ChoseRightWordMeaningFragment {
            val fragment = ChoseRightWordMeaningFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.grammar.data", grammar)
            bundle.putInt("key.type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_chose_right_word_meaning

    // Created in onCreate, so it exists before onViewCreated and the click handlers use it.
    private lateinit var presenter: QuestionContract
    // The three arrays are parallel: index i in each refers to the same option row, so one
    // selectedIndex addresses the row, its text and its mark at once.
    private lateinit var listButton: Array<View>
    private lateinit var listTextView: Array<TextView>
    private lateinit var listMarkAnswer: Array<ImageView>

    // -1 means nothing is chosen yet; onClick sets it to 0..3.
    private var selectedIndex = -1
    // Cleared once a check starts, which stops onClick from changing the selection afterwards.
    private var enabled = true

    // Separate players let the word audio, the check sound and the spelling audio be paused,
    // resumed and stopped individually.
    private var soundPlayer = AudioPlayer.create()
    private var answerPlayer = AudioPlayer.create()
    private var spellingPlayer = AudioPlayer.create()
    private var questionType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = QuestionPresenter(this)
        // Missing arguments fall back to 0, the same as the word factory's default type.
        questionType = arguments?.getInt("key.type") ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        header.setTextHint(getString(R.string.guide_1))
        header.setTitle(getString(R.string.pick_correct_answer_with_word))
        // Type 1 has no check button; onClick schedules the check itself.
        if (questionType == 1) {
            header.setTypeDes(2)
            btnCheckChoseRightWordMean.visibility = View.GONE
        }
        header.setUpListener(this)
        llChoseAnswer1.setOnClickListener(this)
        llChoseAnswer2.setOnClickListener(this)
        llChoseAnswer3.setOnClickListener(this)
        llChoseAnswer4.setOnClickListener(this)
        listButton = arrayOf(llChoseAnswer1, llChoseAnswer2, llChoseAnswer3,
                llChoseAnswer4)
        listTextView = arrayOf(txtAnswer1, txtAnswer2, txtAnswer3, txtAnswer4)
        listMarkAnswer = arrayOf(imgAnswer1, imgAnswer2, imgAnswer3, imgAnswer4)
        // The arrays are filled before this, so any presenter callback that writes to the rows
        // finds them ready.
        if (arguments != null) {
            presenter.loadFromBundle(arguments!!)
        }

        // lastClickTime is captured by the listener: a press at 1000 ms followed by one at 1150 ms
        // drops the second, because 150 < 200.
        var lastClickTime: Long = 0L
        btnCheckChoseRightWordMean.setOnClickListener {
            // check debounce view
            if (System.currentTimeMillis() - lastClickTime < 200) return@setOnClickListener

            context?.let {
                answerPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
            }
            // Selection is locked before checking so a new tap cannot change the row that the
            // result is drawn on.
            enabled = false
            // The presenter receives the displayed text of the chosen row, not its index.
            presenter.checkAnswer(listTextView[selectedIndex].text.toString())
            lastClickTime = System.currentTimeMillis()
        }

        btnSound.setOnClickListener {
            playSound(presenter.getAudioUrl())
        }
        // play spelling
        if (presenter.getAudioUrl().isEmpty()) {
            btnSound.visibility = View.INVISIBLE
        } else {
            btnSound.visibility = View.VISIBLE
            context?.let {
                spellingPlayer.playFile(it, presenter.getAudioUrl())
            }
        }
    }

    // Calls checkAnswer again after 300 ms with the current selection; the guard skips it if the
    // fragment was detached or its view destroyed in the meantime.
    private fun scheduleAutoCheck() {
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            presenter.checkAnswer(listTextView[selectedIndex].text.toString())
        }, 300L)
    }

    override fun showTitle(titleDes: String) {
        header.setTextHint(getString(R.string.guide_1))
        header.setTitle(titleDes)
    }

    override fun showOptions(listAnswer: List<String>) {
        // Options are applied only when exactly four arrive, one per row; any other count leaves
        // the rows as they were.
        if (listAnswer.size != listTextView.size) return
        for (i in listAnswer.indices) {
            listTextView[i].text = listAnswer[i]
        }
    }

    override fun showSubtitle(word: String, spelling: String) {
        tvQuestion.text = word
        // spelling
        if (TextUtils.isEmpty(spelling)) {
            txtWordSpelling.visibility = View.GONE
        } else {
            txtWordSpelling.text = spelling
        }
    }

    override fun saveExamItem(question: Question, isCorrect: Boolean) {
        // Only a ResultViewCallback parent gets the record, which pairs the question, all choices
        // and the chosen text with the correctness flag.
        if (parentFragment !is ResultViewCallback) return
        val item = ItemDataChoseRightWordMeaning(presenter.getQuestion()!!,
                presenter.getChoices(), listTextView[selectedIndex].text.toString())
        item.isChecked = isCorrect
        (parentFragment as ResultViewCallback).showExamItem(item)
    }

    override fun showDetails(topic: String?, question: String?, audioUrl: String?,
                             result: String?, resultAudioUrl: String?) {
        // A null topic selects the dialog built from the question alone; otherwise all details are
        // passed, and request code 1001 targets this fragment.
        val f = if (topic == null) HelpDialogFragment.newInstance(question)
        else HelpDialogFragment.newInstance(topic, question, audioUrl, result, resultAudioUrl)
        f.setTargetFragment(this, 1001)
        f.show(fragmentManager, "")
    }

    override fun showWrongAnswer(correct: String) {
        header.submitAnswer(false)
        header.setTextHint(getString(R.string.result))
        // Types 0, 2 and 3 show help buttons and store the question id and text, trying vocabulary
        // fields first, then grammar fields, then an empty string; every other type shows the
        // final result and schedules the delayed check.
        if (questionType != 0 && questionType != 2 && questionType != 3) {
            header.showDeadResult()
            scheduleAutoCheck()
        } else {
            header.showHelpButtons()
            header.storeQuestionData(presenter.getQuestion()?.lesson?.vocabularyId ?: presenter.getGrammarQuestion()?.grammar?.grammarId ?: "",
                    presenter.getQuestion()?.lesson?.vocabulary ?: presenter.getGrammarQuestion()?.grammar?.question ?: "")
        }
        listButton[selectedIndex].setBackgroundResource(R.drawable.bg_border_answer_selected_meaning_word_incorrect)
        listMarkAnswer[selectedIndex].setImageResource(R.drawable.ic_mark_wrong)
        // continue text
        for (i in listButton.indices) {
            listButton[i].let { buttonView ->
                if (i != selectedIndex) listButton[i].setBackgroundResource(R.drawable.bg_border_answer_select_meaning_word)
                if (listTextView[i].text.toString() == correct) {
                    buttonView.setBackgroundResource(R.drawable.bg_button_continue_correct_right_mean)
                }
            }
        }
        btnCheckChoseRightWordMean.setBackgroundResource(R.drawable.bg_button_continue_incorrect)
        btnCheckChoseRightWordMean.setText(R.string.continue_button)
    }

    override fun setSubmitEnabled(isSubmit: Boolean) {
        // The result goes to the parent; nothing happens if it is not a ResultViewCallback.
        val presenter = parentFragment as? ResultViewCallback ?: return
        presenter.reportAnswer(isSubmit)
    }

    override fun onClick(v: View?) {
        // While enabled, the tapped row gets the selected background, every other row is reset,
        // and the check button becomes active.
        if (enabled) {
            listButton.forEachIndexed { index, button ->
                if (v == button) {
                    selectedIndex = index
                    button.setBackgroundResource(R.drawable.bg_item_answer_choice_right_meaning_select)
                } else {
                    button.setBackgroundResource(R.drawable.bg_item_answer_chose_right_meaning)
                }
            }

            btnCheckChoseRightWordMean.isEnabled = true
            btnCheckChoseRightWordMean.setBackgroundResource(R.drawable.bg_button_check_enable)
        }

        // In type 1 the first tap locks selection and schedules the check, so later taps change
        // nothing.
        if (questionType == 1 && enabled) {
            enabled = false
            scheduleAutoCheck()
        }
    }

    override fun showCorrectAnswer() {
        header.submitAnswer(true)
        header.setTextHint(getString(R.string.result))

        // Same type split as in showWrongAnswer, with the correct-result header instead.
        if (questionType != 0 && questionType != 2 && questionType != 3) {
            header.showCorrectResult()
            scheduleAutoCheck()
        } else {
            header.showHelpButtons()
            header.storeQuestionData(presenter.getQuestion()?.lesson?.vocabularyId ?: presenter.getGrammarQuestion()?.grammar?.grammarId ?: "",
                    presenter.getQuestion()?.lesson?.vocabulary ?: presenter.getGrammarQuestion()?.grammar?.question ?: "")
        }
        // set background answer
        for (i in listButton.indices) {
            // Only the chosen row is marked right here, since this path is reached when the choice
            // was correct.
            val buttonView = listButton[i]
            if (i == selectedIndex) {
                listMarkAnswer[selectedIndex].setImageResource(R.drawable.ic_mark_right)
                listButton[selectedIndex].setBackgroundResource(R.drawable.bg_border_answer_select_missing_word_correct)
            } else {
                buttonView.setBackgroundResource(R.drawable.bg_border_answer_select_meaning_word)
            }
        }
        // continue text
        btnCheckChoseRightWordMean.setBackgroundResource(R.drawable.bg_button_continue_correct)
        btnCheckChoseRightWordMean.setText(R.string.continue_button)
    }

    override fun submitResult() {
        val parent = parentFragment
        (parent as? AnswerCallback)?.onAnswer(presenter.getCategoriesType(), presenter.isCorrect())
        if (parent is ResultView) {
            parent.updateResult(presenter.getAnswerId(), presenter.isCorrect())
        }
    }

    override fun onHelpClicked() {
        presenter.showHelp()
    }

    // Has no action on this screen.
    override fun onCommentClicked() {
    }

    fun playSound(soundUrl: String) {
        // Player errors are logged, not rethrown, so a bad URL does not stop the screen.
        try {
            context?.let {
                soundPlayer.playFile(it, soundUrl)
            }
        } catch (e: Exception) {
            Log.e("play stream", e.toString())
        }
    }

    // All three players pause together while the fragment is not visible.
    override fun onStop() {
        super.onStop()
        soundPlayer.pause()
        spellingPlayer.pause()
        answerPlayer.pause()
    }

    // Resumes whatever the players held when onStop paused them.
    override fun onResume() {
        super.onResume()
        soundPlayer.resume()
        spellingPlayer.resume()
        answerPlayer.resume()
    }

    // Players are stopped with the view, and the header releases its own players too.
    override fun onDestroyView() {
        super.onDestroyView()
        soundPlayer.stop()
        spellingPlayer.stop()
        answerPlayer.stop()
        header.releasePlayers()
    }

}
