// Stands in for MPAndroidChart's BarDataSet: bars, filled with the set's colours or, when set,
// with one gradient per bar.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.model.GradientColor

open class BarDataSet(yVals: MutableList<BarEntry>, label: String) : DataSet<BarEntry>(yVals, label), IBarDataSet {
    private var mGradientColors: List<GradientColor>? = null

    fun setGradientColors(gradientColors: List<GradientColor>) {
        mGradientColors = gradientColors
    }

    override fun getGradientColors(): List<GradientColor>? = mGradientColors

    override fun getGradientColor(index: Int): GradientColor {
        val colors = mGradientColors!!
        return colors[index % colors.size]
    }
}
