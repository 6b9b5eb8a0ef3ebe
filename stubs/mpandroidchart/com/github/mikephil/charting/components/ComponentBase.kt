// Stands in for MPAndroidChart's ComponentBase: what every chart part (axis, description) shares.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface

abstract class ComponentBase {
    private var mEnabled = true
    private var mTypeface: Typeface? = null

    /** Label text size in dp and colour; the library's defaults. */
    internal var textSize = 10f
    internal var textColor = Color.BLACK

    fun setEnabled(enabled: Boolean) {
        mEnabled = enabled
    }

    fun isEnabled() = mEnabled

    fun setTypeface(tf: Typeface?) {
        mTypeface = tf
    }

    fun getTypeface() = mTypeface
}
