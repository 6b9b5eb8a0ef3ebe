/*
 * Presents one image-to-text choice question inside a parent fragment and reports the result to
 * it, in a mode chosen by an integer type. onCreate unpacks the question, the type and an optional
 * stored result. onViewCreated either fills the choice view with review data and shows a correct
 * result (type 3), or loads the answers and wires a debounced continue button. As the choice
 * view's listener, the fragment gets onRightState and onWrongState. A wrong pick is reported after
 * 400 ms in type 2, or on the continue tap in type 1. Two factories build the arguments, one for a
 * live question and one for a stored result.
 */
package com.project.ui.screens.study.choicetextforimage.adapter

import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.View
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.imageandtext.ChoiceTextForImageRandomView
import com.project.appcustomcomponent.imageandtext.ItemStateListener
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.choicetextforimage.model.ItemResultChoiceTextImage
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionWords
import com.wes.ups.R

class ChoiceTextRandomFragment : BaseFragment(), ItemStateListener {

    private var questionWords: QuestionWords? = null
    private var reviewData: ItemResultChoiceTextImage? = null
    /**
     * This is 1 only when there are no arguments. Bundle.getInt gives 0 for a missing type key,
     * and 0 matches neither type 2 nor type 3 anywhere below.
     */
    private var dataType = 1
    private var audioPlayer = AudioPlayer.create()
    override fun getLayoutId(): Int = R.layout.fragment_choice_text_for_image_random

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionWords = arguments?.getParcelable("key.data")
        dataType = arguments?.getInt("key.data.type") ?: 1
        // Only newInstanceReview writes this entry.
        reviewData = arguments?.getParcelable("key.data.review")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type 3 shows a stored result for review
        if (dataType == 3) {
            requireView().findViewById<ChoiceTextForImageRandomView>(ViewIds.choiceView).setListener(this)
            // Here questionWords comes from the stored result, and the cast throws if the review
            // entry or its question is missing.
            questionWords = (reviewData?.question) as QuestionWords
            // Review mode passes the answers through setDataReview rather than setData.
            requireView().findViewById<ChoiceTextForImageRandomView>(ViewIds.choiceView).setDataReview(questionWords?.getAnswers())

            requireView().findViewById<UPSTextView>(ViewIds.btnContinued).visibility = View.GONE

            requireView().findViewById<CardView>(ViewIds.reviewLayout).background =
                ContextCompat.getDrawable(
                    context!!, R.drawable.bg_description
                )
            // Copying the card's current params keeps its other layout values, and all four
            // margins become space_larger.
            val lp = RelativeLayout.LayoutParams(requireView().findViewById<CardView>(ViewIds.reviewLayout).layoutParams)
            lp.setMargins(
                resources.getDimensionPixelOffset(R.dimen.space_larger),
                resources.getDimensionPixelOffset(R.dimen.space_larger),
                resources.getDimensionPixelOffset(R.dimen.space_larger),
                resources.getDimensionPixelOffset(R.dimen.space_larger)
            )
            requireView().findViewById<CardView>(ViewIds.reviewLayout).layoutParams = lp
            // The elevation and corner radius both use space_extreme_larger.
            requireView()
                    .findViewById<CardView>(ViewIds.reviewLayout)
                    .setCardElevation(resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat())
            requireView()
                    .findViewById<CardView>(ViewIds.reviewLayout)
                    .radius = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            showResult()
        } else {
            if (dataType == 2) {
                requireView().findViewById<DescriptionView>(ViewIds.dogView).setTypeDes(2)
            }
            requireView().findViewById<DescriptionView>(ViewIds.dogView).setTitle(getString(R.string.connet_text_description))

            requireView().findViewById<ChoiceTextForImageRandomView>(ViewIds.choiceView).setData(questionWords?.getAnswers())
            requireView().findViewById<ChoiceTextForImageRandomView>(ViewIds.choiceView).setListener(this)
            requireView().findViewById<UPSTextView>(ViewIds.btnContinued).setOnClickListener(object : View.OnClickListener {
                // This timestamp is kept per listener instance and starts at 0, so the first tap
                // always passes the check.
                private var lastClickTime = 0L
                override fun onClick(v: View?) {
                    // Ignores taps within 200 ms of the last one
                    if (System.currentTimeMillis() - lastClickTime < 200) return
                    context?.let {
                        audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
                    }
                    // Reports the first answer as correct. The answer list must be non-empty and
                    // the parent must implement ResultView.
                    questionWords?.let {
                        (parentFragment as ResultView).updateResult(it.getAnswers().get(0).vocabularyId, true)
                    }
                    // The timestamp is set after handling and only for accepted taps, so the
                    // window counts from the last accepted tap. For example, with a tap accepted
                    // at 1000 ms, a tap at 1150 ms is dropped (150 < 200) and one at 1250 ms goes
                    // through.
                    lastClickTime = System.currentTimeMillis()
                }

            })
        }


    }


    /**
     * In type 2 the report is automatic after 400 ms: reportAnswer(true), then updateResult for
     * the first answer. In type 1 the first answer's word is shown, the help button is hidden and
     * the continue button appears, so the report waits for its click. Other types do nothing.
     */
    override fun onWrongState() {
        if (dataType == 2) {
            // A new Handler is made on each call and never stored, so onDestroyView cannot cancel
            // it. The isAdded and view checks in run are what stop a late run from reaching a
            // detached fragment.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (!isAdded || view == null) return
                    (parentFragment as ResultViewCallback).reportAnswer(true)
                    questionWords?.let {
                        (parentFragment as ResultView).updateResult(it.getAnswers().get(0).vocabularyId, true)

                    }
                }
            }, 400)
        } else if (dataType == 1) {
            questionWords?.let {
                requireView().findViewById<DescriptionView>(ViewIds.dogView).setQuestionData(it.getAnswers().get(0).vocabularyId, it.getAnswers().get(0).vocabulary)
                requireView().findViewById<DescriptionView>(ViewIds.dogView).hideHelpButton()
            }
            requireView().findViewById<UPSTextView>(ViewIds.btnContinued).visibility = View.VISIBLE
        }
    }

    /**
     * Wraps the current question in a result item flagged isChecked and passes it to the parent to
     * display.
     */
    override fun onRightState() {
        // Needs questionWords set. If the parent is not an ResultViewCallback, nothing is shown.
        val itemResult = ItemResultChoiceTextImage(questionWords!!)
        itemResult.isChecked = true
        (parentFragment as? ResultViewCallback)?.showExamItem(itemResult)
    }

    /**
     * Puts the description view into its correct-answer state; only the type 3 branch uses it.
     */
    private fun showResult() {
        requireView().findViewById<DescriptionView>(ViewIds.dogView).submitAnswer(true)
        requireView().findViewById<DescriptionView>(ViewIds.dogView).setTextHint(getString(R.string.result))
        requireView().findViewById<DescriptionView>(ViewIds.dogView).setTitle(getString(R.string.that_s_right))
        requireView().findViewById<DescriptionView>(ViewIds.dogView).showCorrectResult()
    }

    override fun onStop() {
        super.onStop()
        // The player comes from AudioPlayer.create(), so pause and resume follow this
        // fragment's lifecycle.
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any pending type 2 report is not cancelled here; it guards itself by checking isAdded
        // and view.
        audioPlayer.stop()
        view?.findViewById<DescriptionView>(ViewIds.dogView)?.releasePlayers()

    }

    companion object Factory {
        /**
         * It writes only the question and the type, which is what types 1 and 2 read.
         */
        fun newInstance(question: QuestionWords, type: Int): ChoiceTextRandomFragment {
            val result = ChoiceTextRandomFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.data", question)
            bundle.putInt("key.data.type", type)
            result.arguments = bundle
            return result
        }
        /**
         * It writes no key.data entry, so pass type 3 here. Only that branch of onViewCreated
         * fills questionWords from the review, and any other type leaves it null.
         */
        fun newInstanceReview(questionReview: ItemResultChoiceTextImage, type: Int): ChoiceTextRandomFragment {
            val result = ChoiceTextRandomFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.data.review", questionReview)
            bundle.putInt("key.data.type", type)
            result.arguments = bundle
            return result
        }
    }
}
