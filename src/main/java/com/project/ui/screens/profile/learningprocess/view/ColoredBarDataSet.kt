/*
 * Finds an entry's index from its x value and colors each bar by its height, using the first or
 * the second configured color.
 */
package com.project.ui.screens.profile.learningprocess.view

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry

class ColoredBarDataSet(private var list: ArrayList<BarEntry>, label: String) : BarDataSet(list, label) {
    override fun getEntryIndex(entry: Entry?): Int {
        return getBarIndex(entry as BarEntry?)
    }

    /**
     * A null entry gives 0, and an x of 3.7 gives index 3.
     */
    fun getBarIndex(entry: BarEntry?): Int {
        return entry?.x?.toInt() ?: 0
    }

    // Bars of 30 or more use the first color, the rest the second
    override fun getColor(index: Int): Int {
        // The index must lie within list, and at least two colors must be set.
        val barEntry = list[index]
        return if (barEntry.y >= 30) mColors[0] else mColors[1]
    }
}
