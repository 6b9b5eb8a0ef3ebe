/*
 * Shows a detail dialog for one ItemUnit, built through newInstance, which stores the unit in the
 * arguments under "key.data" for onCreate to read back. onCreateView removes the window title,
 * onViewCreated fills in the title and wires the buttons, and onStart sizes the window to nearly
 * the full screen width. Each option dismisses the dialog and reports its own request code to the
 * target fragment through onActivityResult. The theory and grammar options are hidden when the
 * stored grade is below 3.
 */
package com.project.ui.screens.study.home.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.study.home.model.ItemUnit
import com.wes.ups.R

class UnitDetailDialog : DialogFragment() {
    /**
     * Assigned in onCreate; any read before then throws because the property is lateinit.
     */
    private lateinit var unit: ItemUnit

    // The support library's Fragment has no requireView (AndroidX added it).
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet, or it was destroyed.")

    override fun onStart() {
        super.onStart()
        val window = dialog.window
        // The window can be absent, in which case the default dialog size is kept.
        if (window != null) {
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            val displayMetrics = resources.displayMetrics
            val params = window.attributes
            window.setBackgroundDrawableResource(android.R.color.black)
            // Leaves a space_normal margin on each side: a 1080-pixel-wide screen with a 32-pixel
            // dimension gives 1080 - 64 = 1016.
            params.width = displayMetrics.widthPixels - 2 * resources.getDimensionPixelSize(R.dimen.space_normal)
            params.height = height
            window.setLayout(params.width, height)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = arguments
        // Both !! operators throw a NullPointerException if the dialog was not created by
        // newInstance or the arguments lack the unit.
        unit = data!!.getParcelable("key.data")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is added, which is why this runs before
        // inflation rather than after it.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_unit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Grades below 3 get only the game and pronunciation options; the else branch restores
        // both views explicitly.
        if (UserPreferences.getInstance().currentGrade < 3) {
            requireView().findViewById<RelativeLayout>(ViewIds.ctlTheory).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.goToGrammar).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.ctlTheory).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.goToGrammar).visibility = View.VISIBLE
        }

        // Joins the unit name and the unit title with a colon and no space.
        requireView().findViewById<UPSTextView>(ViewIds.tvUnitDialogTitle).text = "${unit.unitName}:${unit.unitTitle}"
        requireView().findViewById<UPSButton>(ViewIds.btnCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RelativeLayout>(ViewIds.goToGame).setOnClickListener {
            dismiss()
            // Dismisses first, then sends code 102 with an empty Intent; if no target fragment is
            // set, nothing is delivered and the tap only closes the dialog.
            targetFragment?.onActivityResult(102, Activity.RESULT_OK, Intent())
        }
        requireView().findViewById<RelativeLayout>(ViewIds.ctlTheory).setOnClickListener {
            dismiss()
            // Same pattern for theory, which uses code 101; grammar uses 103 and pronunciation
            // uses 104.
            targetFragment?.onActivityResult(101, Activity.RESULT_OK, Intent())
        }
        requireView().findViewById<RelativeLayout>(ViewIds.goToGrammar).setOnClickListener {
            dismiss()
            targetFragment?.onActivityResult(103, Activity.RESULT_OK, Intent())
        }
        requireView().findViewById<RelativeLayout>(ViewIds.goToPronunciation).setOnClickListener {
            dismiss()
            targetFragment?.onActivityResult(104, Activity.RESULT_OK, Intent())
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this instead of the bare constructor: onCreate requires the unit under "key.data",
         * and arguments survive the fragment being recreated.
         */
        fun newInstance(unit: ItemUnit): UnitDetailDialog {
            val dialog = UnitDetailDialog()
            val args = Bundle()
            args.putParcelable("key.data", unit)
            dialog.arguments = args
            return dialog
        }
    }
}
