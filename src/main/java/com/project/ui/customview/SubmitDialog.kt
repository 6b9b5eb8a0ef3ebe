/*
 * Asks the user to confirm a submission in a centered dialog that is 90% of the screen wide. Only
 * the submit button reports back, sending RESULT_OK with action key.submit to the target fragment.
 * Cancel and the close icon just dismiss, so the target gets no result for them.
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
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.wes.ups.R

class SubmitDialog : DialogFragment() {
    override fun onStart() {
        super.onStart()
        val size = ScreenUtils.getScreenSize(context!!)
        // Integer division means a screen 1080 pixels wide gives 972, and the height follows the
        // content.
        val width = size[0] * 9 / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_submit, container, false)
        view.findViewById<UPSButton>(R.id.btnSubmit).setOnClickListener {
            // With no target fragment set, nothing is sent, but the dialog still closes.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent("key.submit"))
            dismiss()
        }
        view.findViewById<UPSButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
