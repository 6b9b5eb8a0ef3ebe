// Stands in for MPAndroidChart's XAxis: the horizontal axis, drawn above or below the chart.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    private var mPosition = XAxisPosition.TOP

    fun setPosition(pos: XAxisPosition) {
        mPosition = pos
    }

    fun getPosition() = mPosition
}
