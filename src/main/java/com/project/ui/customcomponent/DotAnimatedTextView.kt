package com.project.ui.customcomponent

import android.content.Context
import android.util.AttributeSet

/**
 * A text that shows it is waiting: after start() it appends one, two, three dots and none again,
 * one step every 400 ms, until the view leaves the window.
 */
class DotAnimatedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : UPSTextView(context, attrs, defStyleAttr) {

    private var baseText: CharSequence = ""
    private var dotCount = 0

    private val step = object : Runnable {
        override fun run() {
            dotCount = (dotCount + 1) % 4
            text = baseText.toString() + ".".repeat(dotCount)
            postDelayed(this, 400)
        }
    }

    /**
     * The text the view holds now is kept and the dots are added after it; calling start again
     * restarts from no dots.
     */
    fun start() {
        removeCallbacks(step)
        baseText = text.toString().trimEnd('.')
        dotCount = 0
        text = baseText
        postDelayed(step, 400)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }
}
