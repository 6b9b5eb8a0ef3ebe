// Stands in for MPAndroidChart's LineChart: a path through the entries in x order, with circles
// on the points; the selected point gets a vertical guide line.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chart<LineData>(context, attrs) {

    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(255, 187, 115)
        style = Paint.Style.STROKE
    }

    override fun drawData(canvas: Canvas, data: LineData) {
        for (set in data.getDataSets()) {
            if (set.getEntryCount() == 0) continue
            val entries = (0 until set.getEntryCount()).map { set.getEntryForIndex(it) }.sortedBy { it.x }
            val path = Path()
            entries.forEachIndexed { i, e ->
                if (i == 0) path.moveTo(xToPixel(e.x), yToPixel(e.y)) else path.lineTo(xToPixel(e.x), yToPixel(e.y))
            }
            dataPaint.style = Paint.Style.STROKE
            dataPaint.strokeWidth = set.getLineWidth() * density
            dataPaint.color = set.getColor()
            canvas.drawPath(path, dataPaint)
            if (set.isDrawCirclesEnabled()) {
                // Circles are filled solid here; by default the library's line sets draw a white
                // hole in each circle.
                dataPaint.style = Paint.Style.FILL
                dataPaint.color = set.getCircleColor()
                entries.forEach { canvas.drawCircle(xToPixel(it.x), yToPixel(it.y), set.getCircleRadius() * density, dataPaint) }
            }
        }
        // Only a vertical guide is drawn here; by default the library's line sets also draw a
        // horizontal guide through the selected point.
        getHighlighted()?.let { h ->
            val px = xToPixel(h.x)
            highlightPaint.strokeWidth = density
            canvas.drawLine(px, contentRect.top, px, contentRect.bottom, highlightPaint)
        }
    }

    override fun drawValues(canvas: Canvas, data: LineData) {
        for (set in data.getDataSets()) {
            val radius = if (set.isDrawCirclesEnabled()) set.getCircleRadius() * density else 0f
            for (i in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(i)
                canvas.drawText(formatValue(e.y), xToPixel(e.x), yToPixel(e.y) - radius - 4 * density, valuePaint)
            }
        }
    }

    /** The point nearest to the tap along x. */
    override fun highlightAt(data: LineData, px: Float, py: Float): Highlight? {
        if (px < contentRect.left - 24 * density || px > contentRect.right + 24 * density) return null
        var best: Highlight? = null
        var bestDistance = Float.MAX_VALUE
        data.getDataSets().forEachIndexed { s, set ->
            for (i in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(i)
                val d = Math.abs(xToPixel(e.x) - px)
                if (d < bestDistance) {
                    bestDistance = d
                    best = Highlight(e.x, e.y, s)
                }
            }
        }
        return best
    }
}
