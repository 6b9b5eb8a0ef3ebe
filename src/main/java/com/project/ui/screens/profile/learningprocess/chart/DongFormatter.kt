package com.project.ui.screens.profile.learningprocess.chart

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Drops the fraction, so 1999.9 shows as "1999 đ".
 */
class DongFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${value.toInt()} đ"
    }
}
