/*
 * After a wrong image tap, clears that image's wrong mark and returns the selected text to normal,
 * unselected.
 */
package com.project.appcustomcomponent.imageandtext

internal class ResetImageSelectionRunnable(
    private val square: SquareView,
    private val parent: ChoiceTextForImageSquareView
) : Runnable {

    override fun run() {
        square.removeWrongLayout()
        parent.selectedTextView?.setStateTextView(SquareView.NORMAL)
        parent.selectedTextView = null
    }
}
