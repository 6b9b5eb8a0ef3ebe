/*
 * Applies one fixed typeface to a text span for both measuring and drawing, so line layout and
 * rendering agree.
 */
package com.project.ui.screens.exam.fillmissingwords.presenter

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        applyTypeface(textPaint!!)
    }

    private fun applyTypeface(paint: Paint) {
        var oldStyle = paint.typeface?.style ?: 0
        // Styles of the old typeface that the new one lacks are simulated
        val fakeStyle: Int = oldStyle and typeface.style.inv()
        if (fakeStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fakeStyle and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }

}
