/*
 * Builds a fixed-size square that shows either text or an image and reflects answer states. The
 * init block prepares a wrong overlay with a retry message and a right overlay with a check mark
 * without attaching them. showText sets the normal background and adds a text child, while
 * showImage adds an image child with no padding or frame background. setStateTextView swaps this
 * frame's background, while setStateImageView recolors the inner card or stacks an overlay.
 */
package com.project.appcustomcomponent.imageandtext

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class SquareView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Recorded by showImage and showText respectively, and read-only outside the class.
     */
    var url: String = ""
        private set
    var text: String = ""
        private set
    private var textView: UPSTextView? = null
    private var imageView: ImageSquareView? = null
    private var wrongLayout: LinearLayout? = null
    private var rightLayout: LinearLayout? = null

    init {
        // Width and height both use circle_size_large, giving a square.
        layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.circle_size_large), resources.getDimensionPixelSize(R.dimen.circle_size_large))
        wrongLayout = LinearLayout(context).apply {
            background = ContextCompat.getDrawable(context, R.drawable.bg_square_wrong_background)
            gravity = Gravity.CENTER
            addView(UPSTextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setText(context.getString(R.string.wrong_try_again))
                setFontFromAsset("Nunito-SemiBold.ttf")
            })
        }

        rightLayout = LinearLayout(context).apply {
            background = ContextCompat.getDrawable(context, R.drawable.bg_square_right_background)
            gravity = Gravity.CENTER
            addView(ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.size_mark), resources.getDimensionPixelSize(R.dimen.size_mark))
                setImageResource(R.drawable.ic_mark_right_small)
            })
        }
    }

    fun showText(text: String) {
        this.text = text
        setBackgroundResource(R.drawable.bg_square_normal)
        // Each call builds and adds a new text view and points textView at it.
        textView = UPSTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setText(text)
        }
        addView(textView)
    }

    fun showImage(url: String) {
        this.url = url
        imageView = ImageSquareView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setImage(url)
        }
        addView(imageView)
    }

    // 0 for a text square, 1 for an image square
    val type: Int get() {
        // Only textView decides: without showText the square reports 1, even if showImage was
        // never called.
        return if (textView != null) 0 else 1
    }

    fun setStateTextView(state: Int) {
        // Values other than the four constants fall through with no change.
        when (state) {
            NORMAL -> {
                setBackgroundResource(R.drawable.bg_square_normal)
            }
            SELECTED -> {
                setBackgroundResource(R.drawable.bg_square_choiced)
            }
            WRONG -> {
                setBackgroundResource(R.drawable.bg_square_wrong)
            }
            RIGHT -> {
                setBackgroundResource(R.drawable.bg_square_right)
            }


        }
    }

    fun setStateImageView(state: Int) {
        // NORMAL and SELECTED are no-ops until showImage has created imageView.
        when (state) {
            NORMAL -> {
                imageView?.setResourceBackground(R.drawable.bg_square_normal)
            }
            SELECTED -> {
                imageView?.setResourceBackground(R.drawable.bg_square_choiced)
            }
            WRONG -> {
                // Removing before adding avoids the exception addView throws for a child that
                // already has a parent, and puts the overlay last so it draws above the image.
                removeWrongLayout()
                addView(wrongLayout)
            }
            RIGHT -> {
                removeRightLayout()
                addView(rightLayout)
            }


        }
    }


    /**
     * Public so callers can clear the wrong overlay, which no state value removes.
     */
    fun removeWrongLayout() {
        removeView(wrongLayout)
    }

    private fun removeRightLayout() {
        removeView(rightLayout)
    }

    /**
     * State codes accepted by both setters; any other Int is ignored by them.
     */
    companion object {
        const val NORMAL = 100
        const val SELECTED = 101
        const val WRONG = 102
        const val RIGHT = 103
    }
}
