// Stands in for MPAndroidChart's LimitLine: a horizontal line across the chart at a y value.
package com.github.mikephil.charting.components

import android.graphics.Color

class LimitLine(val limit: Float, val label: String = "") {
    private var mLineWidth = 2f
    private var mLineColor = Color.rgb(237, 91, 91)

    /** In dp; the library keeps it between 0.2 and 12. */
    fun setLineWidth(width: Float) {
        mLineWidth = width.coerceIn(0.2f, 12f)
    }

    fun getLineWidth() = mLineWidth

    fun setLineColor(color: Int) {
        mLineColor = color
    }

    fun getLineColor() = mLineColor
}
