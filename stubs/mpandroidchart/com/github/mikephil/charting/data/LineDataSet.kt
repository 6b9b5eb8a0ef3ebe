// Stands in for MPAndroidChart's LineDataSet: a line through the entries, with optional circles
// on the points.
package com.github.mikephil.charting.data

import android.graphics.Color

class LineDataSet(yVals: MutableList<Entry>, label: String) : DataSet<Entry>(yVals, label) {
    private var mDrawCircles = true
    private var mLineWidth = 2.5f
    private var mCircleRadius = 8f
    private var mCircleColor = Color.rgb(140, 234, 255)

    fun setDrawCircles(enabled: Boolean) {
        mDrawCircles = enabled
    }

    fun isDrawCirclesEnabled() = mDrawCircles

    /** In dp; the library keeps it between 0.2 and 10. */
    fun setLineWidth(width: Float) {
        mLineWidth = width.coerceIn(0.2f, 10f)
    }

    fun getLineWidth() = mLineWidth

    /** In dp; the library ignores values below 1. */
    fun setCircleRadius(radius: Float) {
        if (radius >= 1f) mCircleRadius = radius
    }

    fun getCircleRadius() = mCircleRadius

    fun setCircleColor(color: Int) {
        mCircleColor = color
    }

    fun getCircleColor() = mCircleColor
}
