/*
 * After a wrong text tap, clears the selected image's wrong mark, returns both squares to normal
 * and clears the image selection.
 */
package com.project.appcustomcomponent.imageandtext

internal class ResetTextSelectionRunnable(
    private val square: SquareView,
    private val parent: ChoiceTextForImageSquareView
) : Runnable {

    override fun run() {
        parent.selectedImageView?.removeWrongLayout()
        parent.selectedImageView?.setStateImageView(SquareView.NORMAL)
        square.setStateTextView(SquareView.NORMAL)
        parent.selectedImageView = null
    }
}
