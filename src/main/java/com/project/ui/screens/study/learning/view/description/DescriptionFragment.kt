/*
 * Shows one vocabulary question as a card: newInstance packs the question into the fragment
 * arguments, onCreate reads it back, and onViewCreated fills the image, word, pronunciation,
 * explanation, example and translation views, then wires two buttons. The show-answer button flips
 * answerVisible to toggle the translation, and the speaker button plays the item's audio through
 * audioPlayer, which onDestroyView stops.
 */
package com.project.ui.screens.study.learning.view.description

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.base.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.loadImage
import com.project.text.setTextStrippingTags
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.wes.ups.R

class DescriptionFragment : BaseFragment() {
    /**
     * Created once per fragment instance at construction, so every speaker click reuses the same
     * player.
     */
    private var audioPlayer = AudioPlayer.factory.create()
    override fun getLayoutId(): Int = R.layout.layout_description

    private var question: QuestionLearn? = null

    /**
     * Starts false, and each show-answer click flips it.
     */
    var answerVisible: Boolean = false

    companion object {
        fun newInstance(question: QuestionLearn): DescriptionFragment {
            val fragment = DescriptionFragment()
            val args = Bundle()
            // The key must match the one read in onCreate, so the question survives the fragment
            // being recreated from its arguments.
            args.putParcelable("key.question", question)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, question stays null, and the safe calls below then pass null to every
        // view.
        question = arguments?.getParcelable<QuestionLearn>("key.question")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ViewIds.imgDescriptionQuestion).loadImage(question?.item?.image)
        requireView().findViewById<UPSTextView>(ViewIds.questionWord).text = question?.item?.vocabulary
        requireView().findViewById<UPSTextView>(ViewIds.pronounciation).text = question?.item?.pronunciation
        requireView().findViewById<UPSTextView>(ViewIds.wordExplain).text = question?.item?.explain
        // Hyphens become spaces before tags are stripped, so "well-known" is shown as "well
        // known".
        requireView().findViewById<UPSTextView>(ViewIds.wordExample).setTextStrippingTags(question?.item?.exampleSentence?.replace("-", " "))
        requireView().findViewById<UPSTextView>(ViewIds.wordTranslated).text = question?.item?.explainExampleSentence

        val btnShowAnswer = requireView().findViewById<ImageView>(ViewIds.btnShowAnswer)
        btnShowAnswer.setOnClickListener {
            // Showing uses VISIBLE with the visibility icon; hiding uses INVISIBLE, which keeps
            // the translation's layout space so the card does not shift.
            if (!answerVisible) {
                answerVisible = true
                btnShowAnswer.setImageResource(R.drawable.visibility)
                requireView().findViewById<UPSTextView>(ViewIds.wordTranslated).visibility = View.VISIBLE

            } else {
                answerVisible = false
                btnShowAnswer.setImageResource(R.drawable.visibility_off)
                requireView().findViewById<UPSTextView>(ViewIds.wordTranslated).visibility = View.INVISIBLE

            }
        }
        val img = requireView().findViewById<ImageView>(ViewIds.speaker)
        img.setOnClickListener {
            try {
                // When the fragment is detached, context is null and playback is skipped; a
                // missing audio path is passed as an empty string.
                context?.let { ctx ->
                    audioPlayer.playFile(context = ctx, path = question?.item?.audio1.orEmpty())
                }
            } catch (e: Exception) {
                // Any exception from playback is logged instead of crashing the click handler.
                Log.e("play stream", e.toString())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops playback when the view is torn down, so audio does not keep playing for a page
        // that is no longer shown.
        audioPlayer.stop()
    }
}
