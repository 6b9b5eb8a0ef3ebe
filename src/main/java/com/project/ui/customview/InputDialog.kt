/*
 * Collects one line of text in a dialog whose title, help text, hint and button label all come
 * from the newInstance arguments. onCreate copies the four strings into fields, onCreateView
 * inflates the layout and wires the close and confirm buttons, and onViewCreated writes the fields
 * into the views. Confirming reads the edit field at that moment and reports it with RESULT_OK to
 * the target fragment and to the parent fragment, whichever exist. It then dismisses the dialog.
 */
package com.project.ui.customview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class InputDialog : DialogFragment() {

    /**
     * Each of these four fields stays empty when its argument was null or absent, so the matching
     * view shows no text.
     */
    private var title: String = ""
    private var contentHelp: String = ""
    private var hint: String = ""
    private var buttonText: String = ""

    companion object {
        /**
         * Any argument may be null; the Bundle keeps the null and onCreate maps it to an empty
         * string.
         */
        fun newInstance(title: String?,contentHelp: String?,hint: String?,buttonText: String?): InputDialog {
            val bundle = Bundle()
            bundle.apply {
                putString("key.commentType", title)
                putString("key.content_help", contentHelp)
                putString("key.hint", hint)
                putString("key.button", buttonText)
            }
            val dialog = InputDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("key.commentType") ?: ""
        contentHelp = arguments?.getString("key.content_help") ?: ""
        hint = arguments?.getString("key.hint") ?: ""
        buttonText = arguments?.getString("key.button") ?: ""
    }

    override fun onStart() {
        super.onStart()
        val windowWidth = (ScreenUtils.getScreenSize(context!!)[0]) * 9 / 10
        dialog?.window?.setLayout(windowWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.dialog_write_id_room, container, false).apply {
                findViewById<ImageView>(R.id.btnClose).setOnClickListener {
                    dismiss()
                }
                findViewById<UPSButton>(R.id.btnAddFriend).setOnClickListener {
                    targetFragment?.let { fragment ->
                        fragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                            // The text is read on each click, so edits made after the dialog
                            // opened are included.
                            putExtra("key.data", findViewById<UPSEditText>(ViewIds.id.edtIdRoom).text.toString())
                        })
                    }
                    // The parent fragment also receives the entered id, under a fixed request code
                    parentFragment?.let { fragment ->
                        fragment.onActivityResult(1234, Activity.RESULT_OK, Intent().apply {
                            putExtra("key.room.type.grades", findViewById<UPSEditText>(ViewIds.id.edtIdRoom).text.toString())
                        })
                    }
                    // The dialog closes even when neither fragment exists, in which case the
                    // entered text is dropped.
                    dismiss()
                }
            }
        // Touching outside the window cancels the dialog without sending any result.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title argument fills titleExam and the help text fills txtTimeOutTitle.
        view.findViewById<UPSTextView>(ViewIds.id.titleExam).text = title
        view.findViewById<UPSTextView>(ViewIds.id.txtTimeOutTitle).text = contentHelp
        view.findViewById<UPSEditText>(ViewIds.id.edtIdRoom).hint = hint
        view.findViewById<UPSButton>(ViewIds.id.btnAddFriend).text = buttonText
    }
}
