// Stands in for MPAndroidChart's DataSet/BaseDataSet: a labelled list of entries with its colours
// and its x/y extent.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.interfaces.datasets.IDataSet

abstract class DataSet<T : Entry>(values: MutableList<T>?, val label: String) : IDataSet<T> {
    protected var mValues: MutableList<T> = values ?: ArrayList()

    /** The library's default colour is a light blue; setColor replaces the list with one colour. */
    protected var mColors: MutableList<Int> = arrayListOf(Color.rgb(140, 234, 255))

    private var mDrawIcons = true
    private var mYMin = 0f
    private var mYMax = 0f
    private var mXMin = 0f
    private var mXMax = 0f

    init {
        calcMinMax()
    }

    /** Replaces the entries and recomputes the extent. */
    fun setValues(values: MutableList<T>) {
        mValues = values
        calcMinMax()
    }

    fun calcMinMax() {
        if (mValues.isEmpty()) {
            mYMin = 0f; mYMax = 0f; mXMin = 0f; mXMax = 0f
            return
        }
        mYMin = mValues.minOf { it.y }
        mYMax = mValues.maxOf { it.y }
        mXMin = mValues.minOf { it.x }
        mXMax = mValues.maxOf { it.x }
    }

    override fun getYMin() = mYMin
    override fun getYMax() = mYMax
    override fun getXMin() = mXMin
    override fun getXMax() = mXMax

    override fun getEntryCount(): Int = mValues.size

    override fun getEntryForIndex(index: Int): T = mValues[index]

    override fun getEntryIndex(e: Entry?): Int = mValues.indexOf(e)

    fun setColor(color: Int) {
        mColors = arrayListOf(color)
    }

    override fun getColors(): List<Int> = mColors

    override fun getColor(): Int = mColors[0]

    override fun getColor(index: Int): Int = mColors[index % mColors.size]

    /** Entries carry no icons in this stand-in; the flag is kept as set. */
    fun setDrawIcons(enabled: Boolean) {
        mDrawIcons = enabled
    }

    fun isDrawIconsEnabled(): Boolean = mDrawIcons
}
