// Stands in for MPAndroidChart's Chart/BarLineChartBase: a View that holds its data, axes,
// description, marker and selection listener, draws them plainly (grid, limit lines, data, axis
// labels, values, the marker at the selected entry) and selects the entry under a tap. It does not
// zoom or scroll: the zoom and drag settings are kept as set, and a drag with dragging enabled
// moves the selection as in the library when the chart is not zoomed.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.DecimalFormat

abstract class Chart<T : ChartData<*>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var mData: T? = null
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val description = Description()
    var marker: MarkerView? = null

    /** Extra room under the chart, in dp. */
    var extraBottomOffset = 0f

    private var mSelectionListener: OnChartValueSelectedListener? = null
    private var mHighlight: Highlight? = null
    private var mDrawGridBackground = false
    private var mPinchZoom = false
    private var mDoubleTapToZoom = true
    private var mDragEnabled = true
    private var mScaleEnabled = true

    protected val density = resources.displayMetrics.density
    protected val contentRect = RectF()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    protected val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(200, 200, 200)
        strokeWidth = density
        style = Paint.Style.STROKE
    }
    protected val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    protected val dataPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint().apply { color = Color.rgb(240, 240, 240) }
    /**
     * Values always get one decimal here; the library's default formatter picks the number of
     * decimals from the data's range, and each set can have its own formatter.
     */
    private val valueFormat = DecimalFormat("###,###,##0.0")

    fun setData(data: T?) {
        mData = data
        mHighlight = null
        notifyDataSetChanged()
    }

    fun getData(): T? = mData

    /** Fits the axes to the data again; call after changing the data. */
    fun notifyDataSetChanged() {
        val data = mData
        if (data != null) {
            calcMinMax(data)
        }
        invalidate()
    }

    /** Fits the x axis and the y axes to the data. */
    protected open fun calcMinMax(data: T) {
        xAxis.calculate(data.xMin, data.xMax)
        // The y axes get no extra room here; the library's y axis by default leaves 10 percent of
        // the range free above and below the data.
        axisLeft.calculate(data.yMin, data.yMax)
        axisRight.calculate(data.yMin, data.yMax)
    }

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) {
        mSelectionListener = l
    }

    fun setDrawGridBackground(enabled: Boolean) {
        mDrawGridBackground = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        mPinchZoom = enabled
    }

    fun isPinchZoomEnabled() = mPinchZoom

    fun setDoubleTapToZoomEnabled(enabled: Boolean) {
        mDoubleTapToZoom = enabled
    }

    fun isDoubleTapToZoomEnabled() = mDoubleTapToZoom

    fun setDragEnabled(enabled: Boolean) {
        mDragEnabled = enabled
    }

    fun isDragEnabled() = mDragEnabled

    fun setScaleEnabled(enabled: Boolean) {
        mScaleEnabled = enabled
    }

    fun isScaleEnabled() = mScaleEnabled

    /** The selected entry, or null. */
    fun getHighlighted(): Highlight? = mHighlight

    // --- drawing ---

    protected fun xToPixel(x: Float): Float {
        val range = xAxis.mAxisMaximum - xAxis.mAxisMinimum
        return contentRect.left + (x - xAxis.mAxisMinimum) / range * contentRect.width()
    }

    /**
     * Every set is placed by the left axis's range here; in the library each set follows the axis
     * it depends on, which is the left one by default.
     */
    protected fun yToPixel(y: Float): Float {
        val range = axisLeft.mAxisMaximum - axisLeft.mAxisMinimum
        return contentRect.bottom - (y - axisLeft.mAxisMinimum) / range * contentRect.height()
    }

    private fun applyLabelStyle(axis: AxisBase) {
        labelPaint.textSize = axis.textSize * density
        labelPaint.color = axis.textColor
        labelPaint.typeface = axis.getTypeface()
    }

    /**
     * Labels split the range into even steps here, so they can fall on uneven numbers; the library
     * rounds the step to a round interval and places the labels on its multiples.
     */
    private fun yLabelValues(axis: YAxis): List<Float> {
        val n = axis.getLabelCount()
        val step = (axis.mAxisMaximum - axis.mAxisMinimum) / (n - 1)
        return (0 until n).map { axis.mAxisMinimum + it * step }
    }

    /** The x values that get a label: from the first to the last entry, granularity apart at least. */
    private fun xLabelValues(data: T): List<Float> {
        if (data.getEntryCount() == 0) return emptyList()
        val n = xAxis.getLabelCount()
        var step = (data.xMax - data.xMin) / (n - 1)
        if (xAxis.isGranularityEnabled() && step < xAxis.getGranularity()) step = xAxis.getGranularity()
        if (step <= 0f) return listOf(data.xMin)
        val values = ArrayList<Float>()
        var x = data.xMin
        while (x <= data.xMax + step / 1000f) {
            values.add(x)
            x += step
        }
        return values
    }

    private fun computeContentRect(data: T) {
        val pad = 4 * density
        var left = pad
        var right = pad
        var top = pad
        var bottom = pad + extraBottomOffset * density
        if (axisLeft.isEnabled()) {
            applyLabelStyle(axisLeft)
            left += (yLabelValues(axisLeft).maxOfOrNull {
                labelPaint.measureText(axisLeft.getValueFormatter().getFormattedValue(it))
            } ?: 0f) + pad
            // The top label is centred on the top edge: room for its upper half.
            top += labelPaint.textSize / 2
        }
        if (axisRight.isEnabled()) {
            applyLabelStyle(axisRight)
            right += (yLabelValues(axisRight).maxOfOrNull {
                labelPaint.measureText(axisRight.getValueFormatter().getFormattedValue(it))
            } ?: 0f) + pad
        }
        if (xAxis.isEnabled()) {
            applyLabelStyle(xAxis)
            val labelHeight = labelPaint.fontSpacing + pad
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += labelHeight else top += labelHeight
        }
        // Room above the highest value for its label.
        if (data.isDrawValuesEnabled()) top += data.getValueTextSize() * density
        contentRect.set(left, top, width - right, height - bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data nothing is drawn here; the library writes its no-data text in the middle of
        // the view.
        val data = mData ?: return
        computeContentRect(data)
        if (contentRect.width() <= 0 || contentRect.height() <= 0) return

        if (mDrawGridBackground) canvas.drawRect(contentRect, backgroundPaint)

        // Grid lines at the labels.
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            xLabelValues(data).forEach {
                val px = xToPixel(it)
                canvas.drawLine(px, contentRect.top, px, contentRect.bottom, gridPaint)
            }
        }
        // Only the left axis gets grid lines and limit lines here; in the library the right axis
        // draws its own as well, and limit lines are drawn over the data unless they are set to go
        // behind it.
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            yLabelValues(axisLeft).forEach {
                val py = yToPixel(it)
                canvas.drawLine(contentRect.left, py, contentRect.right, py, gridPaint)
            }
        }

        // Limit lines of the left axis, with their labels at the right end.
        axisLeft.getLimitLines().forEach { line ->
            if (line.limit < axisLeft.mAxisMinimum || line.limit > axisLeft.mAxisMaximum) return@forEach
            val py = yToPixel(line.limit)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = line.getLineColor()
                strokeWidth = line.getLineWidth() * density
                style = Paint.Style.STROKE
            }
            canvas.drawLine(contentRect.left, py, contentRect.right, py, paint)
            if (line.label.isNotEmpty()) {
                labelPaint.color = line.getLineColor()
                labelPaint.textAlign = Paint.Align.RIGHT
                canvas.drawText(line.label, contentRect.right, py - 2 * density, labelPaint)
                labelPaint.textAlign = Paint.Align.LEFT
            }
        }

        canvas.save()
        canvas.clipRect(contentRect.left, 0f, contentRect.right, contentRect.bottom)
        drawData(canvas, data)
        canvas.restore()

        // Axis lines.
        val axisPaint = Paint(gridPaint).apply { color = Color.GRAY }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            val py = if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) contentRect.bottom else contentRect.top
            canvas.drawLine(contentRect.left, py, contentRect.right, py, axisPaint)
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(contentRect.left, contentRect.top, contentRect.left, contentRect.bottom, axisPaint)
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(contentRect.right, contentRect.top, contentRect.right, contentRect.bottom, axisPaint)
        }

        // Labels.
        if (xAxis.isEnabled()) {
            applyLabelStyle(xAxis)
            labelPaint.textAlign = Paint.Align.CENTER
            val py = if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                contentRect.bottom + 4 * density - labelPaint.ascent()
            } else {
                contentRect.top - 4 * density - labelPaint.descent()
            }
            xLabelValues(data).forEach {
                val text = xAxis.getValueFormatter().getFormattedValue(it)
                // The first and last labels are kept inside the view.
                val half = labelPaint.measureText(text) / 2
                canvas.drawText(text, xToPixel(it).coerceIn(half, maxOf(half, width - half)), py, labelPaint)
            }
        }
        if (axisLeft.isEnabled()) {
            applyLabelStyle(axisLeft)
            labelPaint.textAlign = Paint.Align.RIGHT
            yLabelValues(axisLeft).forEach {
                val text = axisLeft.getValueFormatter().getFormattedValue(it)
                canvas.drawText(text, contentRect.left - 4 * density, yToPixel(it) - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint)
            }
        }
        if (axisRight.isEnabled()) {
            applyLabelStyle(axisRight)
            labelPaint.textAlign = Paint.Align.LEFT
            yLabelValues(axisRight).forEach {
                val text = axisRight.getValueFormatter().getFormattedValue(it)
                canvas.drawText(text, contentRect.right + 4 * density, yToPixel(it) - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint)
            }
        }
        labelPaint.textAlign = Paint.Align.LEFT

        if (data.isDrawValuesEnabled()) {
            valuePaint.textSize = data.getValueTextSize() * density
            valuePaint.typeface = data.getValueTypeface()
            // Value text is always dark grey here; the library uses each set's value colour, which
            // is black by default.
            valuePaint.color = Color.DKGRAY
            drawValues(canvas, data)
        }

        if (description.isEnabled() && description.text.isNotEmpty()) {
            labelPaint.textSize = description.textSize * density
            labelPaint.color = description.textColor
            labelPaint.typeface = description.getTypeface()
            labelPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(description.text, width - 4 * density, height - 4 * density, labelPaint)
            labelPaint.textAlign = Paint.Align.LEFT
        }

        // The marker at the selected entry.
        val h = mHighlight
        val m = marker
        if (h != null && m != null) {
            val e = entryFor(data, h)
            if (e != null) {
                m.refreshContent(e, h)
                m.draw(canvas, xToPixel(e.x), yToPixel(e.y))
            }
        }
    }

    protected fun formatValue(value: Float): String = valueFormat.format(value.toDouble())

    /** Draws the entries inside contentRect. */
    protected abstract fun drawData(canvas: Canvas, data: T)

    /** Writes each entry's value next to it. */
    protected abstract fun drawValues(canvas: Canvas, data: T)

    /** The entry under the pixel point, or null. */
    protected abstract fun highlightAt(data: T, px: Float, py: Float): Highlight?

    /** The entry a highlight stands for, or null when the data no longer holds it. */
    protected fun entryFor(data: T, h: Highlight): Entry? {
        if (h.dataSetIndex >= data.getDataSetCount()) return null
        val set = data.getDataSetByIndex(h.dataSetIndex)
        for (i in 0 until set.getEntryCount()) {
            val e = set.getEntryForIndex(i)
            if (e.x == h.x && e.y == h.y) return e
        }
        return null
    }

    // --- touch ---

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val data = mData ?: return super.onTouchEvent(event)
        computeContentRect(data)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && Math.hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()) > touchSlop) {
                    dragging = true
                }
                if (dragging && mDragEnabled) {
                    val h = highlightAt(data, event.x, event.y)
                    if (h != null && !h.equalTo(mHighlight)) select(data, h)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    val h = highlightAt(data, event.x, event.y)
                    // A tap on nothing, or on the selected entry again, clears the selection.
                    if (h == null || h.equalTo(mHighlight)) {
                        mHighlight = null
                        mSelectionListener?.onNothingSelected()
                        invalidate()
                    } else {
                        select(data, h)
                    }
                    performClick()
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun select(data: T, h: Highlight) {
        mHighlight = h
        mSelectionListener?.onValueSelected(entryFor(data, h), h)
        invalidate()
    }
}
