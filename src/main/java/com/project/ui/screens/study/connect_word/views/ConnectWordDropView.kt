/*
 * A single question row: a prompt word plus one answer frame that accepts one dragged word view.
 * The frame's drag listener hides the dragged view during the drag and passes it to moveDragView
 * on drop. moveDragView records the view and calls the OnDropListener, so setListener must run
 * before any drop or the lateinit access throws. Afterwards checkAnswer and getRightText read the
 * recorded word, but first forget it if it has since been dragged out of the frame. showAnswer
 * adds a separate text view showing an answer.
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
import android.widget.TextView
import com.project.text.setAngleText
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ConnectWordDropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{

    private var textWord: TextView? = null
    /**
     * The word view last dropped here. If it is later moved elsewhere, checkAnswer and
     * getRightText detect this by comparing its parent with frameAnswer.
     */
    private var droppedView: TextView? = null
    /**
     * The drop target: dropped words land in it, and showAnswer adds its text view to it.
     */
    var frameAnswer: FrameLayout? = null
    /**
     * moveDragView reads this without a check, so a drop before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onDropView: OnDropListener

    init
    {
        View.inflate(context, R.layout.item_connect_words, this)
        textWord = findViewById(R.id.textWord)
        frameAnswer = findViewById(R.id.frameAnswer)

        frameAnswer?.setOnDragListener(object : OnDragListener
        {
            override fun onDrag(v: View?, event: DragEvent): Boolean
            {
                when (event.action)
                {
                    // Returning true subscribes the frame to the rest of this drag, and hiding the
                    // dragged view leaves only its shadow.
                    DragEvent.ACTION_DRAG_STARTED ->
                    {
                        event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        (event.localState as? View)?.visibility = View.INVISIBLE
                        return true
                    }
                    DragEvent.ACTION_DRAG_ENTERED ->
                    {
                        Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENTERED")
                        return true
                    }
                    DragEvent.ACTION_DRAG_LOCATION ->
                    {
                        Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_LOCATION")
                        return true
                    }
                    DragEvent.ACTION_DRAG_EXITED ->
                    {
                        Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_EXITED")
                        return true
                    }
                    // Only the localState View is used, and the clip text is just logged. True is
                    // returned even when the frame is occupied and the move is refused.
                    DragEvent.ACTION_DROP ->
                    {
                        Log.d("ArrangePresenter", "onDrag: ACTION_DROP")
                        val item: ClipData.Item? = event.clipData?.getItemAt(0)
                        val dragData = item?.text
                        Log.d("ArrangePresenter", "drop item: $dragData")
                        (event.localState as? View)?.let { view ->
                            moveDragView(view, v)
                        }
                        return true
                    }
                    // Makes the dragged view visible again whether or not it was dropped here.
                    DragEvent.ACTION_DRAG_ENDED ->
                    {
                        Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENDED ")
                        (event.localState as? View)?.visibility = View.VISIBLE
                        return true
                    }
                    else ->
                    {
                        // An unknown action type was received.
                        Log.e("DragDrop Example",
                              "Unknown action type received by OnDragListener.")
                    }
                }

                // Reached only by unknown actions; every handled case has already returned true.
                return false
            }
        })
    }

    /**
     * Public, so it can also be called directly. A FrameLayout target that already has a child
     * makes it return false with nothing changed. Otherwise the view is detached from its old
     * parent and added full-size and centred.
     */
    fun moveDragView(dragView: View, dropView: View?): Boolean {
        val owner = dragView.parent as? ViewGroup
        if (dropView is FrameLayout && dropView.childCount > 0) {
            return false
        }
        owner?.removeView(dragView)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        (dropView as? ViewGroup)?.addView(dragView, lp)
        // The view was hidden at drag start; setting it here makes it show as soon as it is
        // placed, before ACTION_DRAG_ENDED arrives.
        dragView.visibility = VISIBLE
        // Only a UPSTextView is remembered. Any other view leaves this null, so later checks treat
        // the frame as empty.
        droppedView = dragView as? UPSTextView
        onDropView.onDropped()
        return true
    }

    fun setTextWord(text: String)
    {
        textWord?.let {
            it.setAngleText(text)
        }
    }

    /**
     * Each call adds a new wrap-sized UPSTextView holding answer to frameAnswer. It sets the frame
     * background and the icon on the text's right side according to right, and it does not look at
     * droppedView.
     */
    fun showAnswer(answer: String, right: Boolean)
    {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        val parent: ViewGroup? = frameAnswer as? ViewGroup
        val textView = UPSTextView(context)
        textView.text = answer
        if (right)
        {
            frameAnswer?.setBackgroundResource(R.drawable.bg_drag_right)
            textView.setCompoundDrawablesWithIntrinsicBounds(0,
                                                             0,
                                                             R.drawable.ic_mark_right_small,
                                                             0)
        }
        else
        {
            frameAnswer?.setBackgroundResource(R.drawable.bg_drag_wrong)
            textView.setCompoundDrawablesWithIntrinsicBounds(0,
                                                             0,
                                                             R.drawable.ic_mark_wrong_study,
                                                             0)
        }
        parent?.addView(textView, lp)
    }

    fun setListener(onDrop: OnDropListener)
    {
        onDropView = onDrop
    }

    /**
     * Removes the touch listener from the recorded word so it stops reacting to touches; it does
     * nothing when no word is recorded.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun clearTouchListener()
    {
        droppedView?.setOnTouchListener(null)
    }

    /**
     * Returns 1 when the recorded word's trimmed text equals answer exactly, otherwise 0, and sets
     * that word's background and icon to match. For example, a dropped "  apple " checked against
     * "apple" gives 1.
     */
    fun checkAnswer(answer: String): Int
    {
        // A word dragged out to another frame no longer counts as this frame's answer.
        if (droppedView?.parent !== frameAnswer) droppedView = null
        // With nothing recorded, toString() turns the null into the text "null", which does not
        // match an ordinary answer. The styling calls below then do nothing.
        val isRightAnswer = droppedView?.text?.trim().toString() == answer
        if (isRightAnswer)
        {
            droppedView?.setBackgroundResource(R.drawable.bg_drag_right)
            droppedView?.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                 0,
                                                                 R.drawable.ic_mark_right_small,
                                                                 0)
            return 1
        }
        else
        {
            droppedView?.setBackgroundResource(R.drawable.bg_drag_wrong)
            droppedView?.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                 0,
                                                                 R.drawable.ic_mark_wrong_study,
                                                                 0)
        }
        return 0
    }

    /**
     * Returns the recorded word's trimmed text. When no word is recorded, toString() on the null
     * text yields "null".
     */
    fun getRightText(): String{
      if (droppedView?.parent !== frameAnswer) droppedView = null
      return droppedView?.text.toString().trim()
    }
    /**
     * Called after a word has been placed in a slot; both this view and ConnectWordAnswerView call
     * it.
     */
    interface OnDropListener
    {
        fun onDropped()
    }
}
