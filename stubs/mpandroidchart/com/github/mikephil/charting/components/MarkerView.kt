// Stands in for MPAndroidChart's MarkerView: a layout drawn over the chart at the selected entry.
package com.github.mikephil.charting.components

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.lang.ref.WeakReference

open class MarkerView(context: Context, layoutResource: Int) : RelativeLayout(context) {
    private var mChartRef: WeakReference<Chart<*>>? = null

    init {
        val inflated = LayoutInflater.from(context).inflate(layoutResource, this)
        inflated.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        measureAndLayout()
    }

    fun setChartView(chart: Chart<*>?) {
        mChartRef = chart?.let { WeakReference(it) }
    }

    fun getChartView(): Chart<*>? = mChartRef?.get()

    /** Where the marker's top left corner sits relative to the entry's point. */
    open fun getOffset(): MPPointF = MPPointF(0f, 0f)

    /** The offset, moved so the marker stays inside the chart. */
    fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = getOffset()
        val result = MPPointF(offset.x, offset.y)
        val chart = getChartView() ?: return result
        if (posX + result.x < 0) {
            result.x = -posX
        } else if (posX + width + result.x > chart.width) {
            result.x = chart.width - posX - width
        }
        if (posY + result.y < 0) {
            result.y = -posY
        } else if (posY + height + result.y > chart.height) {
            result.y = chart.height - posY - height
        }
        return result
    }

    /** Called with the selected entry before each draw; subclasses set their texts, then call this. */
    open fun refreshContent(e: Entry?, highlight: Highlight?) {
        measureAndLayout()
    }

    fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        val saveId = canvas.save()
        canvas.translate(posX + offset.x, posY + offset.y)
        draw(canvas)
        canvas.restoreToCount(saveId)
    }

    private fun measureAndLayout() {
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
