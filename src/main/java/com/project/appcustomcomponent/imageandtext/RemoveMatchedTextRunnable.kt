/*
 * Runs 100 ms after a correct text tap. It hides both squares, takes them out of play, clears the
 * image selection, then lets the parent check for an empty board.
 */
package com.project.appcustomcomponent.imageandtext

import android.view.View

internal class RemoveMatchedTextRunnable(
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
            if (parent.selectedImageView === it) parent.selectedImageView = null
        }
        parent.onAllMatched()
    }
}
