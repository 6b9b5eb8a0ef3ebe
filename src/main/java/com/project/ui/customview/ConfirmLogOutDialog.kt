/*
 * Asks the user to confirm logging out. Confirming notifies the target fragment with a
 * "key.log.out" action, clears stored preferences and the session login, then finishes the current
 * activity and starts MainActivity before dismissing. The dialog is centered, 90% of the screen
 * wide and as tall as its content.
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
import com.project.session.AppSession
import com.project.ui.activities.MainActivity
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.preferences.UserPreferences
import com.wes.ups.R

class ConfirmLogOutDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        // A 1080 px wide screen gives 972 px.
        val width = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirm_log_out, container, false)
        view.findViewById<UPSButton>(R.id.btnQuit).setOnClickListener {
            // The caller learns of the logout through onActivityResult with RESULT_OK and an
            // Intent whose action is LOG_OUT; nothing is delivered if no target fragment was set.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent(LOG_OUT))
            // Preferences and the session are cleared before MainActivity starts, so it opens with
            // no logged-in user.
            UserPreferences.getInstance().clear()
            AppSession.getInstance().setLogin(null)
            // finish() only schedules the activity's end, so calling startActivity on it right
            // after still works.
            activity?.finish()
            activity?.startActivity(Intent(context, MainActivity::class.java))
            dismiss()
        }
        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent(LOG_OUT))
            UserPreferences.getInstance().clear()
            AppSession.getInstance().setLogin(null)
            activity?.finish()
            activity?.startActivity(Intent(context, MainActivity::class.java))
            dismiss()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return view
    }

    companion object {
        private const val LOG_OUT = "key.log.out"
    }
}
