/*
 * A matching exercise in a FrameLayout: ten Square2View tiles, five showing vocabulary text and
 * five showing images, with a result list below. setData fills the tiles and answerMap (vocabulary
 * to image URL), and onClick judges each text/image pair against that map. Matched pairs are
 * hidden and removed from squareViews after 100 ms, and the listener fires once the list is empty.
 * setDataReview skips the game and only shows the result list.
 */
package com.project.appcustomcomponent.imageandtext

import android.content.Context
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.project.ui.screens.study.choicetextforimage.adapter.LeftRightImageAdapter
import com.project.ui.screens.study.choicetextforimage.model.VocabularyImageItem
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_choice_text_for_image_left_right.view.*

class ChoiceTextForImageLeftRight @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
  // Copied on each pick, so this source list is never consumed.
  private val allIndices = arrayListOf(0, 1, 2, 3, 4)
  // Keyed by vocabulary, so a repeated word keeps only the last image URL.
  private val answerMap = HashMap<String, String>()
  // Shrinks by two on each match; once it is empty the exercise counts as finished.
  private lateinit var squareViews: ArrayList<Square2View>
  private var selectedImage: Square2View? = null
  private var selectedText: Square2View? = null
  private var listener: ItemStateCallback? = null

  private val resultAdapter = LeftRightImageAdapter()

  init {
    inflate(context, R.layout.layout_choice_text_for_image_left_right, this)

    // Order matters: indices 0 to 4 are the left text column and 5 to 9 the right image column,
    // which setData's ranges rely on.
    squareViews = arrayListOf(
      firstLeft, secondLeft, threeLeft, fourLeft, fiveLeft, firstRight, secondRight, threeRight, fourRight, fiveRight
    )
    squareViews.forEach { it.setOnClickListener(this) }

    listImageResult.apply {
      layoutManager = LinearLayoutManager(context)
      adapter = resultAdapter
    }
  }

  fun setListener(onDone: ItemStateCallback) {
    listener = onDone
  }

  // Needs at least five items, or get throws IndexOutOfBoundsException; a null list gives blank
  // tiles.
  fun setData(list: ArrayList<ItemLesson>?) {
    val indexText = pickRandomIndices()
    val indexImage = pickRandomIndices()
    var countText = 0
    var countImage = 0
    val temp = arrayListOf<VocabularyImageItem>()

    list?.forEach {
      answerMap[it.vocabulary] = it.image
      temp.add(VocabularyImageItem(it.vocabulary, it.image))
    }

    resultAdapter.setItems(temp)

    (0..4).forEach {
      // Since indexText always holds all of 0 to 4, every text tile is filled, in list order.
      if (indexText.contains(it)) {
        squareViews[it].showText(list?.get(countText)?.vocabulary ?: "")
        countText++
      }
    }
    (5..squareViews.lastIndex).forEach {
      // Images are permuted; for example, indexImage [3,0,4,1,2] puts item 3's image on tile 5.
      val url = list?.get(indexImage[countImage])?.image ?: ""
      squareViews[it].showImage(url)
      countImage++
    }
  }

  // Leaves the tiles untouched and shows the result list at once.
  fun setDataReview(list: ArrayList<ItemLesson>?) {
    listImageResult.visibility = View.VISIBLE

    val temp = arrayListOf<VocabularyImageItem>()

    list?.forEach {
      answerMap[it.vocabulary] = it.image
      temp.add(VocabularyImageItem(it.vocabulary, it.image))
    }

    resultAdapter.setItems(temp)
  }

  // Draws without replacement, so it returns a permutation of 0 to 4.
  private fun pickRandomIndices(): ArrayList<Int> {
    val selected = arrayListOf<Int>()
    val available = allIndices.toMutableList()

    repeat(5) {
      val randomIndex = available.random()
      selected.add(randomIndex)
      available.remove(randomIndex)
    }

    return selected
  }

  // View type 0 is a text square, anything else an image square.
  // States: 100 normal, 101 selected, 102 wrong pair, 103 matched pair.
  override fun onClick(view: View?) {
    // Only tiles still in squareViews react; matched tiles have been removed.
    squareViews.firstOrNull { it == view }?.let { square ->
      if (square.type == 0) {
        if (selectedImage != null && answerMap[square.text] == selectedImage?.url) {
          square.setStateTextView(Square2View.RIGHT)
          selectedImage?.setStateImageView(Square2View.RIGHT)
          // Captured so the delayed callback removes this image even if selectedImage changes
          // within the 100 ms.
          val matchedImage = selectedImage
          Handler().postDelayed({
            matchedImage?.visibility = View.GONE
            square.visibility = View.GONE

            squareViews.remove(square)
            matchedImage?.let {
              squareViews.remove(it)
              // Cleared only if no newer image was selected in the meantime.
              if (selectedImage === it) selectedImage = null
            }

            checkAllMatched()
          }, 100)
        } else if (selectedImage == null) {
          // Keeps at most one text tile highlighted.
          resetTextSelections()
          square.setStateTextView(Square2View.SELECTED)
          selectedText = square
        } else {
          square.setStateTextView(Square2View.WRONG)
          selectedImage?.setStateImageView(Square2View.WRONG)

          // The wrong highlight shows for 100 ms, then both tiles reset and the image selection is
          // dropped.
          Handler().postDelayed({
            selectedImage?.removeWrongLayout()
            selectedImage?.setStateImageView(Square2View.NORMAL)
            square.setStateTextView(Square2View.NORMAL)
            selectedImage = null
          }, 100)
        }
      } else {
        if (selectedText != null && answerMap[selectedText?.text] == square.url) {
          square.setStateImageView(Square2View.RIGHT)
          selectedText?.setStateTextView(Square2View.RIGHT)
          Handler().postDelayed({
            // Read when the callback runs, not when the match was made.
            selectedText?.visibility = View.GONE
            square.visibility = View.GONE

            squareViews.remove(square)
            selectedText?.let {
              squareViews.remove(it)
              selectedText = null
            }

            checkAllMatched()
          }, 100)
        } else if (selectedText == null) {
          resetImageSelections()
          square.setStateImageView(Square2View.SELECTED)
          selectedImage = square
        } else {
          square.setStateImageView(Square2View.WRONG)
          selectedText?.setStateTextView(Square2View.WRONG)

          Handler().postDelayed({
            square.removeWrongLayout()
            selectedText?.setStateTextView(Square2View.NORMAL)
            selectedText = null
          }, 100)
        }
      }
    }
  }

  private fun resetTextSelections() {
    squareViews.forEach {
      if (it.type == 0) {
        it.setStateTextView(Square2View.NORMAL)
      }
    }
  }

  private fun resetImageSelections() {
    squareViews.forEach {
      if (it.type == 1) {
        it.setStateImageView(Square2View.NORMAL)
      }
    }
  }

  private fun checkAllMatched() {
    // Returns while any tile remains unmatched.
    if (squareViews.size > 0) return
    listImageResult.visibility = View.VISIBLE

    // Both callbacks fire, wrong-state first.
    listener?.onWrongState()
    listener?.onRightState()
  }
}
