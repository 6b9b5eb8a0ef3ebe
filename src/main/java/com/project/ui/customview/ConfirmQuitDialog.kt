/*
 * Confirms quitting. The quit button reports RESULT_OK to the target fragment through
 * onActivityResult, with an Intent whose action is "key.quit.game", while the cancel and close
 * buttons only dismiss. The dialog is centered, 90% of the screen wide, and its height wraps the
 * content.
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

class ConfirmQuitDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        val width = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirm_quit, container, false)
        view.findViewById<UPSButton>(R.id.btnQuit).setOnClickListener {
            // Uses the target fragment and request code set by whoever showed the dialog; with no
            // target, quitting only dismisses.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent(QUIT_GAME))
            dismiss()
        }
        // Cancel and close send no result, so the caller is never told.
        view.findViewById<UPSButton>(R.id.btnCancel).setOnClickListener { dismiss() }
        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dismiss() }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return view
    }

    companion object {
        private const val QUIT_GAME = "key.quit.game"
    }
}
