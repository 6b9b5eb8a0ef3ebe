/*
 * Handles drag events: while a drag is active it hides the view carried in the event's local
 * state, logs every step under one tag, and on a drop hands that view and the receiving view to an
 * optional DropListener. If the local state is not a View, the hide, restore and drop steps all do
 * nothing.
 */
package com.project.ui.screens.study.arrange_sentences.drag

import android.content.ClipDescription
import android.util.Log
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import com.project.ui.screens.study.arrange_sentences.DropListenerHolder

class DragListener(private val listener: DropListenerHolder.DropListener?) {

    companion object {
    }

    /**
     * Answers true to each handled action; true on ACTION_DRAG_STARTED keeps later events such as
     * the drop coming to this view, while an unlisted action gets false.
     */
    fun onDrag(v: View, event: DragEvent): Boolean {

        when (event.action) {

            DragEvent.ACTION_DRAG_STARTED -> {
                // The mime type check result is not used; the dragged view is hidden regardless.
                event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                (event.localState as? View)?.apply { visibility = View.INVISIBLE }
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENTERED")
            }

            DragEvent.ACTION_DRAG_LOCATION ->
                Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_LOCATION")

            DragEvent.ACTION_DRAG_EXITED -> {
                Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_EXITED")
            }

            DragEvent.ACTION_DROP -> {
                Log.d("ArrangePresenter", "onDrag: ACTION_DROP")

                // Only the first clip item is read, and only for logging; without clip data the
                // log shows null.
                val item = event.clipData?.getItemAt(0)
                val dragData = item?.text
                Log.d("ArrangePresenter", "drop item: $dragData")

                // Hands the dragged view and the drop target to the listener.
                (event.localState as? View)?.let {
                    listener?.onDrop(it, v as? ViewGroup?)
                }
            }

            // Sent when the drag ends, successful or not, so the view hidden at the start
            // reappears even after a failed drop.
            DragEvent.ACTION_DRAG_ENDED -> {
                Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENDED ")

                (event.localState as? View)?.apply { visibility = View.VISIBLE }
            }
            else -> {
                // An unknown action type was received.
                Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
                return false
            }
        }


        return true
    }
}
