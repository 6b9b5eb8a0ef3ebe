// Stands in for MPAndroidChart's IBarDataSet: a data set of bars, with optional gradient fills.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.model.GradientColor

interface IBarDataSet : IDataSet<BarEntry> {
    fun getGradientColors(): List<GradientColor>?
    fun getGradientColor(index: Int): GradientColor
}
