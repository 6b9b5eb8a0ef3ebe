/*
 * Runs one prep exercise made of several sentence questions: the header is filled from the first
 * question, and a view pager holds one page per question. A single button works in two phases,
 * switched by canCheck. The first press asks the current page to check its answer and recolours
 * the button. The next press moves to the next page and disables the button until that page calls
 * onAnswersChanged, or, on the last page, hands the result to the parent. The parent fragment must
 * implement ResultView, because the cast to it is unchecked and throws otherwise.
 */
package com.project.ui.screens.exam.fillmissingwordsprep.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.base.fragment.BaseFragment
import com.project.text.setBracketText
import com.project.ui.audio.AudioPlayer
import com.project.ui.screens.exam.fillmissingwordsprep.OnAnswersChangedListener
import com.project.ui.screens.exam.fillmissingwordsprep.view.pagequestion.SentenceQuestionPageFragment
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepSentence
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_fill_missing_word_prep.*

class FillMissingWordsPrepFragment : BaseFragment(), OnAnswersChangedListener {

    override fun getLayoutId(): Int = R.layout.fragment_fill_missing_word_prep

    private var pagerAdapter: PrepPagerAdapter? = null
    private var sentence: PrepSentence? = null

    // Holds the outcome of the latest check and is only reported to the parent on the following
    // press, after the page has been checked.
    var isCorrect: Boolean = false
    private val audioPlayer = AudioPlayer.factory.create()

    private var answer: String = ""
    // True means the next press checks the current page; false means it advances or finishes.
    private var canCheck: Boolean = true
    private var lessonId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so that it is ready before onViewCreated; without arguments it stays null and
        // the pager gets an empty list.
        sentence = arguments?.getParcelable(KEY_QUESTION_DATA)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // bindQuestion runs only here, so the header keeps showing the first question while the
        // pager moves through later ones.
        sentence?.itemSentence?.let {
            if (it.isNotEmpty()) {
                bindQuestion(sentence?.itemSentence?.get(0))
            }
        }

        // The child fragment manager is used because the question pages are nested inside this
        // fragment.
        pagerAdapter = PrepPagerAdapter(childFragmentManager, sentence?.itemSentence ?: arrayListOf())
        rvListAnswer?.adapter = pagerAdapter

        btnCheckAnswer.setOnClickListener {
            context?.let {
                audioPlayer.playFile(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            if (canCheck) {
                // On a FragmentStatePagerAdapter, instantiateItem returns the page already created
                // for that position instead of building a new one; if the cast fails, fragment is
                // null and the check counts as wrong.
                val fragment =
                    (rvListAnswer.adapter?.instantiateItem(
                        rvListAnswer,
                        rvListAnswer.currentItem
                    ) as? SentenceQuestionPageFragment)
                isCorrect = fragment?.checkAnswer() ?: false
                if (isCorrect) {
                    descriptionview.submitAnswer(true)
                    btnCheckAnswer.text = getString(R.string.continue_button)
                    btnCheckAnswer.setBackgroundResource(R.drawable.bg_button_continue_correct)
                } else {
                    descriptionview.submitAnswer(false)
                    btnCheckAnswer.text = getString(R.string.continue_button)
                    btnCheckAnswer.setBackgroundResource(R.drawable.bg_button_continue_incorrect)
                }
                canCheck = false
            } else {
                // With three questions, pages 0 and 1 advance (0 < 2, 1 < 2), while on page 2 the
                // test 2 < 2 fails and the final result goes to the parent.
                if (rvListAnswer.currentItem < (sentence?.itemSentence?.size
                        ?: 0) - 1
                ) {
                    rvListAnswer.currentItem =
                        rvListAnswer.currentItem + 1
                    canCheck = true
                    // Stays disabled until onAnswersChanged is called for the new page.
                    disableCheckButton()
                    (parentFragment as ResultView).updateResult(
                        "",
                        isCorrect,
                        isFinished = false
                    )
                } else {
                    (parentFragment as ResultView).updateResult(
                        "",
                        isCorrect
                    )
                }
            }
        }
    }

    private fun bindQuestion(question: ItemPrepQuestion163174?) {
        // A null question falls back to empty strings; a null or empty paragraph hides the whole
        // top area instead of setting text.
        descriptionview.setTitle(question?.question ?: "")
        lessonId = question?.lessonId ?: ""
        if (TextUtils.isEmpty(question?.paragraph)) viewTop.visibility = View.GONE
        else tvParagraph.setBracketText(question?.paragraph ?: "")
    }

    // Called from the page when its answers change; this is the only place that re-enables the
    // button after disableCheckButton.
    override fun onAnswersChanged() {
        btnCheckAnswer.visibility = View.VISIBLE
        btnCheckAnswer.isEnabled = true
        btnCheckAnswer.setBackgroundResource(R.drawable.bg_button_check_enable)
    }

    private fun disableCheckButton() {
        btnCheckAnswer.isEnabled = false
        btnCheckAnswer.setBackgroundResource(R.drawable.bg_button_check_disable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("key.answer", answer)
    }

    companion object Factory {
        private const val KEY_QUESTION_DATA = "key_question_data"

        /**
         * The data travels in the arguments bundle, so it survives fragment recreation and is read
         * back in onCreate.
         */
        fun newInstance(data: PrepSentence) =
            FillMissingWordsPrepFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_QUESTION_DATA, data)
                }
            }
    }
}
