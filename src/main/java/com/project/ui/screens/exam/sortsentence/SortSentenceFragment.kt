/*
 * Shows one sentence-ordering question inside a parent fragment, either for answering or for
 * review. newInstance packs the ItemResultExam, its position and a mode string into arguments, and
 * onCreate reads them back along with any word lists saved earlier. In exam mode, onViewCreated
 * hands the true answer or the restored lists to ResortSentenceView. The view's callbacks then
 * write words and the current sentence into the shared ItemResultExam and pass it to the parent.
 * In review mode it shows the expected answer, lets the view compare it with the user's answer and
 * colours the layout by score.
 */
package com.project.ui.screens.exam.sortsentence

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.ResortSentenceView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.examscreen.view.view.ItemResultListener
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.study.sortword.model.Word
import com.wes.ups.R

class SortSentenceFragment : BaseFragment(), ResortSentenceView.ActionListener {

    companion object ExamReviewPageCreator {
        fun newInstance(
            item: ItemResultExam,
            position: Int,
            type: String = "type.exam"
        ): SortSentenceFragment =
            SortSentenceFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("key.data", item)
                bundle.putInt("key.pos", position)
                bundle.putString("key.type", type)
                arguments = bundle
            }
    }


    override fun getLayoutId(): Int = R.layout.fragment_resort_sentence
    private var result: ItemResultExam? = null
    private var position: Int = -1
    private var questionText: String = ""
    private var answerWords = arrayListOf<Word>()
    private var randomWords = arrayListOf<Word>()
    private var questionType: String = "type.exam"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        result = arguments?.getParcelable("key.data")
        // getInt returns 0 when the key is absent, so the 1 applies only when arguments is null.
        position = arguments?.getInt("key.pos") ?: 1
        // A missing type becomes a value that matches neither mode, so onViewCreated then fills in
        // only the number and the title.
        questionType = arguments?.getString("key.type") ?: "key.type"
        // Restore the word arrangement the user had built before recreation
        savedInstanceState?.run {
            answerWords = getParcelableArrayList("key.list.answer") ?: arrayListOf()
            randomWords = getParcelableArrayList("key.list.random") ?: arrayListOf()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The true answer is the sentence the user must rebuild, and setData receives it below.
        questionText = result?.exam?.trueAnswer ?: ""
        val mNumber = requireView().findViewById<UPSTextView>(ViewIds.id.txtQuestionNumber)
        // Positions are zero-based, so position 0 shows as question 1.
        mNumber.text = getString(R.string.question_game_number, position + 1)

        val mQuestionExamination =
            requireView().findViewById<UPSTextView>(ViewIds.id.questionExamination)

        mQuestionExamination.text = result?.exam?.title

        if (questionType == "type.exam") {

            val mTutorialTitle =
                requireView().findViewById<UPSTextView>(ViewIds.id.tutorialTitle)

            mTutorialTitle.text = result?.exam?.questionContent?.trim()

            val mSortSentenceView =
                requireView().findViewById<ResortSentenceView>(ViewIds.id.sortSentenceView)

            mSortSentenceView.setOnAction(this)
            // New word lists are built from the true answer when nothing was saved or the first
            // saved word has level 5. Otherwise the saved answer and random lists are put back,
            // which keeps the user's arrangement across recreation.
            if (this.answerWords.size == 0 || answerWords[0].level == 5) {
                mSortSentenceView.setData(questionText)
            } else {
                mSortSentenceView.setWordLists(this.answerWords, this.randomWords)
            }
        } else if (questionType == "type.review") {

            val mTutorialTitle =
                requireView().findViewById<UPSTextView>(ViewIds.id.tutorialTitle)

            // Hyphens in the stored answer become spaces, so "a-b-c" shows as "a b c".
            mTutorialTitle.text =
                result?.exam?.questionContent +
                " \nĐáp án : ${result?.exam?.trueAnswer?.replace("-", " ")}"

            val mSortSentenceView =
                requireView().findViewById<ResortSentenceView>(ViewIds.id.sortSentenceView)

            // checkAnswer receives both sentences, and a null result passes empty strings for
            // each.
            mSortSentenceView.checkAnswer(result?.exam?.trueAnswer ?: "", result?.userAnswer ?: "")

            val mLayoutQuestion =
                requireView().findViewById<LinearLayout>(ViewIds.id.layoutQuestion)
            // AnswerState.correct and AnswerState.wrong each get their own drawable, while any
            // other score, and a null result, use bg_unchoiced.
            val bgLayoutQuestion = when(result?.score) {
                AnswerState.correct() -> {
                    resources.getDrawable(R.drawable.bg_button_continue_correct)
                }
                AnswerState.wrong() -> {
                    resources.getDrawable(R.drawable.bg_button_continue_incorrect)
                }
                else -> {
                    resources.getDrawable(R.drawable.bg_unchoiced)
                }
            }
            mLayoutQuestion.background = bgLayoutQuestion

        }
    }

    /**
     * Appends count blank Words to result.words so that onWordAdded and onWordRemoved can set them
     * by index. Starting from an empty list, a count of 4 makes indexes 0 to 3 available.
     */
    override fun onWordCount(count: Int) {
        for (i in 0 until count) {
            this.result?.words?.add(Word())
        }
    }

    /**
     * The userAnswer holds the view's current sentence, and the parent sees the update only if it
     * implements ItemResultListener.
     */
    override fun onWordAdded(index: Int, word: Word) {
        // set replaces an existing slot, so index must be below the size built up by onWordCount.
        this.result?.words?.set(index, word)
        this.result?.userAnswer =
            requireView().findViewById<ResortSentenceView>(ViewIds.id.sortSentenceView).getAnswerSentence()
        val parent = this.parentFragment
        if (parent is ItemResultListener) {
            parent.setItemResult(this.result!!)
        }
    }

    override fun onWordRemoved(index: Int) {
        // Resets the slot to level 3 with empty text instead of removing it, so later indexes keep
        // their positions. The !! here throws if result is null.
        this.result!!.words[index].level = 3
        this.result!!.words[index].text = ""
        this.result!!.userAnswer =
            requireView().findViewById<ResortSentenceView>(ViewIds.id.sortSentenceView).getAnswerSentence()
        val parent = this.parentFragment
        if (parent is ItemResultListener) {
            parent.setItemResult(this.result!!)
        }
    }

    /**
     * Uses the same keys onCreate restores from. Without a view it saves the lists it already holds.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val sortView =
            view?.findViewById<ResortSentenceView>(ViewIds.id.sortSentenceView)
        // Prefers the view's live lists, which onCreate restores and onViewCreated passes back to
        // setWordLists.
        outState.putParcelableArrayList("key.list.answer", sortView?.getAnswerWords() ?: answerWords)
        outState.putParcelableArrayList("key.list.random", sortView?.getRandomWords() ?: randomWords)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
