/*
 * Turns a touch-and-move on a view into a drag that carries the view's tag as plain text, and
 * reports lifting the finger as a click. ACTION_DOWN stores a timestamp, and moves within 100 ms
 * of it are consumed without dragging. A later move starts a single drag and sets dragStarted,
 * which a posted runnable clears 100 ms later. ACTION_UP calls clickCallback whenever one is set.
 */
package com.project.ui.audio

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipDescription
import android.util.Log
import android.view.MotionEvent
import android.view.View

class DragTouchListener(
    private val dragEnabled: Boolean = true,
    private val clickCallback: ((View?) -> Unit)? = null
) : View.OnTouchListener {

    /**
     * Guards against repeated startDrag calls from the stream of MOVE events that follows the
     * first drag.
     */
    private var dragStarted = false
    private var downTime = 0L

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (android.support.v4.view.MotionEventCompat.getActionMasked(event)) {
            MotionEvent.ACTION_UP -> {
                clickCallback?.invoke(view)
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_CANCEL -> {
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d("JaneDoe", "Move")
                // Moves in the first 100 ms after a press are swallowed, so a small jitter right
                // after touching does not start a drag.
                if (System.currentTimeMillis() - downTime < 100) return true
                if (dragEnabled && !dragStarted) {
                    val item = ClipData.Item(view?.tag as? CharSequence)
                    val data = ClipData(
                        view?.tag as? CharSequence,
                        arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                        item
                    )
                    val shadowBuilder = View.DragShadowBuilder(view)
                    view?.startDrag(data, shadowBuilder, view, 0)
                    dragStarted = true
                    // Clearing the flag after 100 ms lets a later move start a new drag.
                    view?.postDelayed({ dragStarted = false }, 100)
                }
                return true
            }
            else -> {
                // Any other action returns false, so the view's own handling still runs; DOWN and
                // CANCEL fall through to the final return true.
                return false
            }
        }

        return true
    }
}
