/*
 * A ViewPager that ignores touch paging until setCanSwipe(true) is called; page changes made in
 * code still work because only touch handling is gated.
 */
package com.project.ui.customview

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class DisableSwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewPager(context, attrs) {

    private var canSwipe: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // canSwipe is checked first, so while it is false the super handler is never called and
        // touches pass through to the children.
        return canSwipe && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return canSwipe && super.onTouchEvent(event)
    }

    fun setCanSwipe(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }
}
