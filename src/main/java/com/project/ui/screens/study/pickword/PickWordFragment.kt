/*
 * Shows a pick-the-word question: a prompt and image with four choice items, while a StudyContract
 * presenter loads the question, checks answers and calls back through the View2 methods. The
 * "key.type" argument picks the mode: 0 shows a Check button that is enabled once a choice is
 * tapped and submits on tap, and 1 hides that button and submits shortly after any choice is
 * tapped. Outcomes are forwarded to the parent fragment when it implements ResultView or
 * ResultViewCallback. The three audio players pause in onStop, resume in onResume and stop in
 * onDestroyView.
 */
package com.project.ui.screens.study.pickword

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.base.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.PickWordView
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.ItemPickWordView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.model.ItemDataPickWord
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.contract.StudyContract
import com.project.ui.screens.study.contract.impl.QuestionPresenter
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionWord
import com.wes.ups.R

class PickWordFragment : BaseFragment(),
    DescriptionView.DescriptionListener,
    StudyContract.View2 {

    /**
     * streamPlayer plays URLs passed to setPronunciation, questionPlayer plays the presenter's
     * sound URL in onActivityCreated, and answerPlayer plays the fixed sound on each accepted
     * Check tap.
     */
    private val streamPlayer: AudioPlayer = AudioPlayer.create()
    private val questionPlayer: AudioPlayer = AudioPlayer.create()
    private val answerPlayer: AudioPlayer = AudioPlayer.create()

    private lateinit var presenter: StudyContract.Presenter
    /**
     * Set to true once showCorrect has run.
     */
    private var resultShown = false
    /**
     * Mode 0 wires the Check button and mode 1 auto-submits; any other value leaves the choice
     * items without click handlers.
     */
    private var keyType = 0

    /**
     * Holds the four choice items in order 1 to 4, and showChoices writes into it by position.
     */
    private val pickWordViews = ArrayList<ItemPickWordView>()

    override fun getLayoutId(): Int = R.layout.fragment_pick_word

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, or no "key.type" entry, the fragment falls back to mode 0.
        keyType = arguments?.getInt("key.type") ?: 0
        // Created before the view exists, because onViewCreated and onActivityCreated both call
        // into it.
        presenter = QuestionPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (keyType == 1) {
            val btnCheck = requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
            btnCheck.visibility = View.GONE
            val descriptionView =
                requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
            descriptionView.setTypeDes(2)
        }

        val pickWord = requireView().findViewById<PickWordView>(ViewIds.pickword)
        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord1).setSmallTextSize()
        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord2).setSmallTextSize()
        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord3).setSmallTextSize()
        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord4).setSmallTextSize()
        // Filled before loadQuestion runs below, so the presenter's choice callbacks find all four
        // items.
        pickWordViews.add(pickWord.findViewById(ViewIds.itemPickWord1))
        pickWordViews.add(pickWord.findViewById(ViewIds.itemPickWord2))
        pickWordViews.add(pickWord.findViewById(ViewIds.itemPickWord3))
        pickWordViews.add(pickWord.findViewById(ViewIds.itemPickWord4))

        val descriptionView = requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
        descriptionView.setUpListener(this)

        if (keyType == 0) {
            val btnCheck = requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
            btnCheck.visibility = View.VISIBLE
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord1)
                .setOnClickListener {
                    enableCheckButton()
                }
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord2)
                .setOnClickListener {
                    enableCheckButton()
                }
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord3)
                .setOnClickListener {
                    enableCheckButton()
                }
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord4)
                .setOnClickListener {
                    enableCheckButton()
                }

            // Ignore taps that follow the previous one within 200 ms
            var lastClick = 0L
            // With taps at 1000 ms and 1150 ms, the second is dropped because 150 < 200. A tap
            // with nothing selected still plays the sound and resets lastClick.
            btnCheck.setOnClickListener {
                if (System.currentTimeMillis() - lastClick < 200) return@setOnClickListener
                context?.let { answerPlayer.playUrl(it, "http://sounds.example/audio/am_ban_phim.mp3") }
                // Only the first selected item is submitted, by its displayed text.
                pickWordViews.firstOrNull { it.isSelected }?.let {
                    presenter.checkAnswer(it.textDisplay)
                }
                lastClick = System.currentTimeMillis()
            }
        } else if (keyType == 1) {
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord1)
                .setOnClickListener {
                    submitSelectedWordDelayed()
                }
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord2)
                .setOnClickListener {
                    submitSelectedWordDelayed()
                }
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord3)
                .setOnClickListener {
                    submitSelectedWordDelayed()
                }
            pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord4)
                .setOnClickListener {
                    submitSelectedWordDelayed()
                }
        }

        // The whole bundle goes to the presenter, including the question stored under
        // "key_question_data" by newInstance.
        arguments?.let { presenter.loadQuestion(it) }
        pickWord.findViewById<ImageView>(ViewIds.btnPlaySound)
            .setOnClickListener { presenter.playSound() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated follows onViewCreated, so loadQuestion has already run when the sound
        // URL is requested.
        context?.let { questionPlayer.playUrl(it, presenter.getSoundUrl()) }
    }

    /**
     * The check runs 300 ms later on a Handler for the calling thread's looper. By then the
     * fragment may have been removed or lost its view, so the callback returns early instead of
     * touching the presenter.
     */
    private fun submitSelectedWordDelayed() {
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            pickWordViews.firstOrNull { it.isSelected }?.let {
                presenter.checkAnswer(it.textDisplay)
            }
        }, 300)
    }

    /**
     * Enables the Check button and switches it to the enabled background, so it stays disabled
     * until a choice is tapped.
     */
    private fun enableCheckButton() {
        val btnCheck = requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
        btnCheck.isEnabled = true
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(
            R.drawable.bg_button_check_enable
        )
    }

    /**
     * Paired with onResume, so audio interrupted by onStop restarts when the fragment becomes
     * active again.
     */
    override fun onStop() {
        super.onStop()
        streamPlayer.pause()
        questionPlayer.pause()
        answerPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        streamPlayer.resume()
        questionPlayer.resume()
        answerPlayer.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing matters if the view is recreated: otherwise onViewCreated appends four more
        // items, making eight, and showChoices would keep writing into the old, detached views.
        pickWordViews.clear()
        streamPlayer.stop()
        questionPlayer.stop()
        answerPlayer.stop()
        val descriptionView =
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
        // This runs after super.onDestroyView(), so requireView() must still return the view here
        // for the description players to be released.
        descriptionView.releasePlayers()
    }

    override fun showImage(url: String) {
        requireView().findViewById<PickWordView>(ViewIds.pickword).setImage(url)
    }

    override fun showPrompt(hint: String, pronounce: String) {
        val pickWord = requireView().findViewById<PickWordView>(ViewIds.pickword)
        pickWord.setWords(hint, pronounce)
    }

    /**
     * Word i goes to item i. More than four words throws IndexOutOfBoundsException, and fewer
     * leave the remaining items with their earlier text.
     */
    override fun showChoices(words: ArrayList<String>) {
        for (i in 0 until words.size) {
            pickWordViews[i].setTextDisplay(words[i])
        }
    }

    override fun resetViews() {
        val descriptionView =
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
        descriptionView.setTextHint(resources.getString(R.string.guide_1))
        descriptionView.setTitle(resources.getString(R.string.pick_correct_answer_with_word))
    }

    /**
     * In mode 1 the delayed submit runs submitSelectedWordDelayed after 300 ms, which waits
     * another 300 ms. The selected answer is therefore checked again about 600 ms after this call,
     * provided the fragment is still added.
     */
    override fun showCorrect() {
        val descriptionView =
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
        descriptionView.updateDogImage(true)
        descriptionView.setTextHint(resources.getString(R.string.result))
        descriptionView.submitAnswer(true)

        resultShown = true
        if (keyType == 0) {
            // In mode 0 the vocabulary id and word are stored so the help buttons can act on them.
            val questionId = presenter.getQuestion().lesson.vocabularyId
            descriptionView.storeQuestionData(
                questionId,
                presenter.getQuestion().lesson.vocabulary
            )
            descriptionView.showHelpButtons()
        } else {
            descriptionView.showCorrectResult()
            Handler().postDelayed({ submitSelectedWordDelayed() }, 300)
        }

        // Disabling every item blocks further choices after the result, and only the selected item
        // gets the correct mark.
        for (pickWordView in pickWordViews) {
            pickWordView.isEnabled = false
            if (pickWordView.isSelected) pickWordView.showCorrectMark()
        }
    }

    override fun showCorrectAnswer(correctWord: String) {
        val descriptionView =
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
        descriptionView.updateDogImage(false)
        descriptionView.setTextHint(resources.getString(R.string.result))
        descriptionView.submitAnswer(false)

        if (keyType == 0) {
            val questionId = presenter.getQuestion().lesson.vocabularyId
            descriptionView.storeQuestionData(
                questionId,
                presenter.getQuestion().lesson.vocabulary
            )
            descriptionView.showHelpButtons()
        } else {
            descriptionView.showDeadResult()
            Handler().postDelayed({ submitSelectedWordDelayed() }, 300)
        }

        // The selected item is marked wrong. The correct one is highlighted by exact text match,
        // so a choice whose text differs only in case or spacing is not highlighted.
        for (pickWordView in pickWordViews) {
            pickWordView.isEnabled = false
            if (pickWordView.isSelected) {
                pickWordView.showWrongMark()
            } else if (pickWordView.textDisplay == correctWord) {
                pickWordView.showHighlight()
            }
        }
    }

    override fun setPronunciation(url: String) {
        // Any exception from starting playback is logged under "play stream" and not rethrown, so
        // a bad URL leaves the screen usable.
        try {
            context?.let { streamPlayer.playUrl(it, url) }
        } catch (e: Exception) {
            Log.e("play stream", e.toString())
        }
    }

    /**
     * Turns the Check button into a continue button with the correct-answer background. showWrong
     * does the same with the incorrect background.
     */
    override fun showNext() {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(
            R.drawable.bg_button_continue_correct
        )
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setText(
            R.string.continue_button
        )
    }

    override fun showWrong() {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(
            R.drawable.bg_button_continue_incorrect
        )
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setText(
            R.string.continue_button
        )
    }

    override fun showResult(id: String, isCorrect: Boolean) {
        // With any other parent the result is dropped.
        if (parentFragment is ResultView) {
            (parentFragment as ResultView).updateResult(id, isCorrect)
        }
    }

    override fun showAnswerFeedback(isCorrect: Boolean) {
        // If nothing is selected, the item records an empty string as the chosen answer.
        val itemSelected = pickWordViews.firstOrNull { it.isSelected }
        if (parentFragment is ResultViewCallback) {
            val item = ItemDataPickWord(
                presenter.getQuestion(),
                presenter.getChoices(),
                itemSelected?.textDisplay ?: ""
            )
            // isChecked carries whether the answer was correct, not whether a choice was made.
            item.isChecked = isCorrect
            (parentFragment as ResultViewCallback).showExamItem(item)
        }
    }

    override fun setAnswerState(isAnswered: Boolean) {
        // Without a ResultViewCallback parent this is a no-op.
        if (parentFragment !is ResultViewCallback) return
        (parentFragment as ResultViewCallback).reportAnswer(isAnswered)
    }

    override fun onHelpClicked() {
        // The presenter answers through showQuestionDetails, which opens the help dialog.
        presenter.showQuestion()
    }

    override fun showQuestionDetails(
        questionWord: String,
        meaning: String,
        pronunciation: String,
        example: String,
        exampleMeaning: String
    ) {
        // A null questionWord opens a dialog built from the meaning alone. The other fields are
        // then ignored.
        val helpDialogFragment = if (questionWord == null) {
            HelpDialogFragment.newInstance(meaning)
        } else {
            HelpDialogFragment.newInstance(questionWord, meaning, pronunciation, example, exampleMeaning)
        }
        // The dialog targets this fragment and is shown on fragmentManager with an empty tag.
        helpDialogFragment.setTargetFragment(this, 1001)
        helpDialogFragment.show(fragmentManager, "")
    }

    override fun onCommentClicked() {}
    /**
     * This screen opts out of the base fragment's default exit animation.
     */
    override fun useDefaultExitAnimation(): Boolean = false

    companion object {
        /**
         * typeTest becomes "key.type", read in onCreate, and question becomes "key_question_data",
         * read by the presenter through loadQuestion. Omitting typeTest gives mode 0.
         */
        fun newInstance(
            question: QuestionWord,
            typeTest: Int = 0
        ): PickWordFragment {
            val fragment = PickWordFragment()
            val args = Bundle().apply {
                putInt("key.type", typeTest)
                putParcelable("key_question_data", question)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
