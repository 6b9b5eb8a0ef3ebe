/*
 * Runs one word-ordering exercise by passing the check button, play button, help button and
 * arrange-state events to OrderWordPresenter, then drawing whatever the presenter calls back
 * through View2. The question travels as a parcelable under "key_question_data": newInstance
 * writes it into the arguments, and onViewCreated hands those arguments to the presenter. The
 * three AudioPlayer instances share the fragment lifecycle: they are paused in onStop, resumed in
 * onResume and stopped in onDestroyView. Once the learner has seen the result, the outcome goes up
 * to the parent fragment if the parent implements ResultView or ResultViewCallback.
 */
package com.project.ui.screens.study.listentyping

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.base.fragment.BaseFragment
import com.base.util.loadImageWithTransform
import com.project.appcustomcomponent.ChoiceBox
import com.project.appcustomcomponent.OrderWordView
import com.project.appcustomcomponent.ToggleCallback
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.orderword.OrderWordContract
import com.project.ui.screens.study.orderword.presenter.OrderWordPresenter
import com.wes.ups.R

class OrderWordFragment : BaseFragment(), ToggleCallback,
    DescriptionView.DescriptionListener, OrderWordContract.View2 {
    override fun getLayoutId(): Int = R.layout.fragment_order_word
    /**
     * Created in onCreate, so every callback that uses it must run after that point.
     */
    private lateinit var presenter: OrderWordContract.Presenter
    /**
     * mainPlayer plays the URL given to playAudio, and hintPlayer plays the question audio once in
     * onActivityCreated; this class only pauses, resumes and stops feedbackPlayer.
     */
    private val mainPlayer = AudioPlayer.create()
    private val hintPlayer = AudioPlayer.create()
    private val feedbackPlayer = AudioPlayer.create()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = OrderWordPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord).setUpListener(this)
        // newInstance always sets arguments; without them no question is loaded into the
        // presenter.
        if (arguments != null) {
            presenter.loadQuestion(arguments!!)
        }

        // The same button grades the answer on the first click and moves on to the result on the
        // next, because the presenter keeps an answered flag.
        requireView().findViewById<UPSTextView>(R.id.btnCheck).setOnClickListener {
            presenter.checkAnswer(requireView().findViewById<OrderWordView>(R.id.orderWordView).getArrangedWord())
        }
        requireView().findViewById<ImageView>(R.id.btnPlaySound).setOnClickListener {
            presenter.playSound()
        }
        // OrderWordView reports through onToggle whether the arrangement can be checked, and that
        // enables or disables btnCheck.
        requireView().findViewById<OrderWordView>(R.id.orderWordView).arrangedStateChangeListener = this
    }

    override fun setPlayButtonVisible(visible: Boolean) {
        val btn = requireView().findViewById<ImageView>(R.id.btnPlaySound)
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the views around
        // it do not move.
        if (visible)
            btn.visibility = View.VISIBLE
        else btn.visibility = View.INVISIBLE
    }

    override fun showGuide() {
        requireView().findViewById<UPSTextView>(R.id.tvHint)
            .setText(R.string.guide_1)
        requireView().findViewById<UPSTextView>(R.id.tvDescription)
            .setText(R.string.arrange_the_letters_into_a_complete_word)
    }

    /**
     * Marks the DescriptionView as answered correctly, shows its help buttons and gives it the
     * word id and text.
     */
    override fun showCorrectResult(
        wordId: String,
        vocabulary: String
    ) {
        requireView().findViewById<UPSTextView>(R.id.tvHint)
            .setText(R.string.result)
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord)
            .submitAnswer(true)
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord)
            .showHelpButtons()
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord)
            .storeQuestionData(wordId, vocabulary)
    }

    override fun showIncorrectResult(
        wordId: String,
        vocabulary: String
    ) {
        requireView().findViewById<UPSTextView>(R.id.tvHint)
            .setText(R.string.result)
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord).submitAnswer(false)
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord).showHelpButtons()
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord)
            .storeQuestionData(wordId, vocabulary)
    }

    override fun showHintPicture(url: String) {
        requireView().findViewById<ImageView>(R.id.imgHintPicture).loadImageWithTransform(url)
    }

    /**
     * This runs after onViewCreated, so loadQuestion has already filled the presenter and
     * getAudioUrl can read the question; a null URL becomes an empty string.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let { hintPlayer.playFile(it, presenter.getAudioUrl() ?: "") }
    }

    override fun playAudio(url: String) {
        // Playback errors are logged and swallowed, so a bad stream does not crash the screen.
        try {
            context?.let {
                mainPlayer.playFile(
                    it,
                    url
                )
            }
        } catch (err: Exception) {
            Log.e("play stream", err.toString())
        }
    }

    /**
     * Pausing all three players when the fragment stops keeps audio from going on in the
     * background; onResume resumes them in the same order.
     */
    override fun onStop() {
        super.onStop()
        feedbackPlayer.pause()
        hintPlayer.pause()
        mainPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        feedbackPlayer.resume()
        hintPlayer.resume()
        mainPlayer.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainPlayer.stop()
        hintPlayer.stop()
        feedbackPlayer.stop()
        requireView().findViewById<DescriptionView>(R.id.descriptionViewWord).releasePlayers()
    }

    override fun showCharacters(data: List<ChoiceBox>) {
        requireView().findViewById<OrderWordView>(R.id.orderWordView).setCharInView(data)
    }

    override fun showWord(correctWord: String, meaning: String) {
        requireView().findViewById<UPSTextView>(R.id.tvWord)
            .text = correctWord
        requireView().findViewById<UPSTextView>(R.id.tvWordMeaning)
            .text = meaning
    }

    override fun showCorrectFeedback() {
        requireView().findViewById<UPSTextView>(R.id.btnCheck)
            .setBackgroundResource(R.drawable.bg_button_continue_correct)
        requireView().findViewById<UPSTextView>(R.id.btnCheck)
            .setText(R.string.continue_button)
        requireView().findViewById<OrderWordView>(R.id.orderWordView).showCorrectResult()
    }

    override fun showIncorrectFeedback() {
        requireView().findViewById<UPSTextView>(R.id.btnCheck)
            .setBackgroundResource(R.drawable.bg_button_continue_incorrect)
        requireView().findViewById<UPSTextView>(R.id.btnCheck)
            .setText(R.string.continue_button)
        requireView().findViewById<OrderWordView>(R.id.orderWordView).showIncorrectResult()
    }

    /**
     * Both branches set isEnabled and pick the matching enabled or disabled background.
     */
    override fun onToggle(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<UPSTextView>(R.id.btnCheck).isEnabled = enabled
            requireView().findViewById<UPSTextView>(R.id.btnCheck)
                .setBackgroundResource(R.drawable.bg_button_check_enable)

        } else {
            requireView().findViewById<UPSTextView>(R.id.btnCheck).isEnabled = enabled
            requireView().findViewById<UPSTextView>(R.id.btnCheck)
                .setBackgroundResource(R.drawable.bg_button_check_disable)
        }
    }

    /**
     * The two parent checks are separate: a parent that implements both interfaces gets both
     * calls, and a parent that implements neither gets no result.
     */
    override fun openExamResult(
        question: QuestionLearn,
        id: String,
        correct: Boolean
    ) {
        if (parentFragment is ResultView) {
            (parentFragment as ResultView).updateResult(id, correct)
        }
        val itemData = ItemDataExam(question, correct)
        (parentFragment as? ResultViewCallback)?.showExamItem(itemData)
    }

    override fun onCommentClicked() {

    }

    override fun isInterceptingBack(): Boolean {
        return false
    }

    override fun onHelpClicked() {
        presenter.revealAnswer()
    }

    /**
     * A null word selects the dialog factory that takes only the content.
     */
    override fun showDialog(word: String?, content: String) {
        val helpDialog =
            if (word == null) HelpDialogFragment.newInstance(content)
            else {
                HelpDialogFragment.newInstance(word, content)
            }
        // Request code 1001 lets the dialog send a result back to this fragment.
        helpDialog.setTargetFragment(this@OrderWordFragment, 1001)
        helpDialog.show(fragmentManager, "")
    }

    companion object {
        /**
         * Puts the question under the same key that OrderWordPresenter.loadQuestion reads.
         */
        fun newInstance(question: QuestionLearn): OrderWordFragment {
            val fragment = OrderWordFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_question_data", question)
            fragment.arguments = bundle
            return fragment
        }
    }
}
