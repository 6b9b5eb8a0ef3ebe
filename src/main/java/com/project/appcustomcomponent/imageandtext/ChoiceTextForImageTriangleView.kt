/*
 * Runs a matching exercise on six circles: three randomly chosen positions show vocabulary words
 * and the rest show images, and the user taps a word and an image to pair them. setData fills the
 * circles and textToUrl, which onClick uses to test whether a word's image URL equals the tapped
 * image's URL. The pending choice sits in selectedText or selectedImage. A right pair is hidden
 * and dropped from circleViews after 100 ms, and a wrong pair is reset after 100 ms. When
 * circleViews is empty, showResults reveals the grid of all pairs and notifies the listener.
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
import kotlinx.android.synthetic.main.layout_choice_text_for_image_triangle.view.*

class ChoiceTextForImageTriangleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    // Positions of the six circles, copied by pickRandomIndices as the pool for text positions.
    private val allIndices = arrayListOf(0, 1, 2, 3, 4, 5)
    // Circles still in play; each right pair removes two, and reaching zero ends the exercise.
    private lateinit var circleViews: ArrayList<CircleView>
    private var selectedText: CircleView? = null
    private var selectedImage: CircleView? = null

    // Word to image URL, filled by setData and setDataReview; a repeated word keeps the image of
    // its last item.
    private val textToUrl = hashMapOf<String, String>()
    private var listener: ItemStateHandler? = null
    private val resultAdapter = ChoiceTextImageResultAdapter()

    init {
        View.inflate(context, R.layout.layout_choice_text_for_image_triangle, this)
        circleViews = arrayListOf(
            firstCircle, secondCircle, thirdCircle, fourthCircle, fifthCircle, sixthCircle
        )
        // Every circle sends taps to onClick, which finds the tapped one by equality in
        // circleViews.
        circleViews.forEach { it.setOnClickListener(this) }

        // Two-column grid of every word and image pair, shown only at the end or in review mode.
        listImageResult.layoutManager = GridLayoutManager(context, 2)
        listImageResult.adapter = resultAdapter
    }

    fun setListener(onDone: ItemStateHandler) {
        listener = onDone
    }

    // A non-null list needs at least three items, since both the text and image circles read items
    // 0, 1 and 2; a null list leaves every circle with an empty word or image. Example: indices
    // [4, 0, 2] put the words of items 0, 1 and 2 on circles 0, 2 and 4, and their images on
    // circles 1, 3 and 5, so the order inside indices does not matter.
    fun setData(list: ArrayList<ItemLesson>?) {
        val indices = pickRandomIndices()
        val imageUrls = arrayListOf<VocabularyImageItem>()

        list?.forEach {
            textToUrl[it.vocabulary] = it.image
            imageUrls.add(VocabularyImageItem(it.vocabulary, it.image))
        }
        // Separate counters let the three word circles and the three image circles each walk the
        // list from item 0.
        var indexTextOfListData = 0
        var indexImageOfListData = 0
        resultAdapter.setItems(imageUrls)

        circleViews.forEachIndexed { index, circleView ->
            if (indices.contains(index)) {
                circleView.showText(list?.get(indexTextOfListData)?.vocabulary ?: "")
                indexTextOfListData++
            } else {
                circleView.showImage(list?.get(indexImageOfListData)?.image ?: "")
                indexImageOfListData++
            }
        }
    }

    // Review mode shows the grid at once and fills textToUrl, but puts nothing on the circles.
    fun setDataReview(list: ArrayList<ItemLesson>?) {
        listImageResult.visibility = View.VISIBLE

        val imageUrls = arrayListOf<VocabularyImageItem>()

        list?.forEach {
            textToUrl[it.vocabulary] = it.image
            imageUrls.add(VocabularyImageItem(it.vocabulary, it.image))
        }

        resultAdapter.setItems(imageUrls)
    }

    // Draws three distinct positions from 0 to 5: each pick is removed from the copied pool so it
    // cannot repeat, and allIndices stays unchanged.
    private fun pickRandomIndices(): ArrayList<Int> {
        val listResult: ArrayList<Int> = arrayListOf()
        val pool = allIndices.toMutableList()
        repeat(3) {
            val number = pool.random()
            listResult.add(number)
            pool.remove(number)
        }
        return listResult
    }

    // Circle types: 0 = text, 1 = image. States: 100 normal, 101 chosen, 102 wrong, 103 right.
    override fun onClick(v: View?) {

        // Taps from a circle no longer in circleViews give null and are ignored.
        val clickedView = circleViews.firstOrNull { it == v }
        clickedView?.let { view ->
            when (view.getType()) {
                0 -> {
                    // The let block ends with postDelayed's Boolean, so the run branch below runs
                    // only when no image is selected.
                    selectedImage?.let { image ->
                        val imageUrl = textToUrl[view.getText()]

                        // Word and image match when the word's mapped URL equals the URL the image
                        // circle was filled with; a word missing from the map gives null and never
                        // matches.
                        if (imageUrl == image.getUrl()) {
                            //right
                            view.setStateTextView(103)
                            image.setStateImageView(103)

                            // Captured so the delayed removal acts on this pair even if
                            // selectedImage changes within the 100 ms; the selection is cleared
                            // only if it still points at this image.
                            val matchedImage = selectedImage
                            Handler().postDelayed({
                                matchedImage?.visibility = View.GONE
                                view.visibility = View.GONE
                                circleViews.remove(view)
                                matchedImage?.let {
                                    circleViews.remove(it)
                                    if (selectedImage === it) selectedImage = null
                                }
                                showResults()
                            }, 100)

                        } else {
                            //wrong
                            view.setStateTextView(102)
                            image.setStateImageView(102)
                            Handler().postDelayed({
                                // Reads selectedImage when the delay ends, not when it was posted,
                                // then drops its wrong overlay and clears the selection.
                                selectedImage?.removeWrongView()
                                selectedImage?.setStateImageView(100)
                                view.setStateTextView(100)
                                selectedImage = null
                            }, 100)
                        }
                    } ?: run {
                        // Only one word may look chosen at a time, so every remaining word circle
                        // is reset first.
                        resetTextStates()
                        view.setStateTextView(101)
                        selectedText = view
                    }
                }

                else -> {
                    // Mirror of the word branch with roles swapped: the tapped circle is the image
                    // and selectedText holds the word.
                    selectedText?.let { text ->
                        val imageUrl = textToUrl[text.getText()]
                        if (imageUrl == view.getUrl()) {
                            //right
                            view.setStateImageView(103)
                            text.setStateTextView(103)

                            val matchedText = selectedText
                            Handler().postDelayed({
                                matchedText?.visibility = View.GONE
                                view.visibility = View.GONE
                                circleViews.remove(view)
                                matchedText?.let {
                                    circleViews.remove(it)
                                    if (selectedText === it) selectedText = null
                                }
                                showResults()
                            }, 100)
                        } else {
                            //wrong
                            view.setStateImageView(102)
                            text.setStateTextView(102)
                            Handler().postDelayed({
                                // Here the tapped image is reset directly, while the word is read
                                // from selectedText when the delay ends.
                                view.removeWrongView()
                                view.setStateImageView(100)
                                selectedText?.setStateTextView(100)
                                selectedText = null
                            }, 100)
                        }
                    } ?: run {
                        resetImageStates()
                        view.setStateImageView(101)
                        selectedImage = view
                    }
                }
            }
        }
    }

    // Iterates only circles still in play, so matched circles are left alone.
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

    // Returns early until all six circles are matched, then shows the grid and calls onWrongState
    // before onRightState.
    private fun showResults() {
        if (circleViews.size > 0) {
            return
        }
        listImageResult.visibility = View.VISIBLE
        listener?.onWrongState()
        listener?.onRightState()
    }
}
