/*
 * Shows a title-less help dialog that fills the whole window over a transparent background and
 * closes when its close button is tapped.
 */
package com.project.ui

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R
import kotlinx.android.synthetic.main.dialog_level_help.*

class LevelHelpDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.dialog_level_help, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic btnClose lookup works only once the inflated view exists, which is why the
        // listener is attached here.
        btnClose.setOnClickListener { dismiss() }
    }

    init {
        // The style must be set before the dialog is created, so it is set at construction time.
        setStyle(STYLE_NO_TITLE, 0)
    }

    // The dialog window exists only after the dialog has been created, so the window is adjusted
    // here. The values -1, -1 mean MATCH_PARENT for both width and height.
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog.window
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(-1, -1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
