/*
 * Turns an x-axis position into a day label by reading the day timestamp of the ItemProgress at
 * that index. Days are padded to two digits. Only the first and last positions add the unpadded
 * month number, so the labels run like 05/3, 12, 18/4.
 */
package com.project.ui.screens.profile.learningprocess.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import com.project.statistic.developmentprogress.ItemProgress
import java.util.Calendar

class ProgressDateFormatter(private var items: ArrayList<ItemProgress>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // An empty list gives an empty label instead of failing on the index lookup.
        if (items.size == 0) return ""
        val cal = Calendar.getInstance()
        // The value is truncated to an index, which must lie within items.
        cal.timeInMillis = items[value.toInt()].day
        // First and last labels also show the month
        return when (value.toInt()) {
            // With a single item, 0 and size - 1 are the same position.
            0, (items.size - 1) -> {
                if (cal.get(Calendar.DATE) < 10) {
                    "0${cal.get(Calendar.DATE)}/${cal.get(Calendar.MONTH) + 1}"
                } else {
                    "${cal.get(Calendar.DATE)}/${cal.get(Calendar.MONTH) + 1}"
                }
            }
            else -> {
                if (cal.get(Calendar.DATE) < 10) {
                    "0${cal.get(Calendar.DATE)}"
                } else {
                    "${cal.get(Calendar.DATE)}"
                }
            }
        }
    }
}
