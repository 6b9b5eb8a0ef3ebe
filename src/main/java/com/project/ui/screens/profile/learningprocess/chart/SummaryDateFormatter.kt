/*
 * Turns an x-axis position into a day label by reading the timestamp at that index in the
 * DailyTimeLog's day list. Days are padded to two digits. Only the first and last positions also
 * show the unpadded month number, for example 05/3 and 18/4.
 */
package com.project.ui.screens.profile.learningprocess.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import com.project.ui.screens.profile.model_result.DailyTimeLog
import java.util.Calendar

class SummaryDateFormatter(private val summaryTime: DailyTimeLog?) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val cal = Calendar.getInstance()
        // A missing log or day list falls back to timestamp 0.
        cal.timeInMillis = summaryTime?.day?.get(value.toInt()) ?: 0L
        // First and last labels also show the month
        return when (value.toInt()) {
            // With no day list, the last-index branch becomes -1, so only position 0 adds the
            // month.
            0, (summaryTime?.day?.size ?: 0) - 1 -> {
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
