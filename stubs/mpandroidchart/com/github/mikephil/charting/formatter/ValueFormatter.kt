// Stands in for MPAndroidChart's ValueFormatter: turns an axis or entry value into its label.
package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

abstract class ValueFormatter {
    private val format = DecimalFormat("###,###,##0.0")

    open fun getFormattedValue(value: Float): String = format.format(value.toDouble())
}
