/*
 * Shows a centered error dialog whose message text comes from the fragment arguments. newInstance
 * stores the text, onCreate reads it back, and onViewCreated puts it into the msgError view, so
 * the lifecycle order carries it from creation to display. The cancel button calls the parent
 * fragment's onActivityResult with request code 2222, RESULT_OK and an Intent whose action is
 * "key.quit.game", then closes; the close icon only dismisses.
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
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class LostGameDialog : DialogFragment() {
    companion object{
        /**
         * The text goes through arguments rather than a field so that it survives the fragment
         * being recreated, because the framework restores arguments.
         */
        fun newInstance(mgsError: String) : LostGameDialog{
            val bundle = Bundle()
            bundle.putString("key.data", mgsError)
            val dialog = LostGameDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private var message = ""

    override fun onStart() {
        super.onStart()
        // Width is nine tenths of the first value from getScreenSize, multiplied before dividing
        // so integer math keeps precision, e.g. 1080 * 9 / 10 = 972; this runs in onStart because
        // the dialog window exists by then.
        val dialogWidth = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give an empty message instead of a failure.
        message = arguments?.getString("key.data") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_lost_game, container, false)
        view.findViewById<UPSButton>(R.id.btnCancel).setOnClickListener {
            // The result reaches parentFragment only when this dialog is shown as a child
            // fragment; otherwise it is skipped and the dialog still dismisses.
            parentFragment?.onActivityResult(2222, Activity.RESULT_OK,
                Intent("key.quit.game"))
            dismiss()
        }
        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val msgError = view.findViewById<UPSTextView>(ViewIds.id.msgError)
        msgError.text = message
    }
}
