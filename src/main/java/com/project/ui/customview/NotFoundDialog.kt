/*
 * Shows a centered not-found dialog with two buttons, and each one reports to the caller's target
 * fragment before dismissing. Both send the caller's targetRequestCode and an Intent with action
 * "key.retry". btnClose sends RESULT_OK and btnCancel sends RESULT_CANCELED, so the receiver must
 * tell them apart by result code rather than by the intent.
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
import android.view.WindowManager
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.wes.ups.R

class NotFoundDialog : DialogFragment() {
    companion object{

    }
    override fun onStart() {
        super.onStart()
        // Width is nine tenths of the first value from getScreenSize, e.g. 720 * 9 / 10 = 648, and
        // the height wraps the content.
        val dialogWidth = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_findnotfound, container, false)
        view.findViewById<UPSButton>(R.id.btnClose).setOnClickListener {
            // With no target fragment set, nothing is reported, but the dialog still dismisses.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                Intent("key.retry"))
            dismiss()
        }
        view.findViewById<UPSButton>(R.id.btnCancel).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED,
                Intent("key.retry"))
            dismiss()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }
}
