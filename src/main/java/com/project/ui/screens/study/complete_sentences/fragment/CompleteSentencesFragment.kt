/*
 * Shows one fill-in question inside a CompleteCircle and reports how the learner answered it. The
 * presenter reads the question type from the arguments and calls back one of the load methods,
 * which fill the circle and record grammarId and sentence. When the circle reports a fill, the
 * check button is enabled; the first press grades the answer and shows the result, and the next
 * press hands the outcome to the parent fragment. Type 6 grades itself as soon as the circle is
 * filled and moves on 300 ms later. The audio player follows the fragment's stop, resume and
 * destroy-view calls.
 */
package com.project.ui.screens.study.complete_sentences.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.complete_circle.CompleteCircle
import com.project.appcustomcomponent.complete_circle.OnFillListener
import com.project.models.ItemGrammar456
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.complete_sentences.CompleteSentencesContract
import com.project.ui.screens.study.complete_sentences.presenter.CompleteSentencesPresenter
import com.project.ui.screens.study.complete_sentences.model.ItemCompleteSentenceGrammar
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.wes.ups.R

//question missing answer
class CompleteSentencesFragment : BaseFragment(), OnFillListener, DescriptionView.DescriptionListener,
    CompleteSentencesContract.View2 {

    /**
     * Assigned in onViewCreated, so any earlier call that reaches the presenter throws.
     */
    private lateinit var presenter: CompleteSentencesContract.Presenter
    /**
     * Set by checkAnswer; once true, the button's next press moves on and onFill stops re-enabling
     * the button.
     */
    private var answerChecked: Boolean = false
    /**
     * Holds the grade from the latest checkAnswer, which goToNextQuestion passes to the parent.
     */
    private var isCorrect: Boolean = false
    /**
     * Stays -1 when no arguments exist; 6 and 8 change how results are shown, and only 6 grades on
     * fill.
     */
    private var questionType: Int = -1
    private var audioPlayer = AudioPlayer.factory.create()
    /**
     * Set together with sentence by the load methods and handed to storeQuestionData; loadSentence
     * leaves both as they were.
     */
    private var grammarId: String = ""
    private var sentence: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_complete_sentences
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter reads the same key, so both sides agree on the type only when arguments
        // are present.
        questionType = arguments?.getInt("key_question_type") ?: -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before the listeners are attached, but loadQuestion runs last, so the load
        // callbacks find a ready view.
        presenter = CompleteSentencesPresenter(this)

        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setUpListener(this)
        requireView().findViewById<CompleteCircle>(ViewIds.complete).setListener(this)

        // Question types 6 and 8 have no check button
        if (questionType == 6 || questionType == 8) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete).visibility = View.GONE
        }

        // Local to this method and captured by the click lambda, so it lives exactly as long as
        // the listener.
        var lastClickTime: Long = 0
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete).setOnClickListener {
            // A press that comes within 200 ms of the previous handled press is dropped: if
            // lastClickTime is 1000, a press at 1150 is ignored and a press at 1250 is handled.
            if (System.currentTimeMillis() - lastClickTime < 200) {
                return@setOnClickListener
            }
            context?.let {
                audioPlayer.playUrl(it, "http://cdn.example/audio/am_ban_phim.mp3")

            }
            // The first handled press grades the answer and the second reports it and moves on.
            if (answerChecked) {
                goToNextQuestion()
            } else checkAnswer()
            lastClickTime = System.currentTimeMillis()
        }
        // loadQuestion calls one load method, then start; without arguments neither runs and the
        // circle stays empty.
        arguments?.let {
            presenter.loadQuestion(it)
        }
    }

    override fun start() {
        // Called by the presenter after the question is loaded, so the description text comes
        // after the circle data.
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setTextHint(getString(R.string.guide_1))
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setTitle(getString(R.string.title8499))
    }

    override fun onHelpClicked() {
        presenter.showHelp()
    }

    override fun onCommentClicked() {

    }

    override fun showCorrectResult() {
        // Reached from checkAnswer and from onResult, and it saves the current grammarId and
        // sentence with the answer each time.
        requireView().findViewById<UPSTextView>(ViewIds.tvHint).setText(R.string.result)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).submitAnswer(true)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).storeQuestionData(
            grammarId,
            sentence
        )
        // Types 6 and 8 show the result state directly; every other type offers the help buttons.
        if (questionType == 6 || questionType == 8)
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showCorrectResult()
        else
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showHelpButtons()
    }

    override fun showWrongResult() {
        requireView().findViewById<UPSTextView>(ViewIds.tvHint).setText(R.string.result)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).submitAnswer(false)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).storeQuestionData(
            grammarId,
            sentence
        )

        if (questionType == 6 || questionType == 8)
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showDeadResult()
        else
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showHelpButtons()
    }

    /**
     * Routes an external grade to the same display paths that checkAnswer uses, without touching
     * isCorrect or answerChecked.
     */
    override fun onResult(result: Boolean) {
        if (result) showCorrectResult() else showWrongResult()
    }


    /**
     * Notifies the parent through whichever of AnswerCallback and ResultView it implements, or
     * through both.
     */
    override fun goToNextQuestion() {
        val result = parentFragment
        // A grammar summary counts each answer by its category before the parent moves on.
        (result as? AnswerCallback)?.onAnswer((arguments?.get("key_question_data") as? QuestionSelectMissingWord)?.grammar?.categoriesTypeNumber ?: 0, isCorrect)
        // Both branches pass the id the presenter recorded in loadQuestion, together with the last
        // grade.
        if (result is ResultView) {
            if (questionType == 6)
                result.updateResult(
                    presenter.getGrammarId(),
                    isCorrect
                )
            else
                result.updateResult(
                    presenter.getGrammarId(), isCorrect
                )
        }
    }

    /**
     * A null title opens the single-text dialog; request code 1001 links the dialog's result back
     * to this fragment.
     */
    override fun showHelpDialog(s: String?, content: String) {
        val helpDialogFragment: HelpDialogFragment = if (s == null) {
            HelpDialogFragment.newInstance(content)
        } else {
            HelpDialogFragment.newInstance(s, content)
        }
        helpDialogFragment.setTargetFragment(this, 1001)
        helpDialogFragment.show(fragmentManager, "")
    }

    /**
     * Only missing-word questions switch the description to type 2.
     */
    override fun loadMissingWord(question: QuestionSelectMissingWord) {
        requireView().findViewById<CompleteCircle>(ViewIds.complete).setData(question)
        grammarId = question.grammar.grammarId
        sentence = question.grammar.sentence
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setTypeDes(2)
    }

    override fun loadWord(question: QuestionWord) {
        grammarId = question.lesson.vocabularyId
        sentence = question.lesson.exampleSentence
        requireView().findViewById<CompleteCircle>(ViewIds.complete).setData(question)
    }

    /**
     * Only feeds the review item to the circle, so grammarId and sentence keep their earlier
     * values.
     */
    override fun loadSentence(data: ItemCompleteSentenceGrammar) {
        requireView().findViewById<CompleteCircle>(ViewIds.complete).setDataReview(data)
    }

    override fun loadPrepQuestion(question: PrepQuestion8499) {
        grammarId = question.itemPrep.questionId
        sentence = question.itemPrep.question
        requireView().findViewById<CompleteCircle>(ViewIds.complete).setDataPrep(question)
    }

    /**
     * The circle grades itself; the fragment only styles the button, shows the result and locks
     * further grading.
     */
    private fun checkAnswer() {
        isCorrect = requireView().findViewById<CompleteCircle>(ViewIds.complete).checkAnswer()
        if (isCorrect) {
            setCorrectButtonStyle()
            showCorrectResult()
        } else {
            setWrongButtonStyle()
            showWrongResult()
        }
        answerChecked = true
    }

    /**
     * Called by CompleteCircle whenever the blanks are filled; once the answer has been checked,
     * it does nothing.
     */
    override fun onFill(yourAnswer: String, listAnswer: java.util.ArrayList<String>) {
        if (!answerChecked) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete).isEnabled = true
            requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete)
                .setBackgroundResource(R.drawable.bg_button_check_enable)
            // Type 6 grades at once, reports the circle's grade to the parent, and asks the
            // presenter to build a review item, which comes back through loadGrammar.
            if (questionType == 6) {
                checkAnswer()
                (parentFragment as? ResultViewCallback)?.reportAnswer(
                    requireView().findViewById<CompleteCircle>(ViewIds.complete).checkAnswer()
                )
                presenter.saveGrammarReview(yourAnswer, listAnswer)
                // The delayed task checks isAdded and view because the fragment may be detached
                // within the 300 ms.
                Handler().postDelayed({
                    if (!isAdded || view == null) return@postDelayed
                    goToNextQuestion()
                }, 300)
            }
        }
    }

    /**
     * Builds the review item and marks it with the circle's own grade before handing it to the
     * parent.
     */
    override fun loadGrammar(
        question: ItemGrammar456, yourAnswer: String, listAnswer: ArrayList<String>
    ) {
        val grammar = ItemCompleteSentenceGrammar(question, yourAnswer, listAnswer)
        grammar.isChecked = requireView().findViewById<CompleteCircle>(ViewIds.complete).checkAnswer()
        (parentFragment as? ResultViewCallback)?.showGrammarReview(grammar)
    }

    /**
     * Turns the check button into a continue button with the correct-answer background.
     */
    fun setCorrectButtonStyle() {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete)
            .setBackgroundResource(R.drawable.bg_button_continue_correct)
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete).setText(R.string.continue_button)
    }

    /**
     * Same as the correct style but with the incorrect background, so only the colour differs.
     */
    fun setWrongButtonStyle() {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete)
            .setBackgroundResource(R.drawable.bg_button_continue_incorrect)
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckComplete).setText(R.string.continue_button)
    }

    /**
     * Pausing on stop and resuming on resume keep playback tied to the visible fragment.
     */
    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    /**
     * Stops this fragment's player and the description's players so no sound outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).releasePlayers()
    }

    /**
     * Each factory stores the question under key_question_data and a type that selects the
     * presenter's branch.
     */
    companion object Companion {
        /**
         * The type stored here must match the cases in CompleteSentencesPresenter.loadQuestion.
         * Without it a missing-word question could be read as another type.
         */
        fun newInstance(
            question: QuestionSelectMissingWord, type: Int
        ): CompleteSentencesFragment {
            val fragment: CompleteSentencesFragment = CompleteSentencesFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_question_data", question)
            bundle.putInt("key_question_type", type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Type 0 sends the presenter to its word branch.
         */
        fun newInstance(question: QuestionWord): CompleteSentencesFragment {
            val fragment: CompleteSentencesFragment = CompleteSentencesFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_question_data", question)
            bundle.putInt("key_question_type", 0)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Type 4 sends the presenter to its prep branch.
         */
        fun newInstance(question: PrepQuestion8499): CompleteSentencesFragment {
            val fragment: CompleteSentencesFragment = CompleteSentencesFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_question_data", question)
            bundle.putInt("key_question_type", 4)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The caller must pass 8 here; any type other than 0 or 4 makes the presenter read the
         * parcel as a missing-word question.
         */
        fun newInstance(
            question: ItemCompleteSentenceGrammar, type: Int
        ): CompleteSentencesFragment {
            val grammarReviewFragment: CompleteSentencesFragment = CompleteSentencesFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_question_data", question)
            bundle.putInt("key_question_type", type)
            grammarReviewFragment.arguments = bundle
            return grammarReviewFragment
        }
    }
}
