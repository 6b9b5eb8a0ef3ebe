/*
 * Shows a yes/no question about a word's meaning in one of three modes (0, 1 or 2), taken from the
 * "type.data" argument. The fragment builds a TypeLearnPresenter in onCreate and hands it the
 * arguments bundle in onViewCreated. The presenter then calls back through the View2 methods to
 * fill in the word, image, audio, results and feedback. Tapping yes or no stores 1 or 0 in
 * selectedChoice. That choice reaches presenter.onPageSelected either from the check button or, in
 * mode 1, after a 200 ms delay. In mode 1 results also go to the parent fragment, and
 * onDestroyView stops all three audio players.
 */
package com.project.ui.screens.study.learning.view.type_learn_2.view.meaning

import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.loadImageWithTransform
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.view.type_learn_2.view.LearnContract
import com.project.ui.screens.study.learning.view.type_learn_2.view.model.ItemLearnByMeaning
import com.project.ui.screens.study.learning.view.type_learn_2.view.presenter.TypeLearnPresenter
import com.wes.ups.R

class LearnByMeaningFragment : BaseFragment(), DescriptionView.DescriptionListener,
        LearnContract.View2 {

    /**
     * Built in onCreate, before onViewCreated and onActivityCreated use it, so lateinit is always
     * set by the time those run.
     */
    private lateinit var presenter: LearnContract.Presenter
    /**
     * -1 means nothing chosen yet, 1 means yes and 0 means no. If check is tapped before any
     * choice, -1 is what reaches the presenter.
     */
    private var selectedChoice: Int = -1
    // Display mode read from the "type.data" argument (0, 1 or 2)
    var questionType: Int = 0
        private set
    /**
     * Set by showCorrectResult and showWrongResult. After that, yes/no taps no longer change the
     * selection or the highlight.
     */
    var answered: Boolean = false
        private set
    /**
     * Each audio source gets its own player, so starting the key-tap sound does not cut off the
     * question or stream audio.
     */
    private var streamPlayer = AudioPlayer.create()
    private var questionPlayer = AudioPlayer.create()
    private var wordPlayer = AudioPlayer.create()

    override fun getLayoutId() = R.layout.layout_learn_type_meaning

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TypeLearnPresenter(this)
        // A missing arguments bundle or missing key gives mode 0.
        questionType = arguments?.getInt("type.data") ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn)
                .setTitle(getString(R.string.learn_by_meating))

        // The bundle built by newInstance holds the question under "key_question_data", and
        // restoreState receives that whole bundle.
        if (arguments != null) {
            presenter.restoreState(arguments!!)
        }

        // Mode 1 hides the check button because a yes/no tap submits on its own. Mode 2 sizes both
        // buttons from dimens, pushes yes to the end and puts 10 px (setMargins takes pixels)
        // between them. Mode 0 keeps the layout defaults.
        when (questionType) {
            1 -> {
                requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).setTypeDes(2)
                requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).visibility = View
                        .GONE
            }
            2 -> {
                val paramsY = LinearLayout.LayoutParams(
                        resources.getDimensionPixelOffset(R.dimen.width_button),
                        resources.getDimensionPixelOffset(R.dimen.height_button))
                paramsY.gravity = Gravity.END
                paramsY.setMargins(0, 0, 10, 0)
                val paramsN = LinearLayout.LayoutParams(
                        resources.getDimensionPixelOffset(R.dimen.width_button),
                        resources.getDimensionPixelOffset(R.dimen.height_button))
                paramsN.setMargins(10, 0, 0, 0)
                requireView().findViewById<RelativeLayout>(ViewIds.id.layoutYes).layoutParams = paramsY
                requireView().findViewById<RelativeLayout>(ViewIds.id.layoutNo).layoutParams = paramsN
                requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
        }

        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).setUpListener(this)
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).setTextHint(getString(R.string
                .guide_1))
        requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setOnClickListener {
            if (questionType == 2) return@setOnClickListener
            // Once answered, the highlight and choice are frozen, yet in mode 1 a tap still
            // schedules another advance with the frozen choice.
            if (!answered) applyYesSelection()
            if (questionType == 1) scheduleAdvance()
        }
        requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setOnClickListener {
            if (questionType == 2) return@setOnClickListener
            if (!answered) applyNoSelection()
            if (questionType == 1) scheduleAdvance()
        }
        // Clicks within 200 ms of the last one are ignored
        var lastClickTime = 0L
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime < 200)
                return@setOnClickListener
            // Skipped with no sound when the fragment has no context.
            context?.let { wordPlayer.playFile(it, "http://media.example/audio/am_ban_phim.mp3") }
            submitAnswer()
            lastClickTime = System.currentTimeMillis()
        }
        requireView().findViewById<ImageView>(ViewIds.id.btnPlaySound).setOnClickListener {
            presenter.onSpeakClick()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (questionType != 2) {
            // Mode 2 never autoplays the question audio. The URL comes from the presenter after
            // restoreState has run in onViewCreated.
            context?.let { questionPlayer.playFile(it, presenter.getAudioUrl()) }
        }
    }

    override fun onCommentClicked() {

    }

    /**
     * Passes the current choice to the presenter after a short delay.
     */
    private fun scheduleAdvance() {
        // The guard drops the callback if the fragment was detached or its view destroyed during
        // the 200 ms, because the pending post is not cancelled. The choice is read when the
        // callback runs, not when it is scheduled.
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            presenter.onPageSelected(selectedChoice)
        }, 200)
    }

    /**
     * In modes 0 and 1, hands the question with the current choice to the parent result screen.
     *
     * @param question      question model
     * @param url           url stored with the item
     * @param correctAnswer flag stored with the item
     */
    override fun showQuestion(question: QuestionWord, url: String, correctAnswer: Boolean) {
        // Mode 2 does nothing here. The item carries the choice as it stands at call time, with
        // isChecked taken from correctAnswer. The safe cast skips the call silently when the
        // parent is not a ResultViewCallback.
        if (questionType == 1 || questionType == 0) {
            val item = ItemLearnByMeaning(question, url, selectedChoice)
            item.isChecked = correctAnswer
            (parentFragment as? ResultViewCallback)?.showExamItem(item)
        }
    }

    /**
     * choice yes change view
     */
    private fun applyYesSelection() {
        // The check button is enabled here once a choice exists.
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).isEnabled = true
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).setBackgroundResource(R.drawable
                .bg_button_check_enable)
        requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setBackgroundResource(R.drawable
                .bg_btn_yes_no_chosed)
        requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setBackgroundResource(R.drawable
                .bg_btn_yes_no)
        // 1 stands for yes in every later selectedChoice test.
        selectedChoice = 1
    }

    /**
     * choice no change view
     */
    private fun applyNoSelection() {
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).isEnabled = true
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).setBackgroundResource(R.drawable
                .bg_button_check_enable)
        requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setBackgroundResource(R.drawable
                .bg_btn_yes_no)
        requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setBackgroundResource(R.drawable
                .bg_btn_yes_no_chosed)
        // 0 stands for no, and later checks treat it the same as -1.
        selectedChoice = 0
    }

    /**
     * Hides the check button
     */
    override fun hideCheckButton() {
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).visibility = View.GONE
    }

    /**
     * Restyles the review card
     */
    override fun styleReviewLayout() {
        // context!! throws if the fragment is detached. The new RelativeLayout params copy the
        // card's current size, then get space_larger margins on all four sides.
        requireView().findViewById<CardView>(ViewIds.id.reviewLayout).background = ContextCompat.getDrawable(context!!, R.drawable.bg_description)
        val params = RelativeLayout.LayoutParams(requireView().findViewById<CardView>(ViewIds.id.reviewLayout).layoutParams)
        params.setMargins(resources.getDimensionPixelOffset(R.dimen.space_larger),
                resources.getDimensionPixelOffset(R.dimen.space_larger),
                resources.getDimensionPixelOffset(R.dimen.space_larger),
                resources.getDimensionPixelOffset(R.dimen.space_larger))
        requireView().findViewById<CardView>(ViewIds.id.reviewLayout).layoutParams = params
        requireView().findViewById<CardView>(ViewIds.id.reviewLayout).radius = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
    }

    private fun submitAnswer() {
        // Unlike scheduleAdvance, this submits at once and runs in every mode that shows the check
        // button.
        presenter.onPageSelected(selectedChoice)
    }

    /**
     * Loads the hint picture
     */
    override fun showImage(imgUrl: String) {
        val image = requireView().findViewById<ImageView>(ViewIds.id.imgHintPicture)
        image.loadImageWithTransform(imgUrl)
    }

    /**
     * Shows the word content
     */
    override fun showWord(wordContent: String) {
        requireView().findViewById<UPSTextView>(ViewIds.id.tvWord).text = wordContent
    }

    /**
     * show result true
     */
    override fun showCorrectResult() {
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).setTextHint(getString(R
                .string.result))
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).submitAnswer(true)
        // Mode 1 casts the parent without a check, so a parent that is not a ResultViewCallback
        // throws here. It then reports true and advances after the delay. Mode 0 shows the help
        // buttons and stores the lesson's vocabulary data. Mode 2 only updates the header.
        answered = true
        when (questionType) {
            1 -> {
                (parentFragment as ResultViewCallback).reportAnswer(true)
                requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).showCorrectResult()
                scheduleAdvance()
            }
            0 -> {
                requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).showHelpButtons()
                requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).storeQuestionData(
                        presenter.getQuestion().lesson.vocabularyId,
                        presenter.getQuestion().lesson.vocabulary)
            }
        }
    }

    /**
     * show result false
     */
    override fun showWrongResult() {
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).setTextHint(getString(R
                .string.result))
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).submitAnswer(false)
        // Same order as showCorrectResult, with false reported in mode 1 and the dead-result
        // header in place of the correct one.
        answered = true
        when (questionType) {
            1 -> {
                (parentFragment as ResultViewCallback).reportAnswer(false)
                requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).showDeadResult()
                scheduleAdvance()
            }
            0 -> {
                requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).showHelpButtons()
                requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).storeQuestionData(
                        presenter.getQuestion().lesson.vocabularyId,
                        presenter.getQuestion().lesson.vocabulary)
            }
        }
    }

    /**
     * Shows the correct result in the header
     */
    override fun showNextButton() {
        // Same header changes as showCorrectResult, but it neither sets answered nor reports
        // anything to the parent.
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).setTextHint(getString(R.string.result))
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).submitAnswer(true)
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).showCorrectResult()
    }

    /**
     * Shows the wrong result in the header
     */
    override fun showContinueButton() {
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).setTextHint(getString(R.string.result))
        // Same header changes as showWrongResult, without setting answered or reporting to the
        // parent.
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).showDeadResult()
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).submitAnswer(false)
    }

    /**
     * Turns the check button into a continue button styled as correct
     */
    override fun enableOptions() {
        // Restyles the check button as a continue button with the correct-style background.
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).setBackgroundResource(R.drawable
                .bg_button_continue_correct)
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).setText(R.string.continue_button)
    }

    /**
     * Turns the check button into a continue button styled as incorrect
     */
    override fun showWrongFeedback() {
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).setBackgroundResource(R.drawable
                .bg_button_continue_incorrect)
        requireView().findViewById<UPSTextView>(ViewIds.id.btnCheck).setText(R.string.continue_button)
    }

    /**
     * Plays the given audio url
     */
    override fun playAudio(url: String) {
        // Any exception from playFile is logged under "play stream" instead of reaching the
        // presenter.
        try {
            context?.let { streamPlayer.playFile(it, url) }
        } catch (exception: Exception) {
            Log.e("play stream", exception.toString())
        }
    }

    override fun showAnswerState(id: String, correct: Boolean) {
        // Checked with is, so a parent that is not a ResultView gets no update.
        if (parentFragment is ResultView) {
            (parentFragment as ResultView)
                    .updateResult(id, correct)
        }
    }

    override fun showCorrectFeedback() {
        // Only a choice of 1 marks yes. Both 0 and -1 fall to the else branch, so with no choice
        // made, no is shown as correct and marked.
        if (selectedChoice == 1) {
            requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setBackgroundResource(R.drawable
                    .bg_btn_yes_no_correct)
            requireView().findViewById<ImageView>(ViewIds.id.markYes).setBackgroundResource(R.drawable
                    .ic_correct_right)
            requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setBackgroundResource(R.drawable
                    .bg_button_study_nothing)
        } else {
            requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setBackgroundResource(R.drawable
                    .bg_btn_yes_no_correct)
            requireView().findViewById<ImageView>(ViewIds.id.markNo).setBackgroundResource(R.drawable
                    .ic_correct_right)
            requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setBackgroundResource(R.drawable
                    .bg_button_study_nothing)
        }
    }

    /**
     * Marks the chosen option as wrong and the other one as correct
     */
    override fun hideFeedback() {
        // Marks the chosen button incorrect and fills the other as correct. As above, -1 is
        // handled like a "no" choice.
        if (selectedChoice == 1) {
            requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setBackgroundResource(R.drawable
                    .bg_btn_yes_no_correct_fill)
            requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setBackgroundResource(R.drawable
                    .bg_btn_yes_no_incorrect)
            requireView().findViewById<ImageView>(ViewIds.id.markYes).setBackgroundResource(R.drawable
                    .ic_incorrect_right)
        } else {
            requireView().findViewById<UPSTextView>(ViewIds.id.btnYes).setBackgroundResource(R.drawable
                    .bg_btn_yes_no_correct_fill)
            requireView().findViewById<UPSTextView>(ViewIds.id.btnNo).setBackgroundResource(R.drawable
                    .bg_btn_yes_no_incorrect)
            requireView().findViewById<ImageView>(ViewIds.id.markNo).setBackgroundResource(R.drawable
                    .ic_incorrect_right)
        }
    }

    override fun onHelpClicked() {
        // The presenter answers by calling showQuestionDetails with the question's texts.
        presenter.showQuestionDetails()
    }

    override fun showQuestionDetails(comments: String, vocabulary: String, spelling: String, sentences: String, translation: String) {
        // Without comments, only the vocabulary text is shown.
        val helpDialogFragment = if (comments == null) {
            HelpDialogFragment.newInstance(vocabulary)
        } else {
            HelpDialogFragment.newInstance(comments, vocabulary, spelling, sentences, translation)
        }
        // Request code 1001 makes this fragment the dialog's target, so the dialog can reach it
        // through getTargetFragment.
        helpDialogFragment.setTargetFragment(this, 1001)
        helpDialogFragment.show(fragmentManager, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops every player so audio ends with the view, then asks the header to release its own
        // players.
        streamPlayer.stop()
        questionPlayer.stop()
        wordPlayer.stop()
        requireView().findViewById<DescriptionView>(ViewIds.id.headerLearn).releasePlayers()
    }

    companion object Factory {

        /**
         * Both overloads store their parcelable under the same "key_question_data" key, differing
         * only in its type, which restoreState has to handle.
         */
        fun newInstance(question: QuestionWord, questionType: Int): LearnByMeaningFragment {
            val fragment = LearnByMeaningFragment()
            val args = Bundle()
            args.putParcelable("key_question_data", question)
            args.putInt("type.data", questionType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Takes an ItemLearnByMeaning, the type showQuestion builds and hands to the parent.
         */
        fun newInstance(question: ItemLearnByMeaning, questionType: Int):
                LearnByMeaningFragment {
            val fragment = LearnByMeaningFragment()
            val args = Bundle()
            args.putParcelable("key_question_data", question)
            args.putInt("type.data", questionType)
            fragment.arguments = args
            return fragment
        }
    }
}
