/*
 * Shows an exam result dialog that fills the screen and reports the number of right answers out of
 * the total questions, plus a score on a ten-point scale. newInstance packs the counts into the
 * arguments bundle, onCreate reads them back into fields, and onCreateView formats them into the
 * layout. When a button is clicked, the dialog reports back to the target fragment through
 * onActivityResult and then closes.
 */
package com.project.ui.customview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSButton
import com.wes.ups.R

class ExamResultDialogFragment : DialogFragment(), View.OnClickListener {

    private var rightCount = 0
    private var questionCount = 0
    private var point = 0

    /**
     * Both buttons report RESULT_OK, so the choice travels only in the Intent action: "key.review"
     * for next and "key.cancel" for close. Every click, matched or not, ends in dismiss. Nothing
     * is sent when no target fragment is set.
     */
    override fun onClick(v: View?) {
        val fragment = targetFragment
        when (v) {
            view?.findViewById<UPSButton>(ViewIds.id.btnNext) -> {
                fragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent("key.review"))
            }
            view?.findViewById<UPSButton>(ViewIds.id.btnClose) -> {
                fragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent("key.cancel"))
            }
        }
        dismiss()
    }

    companion object {

        fun newInstance(right: Int, question: Int, point: Int): ExamResultDialogFragment {
            val fragment = ExamResultDialogFragment()
            val args = Bundle()
            args.putInt("key.number.right", right)
            args.putInt("key.number.question", question)
            args.putInt("key.point", point)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, each count falls back to 0.
        rightCount = arguments?.getInt("key.number.right") ?: 0
        questionCount = arguments?.getInt("key.number.question") ?: 0
        point = arguments?.getInt("key.point") ?: 0
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_complete_examination, container, false)
        view.findViewById<TextView>(R.id.tvUpdateResult).text = getString(R.string.title_end_exam, "$rightCount/$questionCount")
        // The score is right answers over total questions, scaled to ten. For example, 7 of 10
        // gives 7.0 and 3 of 4 gives 7.5. With zero questions it shows 0.0 instead of dividing by
        // zero.
        val score = if (questionCount != 0) {
            rightCount.toDouble() / questionCount * 10
        } else {
            0.0
        }
        view.findViewById<TextView>(R.id.yourScore).text = getString(R.string.point_double, score)
        view.findViewById<Button>(R.id.btnNext).setOnClickListener(this)
        view.findViewById<Button>(R.id.btnClose).setOnClickListener(this)
        // A transparent window background means only the inflated layout is drawn, without the
        // dialog's default background behind it.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }
}
