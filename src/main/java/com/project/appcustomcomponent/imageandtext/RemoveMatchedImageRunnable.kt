/*
 * Runs 100 ms after a correct image tap. It hides both squares, takes them out of play, clears the
 * text selection, then lets the parent check for an empty board.
 */
package com.project.appcustomcomponent.imageandtext

import android.view.View

internal class RemoveMatchedImageRunnable(
    private val square: SquareView,
    private val matched: SquareView?,
    private val parent: ChoiceTextForImageSquareView
) : Runnable {

    override fun run() {
        matched?.visibility = View.GONE
        square.visibility = View.GONE
        parent.squares.remove(square)
        matched?.let {
            parent.squares.remove(it)
            if (parent.selectedTextView === it) parent.selectedTextView = null
        }
        parent.onAllMatched()
    }
}
