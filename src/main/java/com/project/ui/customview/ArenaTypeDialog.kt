/*
 * Shows a popup for picking one of three arena modes and hands the pick back to the fragment that
 * set itself as target, then closes. Each option row sends an OK result whose "type.solo" extra is
 * 1, 2 or 3 and whose "type.name" extra is the label shown for it, so the receiver should check
 * targetRequestCode.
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

import com.project.ui.audio.ScreenUtils
import com.wes.ups.R

class ArenaTypeDialog : DialogFragment() {
    companion object {

    }

    override fun onStart() {
        super.onStart()
        // The dialog's width is set in onStart, once the window exists, to nine tenths of the
        // screen width, so a 1080 px wide screen gives 972 px; the height follows the content.
        val size = ScreenUtils.getScreenSize(context!!)
        val wight: Int = 9 * size[0] / 10
        val hight = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(wight, hight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.layout_choice_type_arena, container, false)

        val layoutCancel: View = v.findViewById(R.id.layoutCancel)
        layoutCancel.setOnClickListener {
            dismiss()
        }

        val ll_solo11: View = v.findViewById(R.id.ll_solo11)
        ll_solo11.setOnClickListener {
            // If no target fragment was set, nothing is delivered, but the dialog still closes.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                putExtra("type.solo", 1)
                putExtra("type.name", "1 vs 1")
            })
            dismiss()
        }

        val ll_solo18: View = v.findViewById(R.id.ll_solo18)
        ll_solo18.setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                putExtra("type.solo", 2)
                putExtra("type.name", "1 vs 8")
            })
            dismiss()
        }

        val ll_exist: View = v.findViewById(R.id.ll_exist)
        ll_exist.setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                putExtra("type.solo", 3)
                putExtra("type.name", "Tồn tại")
            })
            dismiss()
        }
        // The window's own background is made transparent so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
