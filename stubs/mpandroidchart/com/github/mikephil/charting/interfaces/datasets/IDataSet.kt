// Stands in for MPAndroidChart's IDataSet: what a chart reads from any data set.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.Entry

interface IDataSet<T : Entry> {
    fun getEntryCount(): Int
    fun getEntryForIndex(index: Int): T
    fun getEntryIndex(e: Entry?): Int
    fun getColors(): List<Int>
    fun getColor(): Int
    fun getColor(index: Int): Int
    fun getYMin(): Float
    fun getYMax(): Float
    fun getXMin(): Float
    fun getXMax(): Float
}
