/*
 * Runs a matching game on eight circles: setData puts four words and their four images into
 * shuffled circles, and the player taps a word and an image to pair them. answerMap links each
 * vocabulary to its image URL. A tap on one kind while a circle of the other kind is selected
 * compares that URL with the image circle's URL. Both circles then get a match or mismatch state,
 * and a runnable posted 100 ms later hides the pair or resets it. Matched circles leave
 * circleViews; once it is empty, the result grid shows and the listener is called. setDataReview
 * skips the game and shows the grid at once.
 */
package com.project.appcustomcomponent.imageandtext

import android.content.Context
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextImageResultAdapter
import com.project.ui.screens.study.choicetextforimage.model.VocabularyImageItem
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_choice_text_for_image_random.view.*

class ChoiceTextForImageRandomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var listener: ItemStateListener? = null
    // Circle positions in circleViews order. pickRandomIndices draws from a copy, so this list
    // stays whole across calls.
    private val allIndices = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7)
    // Set when a circle is tapped while nothing of the other kind is selected; the next tap on the
    // other kind is checked against it.
    private var selectedTextView: CircleView? = null
    private var selectedImageView: CircleView? = null
    // Maps vocabulary to image URL; a repeated vocabulary keeps the last image given.
    private val answerMap = HashMap<String?, String?>()
    private val adapter = ChoiceTextImageResultAdapter()
    // Holds only unmatched circles: matched pairs are removed, and an empty list ends the game.
    private lateinit var circleViews: ArrayList<CircleView>

    init {
        inflate(context, R.layout.layout_choice_text_for_image_random, this)
        circleViews =
            arrayListOf(
                firstCircle,
                secondCircle,
                thirdCircle,
                fourthCircle,
                fifthCircle,
                sixthCircle,
                seventhCircle,
                eighthCircle
            )
        // One listener serves all eight circles; onClick finds the tapped circle by identity.
        circleViews.forEach { it.setOnClickListener(this) }
        // Two-column grid of word and image pairs, hidden until the game ends or review mode is
        // set.
        listImageResult.layoutManager = GridLayoutManager(context, 2)
        listImageResult.adapter = adapter
    }

    fun setListener(onDone: ItemStateListener) {
        this.listener = onDone
    }

    fun setData(list: ArrayList<ItemLesson>?) {
        val randomIndices = pickRandomIndices()
        var textPosition = 0
        var imagePosition = 0
        val cloneListItemLesson = ArrayList<VocabularyImageItem>()
        list?.forEach {
            answerMap[it.vocabulary] = it.image
            cloneListItemLesson.add(VocabularyImageItem(it.vocabulary, it.image))
        }
        adapter.setItems(cloneListItemLesson)
        // Text and image circles each count from item 0. With text at 1,3,4,6: circle 0 gets item
        // 0's image, circle 1 item 0's word, circle 2 item 1's image, circle 3 item 1's word, and
        // so on. The list must hold at least four items.
        for (i in circleViews.indices) {
            if (randomIndices.contains(i)) {
                circleViews[i].showText(list?.get(textPosition)?.vocabulary ?: "")
                textPosition++
            } else {
                circleViews[i].showImage(list?.get(imagePosition)?.image ?: "")
                imagePosition++
            }
        }
    }

    fun setDataReview(list: ArrayList<ItemLesson>?) {
        // Fills the map and grid without touching the circles.
        listImageResult.visibility = View.VISIBLE
        val cloneListItemLesson = ArrayList<VocabularyImageItem>()
        list?.forEach {
            answerMap[it.vocabulary] = it.image
            cloneListItemLesson.add(VocabularyImageItem(it.vocabulary, it.image))
        }
        adapter.setItems(cloneListItemLesson)
    }

    // Picks four distinct circle positions that show text; the others show images.
    private fun pickRandomIndices(): ArrayList<Int> {
        val randomIndices = ArrayList<Int>()
        var remainingIndices: MutableList<Int>

        remainingIndices = allIndices.toMutableList()

        repeat(4) {
            // Drawing from the shrinking remaining list keeps the four picks distinct.
            val randomIndex = remainingIndices.random()
            randomIndices.add(randomIndex)
            remainingIndices.remove(randomIndex)
        }

        return randomIndices
    }

    override fun onClick(v: View?) {
        // A removed circle is not found, so the tap is ignored.
        val currentView = circleViews.firstOrNull { it == v }
        currentView?.let {
            // Type 0 circles carry a vocabulary (getText, setStateTextView); the other type
            // carries an image URL.
            if (currentView.getType() == 0) {
                if (selectedImageView != null) {
                    // Looks up the image for the tapped word and compares it with the selected
                    // image's URL; in this path selectedTextView is never set.
                    val url = answerMap[currentView.getText()]
                    if (url == selectedImageView?.getUrl()) {
                        currentView.setStateTextView(103)
                        selectedImageView?.setStateImageView(103)
                        // The 100 ms delay lets the new state show before the pair is hidden. The
                        // runnable hides the image selected when it is posted.
                        Handler().postDelayed(HideMatchRunnable(currentView, selectedImageView, this), 100)
                    } else {
                        // Mismatch state 102 on both circles; they reset after the delay.
                        currentView.setStateTextView(102)
                        selectedImageView?.setStateImageView(102)
                        Handler().postDelayed(ResetMismatchRunnable(currentView, this), 100)
                    }
                } else {
                    // No image is selected yet, so every word returns to state 100 and this one
                    // takes state 101.
                    resetTextStates()
                    it.setStateTextView(101)
                    selectedTextView = currentView
                }
            } else {
                if (selectedTextView != null) {
                    // Same check, but it starts from the selected word and compares its image with
                    // the tapped image.
                    val actualUrl = answerMap[selectedTextView?.getText()]
                    if (actualUrl == currentView.getUrl()) {
                        currentView.setStateImageView(103)
                        selectedTextView?.setStateTextView(103)
                        Handler().postDelayed(HideImageMatchRunnable(currentView, selectedTextView, this), 100)
                    } else {
                        currentView.setStateImageView(102)
                        selectedTextView?.setStateTextView(102)
                        Handler().postDelayed(ResetImageMismatchRunnable(currentView, this), 100)
                    }
                } else {
                    // Clears any earlier image selection before marking this one.
                    resetImageStates()
                    it.setStateImageView(101)
                    selectedImageView = currentView
                }
            }
        }
    }

    private fun resetTextStates() {
        circleViews.forEach {
            if (it.getType() == 0) {
                it.setStateTextView(100)
            }
        }
    }

    private fun resetImageStates() {
        circleViews.forEach {
            if (it.getType() == 1) {
                it.setStateImageView(100)
            }
        }
    }

    // Once every circle has been matched and removed, shows the result list.
    private fun showResultsIfDone() {
        if (circleViews.size > 0) return
        listImageResult.visibility = View.VISIBLE
        // Both callbacks fire, onWrongState first.
        listener?.onWrongState()
        listener?.onRightState()
    }

    private class HideMatchRunnable(
        private val circleView: CircleView,
        private val matched: CircleView?,
        private val parent: ChoiceTextForImageRandomView
    ) : Runnable {
        override fun run() {
            matched?.visibility = View.GONE
            circleView.visibility = View.GONE
            // Removing the pair keeps later resets and lookups away from it. The selection is
            // cleared only if it still points to the matched image.
            parent.circleViews.remove(circleView)
            matched?.let {
                parent.circleViews.remove(it)
                if (parent.selectedImageView === it) parent.selectedImageView = null
            }
            parent.showResultsIfDone()
        }
    }

    private class ResetMismatchRunnable(
        private val circleView: CircleView,
        private val parent: ChoiceTextForImageRandomView
    ) : Runnable {
        override fun run() {
            // Reads selectedImageView when it runs, not when it was posted, so it resets whichever
            // image is selected then. It also clears the selection.
            parent.selectedImageView?.removeWrongView()
            parent.selectedImageView?.setStateImageView(100)
            circleView.setStateTextView(100)
            parent.selectedImageView = null
        }
    }

    private class HideImageMatchRunnable(
        private val circleView: CircleView,
        private val matched: CircleView?,
        private val parent: ChoiceTextForImageRandomView
    ) : Runnable {
        /**
         * Mirror of HideMatchRunnable for an image tapped while a word was selected; it clears
         * selectedTextView if that word was matched.
         */
        override fun run() {
            matched?.visibility = View.GONE
            circleView.visibility = View.GONE
            parent.circleViews.remove(circleView)
            matched?.let {
                parent.circleViews.remove(it)
                if (parent.selectedTextView === it) parent.selectedTextView = null
            }
            parent.showResultsIfDone()
        }
    }

    private class ResetImageMismatchRunnable(
        private val circleView: CircleView,
        private val parent: ChoiceTextForImageRandomView
    ) : Runnable {
        override fun run() {
            // Resets the tapped image and the word selected at run time, then clears the word
            // selection.
            circleView.removeWrongView()
            circleView.setStateImageView(100)
            parent.selectedTextView?.setStateTextView(100)
            parent.selectedTextView = null
        }
    }
}
