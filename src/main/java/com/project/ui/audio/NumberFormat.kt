/*
 * Formats Int and Long through a new DecimalFormat per call; the default pattern groups thousands,
 * e.g. 1234567 gives 1,234,567.
 */
package com.project.ui.audio

import java.text.DecimalFormat

fun Int.formatInt(format: String = "#,###"): String {
    val formatter = DecimalFormat(format)
    return formatter.format(this)
}

fun Long.formatLong(format: String = "#,###"): String {
    val formatter = DecimalFormat(format)
    return formatter.format(this)
}
