package com.project.appcustomcomponent.imageandtext

import android.view.View

internal class RemoveMatchedImageRunnable(
    private val square: SquareView,
    private val parent: ChoiceTextForImageSquareView
) : Runnable {

    override fun run() {
        parent.selectedTextView?.visibility = View.GONE
        square.visibility = View.GONE
        // Both squares leave squares before onAllMatched so it sees the shrinking board. Clearing
        // the text selection makes the next image tap a new selection.
        parent.squares.remove(square)
        parent.selectedTextView?.let {
            parent.squares.remove(it)
            parent.selectedTextView = null
        }
        parent.onAllMatched()
    }
}
