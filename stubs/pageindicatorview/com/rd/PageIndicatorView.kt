// Stands in for romandanylyk's PageIndicatorView (com.romandanylyk:pageindicatorview, com.rd.PageIndicatorView,
// not served by Maven Central): a View that draws `count` plain dots and marks the selected one. Like the
// library, the count starts at 3, radius and padding are in dp, and a `piv_viewPager` layout attribute
// binds it to that ViewPager (count from its adapter, selection from its page changes).
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

class PageIndicatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private var count = 3
    private var selection = 0
    private var radiusPx = 6 * density
    private var paddingPx = 8 * density
    private var boundPager: ViewPager? = null

    // Read by position in the attribute list, so it works whatever namespace aapt gave it.
    private val viewPagerId: Int = attrs?.let { a ->
        (0 until a.attributeCount).firstOrNull { a.getAttributeName(it) == "piv_viewPager" }
            ?.let { a.getAttributeResourceValue(it, View.NO_ID) }
    } ?: View.NO_ID

    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#BDBDBD") }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1565C0") }

    fun setRadius(radiusDp: Int) {
        radiusPx = radiusDp * density
        requestLayout()
    }

    /**
     * The space between two dots, in dp.
     */
    fun setPadding(paddingDp: Int) {
        paddingPx = paddingDp * density
        requestLayout()
    }

    fun setCount(count: Int) {
        this.count = Math.max(count, 0)
        if (selection >= this.count) selection = Math.max(this.count - 1, 0)
        requestLayout()
        invalidate()
    }

    fun setSelection(position: Int) {
        if (position in 0 until count) {
            selection = position
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (viewPagerId == View.NO_ID || boundPager != null) return
        val pager = rootView.findViewById<View>(viewPagerId) as? ViewPager ?: return
        boundPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = setSelection(position)
        })
        pager.addOnAdapterChangeListener { _, _, adapter -> setCount(adapter?.count ?: 0) }
        pager.adapter?.let {
            setCount(it.count)
            setSelection(pager.currentItem)
        }
    }

    private fun contentWidth() = if (count == 0) 0f else count * 2 * radiusPx + (count - 1) * paddingPx

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (contentWidth() + paddingLeft + paddingRight).toInt()
        val height = (2 * radiusPx + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x = (width - contentWidth()) / 2 + radiusPx
        val y = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(x, y, radiusPx, if (i == selection) selectedPaint else unselectedPaint)
            x += 2 * radiusPx + paddingPx
        }
    }
}
