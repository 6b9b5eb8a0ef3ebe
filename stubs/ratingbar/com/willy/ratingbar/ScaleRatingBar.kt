// Stands in for willy's ScaleRatingBar (com.willy.ratingbar.ScaleRatingBar, not served by Maven
// Central): a View that draws its stars in a row, the first `rating` of them filled (a half star
// is filled to its middle) and the rest as outlines.
package com.willy.ratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class ScaleRatingBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // The library's default star count.
    private val numStars = 5
    private val starSize = 24f * resources.displayMetrics.density
    private val starPadding = 2f * resources.displayMetrics.density
    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFC107")
    }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * resources.displayMetrics.density
        color = Color.parseColor("#9E9E9E")
    }
    private val star = Path()

    /**
     * Kept within 0..numStars, as the library does.
     */
    var rating: Float = 0f
        set(value) {
            field = value.coerceIn(0f, numStars.toFloat())
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (numStars * (starSize + 2 * starPadding)).toInt()
        val height = (starSize + 2 * starPadding).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = width / numStars.toFloat()
        val size = minOf(step, height.toFloat()) - 2 * starPadding
        if (size <= 0f) return
        for (i in 0 until numStars) {
            val left = i * step + (step - size) / 2
            val top = (height - size) / 2
            buildStar(left, top, size)
            // The part of this star that the rating covers, 0..1.
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(left, top, left + size * fill, top + size)
                canvas.drawPath(star, filledPaint)
                canvas.restore()
            }
            canvas.drawPath(star, emptyPaint)
        }
    }

    // A five-pointed star inside the square at (left, top) of the given size.
    private fun buildStar(left: Float, top: Float, size: Float) {
        star.reset()
        val cx = left + size / 2
        val cy = top + size / 2
        val outer = size / 2
        val inner = outer * 0.4f
        for (point in 0 until 10) {
            val radius = if (point % 2 == 0) outer else inner
            val angle = Math.toRadians(-90.0 + point * 36.0)
            val x = cx + (radius * Math.cos(angle)).toFloat()
            val y = cy + (radius * Math.sin(angle)).toFloat()
            if (point == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }
}
