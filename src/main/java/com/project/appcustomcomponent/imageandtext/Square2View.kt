/*
 * Builds a fixed-size square that shows either text or an image and reflects answer states through
 * backgrounds or overlays. The init block prepares a wrong overlay with a retry message and a
 * right overlay with a check mark, but attaches neither. showText or showImage then adds the
 * content child and records text or url, and type reports which was added. setStateTextView
 * changes this frame's background, while setStateImageView recolors the inner card or stacks an
 * overlay on top.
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

class Square2View : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Both stay empty until the matching show call, and only the class itself can change them.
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
        // The side length comes from circle_size_large for both width and height.
        layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.circle_size_large), resources.getDimensionPixelSize(R.dimen.circle_size_large))
        wrongLayout = LinearLayout(context).apply {
            background = ContextCompat.getDrawable(context, R.drawable.bg_square_wrong2_background)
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
            background = ContextCompat.getDrawable(context, R.drawable.bg_aquare_right2_backgroud)
            gravity = Gravity.CENTER
            addView(ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.size_mark), resources.getDimensionPixelSize(R.dimen.size_mark))
                setImageResource(R.drawable.ic_mark_right_small)
            })
        }
    }

    fun showText(text: String) {
        this.text = text
        setBackgroundResource(R.drawable.bg_square2_normal)
        textView = UPSTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setText(text)
        }
        addView(textView)
    }

    fun showImage(url: String) {
        this.url = url
        // A two-pixel padding leaves the frame's background visible as a thin border around the
        // image.
        setPadding(2, 2, 2, 2)
        setBackgroundResource(R.drawable.bg_square_normal)
        imageView = ImageSquareView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setImage(url)
        }
        addView(imageView)
    }

    // 0 for a text square, 1 for an image square
    val type: Int get() {
        // Only textView decides: a square given neither content reports 1, and one given both
        // reports 0.
        return if (textView != null) 0 else 1
    }

    fun setStateTextView(state: Int) {
        // State values other than the four constants leave the background unchanged.
        when (state) {
            NORMAL -> {
                setBackgroundResource(R.drawable.bg_square2_normal)
            }
            SELECTED -> {
                setBackgroundResource(R.drawable.bg_square2_choiced)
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
        // NORMAL and SELECTED do nothing if showImage was never called, since imageView is still
        // null.
        when (state) {
            NORMAL -> {
                imageView?.setResourceBackground(R.drawable.bg_square_normal)
            }
            SELECTED -> {
                imageView?.setResourceBackground(R.drawable.bg_square_choiced)
            }
            WRONG -> {
                // Removing first keeps addView from throwing, because a view that already has a
                // parent cannot be added again, and it also puts the overlay last so it draws on
                // top.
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
     * Public so callers can clear the wrong overlay; no state value removes it, and RIGHT stacks
     * its overlay above it.
     */
    fun removeWrongLayout() {
        removeView(wrongLayout)
    }

    private fun removeRightLayout() {
        removeView(rightLayout)
    }

    companion object {
        const val NORMAL = 100
        const val SELECTED = 101
        const val WRONG = 102
        const val RIGHT = 103
    }
}
