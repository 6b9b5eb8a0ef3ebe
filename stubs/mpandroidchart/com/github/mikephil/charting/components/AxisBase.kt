// Stands in for MPAndroidChart's AxisBase: an axis's range, labels, grid and limit lines.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

abstract class AxisBase : ComponentBase() {
    private var mValueFormatter: ValueFormatter? = null
    private var mDrawGridLines = true
    private var mDrawAxisLine = true
    private var mGranularity = 1f
    private var mGranularityEnabled = false
    private var mLabelCount = 6
    private var mCustomMin: Float? = null
    private var mCustomMax: Float? = null
    private val mLimitLines = ArrayList<LimitLine>()

    /** The range the axis shows, worked out by calculate. */
    var mAxisMinimum = 0f
    var mAxisMaximum = 0f

    private val defaultFormatter = object : ValueFormatter() {
        private val format = DecimalFormat("###,###,##0.#")
        override fun getFormattedValue(value: Float): String = format.format(value.toDouble())
    }

    fun setValueFormatter(f: ValueFormatter?) {
        mValueFormatter = f
    }

    fun getValueFormatter(): ValueFormatter = mValueFormatter ?: defaultFormatter

    fun setDrawGridLines(enabled: Boolean) {
        mDrawGridLines = enabled
    }

    fun isDrawGridLinesEnabled() = mDrawGridLines

    fun setDrawAxisLine(enabled: Boolean) {
        mDrawAxisLine = enabled
    }

    fun isDrawAxisLineEnabled() = mDrawAxisLine

    /** The smallest step between two labels; setting it turns the limit on. */
    fun setGranularity(granularity: Float) {
        mGranularity = granularity
        mGranularityEnabled = true
    }

    fun getGranularity() = mGranularity

    fun isGranularityEnabled() = mGranularityEnabled

    /** The library keeps the count between 2 and 25. */
    fun setLabelCount(count: Int) {
        mLabelCount = count.coerceIn(2, 25)
    }

    fun getLabelCount() = mLabelCount

    fun setAxisMinimum(min: Float) {
        mCustomMin = min
        mAxisMinimum = min
    }

    fun setAxisMaximum(max: Float) {
        mCustomMax = max
        mAxisMaximum = max
    }

    fun addLimitLine(l: LimitLine) {
        mLimitLines.add(l)
    }

    fun removeAllLimitLines() {
        mLimitLines.clear()
    }

    fun getLimitLines(): List<LimitLine> = mLimitLines

    /** Fits the range to the data unless a minimum or maximum was set; never an empty range. */
    fun calculate(dataMin: Float, dataMax: Float) {
        var min = mCustomMin ?: dataMin
        var max = mCustomMax ?: dataMax
        if (max <= min) {
            if (mCustomMax == null) max = min + 1f else min = max - 1f
        }
        mAxisMinimum = min
        mAxisMaximum = max
    }
}
