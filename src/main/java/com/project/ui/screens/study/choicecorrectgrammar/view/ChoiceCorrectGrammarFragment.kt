/*
 * Shows one grammar choice question. onCreate builds the presenter from the fragment arguments,
 * and the presenter then fills the title and a shuffled answer list through the
 * ChoiceCorrectGrammarView callbacks. The integer stored under "key.type" decides which loader
 * runs, whether the check button is hidden, whether a pick is graded at once, and how the result
 * is drawn. Picking an answer enables the check button. The first press grades the pick through
 * the adapter and shows feedback, and a later press hands the stored result to the parent
 * fragment.
 */
package com.project.ui.screens.study.choicecorrectgrammar.view

import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.MyApplication
import com.project.models.ItemGrammarTrueFalse
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.ListSpacingItemDecoration
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.ui.screens.study.choicecorrectgrammar.presenter.ChoiceCorrectPresenter
import com.project.ui.screens.study.choicecorrectgrammar.model.ItemChoiceCorrectGrammar
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.PrepQuestion144147
import com.wes.ups.R
import java.util.Collections

class ChoiceCorrectGrammarFragment : BaseFragment(), DescriptionView.DescriptionListener, ChoiceCorrectGrammarView {

    private lateinit var presenter: ChoiceCorrectPresenter
    override fun getLayoutId() = R.layout.fragment_choice_correct_grammar
    private lateinit var adapter: ChoiceCorrectAdapter
    /**
     * Set only by showAnswerFeedback; once true, the check button reports the result instead of
     * grading again.
     */
    private var answered = false
    /**
     * Last result written by updateResult, whether it came from local grading or from showResult;
     * this is the value sent to the parent.
     */
    private var correct = false
    /**
     * Result of the adapter's grading, false until a pick is graded; showQuestion forwards
     * whatever value it holds at that moment.
     */
    private var answerCorrect = false
    private val audioPlayer = AudioPlayer.factory.create()
    /**
     * Stays -1 only until onCreate; missing arguments give 0, which takes the true/false loader
     * and the default branches everywhere.
     */
    private var type = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ChoiceCorrectPresenter(this)
        presenter.loadArguments(arguments)
        type = arguments?.getInt("key.type") ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<DescriptionView>(ViewIds.description).setUpListener(this)
        // types 2 and 4 have no check button
        if (type == 2 || type == 4) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheckAnswer).visibility = View.GONE
            requireView().findViewById<DescriptionView>(ViewIds.description).setTypeDes(2)
        }
        requireView().findViewById<DescriptionView>(ViewIds.description).setTitle(getString(R.string.title_description_study_144))
        // The adapter calls this lambda when the user picks an answer, and it is the only place
        // that enables the check button.
        adapter = ChoiceCorrectAdapter {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheckAnswer).isEnabled = true
            requireView().findViewById<UPSTextView>(ViewIds.btnCheckAnswer).setBackgroundResource(R.drawable.bg_button_check_enable)
            // type 2 checks the answer as soon as one is picked
            if (type == 2) {
                showAnswerFeedback()
                // The result is reported 300 ms after the feedback is drawn, on the main thread.
                // The parent fragment must implement ResultView.
                Handler().postDelayed({
                    // If the fragment was removed or its view destroyed during the 300 ms delay,
                    // this returns early, so the posted report never reaches a missing view or
                    // parent.
                    if (!isAdded || this@ChoiceCorrectGrammarFragment.view == null) return@postDelayed
                    (parentFragment as ResultView).updateResult(presenter.grammarId, correct)
                },300)
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.listAnswer).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.listAnswer).addItemDecoration(ListSpacingItemDecoration(MyApplication.getInstance(), resources.getDimensionPixelOffset(R.dimen.space_extreme_largest)))
        requireView().findViewById<RecyclerView>(ViewIds.listAnswer).adapter = adapter
        // Type 4 loads review data and type 5 loads prep data; every other value, including the
        // default 0, uses the true/false loader.
        when (type) {
            4 -> presenter.showReviewChoices()
            5 -> presenter.showPrepChoices()
            else -> presenter.showTrueFalseChoices()
        }
        // Captured by the listener to drop repeated presses within 200 ms. For example, a press
        // handled at 1000 ms is followed by one at 1150 ms, which is ignored, and one at 1250 ms,
        // which is handled.
        var lastClickTime: Long = 0
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckAnswer).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime < 200) return@setOnClickListener
            context?.let { mContext ->
                audioPlayer.playUrl(mContext,"http://media.example/audio/am_ban_phim.mp3")
            }
            // On the second press, the result already shown is reported; AnswerCallback is
            // optional, but the parent must implement ResultView or the cast throws.
            if (answered) {
                (parentFragment as? AnswerCallback)?.onAnswer(presenter.getCategoriesType(),correct)
                (parentFragment as ResultView).updateResult(presenter.grammarId, correct)
            } else {
                showAnswerFeedback()
            }
            lastClickTime = System.currentTimeMillis()
        }
    }

    override fun showQuestionTitle(question: String) {
        requireView().findViewById<DescriptionView>(ViewIds.description).setTitle(question)
    }

    /**
     * Grades the pick against the presenter's sentence and turns the button into a continue button
     * coloured by the outcome. It stores the outcome through updateResult and sets answered, so
     * the next press reports instead of grading.
     */
    private fun showAnswerFeedback() {
        answerCorrect = adapter.selectAnswer(presenter.getSentence())
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckAnswer).text = getString(R.string.continue_button)
        requireView().findViewById<UPSTextView>(ViewIds.btnCheckAnswer).background = ContextCompat.getDrawable(
            context!!, if (answerCorrect) {
                R.drawable.bg_button_continue_correct
            } else {
                R.drawable.bg_button_continue_incorrect
            })
        requireView().findViewById<DescriptionView>(ViewIds.description).submitAnswer(answerCorrect)
        updateResult(answerCorrect)
        answered = true
        presenter.showExplanation()
    }

    /**
     * Draws nothing here; it passes the question, its answers and the current answerCorrect to the
     * parent if that parent implements ResultViewCallback.
     */
    override fun showQuestion(question: ItemGrammarTrueFalse, listAnswer: ArrayList<AnswerChoice>) {
        (parentFragment as? ResultViewCallback)?.reportAnswer(answerCorrect)
        (parentFragment as? ResultViewCallback)?.showGrammarReview(
            ItemChoiceCorrectGrammar(
                question, listAnswer
            ).apply {
                isChecked = answerCorrect
            }
        )
    }

    override fun showAnswers(listItem: ArrayList<AnswerChoice>) {
        // Shuffles in place, so the caller's list is reordered too before the adapter receives it.
        Collections.shuffle(listItem)
        adapter.setItems(listItem)
    }

    /**
     * Updates the description the same way local grading does, but leaves the button and the
     * answered flag unchanged.
     */
    override fun showResult(correct: Boolean) {
        requireView().findViewById<DescriptionView>(ViewIds.description).submitAnswer(correct)
        updateResult(correct)
    }

    /**
     * Records the result for later reporting. For types 1 and 5 both branches show the question
     * data, so the outcome changes the display only for other types.
     */
    private fun updateResult(correct: Boolean) {
        requireView().findViewById<DescriptionView>(ViewIds.description).setTextHint(getString(R.string.result))
        this.correct = correct
        // types 1 and 5 show the question data instead of a plain result
        if (correct) {
            if (type == 1 || type == 5) {
                requireView().findViewById<DescriptionView>(ViewIds.description).setQuestionData(presenter.getQuestionId(), presenter.getSentence())
            } else {
                requireView().findViewById<DescriptionView>(ViewIds.description).showCorrectResult()
            }
        } else {
            if (type == 1 || type == 5) {
                requireView().findViewById<DescriptionView>(ViewIds.description).setQuestionData(presenter.getQuestionId(), presenter.getSentence())
            } else {
                requireView().findViewById<DescriptionView>(ViewIds.description).showDeadResult()
            }
        }
    }

    /**
     * Request code 1001 targets this fragment, so the dialog can deliver a result back to it.
     */
    override fun showDialog(content: String) {
        HelpDialogFragment.newInstance(content).also {
            it.setTargetFragment(this,1001)
        }.show(fragmentManager,"")
    }

    override fun onStop() {
        super.onStop()
        audioPlayer.stop()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        // Frees the players held by the description view along with this fragment's own audio.
        requireView().findViewById<DescriptionView>(ViewIds.description).releasePlayers()
    }

    /**
     * The description view's help action asks the presenter for the explanation text.
     */
    override fun onHelpClicked() {
        presenter.showExplanationText()
    }

    /**
     * Comment clicks from the description view are ignored on this screen.
     */
    override fun onCommentClicked() = Unit

    companion object {
        /**
         * Stores the given mode under "key.type" and the question under "key.data" for the
         * presenter to read in onCreate.
         */
        fun newInstance(question: GrammarChoiceCorrect, mode: Int): ChoiceCorrectGrammarFragment {
            return ChoiceCorrectGrammarFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key.data", question)
                    putInt("key.type",mode)
                }
            }
        }

        /**
         * Review entry point; the data goes under its own key, so the presenter can tell it apart
         * from a normal question.
         */
        fun newInstance(data: ItemChoiceCorrectGrammar, mode: Int): ChoiceCorrectGrammarFragment {
            return ChoiceCorrectGrammarFragment().apply {
                arguments = Bundle().apply {
                    putInt("key.type", mode)
                    putParcelable("key.data.review", data)
                }
            }
        }

        /**
         * Always uses type 5, which selects the prep loader and the question data display in
         * updateResult.
         */
        fun newInstance(data: PrepQuestion144147): ChoiceCorrectGrammarFragment {
            return ChoiceCorrectGrammarFragment().apply {
                arguments = Bundle().apply {
                    putInt("key.type", 5)
                    putParcelable("key.data.prepep", data)
                }
            }
        }
    }
}
