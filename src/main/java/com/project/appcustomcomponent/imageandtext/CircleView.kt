/*
 * Draws one circle of the matching exercise, holding either a word label or a circular image, plus
 * two prebuilt overlays for a wrong and a right answer. showText or showImage sets the circle's
 * type and stores the value the parent compares. The state setters then swap the background for
 * words, or the border and overlays for images. The parent reads getType, getText and getUrl to
 * check pairs.
 */
package com.project.appcustomcomponent.imageandtext

import android.content.Context
import android.support.v4.content.ContextCompat.getColor
import android.support.v4.content.ContextCompat.getDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.base.util.loadImage
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by showText; whether it is set decides what getType reports.
     */
    private var textView: UPSTextView? = null
    private var imageView: CircleImageView? = null

    /**
     * Filled by showImage and compared with the word's mapped URL; stays empty for word circles.
     */
    private var imageUrl: String = ""
    private var labelText: String = ""

    private var wrongContainer: LinearLayout? = null
    private var rightContainer: LinearLayout? = null

    init {
        layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.circle_size_large), resources.getDimensionPixelSize(R.dimen.circle_size_large))

        // Built once and reused: setStateImageView attaches it on a wrong answer and
        // removeWrongView detaches it.
        wrongContainer = LinearLayout(getContext()).apply {
            background = getDrawable(this@CircleView.context, R.drawable.bg_circle_wrong_background)
            gravity = Gravity.CENTER
        }
        wrongContainer?.addView(UPSTextView(this@CircleView.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setTextColor(getColor(context, R.color.white))
            text = context.getString(R.string.wrong_try_again)
            setFontFromAsset("Nunito-SemiBold.ttf")
        })

        // Right-answer overlay with a check-mark icon, removed only just before it is added again.
        rightContainer = LinearLayout(getContext()).apply {
            background = getDrawable(this@CircleView.context, R.drawable.bg_circle_right_background)
            gravity = Gravity.CENTER
        }

        rightContainer?.addView(ImageView(getContext()).apply {
            layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.size_mark), resources.getDimensionPixelSize(R.dimen.size_mark))
            setImageResource(R.drawable.ic_mark_right_small)
        })
    }

    // 0 = text circle, 1 = image circle
    fun getType(): Int {
        // A circle on which neither showText nor showImage was called also reports 1.
        return if (textView != null) {
            0
        } else {
            1
        }
    }

    fun getUrl(): String {
        return imageUrl
    }

    fun getText(): String {
        return labelText
    }

    /**
     * Each call adds another label child on top of any earlier one; the normal background is set
     * here because word states only swap backgrounds.
     */
    fun showText(text: String) {
        labelText = text
        setBackgroundResource(R.drawable.bg_circle_normal)
        textView = UPSTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setText(text)
        }
        addView(textView)
    }

    /**
     * Image circles get no background and show their state through the border and overlays.
     */
    fun showImage(url: String) {
        imageUrl = url
        imageView = CircleImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        imageView?.let {
            it.loadImage(url)
        }
        imageView?.let {
            addView(it)
        }
    }

    // States: 100 normal, 101 chosen, 102 wrong, 103 right
    fun setStateTextView(state: Int) {
        // Word circles show every state through the background drawable alone; values other than
        // 100 to 103 are ignored.
        when (state) {
            100 -> {
                setBackgroundResource(R.drawable.bg_circle_normal)
            }
            101 -> {
                setBackgroundResource(R.drawable.bg_circle_choiced)
            }
            102 -> {
                setBackgroundResource(R.drawable.bg_circle_wrong)
            }
            103 -> {
                setBackgroundResource(R.drawable.bg_circle_right)
            }
        }
    }

    /**
     * 100 and 101 change only the border, so going back to 100 leaves any overlay attached until
     * removeWrongView is called. 102 and 103 detach before attaching because adding a view that
     * already has a parent throws IllegalStateException, which a repeated wrong tap would trigger.
     */
    fun setStateImageView(state: Int) {
        when (state) {
            100 -> {
                imageView?.borderWidth = 0
            }
            101 -> {
                imageView?.borderWidth = 5
                imageView?.borderColor = getColor(context, R.color.colorTabTextSelected)
            }
            102 -> {
                removeWrongView()
                wrongContainer?.let {
                    addView(it)
                }
            }
            103 -> {
                removeRightView()
                rightContainer?.let {
                    addView(it)
                }
            }
        }
    }


    /**
     * Removing an overlay that is not attached does nothing, so the parent can call this after any
     * state.
     */
    fun removeWrongView() {
        wrongContainer?.let {
            removeView(it)
        }
    }

    private fun removeRightView() {
        rightContainer?.let {
            removeView(it)
        }
    }

    companion object
}
