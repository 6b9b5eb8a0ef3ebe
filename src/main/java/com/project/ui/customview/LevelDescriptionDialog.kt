/*
 * Shows a level description dialog at 90% of screen width and 80% of its height. It has a progress
 * view preset to 40 and two buttons that both just close it, and tapping outside also closes it.
 */
package com.project.ui.customview

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.project.appcustomcomponent.LevelProcessView
import com.project.ui.audio.ScreenUtils
import com.wes.ups.R

class LevelDescriptionDialog : DialogFragment() {
    override fun onStart() {
        super.onStart()
        val screenSize = ScreenUtils.getScreenSize(context!!)
        // Integer math: a 1080×1920 screen gives 972 by 1536.
        val dialogWidth = 9 * screenSize[0] / 10
        val dialogHeight = 8 * screenSize[1] / 10

        dialog?.run {
            window?.run {
                setLayout(dialogWidth, dialogHeight)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutView = inflater.inflate(R.layout.layout_description_level, container, false)
        // The value is a constant; nothing passed in changes it.
        layoutView.findViewById<LevelProcessView>(R.id.process).setProgress(40)

        layoutView.findViewById<View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        layoutView.findViewById<View>(R.id.btnExit).setOnClickListener {
            dismiss()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog?.run {
            window?.run {
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        return layoutView
    }
}
