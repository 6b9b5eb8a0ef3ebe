/*
 * Shows one exam's details and lets the user start it. newInstance puts the ExamType parcelable
 * into arguments, onCreate reads it into itemExamType, and onCreateView fills the title, status
 * and mark views from it. The start button passes the exam id and time-out back to the target
 * fragment with RESULT_OK, then dismisses. The close icon and a touch outside only dismiss.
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
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.home.view.exampage.model.ExamType
import com.wes.ups.R

class StartExamDialog : DialogFragment() {
    companion object {
        private const val KEY_EXAM = "key.exam.type"
        fun newInstance(itemExam: ExamType) = StartExamDialog()
            .apply {
                arguments = Bundle()
                    .apply {
                        putParcelable(KEY_EXAM, itemExam)
                    }
            }
    }

    /**
     * This is assigned only in onCreate, and reading it before then throws because it is lateinit.
     */
    lateinit var itemExamType: ExamType


    override fun onStart() {
        super.onStart()
        val dialogWidth = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when the arguments or the key are absent, so the dialog must be built
        // through newInstance.
        itemExamType = arguments?.getParcelable(KEY_EXAM)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_start_exam, container, false)
        val titleExam = view.findViewById<UPSTextView>(ViewIds.id.titleExam)
        titleExam.text = "${itemExamType.examName}"
        // A joined exam shows its score as mark over question count, e.g. mark 7 with 10 questions
        // gives "7/10"; otherwise the mark reads "---".
        if (itemExamType.isJoined) {
            val txtStatus = view.findViewById<UPSTextView>(ViewIds.id.txtStatus)
            txtStatus.text = "Đã thi"
            val txtMark = view.findViewById<UPSTextView>(ViewIds.id.txtMark)
            txtMark.text = "${itemExamType.mark}/${itemExamType.numberOfQuestion}"

        } else {
            val txtStatus = view.findViewById<UPSTextView>(ViewIds.id.txtStatus)
            txtStatus.text = "Chưa thi"
            val txtMark = view.findViewById<UPSTextView>(ViewIds.id.txtMark)
            txtMark.text = "---"
        }
        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        view.findViewById<UPSButton>(R.id.btnStartExam).setOnClickListener {
            // With no target fragment set, nothing is reported, but the dialog still closes.
            targetFragment?.apply {
                val intent = Intent().apply {
                    putExtra("key.exam.type.grades", itemExamType.examId)
                    putExtra("key.exam.type.time", itemExamType.timeOut)
                }
                // The qualified this is needed because inside apply this refers to the target
                // fragment, whose own targetRequestCode is a different value.
                onActivityResult(this@StartExamDialog.targetRequestCode, Activity.RESULT_OK, intent)
            }
            dismiss()
        }
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }
}
