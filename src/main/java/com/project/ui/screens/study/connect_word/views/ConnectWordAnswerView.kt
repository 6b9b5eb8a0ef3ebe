/*
 * A two-slot row: it inflates a left word and a right word, attaches a DragTouchListener to each,
 * and forwards that listener's callback to the click callback. Both slot frames share one drag
 * listener, and the dragged view arrives as the event's local state. The listener hides that view
 * when a drag starts, moves it into the receiving slot on drop if the slot is empty, and shows it
 * again when the drag ends. A successful move calls the OnDropListener that ConnectWordDropView
 * declares, if one has been set. Word text is applied after construction through the two setters.
 */
package com.project.ui.screens.study.connect_word.views

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.wes.ups.R as ViewIds
import com.project.text.setAngleText
import com.project.text.toBraceSpannable
import com.project.ui.audio.DragTouchListener
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

@SuppressLint("ClickableViewAccessibility")
class ConnectWordAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{

    /**
     * Nullable because they come from findViewById; the setters skip silently when a view is
     * absent.
     */
    private var textViewLeft: UPSTextView? = null
    private var textViewRight: UPSTextView? = null
    /**
     * Optional. moveInto notifies it after each successful move, and nothing happens if it was
     * never set.
     */
    private var listener: ConnectWordDropView.OnDropListener? = null
    private var clickCallback: ((v: View?) -> Unit)? = null

    /**
     * One listener serves both frames, so v is whichever frame received the event.
     */
    private val dragListener =
        OnDragListener { v, event ->
            when (event?.action) {
                // Returning true registers this frame for the rest of the drag. Hiding the dragged
                // view leaves only its shadow visible.
                DragEvent.ACTION_DRAG_STARTED -> {
                    event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    (event.localState as? View)?.visibility = INVISIBLE
                    return@OnDragListener true
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENTERED")
                    return@OnDragListener true
                }
                DragEvent.ACTION_DRAG_LOCATION -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_LOCATION")
                    return@OnDragListener true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_EXITED")
                    return@OnDragListener true
                }
                // The clip text is only logged; placement relies on localState being the dragged
                // View. True is returned even when moveInto refuses the drop.
                DragEvent.ACTION_DROP -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DROP")
                    val item: ClipData.Item? = event.clipData?.getItemAt(0)
                    val dragData = item?.text
                    Log.d("ArrangePresenter", "drop item: $dragData")
                    (event.localState as? View)?.let { view ->
                        moveInto(view, v)
                    }
                    return@OnDragListener true
                }
                // Restores visibility however the drag ended, so a word that was not moved
                // reappears in place.
                DragEvent.ACTION_DRAG_ENDED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENDED ")
                    (event.localState as? View)?.visibility = VISIBLE
                    return@OnDragListener true
                }
                else -> {
                    // An unknown action type was received.
                    Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
                }
            }
            // Reached only for unknown actions, because every handled action returns true earlier.
            false
        }

    init
    {
        // Inflates into this view itself, so the lookups below search its new children.
        View.inflate(context, R.layout.item_connect_words_answer, this)
        textViewLeft = findViewById(R.id.textWordLeft)
        textViewRight = findViewById(R.id.textWordRight)
        textViewLeft?.setOnTouchListener(DragTouchListener {
            clickCallback?.invoke(it)
        })
        textViewRight?.setOnTouchListener(DragTouchListener {
            clickCallback?.invoke(it)
        })
        // The declared type is non-null FrameLayout, so a layout missing these ids fails here
        // during construction.
        val frameLeft: FrameLayout = findViewById(ViewIds.id.layoutLeft)
        frameLeft.setOnDragListener(dragListener)
        val frameRight: FrameLayout = findViewById(ViewIds.id.layoutRight)
        frameRight.setOnDragListener(dragListener)
    }

    /**
     * Refuses with false when the target is a FrameLayout that already has a child, which keeps
     * each slot to one word. Otherwise it detaches the view, adds it filling the slot and centred,
     * and notifies the listener.
     */
    private fun moveInto(view: View, subject: View): Boolean {
        val owner = view.parent as? ViewGroup
        if (subject is FrameLayout && subject.childCount > 0) {
            return false
        }
        // The view must be detached first, because addView throws if the child still has a parent.
        owner?.removeView(view)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        (subject as? ViewGroup)?.addView(view, lp)
        listener?.onDropped()
        return true
    }

    /**
     * Trims the text and passes it through toBraceSpannable, then flattens the result back to a
     * String, so only plain text reaches setAngleText.
     */
    fun setTextWordLeft(text: String ){
        textViewLeft?.let {
            it.setAngleText(text.trim().toBraceSpannable().toString())
        }
    }

    /**
     * Same as setTextWordLeft, but for the right word.
     */
    fun setTextWordLRight(text: String ){
        textViewRight?.let {
            it.setAngleText(text.trim().toBraceSpannable().toString())
        }
    }

    /**
     * Receives the view passed to the DragTouchListener callback of either word.
     */
    fun setClickCallback(callback: (v: View?) -> Unit) {
        clickCallback = callback
    }

    fun setListener(onDrop: ConnectWordDropView.OnDropListener) {
        listener = onDrop
    }
}
