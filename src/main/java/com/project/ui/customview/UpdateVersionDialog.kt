/*
 * Shows the dialog_update_version layout, whose single button sends RESULT_OK and an Intent with
 * action "key.update.version" to the target fragment under the caller's targetRequestCode, then
 * dismisses. onStart sets the width to nine tenths of the first value from
 * ScreenUtils.getScreenSize, because by then the dialog window exists.
 */
package com.project.ui.customview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.wes.ups.R

class UpdateVersionDialog : DialogFragment() {
    companion object{

    }

    override fun onStart() {
        super.onStart()
        val dialogWidth = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView = inflater.inflate(R.layout.dialog_update_version, container, false)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached in onViewCreated, after onCreateView has returned the inflated
        // view; with no target fragment set, a click only dismisses.
        view.findViewById<UPSButton>(ViewIds.id.btnUpdateVersion).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                Intent("key.update.version"))
            dismiss()
        }
    }
}
