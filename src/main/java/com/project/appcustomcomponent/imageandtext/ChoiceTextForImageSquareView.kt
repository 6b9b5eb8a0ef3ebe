/*
 * Shows a board of up to twelve squares, half vocabulary text and half images, plus a three-column
 * grid of word-to-image results. setData lays out the board and fills textToUrl, the
 * vocabulary-to-image map that every match check uses. onClick pairs a selected text with an
 * image, or an image with a text, and posts one of four runnables to run 100 ms later. Those
 * runnables hide matched pairs or clear wrong picks, changing squares and the selection fields.
 * onAllMatched then shows the results and notifies the listener once squares is empty.
 */
package com.project.appcustomcomponent.imageandtext

import android.content.Context
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.wes.ups.R as ViewIds
import com.project.ui.screens.study.choicetextforimage.adapter.RectangleResultAdapter
import com.project.ui.screens.study.choicetextforimage.model.VocabularyImageItem
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.wes.ups.R
import android.widget.FrameLayout

class ChoiceTextForImageSquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Squares still in play, in layout order. setData trims it to twice the item count and matched
     * pairs are removed, so its size drives the random pick and the end check.
     */
    internal var squares: ArrayList<SquareView>
    /**
     * The text square picked while no image was waiting; the next image tap is checked against it.
     */
    internal var selectedTextView: SquareView? = null
    /**
     * The image square picked while no text was waiting; the next text tap is checked against it.
     */
    internal var selectedImageView: SquareView? = null
    private var adapter: RectangleResultAdapter
    /**
     * Pool of board positions. pickRandomIndices takes the first squares.size of them, which are
     * the positions left after setData trims squares.
     */
    private val circleIndices = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)

    private var listener: ItemStateObserver? = null

    /**
     * Maps vocabulary to image URL. A pair matches when the text's mapped URL equals the image
     * square's url, and a repeated vocabulary keeps the last item's image.
     */
    private val textToUrl = HashMap<String, String>()

    init {
        // The layout must be inflated before findViewById can find the squares and the result
        // list.
        View.inflate(context, R.layout.layout_choice_text_for_image_square, this)
        squares = arrayListOf(
            findViewById(ViewIds.id.firstCircle),
            findViewById(ViewIds.id.secondCircle),
            findViewById(ViewIds.id.thirdCircle),
            findViewById(ViewIds.id.fourthCircle),
            findViewById(ViewIds.id.fifthCircle),
            findViewById(ViewIds.id.sixthCircle),
            findViewById(ViewIds.id.sevenCircle),
            findViewById(ViewIds.id.eightCircle),
            findViewById(ViewIds.id.niceCircle),
            findViewById(ViewIds.id.tenCircle),
            findViewById(ViewIds.id.elevenCircle),
            findViewById(ViewIds.id.twelfthCircle)
        )
        squares.forEach { it.setOnClickListener(this) }
        adapter = RectangleResultAdapter()
        findViewById<RecyclerView>(ViewIds.id.listImageResult).layoutManager = GridLayoutManager(
            context,
            3
        )
        findViewById<RecyclerView>(ViewIds.id.listImageResult).adapter = adapter
    }

    fun setListener(onDone: ItemStateObserver) {
        listener = onDone
    }

    /**
     * The n-th text square shows item n's vocabulary and the n-th image square shows item n's
     * image, so items 0..5 each appear once as text and once as image. With fewer than 6 items the
     * squares left over are hidden and out of play; a null list leaves every square empty.
     */
    fun setData(list: ArrayList<ItemLesson>?) {
        // Example: 4 items keep 8 squares and hide the last 4, while 6 or more items, or a null
        // list, keep all 12. Removed squares leave the list, so clicks and the end check ignore
        // them.
        while (squares.size > 2 * (list?.size ?: 6)) squares.removeAt(squares.size - 1).visibility = View.GONE
        val textIndices = pickRandomIndices()
        val imageMatchList = arrayListOf<VocabularyImageItem>()
        // Fills the match map and the result grid with every item, including any beyond the six on
        // the board.
        list?.map {
            textToUrl[it.vocabulary] = it.image
            imageMatchList.add(VocabularyImageItem(it.vocabulary, it.image))
        }
        adapter.setItems(imageMatchList)
        val textPositions = mutableListOf<Int>()
        val imagePositions = mutableListOf<Int>()
        // textPositions.size - 1 counts the text squares so far, so the k-th text square in index
        // order shows item k. For example, text indices {1, 4, …} put item 0's word on square 1
        // and item 1's on square 4, and images fill the other squares the same way.
        for (index in 0 until squares.size) {
            if (textIndices.contains(index)) {
                textPositions.add(index)
                squares[index].showText(list?.get(textPositions.size - 1)?.vocabulary ?: "")
            } else {
                imagePositions.add(index)
                squares[index].showImage(list?.get(imagePositions.size - 1)?.image ?: "")
            }
        }
    }

    /**
     * Fills and shows only the result grid and leaves the squares as they are; the match map is
     * filled as in setData.
     */
    fun setDataReview(list: ArrayList<ItemLesson>?) {
        findViewById<RecyclerView>(ViewIds.id.listImageResult).visibility = View.VISIBLE
        val imageMatchList = arrayListOf<VocabularyImageItem>()
        list?.map {
            textToUrl[it.vocabulary] = it.image
            imageMatchList.add(VocabularyImageItem(it.vocabulary, it.image))
        }
        adapter.setItems(imageMatchList)
    }

    // Picks half of the squares in play (6 of 12 on a full board); those show text, the rest show
    // images.
    private fun pickRandomIndices(): ArrayList<Int> {
        val randomIndices = arrayListOf<Int>()
        val remainingIndices = circleIndices.take(squares.size).toMutableList()
        // remove(r) drops the value r, not the element at index r, so each pick is distinct; for
        // example, 8 squares yield 4 distinct positions from 0..7.
        for (i in 0 until squares.size / 2) {
            val r = remainingIndices.random()
            randomIndices.add(r)
            remainingIndices.remove(r)
        }
        return randomIndices
    }

    // Square types: 0 = text, 1 = image. States: 100 = normal, 101 = selected, 102 = wrong, 103 = right.
    override fun onClick(view: View?) {
        // Only squares still in play respond; a removed square finds no match here.
        squares.find { it == view }?.let { currentSquare ->
            if (currentSquare.type == 0) {
                // An image is waiting, so this text completes a pair and is judged; otherwise the
                // text becomes the new text selection.
                if (selectedImageView != null) {
                    if (textToUrl[currentSquare.text] == selectedImageView?.url) {
                        currentSquare.setStateTextView(SquareView.RIGHT)
                        selectedImageView?.setStateImageView(SquareView.RIGHT)
                        // Both squares stay marked right for 100 ms before the runnable hides them
                        // and takes them out of play.
                        Handler().postDelayed(RemoveMatchedTextRunnable(currentSquare, selectedImageView, this), 100)
                    } else {
                        currentSquare.setStateTextView(SquareView.WRONG)
                        selectedImageView?.setStateImageView(SquareView.WRONG)
                        // After 100 ms the runnable returns both squares to normal and clears the
                        // image selection.
                        Handler().postDelayed(ResetTextSelectionRunnable(currentSquare, this), 100)
                    }
                } else {
                    // Clears any earlier text highlight so that only one text square shows as
                    // selected.
                    resetTextSelections()
                    currentSquare.setStateTextView(SquareView.SELECTED)
                    selectedTextView = currentSquare
                }
            } else {
                // A text is waiting, so this image completes a pair and is judged; otherwise the
                // image becomes the new image selection.
                if (selectedTextView != null) {
                    if (textToUrl[selectedTextView?.text] == currentSquare.url) {
                        currentSquare.setStateImageView(SquareView.RIGHT)
                        selectedTextView?.setStateTextView(SquareView.RIGHT)
                        Handler().postDelayed(RemoveMatchedImageRunnable(currentSquare, selectedTextView, this), 100)
                    } else {
                        currentSquare.setStateImageView(SquareView.WRONG)
                        selectedTextView?.setStateTextView(SquareView.WRONG)
                        // After 100 ms the runnable clears this image's wrong mark and returns the
                        // text selection to normal and null.
                        Handler().postDelayed(ResetImageSelectionRunnable(currentSquare, this), 100)
                    }
                } else {
                    // Clears any earlier image highlight so that only one image square shows as
                    // selected.
                    resetImageSelections()
                    currentSquare.setStateImageView(SquareView.SELECTED)
                    selectedImageView = currentSquare
                }
            }
        }
    }

    /**
     * Returns every in-play text square to NORMAL, whatever its current state.
     */
    private fun resetTextSelections() {
        squares.forEach {
            if (it.type == 0) {
                it.setStateTextView(SquareView.NORMAL)
            }
        }
    }

    private fun resetImageSelections() {
        squares.forEach {
            if (it.type == 1) {
                it.setStateImageView(SquareView.NORMAL)
            }
        }
    }

    /**
     * Called after each removed pair. It does nothing until squares is empty, then shows the
     * result grid and calls the listener's onWrongState followed by onRightState.
     */
    internal fun onAllMatched() {
        if (squares.size > 0) {
            return
        }
        findViewById<RecyclerView>(ViewIds.id.listImageResult).visibility = View.VISIBLE
        listener?.onWrongState()
        listener?.onRightState()
    }

}
