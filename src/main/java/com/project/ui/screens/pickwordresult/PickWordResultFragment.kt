/*
 * Shows the outcome of one pick-word question. newInstance stores an ItemDataPickWord in the
 * arguments under "key.data", and onCreate reads it back into pickWordData. onViewCreated then
 * fills the pick-word view with the lesson's vocabulary, pronunciation, image and four answer
 * items. It marks which item was chosen and which is correct, and compares the given answer with
 * the lesson's explain text to pick right or wrong feedback. A single audio player plays the
 * lesson audio from the sound button and is stopped when the view is destroyed.
 */
package com.project.ui.screens.pickwordresult

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.appcustomcomponent.PickWordView
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.ItemPickWordView
import com.project.ui.screens.challengegame.view.result.model.ItemDataPickWord
import com.wes.ups.R

internal class PickWordResultFragment : BaseFragment() {

    companion object {
        /**
         * Create pick word result fragment
         */
        fun newInstance(data: ItemDataPickWord): PickWordResultFragment {
            val fragment = PickWordResultFragment()
            val args = Bundle()
            args.putParcelable("key.data", data)
            fragment.arguments = args
            return fragment
        }
    }

    private var pickWordData: ItemDataPickWord? = null
    /**
     * One player per fragment instance, shared by every button press; onDestroyView stops it.
     */
    private var soundPlayer = AudioPlayer.create()
    /**
     * Holds the four answer items in on-screen order, so index i lines up with listData[i].
     */
    private val itemViews = ArrayList<ItemPickWordView>()

    override fun getLayoutId(): Int = R.layout.item_result_pick_word

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickWordData = arguments?.getParcelable("key.data")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPickWordView()

        // Check correct answer and show feedback
        if (pickWordData?.yourAnswer == pickWordData?.data?.lesson?.explain) {
            showCorrectFeedback()
        } else {
            showWrongFeedback()
        }

        view.findViewById<ImageView>(ViewIds.btnPlaySound).setOnClickListener {
            // Kotlin's nullable toString turns a missing audio1 into the text "null", which is
            // passed on as the url.
            playSound(pickWordData?.data?.lesson?.audio1.toString())
        }
    }

    /**
     * Setup pickword view
     */
    private fun setupPickWordView() {
        // Called from onViewCreated, so the view exists here; calling it at any other time would
        // throw.
        val pickWord = view!!.findViewById<PickWordView>(ViewIds.pickword)
        pickWord.setWords(
                pickWordData?.data?.lesson?.vocabulary.toString(),
                pickWordData?.data?.lesson?.pronunciation.toString()
        )
        pickWord.setImage(pickWordData?.data?.lesson?.image.toString())

        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord1).setSmallTextSize()
        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord2).setSmallTextSize()
        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord3).setSmallTextSize()
        pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord4).setSmallTextSize()

        // drop item views of an earlier view of this fragment
        itemViews.clear()
        itemViews.add(pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord1))
        itemViews.add(pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord2))
        itemViews.add(pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord3))
        itemViews.add(pickWord.findViewById<ItemPickWordView>(ViewIds.itemPickWord4))

        // Runs for indices 0 to 3, and listData must hold at least four entries or get(i) throws.
        for (i in 0 until itemViews.size) {
            // disable item view
            itemViews[i].isEnabled = false

            // set text in Item View
            itemViews[i].setTextDisplay(pickWordData?.listData?.get(i) ?: "")

            // Show wrong icon on item view
            if (pickWordData?.listData?.get(i)!! == pickWordData?.yourAnswer) {
                itemViews[i].showWrongMark()
            }

            // Show correct icon on item view
            if (pickWordData?.listData?.get(i)!! == pickWordData?.data?.lesson?.explain) {
                itemViews[i].showCorrectMark()
            }
        }
    }

    /**
     * Play sound with given url
     */
    private fun playSound(url: String) {
        // Failures from playFile are logged under "play stream" and never reach the click handler.
        try {
            // With no context, because the fragment is detached, nothing plays.
            context?.let {
                soundPlayer.playFile(it, url)
            }
        } catch (ex: Exception) {
            Log.e("play stream", ex.toString())
        }
    }

    /**
     * Show correct feedback on description view
     */
    private fun showCorrectFeedback() {
        val descriptionView = view!!.findViewById<DescriptionView>(ViewIds.descriptionPickWord)
        descriptionView.updateDogImage(true)
        descriptionView.setTitle(getString(R.string.that_s_right))
        descriptionView.showCorrectResult()
    }

    /**
     * Show wrong feedback on description view
     */
    private fun showWrongFeedback() {
        val descriptionView = view!!.findViewById<DescriptionView>(ViewIds.descriptionPickWord)
        descriptionView.updateDogImage(false)
        descriptionView.setTitle(getString(R.string.that_s_wrong))
        descriptionView.showDeadResult()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops playback when the screen's view goes away so that audio does not outlive it.
        soundPlayer.stop()
    }
}
