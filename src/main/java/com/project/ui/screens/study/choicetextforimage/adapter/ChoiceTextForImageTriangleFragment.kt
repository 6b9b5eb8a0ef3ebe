/*
 * Shows one choose-the-text-for-an-image question in a triangle layout inside a parent fragment
 * and reports the outcome back to it. newInstance stores the question and a mode number as
 * arguments, and onCreate reads them back. onViewCreated either turns the card into a read-only
 * review for mode 3 or fills choiceView for answering. choiceView then calls onRightState or
 * onWrongState, which forward results to the parent through ResultViewCallback and ResultView
 * casts. A single AudioPlayer follows the fragment's resume, stop and view-destroy steps.
 */
package com.project.ui.screens.study.choicetextforimage.adapter

import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.imageandtext.ItemStateHandler
import com.project.ui.audio.AudioPlayer
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.choicetextforimage.model.ItemResultChoiceTextImage
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionWords
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_choice_text_for_image_triangle.*

class ChoiceTextForImageTriangleFragment : BaseFragment(), ItemStateHandler {

    private var questionWords: QuestionWords? = null
    private var resultItem: ItemResultChoiceTextImage? = null
    // Mode number: 3 is review, 2 reports a wrong answer after a delay, and 1 shows the question
    // data and the continue button on a wrong answer.
    private var type = 1
    private val audioPlayer = AudioPlayer.factory.create()
    override fun getLayoutId(): Int = R.layout.fragment_choice_text_for_image_triangle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionWords = arguments?.getParcelable("key.data")
        // getInt returns 0 for an absent key, so 1 is used only when arguments is null; type 0
        // takes the answering branch yet matches neither case in onWrongState.
        type = arguments?.getInt("key.data.type") ?: 1

        // Not put by newInstance, so it is null for fragments made there and review mode keeps the
        // "key.data" question.
        resultItem = arguments?.getParcelable("key.data.review")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == 3) {
            choiceView.setListener(this)
            // In review mode the question comes from the stored result when one is present and
            // replaces whatever "key.data" supplied.
            questionWords = (resultItem?.question as? QuestionWords) ?: questionWords
            choiceView.setDataReview(this.questionWords?.getAnswers())
            btnContinued.visibility = View.GONE
            reviewLayout.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_description)
            val oldParams = reviewLayout.layoutParams
            // The copy keeps the old size and rules but allows margins; it must be assigned back
            // to take effect.
            val newParams = RelativeLayout.LayoutParams(oldParams)
            val margin = resources.getDimensionPixelOffset(R.dimen.space_larger)
            newParams.setMargins(margin, margin, margin, margin)
            reviewLayout.layoutParams = newParams
            reviewLayout.cardElevation =
                    resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            reviewLayout.radius =
                    resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            // Hiển thị kết quả đúng
            showResultState()
        } else {
            if (type == 2) dogView.setTypeDes(2)
            dogView.setTitle(getString(R.string.connet_text_description))
            choiceView.setData(questionWords?.getAnswers())
            choiceView.setListener(this)
            // The first answer's vocabularyId identifies this question to the parent.
            btnContinued.setOnClickListener {
                context?.let {
                    // The sound plays only with an attached context; the report below does not
                    // depend on it.
                    audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
                }
                // Without a question the click only plays the sound.
                if (questionWords != null) {
                    (parentFragment as ResultView).updateResult(
                            questionWords!!.getAnswers()[0].vocabularyId,
                            true
                    )
                }
            }
        }
    }

    override fun onWrongState() {
        if (type == 2) {
            // After 400 ms the parent is set to loading and the question is reported. The parent
            // must implement both ResultViewCallback and ResultView, or the casts throw.
            Handler().postDelayed({
                // The delayed runnable may run after the fragment is gone; it returns when the
                // fragment is detached or has no parent, so the parent casts are never tried on a
                // null parent.
                if (!isAdded || parentFragment == null) return@postDelayed
                (parentFragment as ResultViewCallback).reportAnswer(true)
                if (questionWords != null) {
                    (parentFragment as ResultView).updateResult(
                            questionWords!!.getAnswers()[0].vocabularyId,
                            true
                    )
                }
            }, 400)
        } else if (type == 1) {
            if (questionWords != null) {
                // Index 0 assumes a non-empty answer list; an empty one throws here.
                dogView.setQuestionData(questionWords!!.getAnswers()[0].vocabularyId, questionWords!!.getAnswers()[0].vocabulary)
                dogView.hideHelpButton()
            }
            // In mode 1 progress continues only through this button, whose listener reports the
            // question.
            btnContinued.visibility = View.VISIBLE
        }
    }

    // Builds a checked result item from the question and passes it to the parent for display.
    override fun onRightState() {
        // Needs questionWords to be set. The safe cast below makes a parent without ResultViewCallback
        // a no-op.
        val itemResult = ItemResultChoiceTextImage(questionWords!!)
        itemResult.isChecked = true
        (parentFragment as? ResultViewCallback)?.showExamItem(itemResult)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the player here keeps audio from outliving the view; dogView is read with a
        // safe call since its synthetic reference may be null by now.
        audioPlayer.stop()
        dogView?.releasePlayers()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    override fun onStop() {
        super.onStop()
        // Paired with onResume, so playback pauses while the screen is hidden and continues when
        // it returns.
        audioPlayer.pause()
    }

    // Marks dogView as answered and shows the correct result with its hint and title; called only
    // in review mode.
    private fun showResultState() {
        dogView.submitAnswer(true)
        dogView.setTextHint(getString(R.string.result))
        dogView.setTitle(getString(R.string.that_s_right))
        dogView.showCorrectResult()
    }
    companion object Factory {
        /**
         * Only the question and mode go in, so review data is never set by this factory.
         */
        fun newInstance(questionWords: QuestionWords, type: Int): ChoiceTextForImageTriangleFragment {
            val fr = ChoiceTextForImageTriangleFragment()
            val data = Bundle()
            data.putParcelable("key.data", questionWords)
            data.putInt("key.data.type", type)
            fr.arguments = data
            return fr
        }
    }
}
