// Stands in for hotbitmapgg's RingProgressBar (io.netopen.hotbitmapgg.library.view.RingProgressBar,
// not served by Maven Central): a View that draws its progress, out of 100, as an arc over a ring.
package io.netopen.hotbitmapgg.library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class RingProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val max = 100
    private val ringWidth = 5f * resources.displayMetrics.density
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.GRAY
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.GREEN
    }
    private val oval = RectF()

    /** Kept within 0..100; each change redraws the ring. */
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, max)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = (minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) - ringWidth) / 2f
        if (radius <= 0f) return
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        canvas.drawCircle(centerX, centerY, radius, ringPaint)
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        // Starts at twelve o'clock and runs clockwise.
        canvas.drawArc(oval, -90f, 360f * progress / max, false, progressPaint)
    }
}
