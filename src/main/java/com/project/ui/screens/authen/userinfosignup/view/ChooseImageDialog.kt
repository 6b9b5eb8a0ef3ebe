/*
 * Bottom-anchored dialog offering three buttons: pick from gallery, capture with camera, or
 * cancel. The host assigns listener before showing it. Each choice button calls the matching
 * listener method, if any, and then dismisses; cancel only dismisses. The window background is
 * cleared when the view is inflated, and the window is stretched to full width at the bottom on
 * every resume.
 */
package com.project.ui.screens.authen.userinfosignup.view

import android.graphics.Point
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R
import kotlinx.android.synthetic.main.dialog_choose_image.*

class ChooseImageDialog : DialogFragment() {

    interface ChooserListener {
        fun onGalleryChosen()
        fun onCameraChosen()
    }

    var listener: ChooserListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_choose_image, container, false)
        // Replaces the default dialog window background with a transparent one, so only the
        // inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCancel.setOnClickListener {
            dismiss()
        }
        // A null listener is skipped, so the choice then only closes the dialog.
        btnChooseImage.setOnClickListener {
            listener?.onGalleryChosen()
            dismiss()
        }
        btnCaptureImage.setOnClickListener {
            listener?.onCameraChosen()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        setupWindow()
    }

    // Full-width dialog anchored to the bottom of the screen
    private fun setupWindow() {
        dialog!!.window!!.apply {
            val size = Point()
            windowManager.defaultDisplay.getSize(size)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
