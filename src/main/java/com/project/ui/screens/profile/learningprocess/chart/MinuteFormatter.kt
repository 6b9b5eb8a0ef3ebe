/*
 * Formats a chart value as its integer part followed by the unit " phút".
 */
package com.project.ui.screens.profile.learningprocess.chart

import com.github.mikephil.charting.formatter.ValueFormatter

class MinuteFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${value.toInt()} phút"
    }
}
