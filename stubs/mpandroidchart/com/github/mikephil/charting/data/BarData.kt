// Stands in for MPAndroidChart's BarData: bar data sets and the width of a bar in x units.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BarData(dataSets: MutableList<IBarDataSet>) : ChartData<IBarDataSet>(dataSets) {
    private var mBarWidth = 0.85f

    fun setBarWidth(width: Float) {
        mBarWidth = width
    }

    fun getBarWidth() = mBarWidth
}
