/*
 * Shows one fill-in-the-missing-word question in a circle view and runs its check-then-continue
 * flow for several modes chosen by an integer type stored in the arguments. Each companion factory
 * stores one question model under its own key, plus the type. onCreate reads every key back and
 * takes the question id from whichever model is present. onViewCreated sends the type to a setup
 * routine that gives the model to fillWordView, registers this fragment as its listener and wires
 * up audio. Checking an answer sets answered and isCorrect, updates the header and the button, and
 * reports to the parent fragment, directly or through a 300 ms delayed post on handler.
 */
package com.project.ui.screens.study.missingwordsingle.circle.fillwordcircle

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.fillword.FillWordCircleView
import com.project.callback.Callback
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.missingwordsingle.circle.model.ItemSelectMissingWordCircleGrammar
import com.project.ui.screens.study.missingwordsingle.circle.model.ItemSelectMissingWordCircleVocabulary
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_missing_word_circle.*

class FillWordCircleFragment : BaseFragment(), FillWordCircleView.SaveDataListener, Callback,
    DescriptionView.DescriptionListener {
    override fun getLayoutId(): Int = R.layout.layout_missing_word_circle

    // Each factory fills exactly one of these four models (or questionData), so the others stay
    // null, and later code picks its data with ?: chains.
    private var questionWord: QuestionWord? = null
    private var reviewData: ItemSelectMissingWordCircleVocabulary? = null
    private var grammarData: ItemSelectMissingWordCircleGrammar? = null
    private var prepData: PrepQuestion8499? = null

    // Set only by newGameInstance; its grammar id and audio drive setupGame.
    private var questionData: QuestionSelectMissingWord? = null
    // Stays false until the first check; after that, a check-button press or a delayed callback
    // reports the stored isCorrect instead of checking again.
    private var answered: Boolean = false
    private var isCorrect: Boolean = false
    // player handles question audio and feedbackPlayer the tap sound, so each can be stopped or
    // paused on its own; both pause in onStop, resume in onResume and stop in onDestroyView.
    private var player = AudioPlayer.create()
    private var feedbackPlayer = AudioPlayer.create()
    // Stays 1 until onCreate. Types 2, 8, 4 and 7 pick the special setups, and every other value
    // falls through to the default vocabulary path, where 5 hides the check button.
    private var type = 1
    // Holds the callbacks posted by scheduleResultDelay; onDestroyView clears them so none runs
    // against a destroyed view.
    private val handler = Handler()

    // Sent to the parent with each result and stored in the header; it stays empty when no model
    // supplies an id.
    private var questionId = ""

    companion object {

        /**
         * The type is fixed at 2, so this instance always goes to setupReview.
         */
        fun newInstanceReview(question: ItemSelectMissingWordCircleVocabulary): FillWordCircleFragment {
            val args = Bundle()

            args.putParcelable("key.data.review", question)
            args.putInt("key.type", 2)
            val fragment = FillWordCircleFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The caller's type picks the branch in onViewCreated; 1, 5 or any unhandled value uses
         * the default path built on this QuestionWord.
         */
        fun newInstance(question: QuestionWord, type: Int): FillWordCircleFragment {
            val args = Bundle()

            args.putParcelable("key.data", question)
            args.putInt("key.type", type)
            val fragment = FillWordCircleFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Reaches setupPrep only when the type is 7; the itemPrep questionId becomes questionId.
         */
        fun newPrepInstance(question: PrepQuestion8499, type: Int): FillWordCircleFragment {
            val args = Bundle()

            args.putParcelable("key.data.prep", question)
            args.putInt("key.type", type)
            val fragment = FillWordCircleFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Reaches setupGame only when the type is 4; grammar.grammarId becomes questionId.
         */
        fun newGameInstance(
            question: QuestionSelectMissingWord,
            type: Int
        ): FillWordCircleFragment {
            val args = Bundle()

            args.putParcelable("key.data.game", question)
            args.putInt("key.type", type)
            val fragment = FillWordCircleFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Reaches setupReviewGrammar only when the type is 8; onCreate takes no id from this
         * model, so questionId stays empty.
         */
        fun newGrammarInstance(
            question: ItemSelectMissingWordCircleGrammar,
            type: Int
        ): FillWordCircleFragment {
            val args = Bundle()

            args.putParcelable("key.data.grammar", question)
            args.putInt("key.type", type)
            val fragment = FillWordCircleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is missing, so the 5 applies only when arguments is null;
        // a bundle without key.type gives 0, which lands in the default branch.
        type = arguments?.getInt("key.type") ?: 5
        questionWord = arguments?.getParcelable("key.data")
        reviewData = arguments?.getParcelable("key.data.review")
        prepData = arguments?.getParcelable("key.data.prep")
        questionData = arguments?.getParcelable("key.data.game")
        grammarData = arguments?.getParcelable("key.data.grammar")

        // The order sets priority: questionWord, then the game model, then the prep model; the
        // review and grammar-review models always yield an empty id.
        questionId = when {
            questionWord != null -> questionWord?.lesson?.vocabularyId ?: ""
            questionData != null -> questionData?.grammar?.grammarId ?: ""
            prepData != null -> prepData?.itemPrep?.questionId ?: ""
            else -> ""
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        headermiss.setTitle(getString(R.string.title8499))

        if (type == 2) {
            setupReview()
        } else if (type == 8) {
            setupReviewGrammar()
        } else if (type == 4) {
            setupGame()
        } else if (type == 7) {
            setupPrep()
        } else {
            // Type 5 has no check button, so answers are checked by the delayed call that
            // onComplete schedules.
            if (type == 5) {
                btnCheckResult.visibility = View.GONE
                headermiss.setTypeDes(2)
            }

            setHintTexts()
            fillWordView.setListenerSave(this)
            fillWordView.setListener(this)
            fillWordView.setData(questionWord)
            headermiss.setUpListener(this)
            // The play icon shows only for questionType 18.
            fillWordView.setPlayIconVisible(questionWord?.questionType == 18)

            btnCheckResult.setOnClickListener {
                onCheckClicked()
            }
        }
    }

    private fun onCheckClicked() {
        context?.let {
            feedbackPlayer.playFile(
                it,
                "http://media.example/audio/am_ban_phim.mp3"
            )
        }
        // The first tap checks and locks the answer; the next tap submits it. The parent must
        // implement ResultView, or the cast throws.
        if (answered) {
            (parentFragment as ResultView).updateResult(questionId, isCorrect)
        } else {


            // The result is kept so that the second tap can submit it without checking again.
            isCorrect = fillWordView.checkAnswer()
            if (isCorrect) {
                showCorrectState()
                setContinueCorrect()


            } else {
                showWrongState()
                setContinueIncorrect()
            }
            answered = true
            // Locks the choices so the checked answer cannot change before it is submitted.
            fillWordView.disableClick()
            // Runs after the state methods, so tvHint ends on the guide text, not the result text
            // that showCorrectState or showWrongState set.
            setHintTexts()
        }
    }

    private fun setupReview() {
        // Only the save listener is set and the check button is hidden, so this mode has no check
        // step in this fragment.
        fillWordView.setListenerSave(this)
        fillWordView.setDataReview(reviewData)
        btnCheckResult.visibility = View.GONE
        reviewLayout.cardElevation =
            resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
        reviewLayout.radius =
            resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()

        // The icon is hidden when audio1 is null or empty; INVISIBLE keeps its space in the
        // layout.
        if (TextUtils.isEmpty(reviewData?.data?.lesson?.audio1)) {
            icPlay.visibility = View.INVISIBLE
        }
        icPlay.setOnClickListener {
            context?.let {
                player.playFile(
                    it,
                    reviewData?.data?.lesson?.audio1
                )
            }
        }


    }

    private fun setupReviewGrammar() {
        fillWordView.setListenerSave(this)
        fillWordView.setDataReview(grammarData)
        btnCheckResult.visibility = View.GONE
        reviewLayout.cardElevation =
            resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
        reviewLayout.radius =
            resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()

        // Same rule as in setupReview, applied to the grammar audio.
        if (TextUtils.isEmpty(grammarData?.data?.grammar?.audio)) {
            icPlay.visibility = View.INVISIBLE
        }
        icPlay.setOnClickListener {
            context?.let {
                player.playFile(
                    it,
                    grammarData?.data?.grammar?.audio
                )
            }
        }


    }

    private fun setupGame() {

        btnCheckResult.visibility = View.GONE

        headermiss.setTypeDes(2)
        setHintTexts()
        fillWordView.setListener(this)
        fillWordView.setListenerSave(this)
        // Always passes 4, whatever the fragment's type is.
        fillWordView.setMissingWordQuestion(questionData, 4)
        headermiss.setUpListener(this)
        fillWordView.setPlayIconVisible(!TextUtils.isEmpty(questionData?.grammar?.audio))
        // Plays the grammar audio once when the view is set up, and again on each tap of the icon.
        context?.let {
            player.playFile(
                it,
                questionData?.grammar?.audio
            )
        }
        icPlay.setOnClickListener {
            context?.let {
                player.playFile(
                    it,
                    questionData?.grammar?.audio
                )
            }
        }
    }

    private fun setupPrep() {
        setHintTexts()
        fillWordView.setListener(this)
        fillWordView.setPrepQuestion(prepData?.itemPrep, type)
        headermiss.setUpListener(this)
        fillWordView.setListenerSave(this)
        fillWordView.setPlayIconVisible(!TextUtils.isEmpty(prepData?.itemPrep?.audioPath))
        context?.let {
            player.playFile(
                it,
                prepData?.itemPrep?.audioPath
            )
        }
        icPlay.setOnClickListener {
            context?.let {
                player.playFile(
                    it,
                    prepData?.itemPrep?.audioPath
                )
            }
        }
        // Follows onCheckClicked but does not reapply the hint texts, so after a check tvHint
        // keeps the result text.
        btnCheckResult.setOnClickListener {
            context?.let {
                feedbackPlayer.playFile(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            if (answered) {
                (parentFragment as ResultView).updateResult(questionId, isCorrect)
            } else {

                isCorrect = fillWordView.checkAnswer()
                if (isCorrect) {
                    showCorrectState()
                    setContinueCorrect()

                } else {
                    showWrongState()
                    setContinueIncorrect()
                }
                answered = true

                fillWordView.disableClick()


            }

        }


    }

    private fun setHintTexts() {
        tvHint.setText(R.string.guide_1)
        tvDescription.setText(R.string.pick_correct_answer_with_word)
    }

    // After a short delay, reports the result if already answered, otherwise checks the answer
    private fun scheduleResultDelay() {
        // Example for type 5: onComplete posts this; 300 ms later it checks the answer, and
        // showCorrectState posts it again; after 300 ms more, answered is true and the result goes
        // to the parent.
        handler.postDelayed({
            if (answered) {

                if (type == 4) {
                    (parentFragment as ResultView).updateResult(questionId, isCorrect)
                } else {
                    (parentFragment as ResultView).updateResult(
                        questionId,
                        isCorrect
                    )
                }


            } else {
                isCorrect = fillWordView.checkAnswer()
                if (isCorrect) {
                    showCorrectState()
                    setContinueCorrect()

                } else {
                    showWrongState()
                    setContinueIncorrect()
                }
                answered = true

                fillWordView.disableClick()


            }


        }, 300)
    }

    // Types 1 and 7 reveal help buttons and store the question text. Types 4 and 5 report at once
    // through ResultViewCallback and 300 ms later through ResultView. Other types only update the
    // hint and the header.
    fun showCorrectState() {
        tvHint.setText(R.string.result)
        headermiss.submitAnswer(true)
        if (type == 1 || type == 7) {
            headermiss.showHelpButtons()
            // The stored text falls back from the vocabulary word to the grammar sentence, then to
            // the prep question, then to an empty string.
            headermiss.storeQuestionData(
                questionId,
                questionWord?.lesson?.vocabulary ?: questionData?.grammar?.sentence
                ?: prepData?.itemPrep?.question ?: ""
            )
        } else if (type == 5 || type == 4) {

            headermiss.showCorrectResult()
            // reportAnswer reaches the parent at once, while the delayed updateResult follows 300
            // ms later.
            scheduleResultDelay()
            (parentFragment as ResultViewCallback).reportAnswer(true)

        }


    }

    fun showWrongState() {
        tvHint.setText(R.string.result)
        headermiss.submitAnswer(false)
        if (type == 1 || type == 7) {
            headermiss.showHelpButtons()
            headermiss.storeQuestionData(
                questionId,
                questionWord?.lesson?.vocabulary ?: questionData?.grammar?.sentence
                ?: prepData?.itemPrep?.question ?: ""
            )
        } else if (type == 5 || type == 4) {
            // Mirrors showCorrectState with the failure header and false.
            headermiss.showDeadResult()
            scheduleResultDelay()
            (parentFragment as ResultViewCallback).reportAnswer(false)
        }
    }

    // After a check the same button becomes Continue, whose next press submits the result.
    fun setContinueCorrect() {
        btnCheckResult.setBackgroundResource(R.drawable.bg_button_continue_correct)
        btnCheckResult.setText(R.string.continue_button)
    }

    fun setContinueIncorrect() {
        btnCheckResult.setBackgroundResource(R.drawable.bg_button_continue_incorrect)
        btnCheckResult.setText(R.string.continue_button)
    }

    // Called when fillWordView reports completion. It enables the check button, and types 4 and 5,
    // which hide that button, schedule the check automatically instead.
    override fun onComplete() {
        btnCheckResult.isEnabled = true
        btnCheckResult.setBackgroundResource(R.drawable.bg_button_check_enable)
        if (type == 5 || type == 4) {

            scheduleResultDelay()

        }

    }

    // Uses as?, so nothing happens when the parent does not implement ResultViewCallback, unlike
    // the hard casts elsewhere.
    override fun onVocabularySaved(itemData: ItemSelectMissingWordCircleVocabulary) {
        (parentFragment as? ResultViewCallback)?.showExamItem(itemData)
    }

    override fun onGrammarSaved(itemData: ItemSelectMissingWordCircleGrammar) {
        (parentFragment as? ResultViewCallback)?.showGrammarReview(itemData)
    }

    // Shows success in the header without touching answered, isCorrect or the check button.
    override fun onSaveDone() {

        tvHint.setText(R.string.result)

        headermiss.submitAnswer(true)
        headermiss.showCorrectResult()
    }

    override fun onSaveIncomplete() {
        tvHint.setText(R.string.result)
        headermiss.submitAnswer(false)
        headermiss.showDeadResult()
    }

    override fun onCommentClicked() {

    }

    // Stops the question audio when the fragment is marked not visible, as pagers do for
    // off-screen pages.
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (!menuVisible) {
            player.stop()

        }
    }

    // Type 7 shows the prep comment. Every other type builds the dialog from questionWord, with
    // hyphens in the example sentences replaced by spaces; fields are null when questionWord was
    // not supplied.
    override fun onHelpClicked() {
        if (type == 7) {
            val d = HelpDialogFragment.newInstance(prepData?.itemPrep?.comment);
            d.setTargetFragment(this, 1001);
            d.show(fragmentManager, "");

        } else {
            val d = HelpDialogFragment.newInstance(
                vocabulary = questionWord?.lesson?.vocabulary,
                studyType = questionWord?.lesson?.explain,
                spelling = questionWord?.lesson?.pronunciation ?: "",
                sentences = questionWord?.lesson?.plainExampleSentence?.replace("-", " "),
                translation = questionWord?.lesson?.explainExampleSentence?.replace("-", " ")
            );
            d.setTargetFragment(this, 1001);
            d.show(fragmentManager, "");
        }

    }

    override fun onStop() {
        super.onStop()
        feedbackPlayer.pause()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        feedbackPlayer.resume()
        player.resume()
    }

    override fun onDestroyView() {
        // Pending posts are removed before the view is torn down, because their callbacks touch
        // views and the parent fragment.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        feedbackPlayer.stop()
        player.stop()
        headermiss.releasePlayers()
    }
}
