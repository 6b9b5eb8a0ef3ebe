// Stands in for MPAndroidChart's ChartData: the data sets a chart shows, their joint extent and how
// their values are written.
package com.github.mikephil.charting.data

import android.graphics.Typeface
import com.github.mikephil.charting.interfaces.datasets.IDataSet

abstract class ChartData<T : IDataSet<out Entry>>(protected val mDataSets: MutableList<T>) {
    private var mDrawValues = true
    private var mValueTextSize = 9f
    private var mValueTypeface: Typeface? = null

    var yMin = 0f
        private set
    var yMax = 0f
        private set
    var xMin = 0f
        private set
    var xMax = 0f
        private set

    init {
        notifyDataChanged()
    }

    fun getDataSetCount(): Int = mDataSets.size

    fun getDataSetByIndex(index: Int): T = mDataSets[index]

    fun getDataSets(): MutableList<T> = mDataSets

    fun getEntryCount(): Int = mDataSets.sumOf { it.getEntryCount() }

    /** Recomputes the joint extent after the sets or their entries changed. */
    fun notifyDataChanged() {
        val sets = mDataSets.filter { it.getEntryCount() > 0 }
        if (sets.isEmpty()) {
            yMin = 0f; yMax = 0f; xMin = 0f; xMax = 0f
            return
        }
        sets.forEach { (it as? DataSet<*>)?.calcMinMax() }
        yMin = sets.minOf { it.getYMin() }
        yMax = sets.maxOf { it.getYMax() }
        xMin = sets.minOf { it.getXMin() }
        xMax = sets.maxOf { it.getXMax() }
    }

    fun setDrawValues(enabled: Boolean) {
        mDrawValues = enabled
    }

    fun isDrawValuesEnabled() = mDrawValues

    /** In dp. */
    fun setValueTextSize(size: Float) {
        mValueTextSize = size
    }

    fun getValueTextSize() = mValueTextSize

    fun setValueTypeface(tf: Typeface?) {
        mValueTypeface = tf
    }

    fun getValueTypeface() = mValueTypeface
}
