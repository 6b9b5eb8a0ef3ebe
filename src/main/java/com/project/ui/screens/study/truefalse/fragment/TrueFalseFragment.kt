/*
 * Shows one grammar true/false question, where a single sentence (either the true or the false
 * version) is displayed, and passes the learner's result up to the parent fragment. Each factory
 * stores one data item under its own key, plus a type number. onCreate reads them back and derives
 * grammarId, and onViewCreated picks a setup path by type: 2 prep, 4 arena, 6 review, anything
 * else the default. StudyTrueFalseView calls back onChoice, onAnswer and onResult; onResult stores
 * the outcome in correct. The check button or a 300 ms delayed step later hands that outcome to
 * the parent, first press revealing and a later one reporting.
 */
package com.project.ui.screens.study.truefalse.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.project.appcustomcomponent.StudyTrueFalseView
import com.project.chat.msg.ItemQuestionArena
import com.project.models.ItemGrammarTrueFalse
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.arena.home.view.maingame.view.PlayGameFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion140147
import com.project.ui.screens.study.truefalse.model.ItemLearnByMeaningGrammar
import com.wes.ups.R

class TrueFalseFragment : BaseFragment(), StudyTrueFalseView.OnChoiceListener,
    DescriptionView.DescriptionListener {
    // 0 when the true sentence is shown, 1 when the false one is
    var answerState = -1
        /**
         * Only setupPrepView assigns this, so it stays -1 for every other type.
         */
        private set

    /**
     * Each factory uses its own data key, but onViewCreated chooses the setup path from the type
     * number, not from which key holds data.
     */
    companion object {
        fun newInstance(itemGrammarTrueFalse: ItemGrammarTrueFalse, type: Int): TrueFalseFragment {
            return TrueFalseFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key.data", itemGrammarTrueFalse)
                    putInt("key.type", type)
                }
            }
        }

        fun newPrepInstance(item: PrepQuestion140147, type: Int): TrueFalseFragment {
            return TrueFalseFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key.data.prep", item)
                    putInt("key.type", type)
                }
            }
        }

        /**
         * The default type 4 is what isArenaMode tests, so callers get arena behaviour unless they
         * pass another value.
         */
        fun newArenaInstance(item: ItemQuestionArena, type: Int = 4): TrueFalseFragment {
            return TrueFalseFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key.data.arena", item)
                    putInt("key.type", type)
                }
            }
        }

        fun newReviewInstance(
            dataReview: ItemLearnByMeaningGrammar,
            type: Int,
        ): TrueFalseFragment {
            return TrueFalseFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key.data.review", dataReview)
                    putInt("key.type", type)
                }
            }
        }
    }

    private var trueFalseItem: ItemGrammarTrueFalse? = null
    private var prepQuestion: PrepQuestion140147? = null
    private var arenaQuestion: ItemQuestionArena? = null
    private var reviewData: ItemLearnByMeaningGrammar? = null
    /**
     * Switches the check button and scheduleNextStep from revealing the answer to reporting it; it
     * is set to true and never reset.
     */
    private var answered = false
    private var categoriesType = 0
    /**
     * Holds the last outcome from onResult and stays false if a report happens before any result
     * arrives.
     */
    private var correct = false
    /**
     * Stays -1 only when there are no arguments, which sends onViewCreated to the default setup.
     */
    private var fragmentType = -1

    private val isArenaMode: Boolean
        get() = fragmentType == 4

    override fun getLayoutId() = R.layout.layout_choice_true_false

    /**
     * Created with the fragment, paused in onStop, resumed in onResume and stopped in
     * onDestroyView.
     */
    private val audioPlayer = AudioPlayer.create()
    /**
     * Carries the delayed step from scheduleNextStep; onDestroyView drops its queued callbacks so
     * none run after the view is gone.
     */
    private val handler = Handler()
    /**
     * 0 when the true sentence is shown, 1 when the false one is; it is compared with the arena
     * choice and passed to showAnswer.
     */
    private var correctAnswer = -1
    private var questionText = ""
    /**
     * Stored with grammarId in the description view when a result arrives, outside review mode and
     * type 3.
     */
    private var explanation: String = ""
    private var grammarId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trueFalseItem = arguments?.getParcelable("key.data")
        prepQuestion = arguments?.getParcelable("key.data.prep")
        arenaQuestion = arguments?.getParcelable("key.data.arena")
        reviewData = arguments?.getParcelable("key.data.review")
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback applies only when
        // arguments itself is null.
        fragmentType = arguments?.getInt("key.type") ?: -1

        trueFalseItem?.let { categoriesType = it.categoriesTypeNumber }

        // Prep wins over arena and arena over the default item; review data is not consulted, so
        // type 6 leaves grammarId empty.
        grammarId = when {
            prepQuestion != null -> prepQuestion?.itemPrep?.questionId ?: ""
            arenaQuestion != null -> arenaQuestion?.questionId ?: ""
            trueFalseItem != null -> trueFalseItem?.grammarId ?: ""
            else -> ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Type 3 and every unlisted type reach setupDescriptionView through the else branch.
        when {
            fragmentType == 2 -> setupPrepView()
            isArenaMode -> setupArenaView()
            fragmentType == 6 -> {
                // The check button is hidden because the stored answer is replayed straight away,
                // but the listeners are still attached.
                requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
                requireView().findViewById<DescriptionView>(ViewIds.descriptionView)
                    .setUpListener(this)
                requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                    .setListener(this)
                val reviewedQuestion = reviewData?.question as ItemGrammarTrueFalse
                // A correctChoice of 0 shows the true sentence, anything else the false one, and the
                // saved choice is replayed at once without the check button.
                reviewData?.let { data ->
                    if (data.correctChoice == 0) {
                        requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                            .setTitle(reviewedQuestion.trueSentence)
                    } else {
                        requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                            .setTitle(reviewedQuestion.falseSentence)
                    }
                    requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                        .showAnswerForChoice(data.correctChoice, data.choice, reviewedQuestion)
                }
            }


            else -> setupDescriptionView()
        }
    }

    private fun setupDescriptionView() {
        // Type 3 hides the check button, so onChoice calls scheduleNextStep instead of enabling
        // the button.
        if (fragmentType == 3) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setTypeDes(2)
        }
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView)
            .setTitle(getString(R.string.title_grammar_true_false))
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setUpListener(this)

        // an empty true sentence means the false sentence is shown
        correctAnswer = if (trueFalseItem?.trueSentence.equals("")) 1 else 0

        // Example: trueSentence "" gives correctAnswer 1 and shows falseSentence; a null
        // trueSentence makes equals false, so correctAnswer is 0 and the title becomes "".
        if (correctAnswer == 0) {
            explanation = trueFalseItem?.trueSentence ?: ""
            requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                .setTitle(trueFalseItem?.trueSentence ?: "")
        } else {
            explanation = trueFalseItem?.falseSentence ?: ""
            requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                .setTitle(trueFalseItem?.falseSentence ?: "")
        }
        requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView).setListener(this)

        // Two presses: the first reveals the answer and sets answered, and every later press
        // reports the stored outcome again.
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setOnClickListener {
            context?.let {
                audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
            }
            if (answered) {
                // A parent that implements both interfaces receives both calls, AnswerCallback
                // first.
                val listener = parentFragment
                // submit answer to parent
                if (listener is AnswerCallback) {
                    listener.onAnswer(trueFalseItem?.categoriesTypeNumber ?: 0, correct)
                }
                if (listener is ResultView) {
                    listener.updateResult(grammarId, correct)
                }
            } else {
                // trueFalseItem must be non-null here, and only newInstance fills it.
                requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                    .showAnswer(correctAnswer, trueFalseItem!!)
                answered = true
            }
        }
    }


    /**
     * Arena hides the description and the check button, so a choice goes straight through onChoice
     * to PlayGameFragment.
     */
    private fun setupArenaView() {
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).visibility = View.GONE
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
        // When trueAnswer is empty, falseAnswers must hold at least one entry, because first()
        // reads the first of them.
        correctAnswer = if (arenaQuestion?.trueAnswer.equals("")) 1 else 0
        if (correctAnswer == 0) {
            requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                .setTitle(arenaQuestion?.trueAnswer ?: "")
        } else {
            requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                .setTitle(arenaQuestion?.falseAnswers?.first() ?: "")
        }
        requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView).setListener(this)
    }

    private fun setupPrepView() {
        val trueAnswer = prepQuestion?.itemPrep?.trueAnswer
        // TextUtils.isEmpty treats null the same as "", unlike the equals("") tests in the other
        // setups, so a null trueAnswer also selects falseAnswer.
        if (TextUtils.isEmpty(trueAnswer)) {
            questionText = prepQuestion?.itemPrep?.falseAnswer.toString()
            explanation = questionText
            answerState = 1
        } else {
            questionText = prepQuestion?.itemPrep?.trueAnswer.toString()
            explanation = questionText
            answerState = 0
        }
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView)
            .setTitle(prepQuestion?.itemPrep?.question.toString())
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setUpListener(this)
        requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView).setTitle(questionText)
        requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView).setListener(this)

        // Prep reports only through ResultView, never through AnswerCallback.
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setOnClickListener {
            context?.let {
                audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
            }
            // case button ok
            if (answered) {
                val listener = parentFragment
                // submit answer to parent
                if (listener is ResultView) {
                    listener.updateResult(grammarId, correct)
                }
            } else {
                // Prep reveals the answer through answerState with showChoiceResult rather than
                // through correctAnswer with showAnswer.
                requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                    .showChoiceResult(answerState)
                answered = true
            }
        }
    }

    /**
     * Type 3 advances automatically, arena reports at once, and other types only unlock the check
     * button.
     */
    override fun onChoice(choice: Int) {
        if (fragmentType == 3) {
            scheduleNextStep()
        } else if (isArenaMode) {
            val listener = parentFragment
            if (listener is PlayGameFragment) {
                // Example: with the false sentence shown, correctAnswer is 1, so choosing 1
                // reports true and choosing 0 reports false.
                listener.reportAnswer(correctAnswer == choice)
            }
        } else {
            // The button becomes usable only after a first choice; its click then runs the
            // two-press logic set up earlier.
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).isEnabled = true
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
                .setBackgroundResource(R.drawable.bg_button_check_enable)
        }
    }

    /**
     * After 300 ms, a first run reveals the answer and sets answered, and a later run, such as the
     * one onResult starts for type 3, sends correct to a ResultView parent.
     */
    private fun scheduleNextStep() {
        handler.postDelayed({
            if (answered) {
                if (fragmentType == 3) {
                    val listener = parentFragment
                    if (listener is ResultView) {
                        listener.updateResult(grammarId, correct)
                    }
                } else {
                    val listener = parentFragment
                    if (listener is ResultView) {
                        listener.updateResult(grammarId, correct)
                    }
                }
            } else {
                requireView().findViewById<StudyTrueFalseView>(ViewIds.trueFalseView)
                    .showAnswer(correctAnswer, trueFalseItem!!)
                answered = true
            }
        }, 300)
    }

    /**
     * Only type 3 reacts: it wraps the question, index and correctAnswer in a review item and
     * hands the outcome and the item to a ResultViewCallback parent.
     */
    override fun onAnswer(question: ItemGrammarTrueFalse, index: Int, isCorrect: Boolean) {
        if (fragmentType == 3) {
            ItemLearnByMeaningGrammar(question, index, correctAnswer).apply {
                isChecked = isCorrect
                (parentFragment as? ResultViewCallback)?.reportAnswer(isCorrect)
                (parentFragment as? ResultViewCallback)?.showGrammarReview(this)
            }
        }
    }

    /**
     * The button is restyled as continue in every mode, including those where it is hidden.
     */
    override fun onResult(isCorrect: Boolean) {
        correct = isCorrect

        // The two branches differ only in the description state and button background; both start
        // the delayed step for type 3.
        if (isCorrect) {
            showCorrectResult()
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
                .setBackgroundResource(R.drawable.bg_button_continue_correct)
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
                .setText(R.string.continue_button)
            if (fragmentType == 3) {
                scheduleNextStep()
            }
        } else {
            showIncorrectResult()
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
                .setBackgroundResource(R.drawable.bg_button_continue_incorrect)
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
                .setText(R.string.continue_button)
            if (fragmentType == 3) {
                scheduleNextStep()
            }
        }
    }

    private fun showCorrectResult() {
        requireView().findViewById<UPSTextView>(ViewIds.tvHint).setText(R.string.result)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).submitAnswer(true)
        // Review and type 3 show a plain result, while the other types show help buttons and store
        // grammarId with the explanation for them.
        if (fragmentType == 6 || fragmentType == 3) {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showCorrectResult()
        } else {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showHelpButtons()
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView)
                .storeQuestionData(grammarId, explanation)
        }
    }

    private fun showIncorrectResult() {
        requireView().findViewById<UPSTextView>(ViewIds.tvHint).setText(R.string.result)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).submitAnswer(false)
        // Same split as in showCorrectResult, with the failed state in place of the correct one.
        if (fragmentType == 6 || fragmentType == 3) {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showDeadResult()
        } else {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showHelpButtons()
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView)
                .storeQuestionData(grammarId, explanation)
        }
    }

    override fun onHelpClicked() {
        // Prep shows its own comment text; the other modes pick an explanation from the default
        // item by correctAnswer.
        if (fragmentType == 2) {
            HelpDialogFragment.newInstance(prepQuestion?.itemPrep?.comment?.trim().toString())
                .show(fragmentManager, "")
        } else {
            // Any value other than 0, including the initial -1, selects the false-sentence
            // explanation.
            if (correctAnswer == 0) {
                HelpDialogFragment.newInstance(trueFalseItem?.explainTrueSentence?.trim())
                    .show(fragmentManager, "")
            } else {
                HelpDialogFragment.newInstance(trueFalseItem?.explainFalseSentence?.trim())
                    .show(fragmentManager, "")
            }
        }
    }

    override fun onCommentClicked() {
        // Not use
    }

    /**
     * Pausing in onStop and resuming in onResume keeps the key sound from playing while the
     * fragment is not visible.
     */
    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping pending callbacks stops a delayed reveal or report from touching the view after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null)
        audioPlayer.stop()
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).releasePlayers()
    }
}
