// Stands in for MPAndroidChart's BarChart: one rectangle per entry, from zero (or the axis
// minimum) to the entry's y, in the set's colour or gradient; the selected bar is darkened.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.highlight.Highlight

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chart<BarData>(context, attrs) {

    private var mDrawBarShadow = false
    private var mDrawValueAboveBar = true
    private val shadowPaint = Paint().apply { color = Color.rgb(215, 215, 215) }
    private val highlightPaint = Paint().apply { color = Color.argb(120, 0, 0, 0) }

    fun setDrawBarShadow(enabled: Boolean) {
        mDrawBarShadow = enabled
    }

    fun setDrawValueAboveBar(enabled: Boolean) {
        mDrawValueAboveBar = enabled
    }

    /** Half a bar of room on each side of the first and last bar; bars grow from zero. */
    override fun calcMinMax(data: BarData) {
        val half = data.getBarWidth() / 2
        xAxis.calculate(data.xMin - half, data.xMax + half)
        // Zero is always kept in the y range here; the library fits the y axes to the data alone,
        // so its bars can start below the visible range.
        axisLeft.calculate(minOf(0f, data.yMin), maxOf(0f, data.yMax))
        axisRight.calculate(minOf(0f, data.yMin), maxOf(0f, data.yMax))
    }

    private fun base(): Float = 0f.coerceIn(axisLeft.mAxisMinimum, axisLeft.mAxisMaximum)

    override fun drawData(canvas: Canvas, data: BarData) {
        val half = data.getBarWidth() / 2
        val h = getHighlighted()
        for (s in 0 until data.getDataSetCount()) {
            val set = data.getDataSetByIndex(s)
            val singleColor = set.getColors().size == 1
            for (i in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(i)
                val left = xToPixel(e.x - half)
                val right = xToPixel(e.x + half)
                if (mDrawBarShadow) {
                    canvas.drawRect(left, contentRect.top, right, contentRect.bottom, shadowPaint)
                }
                val top = yToPixel(maxOf(e.y, base()))
                val bottom = yToPixel(minOf(e.y, base()))
                dataPaint.shader = null
                dataPaint.color = if (singleColor) set.getColor() else set.getColor(set.getEntryIndex(e))
                val gradients = set.getGradientColors()
                if (gradients != null) {
                    val g = set.getGradientColor(i)
                    dataPaint.shader = LinearGradient(left, bottom, left, top, g.startColor, g.endColor, Shader.TileMode.MIRROR)
                }
                canvas.drawRect(left, top, right, bottom, dataPaint)
                if (h != null && h.dataSetIndex == s && h.x == e.x && h.y == e.y) {
                    canvas.drawRect(left, top, right, bottom, highlightPaint)
                }
            }
        }
        dataPaint.shader = null
    }

    override fun drawValues(canvas: Canvas, data: BarData) {
        val gap = 4 * density
        for (s in 0 until data.getDataSetCount()) {
            val set = data.getDataSetByIndex(s)
            for (i in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(i)
                // A negative bar also gets its value at its zero end here; the library writes a
                // negative value past the lower end of the bar.
                val top = yToPixel(maxOf(e.y, base()))
                val py = if (mDrawValueAboveBar) top - gap else top + gap - valuePaint.ascent()
                canvas.drawText(formatValue(e.y), xToPixel(e.x), py, valuePaint)
            }
        }
    }

    /** The bar whose column holds the point. */
    override fun highlightAt(data: BarData, px: Float, py: Float): Highlight? {
        if (py < contentRect.top || py > contentRect.bottom) return null
        val half = data.getBarWidth() / 2
        for (s in 0 until data.getDataSetCount()) {
            val set = data.getDataSetByIndex(s)
            for (i in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(i)
                if (px >= xToPixel(e.x - half) && px <= xToPixel(e.x + half)) return Highlight(e.x, e.y, s)
            }
        }
        return null
    }
}
