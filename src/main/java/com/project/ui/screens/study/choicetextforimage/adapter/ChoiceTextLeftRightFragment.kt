/*
 * Shows one image-to-text choice question inside a parent fragment and reports the outcome to that
 * parent, in one of three modes chosen by an integer type from the arguments. onCreate unpacks the
 * arguments. onViewCreated then either styles the card and shows a stored correct result (type 3),
 * or loads the answers into the choice view and wires the continue button. Because the fragment is
 * registered as the choice view's listener, it receives onRightState and onWrongState. A wrong
 * pick is reported after 400 ms in type 2, and in type 1 it waits for the continue tap. The casts
 * to ResultView and ResultViewCallback are unchecked, so the parent must implement them.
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
import com.project.appcustomcomponent.imageandtext.ChoiceTextForImageLeftRight
import com.project.appcustomcomponent.imageandtext.ItemStateCallback
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.choicetextforimage.model.ItemResultChoiceTextImage
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionWords
import com.wes.ups.R

class ChoiceTextLeftRightFragment : BaseFragment(), ItemStateCallback {

    private var questionWords: QuestionWords? = null
    private var reviewData: ItemResultChoiceTextImage? = null
    /**
     * This is 1 only when the fragment has no arguments at all. Bundle.getInt returns 0 for a
     * missing key, so arguments without a type entry give 0. That value takes the non-review
     * branch and makes onWrongState do nothing.
     */
    private var dataType = 1
    private var audioPlayer = AudioPlayer.create()
    /**
     * It is built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment. onDestroyView clears it, so a pending delayed report cannot run
     * after the view is gone.
     */
    private val handler = Handler()
    override fun getLayoutId(): Int = R.layout.fragment_choice_text_for_image_left_right

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionWords = arguments?.getParcelable("key.data")
        dataType = arguments?.getInt("key.data.type") ?: 1
        // newInstance never writes this entry, but type 3 needs it, because onViewCreated replaces
        // questionWords with its question.
        reviewData = arguments?.getParcelable("key.data.review")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type 3 shows a stored result for review
        if (dataType == 3) {
            requireView().findViewById<ChoiceTextForImageLeftRight>(ViewIds.choiceView).setListener(this)
            // The cast throws if reviewData or its question is null. In this branch the choice
            // view gets only the listener and no answers.
            questionWords = (reviewData?.question) as QuestionWords

            requireView().findViewById<UPSTextView>(ViewIds.btnContinued).visibility = View.GONE

            requireView().findViewById<CardView>(ViewIds.reviewLayout).background =
                ContextCompat.getDrawable(
                    context!!, R.drawable.bg_description
                )
            // Copying the card's current params keeps its existing size and rules, and only the
            // margins change, all four set to space_larger.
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

            requireView().findViewById<ChoiceTextForImageLeftRight>(ViewIds.choiceView).setData(questionWords?.getAnswers())
            requireView().findViewById<ChoiceTextForImageLeftRight>(ViewIds.choiceView).setListener(this)
            // A tap plays a click sound and then reports the first answer's vocabularyId as
            // correct. This needs a non-empty answer list and a parent implementing ResultView.
            requireView().findViewById<UPSTextView>(ViewIds.btnContinued).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    context?.let {
                        audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
                    }

                    questionWords?.let {
                        (parentFragment as ResultView).updateResult(it.getAnswers().get(0).vocabularyId, true)
                    }
                }

            })
        }


    }


    /**
     * In type 2 the report is automatic after 400 ms: reportAnswer(true) on the parent, then
     * updateResult for the first answer. In type 1 the first answer's word goes into the
     * description, its help button is hidden and the continue button appears, so the report waits
     * for that click. Any other type does nothing.
     */
    override fun onWrongState() {
        if (dataType == 2) {
            handler.postDelayed(object : Runnable {
                override fun run() {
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
     * Wraps the current question in a result item flagged isChecked and hands it to the parent for
     * display.
     */
    override fun onRightState() {

        // Needs questionWords set. If the parent is not an ResultViewCallback, nothing is shown.
        val itemResult = ItemResultChoiceTextImage(questionWords!!)
        itemResult.isChecked = true
        (parentFragment as? ResultViewCallback)?.showExamItem(itemResult)
    }

    /**
     * Puts the description view into its correct-answer state; only the type 3 branch calls it.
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
        audioPlayer.stop()
        // This drops a type 2 report still waiting out its 400 ms.
        handler.removeCallbacksAndMessages(null)
        // The description view's own players are released along with this fragment's player.
        view?.findViewById<DescriptionView>(ViewIds.dogView)?.releasePlayers()
    }

    companion object Factory {
        /**
         * It writes only the question and the type, so it suits types 1 and 2. Type 3 also reads
         * key.data.review, which this factory does not set.
         */
        fun newInstance(question: QuestionWords, type: Int): ChoiceTextLeftRightFragment {
            val result = ChoiceTextLeftRightFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.data", question)
            bundle.putInt("key.data.type", type)
            result.arguments = bundle
            return result
        }
    }
}
