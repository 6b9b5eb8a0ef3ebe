/*
 * Shows a centred dialog whose message is chosen by an integer type passed through newInstance.
 * The type travels in the fragment arguments, is read back in onCreate and applied in
 * onViewCreated, which runs after onCreateView has inflated the layout and wired both buttons.
 * Submit reports RESULT_OK with a "key.submit" action to the target fragment before dismissing,
 * while close only dismisses. onStart then sizes and centres the window.
 */
package com.project.ui.customview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class CourseExpiresDialog : DialogFragment() {

    /**
     * Holds -1 until onCreate replaces it with the argument, or with 0 when the fragment has no
     * arguments.
     */
    private var messageType: Int = -1

    companion object {
        fun newInstance(
            messageType: Int
        ): CourseExpiresDialog {
            val bundle = Bundle()
            bundle.apply {
                putInt("key.data", messageType)
            }
            val dialog = CourseExpiresDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // Integer arithmetic on the first value from ScreenUtils.getScreenSize, used as the window
        // width: 1080 gives 1080 * 9 / 10 = 972 pixels.
        val windowWidth = (ScreenUtils.getScreenSize(context!!)[0]) * 9 / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageType = arguments?.getInt("key.data") ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only type 1 selects content_updte_course; 0, -1 and every other value fall through to
        // content_update_course.
        if (messageType == 1) {
            view.findViewById<UPSTextView>(ViewIds.id.msgError).text =
                getString(R.string.content_updte_course)
        } else {
            view.findViewById<UPSTextView>(ViewIds.id.msgError).text =
                getString(R.string.content_update_course)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_course_expires, container, false).apply {
            findViewById<UPSButton>(R.id.btnSubmit).setOnClickListener {
                val intent = Intent("key.submit")
                // With no target fragment set, the result goes nowhere, but the dialog still
                // closes.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                dismiss()
            }
            findViewById<ImageView>(R.id.btnClose).setOnClickListener {
                dismiss()
            }
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }
}
