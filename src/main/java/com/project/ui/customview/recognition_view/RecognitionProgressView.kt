package com.project.ui.customview.recognition_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.SystemClock
import android.speech.RecognitionListener
import android.util.AttributeSet
import android.view.View

/**
 * Shows the state of speech recognition with a row of rounded bars: while idle they bob gently,
 * while the user speaks each grows with the loudness (onRmsChanged), and once speech has ended
 * they turn as dots around the centre until a result or an error arrives. The recognizer's
 * events reach it through the RecognitionListener methods (SpeechInputHelper forwards them).
 */
class RecognitionProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), RecognitionListener {

    private enum class Mode { IDLE, SPEAKING, ROTATING }

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private var colors = intArrayOf(Color.GRAY)
    private var barMaxHeights = intArrayOf(20, 24, 18, 23, 16).map { it * density }.toFloatArray()
    private var circleRadius = 2 * density
    private var spacing = 2 * density
    private var idleAmplitude = 2 * density
    private var rotationRadius = 10 * density

    private var mode = Mode.IDLE
    private var playing = false
    private var startTime = 0L
    // Current and wanted height of each bar while speaking; heights ease towards the wanted ones.
    private var heights = FloatArray(barMaxHeights.size) { 2 * circleRadius }
    private var targets = FloatArray(barMaxHeights.size) { 2 * circleRadius }

    fun setColors(colors: IntArray) {
        if (colors.isNotEmpty()) this.colors = colors
        invalidate()
    }

    /**
     * One bar per entry, each at most that many dp tall.
     */
    fun setBarMaxHeightsInDp(heights: IntArray) {
        barMaxHeights = heights.map { it * density }.toFloatArray()
        this.heights = FloatArray(heights.size) { 2 * circleRadius }
        this.targets = FloatArray(heights.size) { 2 * circleRadius }
        invalidate()
    }

    fun setCircleRadiusInDp(radius: Int) {
        circleRadius = radius * density
        invalidate()
    }

    fun setSpacingInDp(spacing: Int) {
        this.spacing = spacing * density
        invalidate()
    }

    fun setIdleStateAmplitudeInDp(amplitude: Int) {
        idleAmplitude = amplitude * density
        invalidate()
    }

    fun setRotationRadiusInDp(radius: Int) {
        rotationRadius = radius * density
        invalidate()
    }

    /**
     * Starts the animation from the idle state.
     */
    fun play() {
        playing = true
        toMode(Mode.IDLE)
    }

    /**
     * Stops the animation and leaves the bars still, as dots in a row.
     */
    fun stop() {
        playing = false
        toMode(Mode.IDLE)
    }

    private fun toMode(mode: Mode) {
        this.mode = mode
        startTime = SystemClock.uptimeMillis()
        heights.fill(2 * circleRadius)
        targets.fill(2 * circleRadius)
        invalidate()
    }

    override fun onReadyForSpeech(params: Bundle?) {
        if (playing) toMode(Mode.IDLE)
    }

    override fun onBeginningOfSpeech() {
        if (playing) toMode(Mode.SPEAKING)
    }

    /**
     * The recognizer reports about -2 dB for silence and about 10 dB for loud speech; the level in
     * between sets how far each bar reaches towards its own maximum height.
     */
    override fun onRmsChanged(rmsdB: Float) {
        if (!playing || mode != Mode.SPEAKING) return
        val level = ((rmsdB - RMS_MIN) / (RMS_MAX - RMS_MIN)).coerceIn(0f, 1f)
        for (i in targets.indices) {
            val min = 2 * circleRadius
            targets[i] = min + (barMaxHeights[i] - min).coerceAtLeast(0f) * level
        }
        invalidate()
    }

    override fun onBufferReceived(buffer: ByteArray?) {
        // The raw sound is not drawn; the loudness comes through onRmsChanged.
    }

    override fun onEndOfSpeech() {
        if (playing) toMode(Mode.ROTATING)
    }

    override fun onError(error: Int) {
        if (playing) toMode(Mode.IDLE)
    }

    override fun onResults(results: Bundle?) {
        if (playing) toMode(Mode.IDLE)
    }

    override fun onPartialResults(partialResults: Bundle?) {
        // Partial text does not change the bars.
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
        // Recognizer-specific events do not change the bars.
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = barMaxHeights.size
        val wantedWidth = (count * 2 * circleRadius + (count - 1).coerceAtLeast(0) * spacing +
                2 * rotationRadius).toInt() + paddingLeft + paddingRight
        val wantedHeight = ((barMaxHeights.maxOrNull() ?: 0f).coerceAtLeast(2 * rotationRadius + 2 * circleRadius) +
                2 * idleAmplitude).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = barMaxHeights.size
        if (count == 0) return
        val elapsed = if (playing) SystemClock.uptimeMillis() - startTime else 0L
        val centerX = (paddingLeft + width - paddingRight) / 2f
        val centerY = (paddingTop + height - paddingBottom) / 2f
        val step = 2 * circleRadius + spacing
        for (i in 0 until count) {
            paint.color = colors[i % colors.size]
            var x = centerX + (i - (count - 1) / 2f) * step
            var y = centerY
            var barHeight = 2 * circleRadius
            when (mode) {
                Mode.IDLE -> if (playing) {
                    // Each bar follows the same wave a little later than the one before it.
                    y += idleAmplitude * Math.sin(elapsed / IDLE_PERIOD * 2 * Math.PI - i * 0.8).toFloat()
                }
                Mode.SPEAKING -> {
                    heights[i] += (targets[i] - heights[i]) * 0.3f
                    barHeight = heights[i]
                }
                Mode.ROTATING -> {
                    val angle = elapsed / ROTATION_PERIOD * 2 * Math.PI + i * 2 * Math.PI / count
                    x = centerX + rotationRadius * Math.cos(angle).toFloat()
                    y = centerY + rotationRadius * Math.sin(angle).toFloat()
                }
            }
            rect.set(x - circleRadius, y - barHeight / 2, x + circleRadius, y + barHeight / 2)
            canvas.drawRoundRect(rect, circleRadius, circleRadius, paint)
        }
        if (playing) postInvalidateOnAnimation()
    }

    companion object {
        private const val RMS_MIN = -2f
        private const val RMS_MAX = 10f
        private const val IDLE_PERIOD = 1500.0
        private const val ROTATION_PERIOD = 1000.0
    }
}
