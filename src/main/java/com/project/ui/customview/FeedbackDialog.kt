/*
 * Collects a free-text message, marked either as general feedback or as an error report, and
 * submits it through the application's API. The two checkboxes act as a pair of radio buttons:
 * clicking one checks it, unchecks the other and flips the two flags, which start as feedback. The
 * send button builds a Feedback from the text and flags and calls putFeedBack. It passes
 * FeedbackErrorHandler for failures and a lambda for the response. A text watcher disables and
 * greys out the send button whenever the content field becomes empty.
 */
package com.project.ui.customview

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.wes.ups.R.id as ViewIds
import com.project.MyApplication
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.home.model.Feedback
import com.wes.ups.R

class FeedbackDialog : DialogFragment() {
    /**
     * Always the opposite of feedbackSelected, because only the checkbox listeners change the two
     * flags, and they always change them together.
     */
    private var reportSelected = false
    private var feedbackSelected = true
    override fun onStart() {
        super.onStart()
        // Requires an attached context. Index 0 is used as the width and index 1 as the height, so
        // a 1080 by 1920 screen gives a 972 by 1536 window after integer division.
        val screenSize = ScreenUtils.getScreenSize(context!!)
        // 90% of the screen width, 80% of the screen height
        dialog?.window?.setLayout(
            screenSize[0] * 9 / 10,
            screenSize[1] * 8 / 10
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?


    ): View {
        val v = inflater.inflate(R.layout.dialog_show_report, container, false)

        // The transparent window background lets the layout's own background show as the dialog
        // shape.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CheckBox>(ViewIds.ckb_report).setOnClickListener {
            // Forced back to checked, so clicking a box that is already checked never leaves both
            // boxes unchecked.
            view.findViewById<CheckBox>(ViewIds.ckb_report).isChecked = true
            view.findViewById<CheckBox>(ViewIds.ckb_feedback).isChecked = false
            reportSelected = true
            feedbackSelected = false
        }
        view.findViewById<CheckBox>(ViewIds.ckb_feedback).setOnClickListener {
            view.findViewById<CheckBox>(ViewIds.ckb_report).isChecked = false
            view.findViewById<CheckBox>(ViewIds.ckb_feedback).isChecked = true
            reportSelected = false
            feedbackSelected = true
        }
        view.findViewById<UPSTextView>(ViewIds.btnSend).setOnClickListener {
            val feedback = Feedback()
            val edt_content = view.findViewById<EditText>(ViewIds.edtContent)
            // The content is sent exactly as typed, without trimming.
            feedback.content = edt_content.text.toString()
            feedback.comment = feedbackSelected
            feedback.useError = reportSelected
            // The response lambda may run after the dialog is gone. The isAdded check skips it
            // then, so neither the Toast nor dismiss touches a detached fragment.
            MyApplication.getInstance().api.putFeedBack("Feedback", feedback, FeedbackErrorHandler) { _, response ->
                if (!isAdded) return@putFeedBack
                // Code 0 counts as success: the user is told and the dialog closes. Any other code
                // leaves the dialog open for another try.
                if (response.code == 0) {
                    Toast.makeText(context, "Gửi thành công !", Toast.LENGTH_LONG).show()
                    dismiss()
                }
                // The response message is logged whether or not the send succeeded.
                Log.e("feedback", response.message)
            }
        }
        view.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener {
            dismiss()
        }
        view.findViewById<EditText>(ViewIds.edtContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit: empty text disables send and greys it out, and any other value
            // enables it with the normal background. Until the first edit the button keeps the
            // state set by the layout.
            override fun onTextChanged(value: CharSequence?, start: Int, before: Int, count: Int) {
                // Sending is only possible with non-empty content
                if (value != null && value.length == 0) {
                    view.findViewById<UPSTextView>(ViewIds.btnSend).isEnabled = false
                    view.findViewById<UPSTextView>(ViewIds.btnSend)
                        .setBackgroundResource(R.drawable.ic_bg_right_false)

                } else {
                    view.findViewById<UPSTextView>(ViewIds.btnSend).isEnabled = true
                    view.findViewById<UPSTextView>(ViewIds.btnSend)
                        .setBackgroundResource(R.drawable.ic_bg_right)

                }

            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
