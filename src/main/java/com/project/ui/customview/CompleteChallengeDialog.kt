/*
 * Shows a full-screen end-of-challenge summary with the score and the number of questions, then
 * reports the user's choice back to the target fragment. newInstance packs the score, question
 * count and type into the arguments bundle. onCreate unpacks them, and onCreateView fills the
 * texts and wires the two buttons. Each button calls onActivityResult with RESULT_OK and an Intent
 * whose action string tells the caller which button was pressed. The caller must therefore set a
 * target fragment and request code to receive anything.
 */
package com.project.ui.customview

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSButton
import com.wes.ups.R

class CompleteChallengeDialog : DialogFragment() {
    private var score: Int = 0
    private var questionCount = 0
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in newInstance. With no arguments bundle each value falls
        // back to 0, which for type means the vocabulary branch.
        score = arguments?.getInt("key.score") ?: 0
        questionCount = arguments?.getInt("key.question") ?: 0
        type = arguments?.getInt("key.type") ?: 0
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window fill the whole screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_complete_challenge, container, false)
        v.findViewById<TextView>(R.id.yourScore).text = score.toString()
        v.findViewById<TextView>(R.id.txtNumberFinish).text = "Hoàn thành $questionCount câu"
        // The same score is shown both as the result and as the points received.
        v.findViewById<TextView>(R.id.receivePoint).text = score.toString()

        v.findViewById<UPSButton>(ViewIds.btnClose).setOnClickListener {
            // If no target fragment was set, nothing is sent, but the dialog still closes.
            targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, Intent("close.dialog"))
            dismiss()
        }
        v.findViewById<UPSButton>(ViewIds.btnViewResult).setOnClickListener {
            // type 0: vocabulary challenge, type 1: grammar challenge
            if (type == 0) {
                // A type other than 0 or 1 matches neither branch, so this button sends nothing
                // and leaves the dialog open.
                targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, Intent("view.result.vocabulary"))
                dismiss()
            } else if (type == 1) {
                targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, Intent("view.result.grammar"))
                dismiss()
            }

        }

        // The transparent window background lets the layout's own background define the visible
        // shape.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Values travel in the arguments bundle rather than constructor parameters, so the
         * framework can recreate the fragment with them.
         */
        fun newInstance(score: Int, questionCount: Int, type: Int): CompleteChallengeDialog {
            val dialog = CompleteChallengeDialog()
            val bundle = Bundle()
            bundle.putInt("key.score", score)
            bundle.putInt("key.question", questionCount)
            bundle.putInt("key.type", type)
            dialog.arguments = bundle
            return dialog
        }
    }
}
