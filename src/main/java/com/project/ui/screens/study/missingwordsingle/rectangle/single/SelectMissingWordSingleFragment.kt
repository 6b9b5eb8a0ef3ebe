/*
 * Shows a single fill-in-the-missing-word question, grades the learner's pick and reports the
 * outcome to the parent fragment. onCreate reads the question type from the arguments and builds
 * the presenter; onViewCreated wires the header, the fill view and the check button, then hands
 * the whole arguments bundle to the presenter, which calls back one of the show methods to bind
 * the question. Grading takes one of two paths: a check-then-continue button, or, for types 4 and
 * 8, automatic grading on selection followed by a delayed advance. Shared state is the question
 * type, the last grading result and whether the button has already graded.
 */
package com.project.ui.screens.study.missingwordsingle.rectangle.single

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.fillword.OnFillListener
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.missingwordsingle.MissingWordSingleContract.MissingWordSinglePresenter
import com.project.ui.screens.study.missingwordsingle.MissingWordSingleContract.MissingWordSingleView
import com.project.ui.screens.study.missingwordsingle.rectangle.presenter.MissingWordRectanglePresenter
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleGrammar
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleVocabulary
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_select_missing_word_single.*

class SelectMissingWordSingleFragment : BaseFragment(), OnFillListener, DescriptionView.DescriptionListener, MissingWordSingleView {
    // Created in onCreate, so it must not be touched before that callback runs.
    private lateinit var presenter: MissingWordSinglePresenter


    override fun onCommentClicked() {

    }

    // Starts from the arguments, but each bind method below overwrites it with the type the
    // presenter passes.
    private var questionType = 0
    // Holds the latest grading result; goToNextQuestion reports whatever value it has, false if
    // nothing was graded yet.
    private var correct = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 1 when there are no arguments or the key is absent.
        questionType = arguments?.getInt("key_question_type") ?: 1
        presenter = MissingWordRectanglePresenter(this)

    }

    private val audioPlayer = AudioPlayer.factory.create()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headermiss.setUpListener(this)
        val description = headermiss
        description.setTitle(getString(R.string.title_grammar84_99))
        fillWordView.setListener(this)
        fillWordView.resetAnswerTextSize()
        // These checks run before loadQuestion, so they see the argument type, not any type a bind
        // method sets later.
        if (questionType == 4) {
            headermiss.setTypeDes(2)
        } else if (questionType == 8 || questionType == 9) {
            val view = btnCheck
            view.visibility = View.GONE
        }
        // A local captured by the listener, so each view creation starts its own debounce clock at
        // zero.
        var lastClickTime = 0L
        btnCheck.setOnClickListener {
            // Ignore taps that follow the previous one within 200 ms
            if (System.currentTimeMillis() - lastClickTime < 200)
                return@setOnClickListener
            // Plays a key sound on every accepted tap, both the checking tap and the continuing
            // tap.
            context?.let { audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3") }


            // The button acts twice: the first accepted tap grades, and any later tap advances,
            // because answered is never set back to false here.
            if (answered) {
                goToNextQuestion()
            } else {
                // Correct or not, the button is restyled as a continue button and the answers are
                // locked against further changes.
                correct = fillWordView.checkAnswer()
                if (correct) {
                    setContinueButtonCorrect()
                    showCorrectResult()
                } else {
                    setContinueButtonIncorrect()
                    showWrongResult()
                }
                answered = true
                fillWordView.lockAnswers()
            }
            // Updated only after an accepted tap; for example, taps at 1000 ms and 1150 ms leave
            // the second ignored, since 150 is under 200.
            lastClickTime = System.currentTimeMillis()

        }
        arguments?.let {
            presenter.loadQuestion(it)
        }

    }

    override fun showSelectMissingWordQuestion(question: QuestionSelectMissingWord) {
        fillWordView.bindSelectQuestion(question, questionType)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_missing_word_single
    }
    // Filled by showSentence and passed to the header when a result is shown; they stay empty if a
    // result appears before showSentence.
    private var answerText = ""
    private var answerDetail = ""

    // Null text or detail becomes an empty string, so the header never receives null.
    override fun showSentence(text: String?, detail: String?) {
        this.answerText = text ?: ""
        this.answerDetail = detail ?: ""
    }

    // The bind methods for word, vocabulary, grammar and prep questions also overwrite
    // questionType, so the later checks in onAnswerSelected and goToNextQuestion use the
    // presenter's type.
    override fun showWordQuestion(question: QuestionWord, questionType: Int) {
        fillWordView.bindWordQuestion(question, questionType)
        this.questionType = questionType
    }

    override fun showVocabularyReview(question: ItemSelectMissingWordRectangleVocabulary, questionType: Int) {
        fillWordView.bindVocabularyItem(question, questionType)
        this.questionType = questionType
    }

    override fun showGrammarReview(question: ItemSelectMissingWordRectangleGrammar, questionType: Int) {
        fillWordView.setDataReviewChallenge(question)
        this.questionType = questionType
    }

    override fun showPrepQuestion(question: PrepQuestion8499, questionType: Int) {
        fillWordView.setDataPrep(question)
        this.questionType = questionType
    }

    override fun showInstructions() {
        tvHint.setText(R.string.guide_1)
        tvDescription.setText(R.string.pick_correct_complete)
    }

    // Used by the check button path; showCorrect and showIncorrect serve the automatic path
    // instead and end in different header calls.
    fun showCorrectResult() {
        tvHint.setText(R.string.result)
        headermiss.submitAnswer(true)
        headermiss.showHelpButtons()
        headermiss.storeQuestionData(answerText, answerDetail)
    }

    fun showWrongResult() {
        tvHint.setText(R.string.result)
        headermiss.submitAnswer(false)
        headermiss.showHelpButtons()
        headermiss.storeQuestionData(answerText, answerDetail)
    }

    // Both continue styles keep the same text and differ only in background.
    fun setContinueButtonCorrect() {
        btnCheck.setBackgroundResource(R.drawable.bg_button_continue_correct)
        btnCheck.setText(R.string.continue_button)

    }

    fun setContinueButtonIncorrect() {
        btnCheck.setBackgroundResource(R.drawable.bg_button_continue_incorrect)
        btnCheck.setText(R.string.continue_button)
    }

    private var answered = false
    // If the parent implements both interfaces, both are notified, AnswerCallback first; with
    // neither, nothing happens.
    fun goToNextQuestion() {
        val fragmentParent = parentFragment

        if (fragmentParent is AnswerCallback) {
            fragmentParent.onAnswer(presenter.getCategoriesType(), correct)
        }
        if (fragmentParent is ResultView) {
            if (questionType == 8) {
                fragmentParent.updateResult(presenter.getGrammarId(), correct)
            } else {
                fragmentParent.updateResult(presenter.getGrammarId(), correct)
            }
        }


    }

    companion object {
        /**
         * Every overload stores its question under the same data key and the type under the key
         * read back in onCreate.
         */
        fun newInstance(question: QuestionSelectMissingWord, questionType: Int): SelectMissingWordSingleFragment {
            val args = Bundle()
            args.putParcelable("key_question_data", question)
            args.putInt("key_question_type", questionType)

            val fragment = SelectMissingWordSingleFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: QuestionWord, questionType: Int): SelectMissingWordSingleFragment {
            val args = Bundle()
            args.putParcelable("key_question_data", question)
            args.putInt("key_question_type", questionType)

            val fragment = SelectMissingWordSingleFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: ItemSelectMissingWordRectangleVocabulary, questionType: Int): SelectMissingWordSingleFragment {
            val args = Bundle()
            args.putParcelable("key_question_data", question)
            args.putInt("key_question_type", questionType)

            val fragment = SelectMissingWordSingleFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: PrepQuestion8499, questionType: Int): SelectMissingWordSingleFragment {
            val args = Bundle()
            args.putParcelable("key_question_data", question)
            args.putInt("key_question_type", questionType)

            val fragment = SelectMissingWordSingleFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: ItemSelectMissingWordRectangleGrammar, questionType: Int): SelectMissingWordSingleFragment {
            val args = Bundle()
            args.putParcelable("key_question_data", question)
            args.putInt("key_question_type", questionType)

            val fragment = SelectMissingWordSingleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // The presenter is expected to answer through showFeedback.
    override fun onHelpClicked() {
        this.presenter.showAnswer()

    }

    // A null comments value selects the one-argument dialog built from vocabulary alone; otherwise
    // all five texts go to the full dialog.
    override fun showFeedback(comments: String?, vocabulary: String?, spelling: String?, sentences: String?, translation: String?) {
        val dialog = if (comments == null) HelpDialogFragment.newInstance(vocabulary)
        else HelpDialogFragment.newInstance(comments, vocabulary, spelling, sentences, translation)
        // Sets this fragment as the target, with request code 1001, so the dialog can deliver its
        // result back here.
        dialog.setTargetFragment(this, 1001)
        dialog.show(fragmentManager, "")
    }

    override fun hideCheckButton() {
        btnCheck.visibility = View.GONE
    }

    // For types 4 and 8 a selection is final: it is graded, reported, locked and followed by an
    // automatic advance. Other types only enable the check button and wait for a tap.
    override fun onAnswerSelected() {
        if (questionType == 4 || questionType == 8) {
            correct = fillWordView.checkAnswer()
            val parentFragment = parentFragment
            if (parentFragment is ResultViewCallback) {
                parentFragment.reportAnswer(correct)
            }
            if (correct) {
                showCorrect()
            } else {
                showIncorrect()
            }
            fillWordView.lockAnswers()
            // The delay lets the result show for 300 ms; the guard skips the advance if the
            // fragment was detached or its view destroyed in the meantime.
            Handler().postDelayed({
                if (!isAdded || view == null) return@postDelayed
                goToNextQuestion()
            }, 300)
        } else {
            btnCheck.isEnabled = true
            btnCheck.setBackgroundResource(R.drawable.bg_button_check_enable)
        }


    }

    // Throws if word is null. The review item keeps the offered answers, the chosen one and the
    // result in isChecked, and reaches the parent only when it implements ResultViewCallback.
    override fun onAnswerChecked(word: QuestionWord?, listDataAnswer: java.util.ArrayList<String>, yourAnswer: String, isCorrect: Boolean) {
        val item = ItemSelectMissingWordRectangleVocabulary(word!!, listDataAnswer, yourAnswer)
        item.isChecked = isCorrect
        val parentFragment = parentFragment
        if (parentFragment is ResultViewCallback) {
            parentFragment.showExamItem(item)
        }
    }

    override fun onAnswerChecked(word: QuestionSelectMissingWord?, listDataAnswer: java.util.ArrayList<String>, yourAnswer: String, isCorrect: Boolean) {
        val item = ItemSelectMissingWordRectangleGrammar(word!!, listDataAnswer, yourAnswer)
        item.isChecked = isCorrect
        val parentFragment = parentFragment
        if (parentFragment is ResultViewCallback) {
            parentFragment.showGrammarReview(item)
        }
    }

    override fun showReviewStart() {
        // Elevation and corner radius share one dimension, read as whole pixels and converted to
        // float.
        reviewLayout.cardElevation = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
        reviewLayout.radius = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
    }

    override fun showCorrect() {
        headermiss.submitAnswer(true)
        headermiss.setTextHint(getString(R.string.result))
        headermiss.showCorrectResult()
    }

    override fun showIncorrect() {
        headermiss.submitAnswer(false)
        headermiss.setTextHint(getString(R.string.result))
        headermiss.showDeadResult()
    }



    // The player is created with the fragment, paused on stop and resumed on resume, so playback
    // follows visibility.
    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    // Stopping the player and releasing the header's players here keeps audio from outliving the
    // view that started it.
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        headermiss.releasePlayers()
    }
}
