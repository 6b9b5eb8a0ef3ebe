/*
 * Shows a ranking help dialog centred on screen at 90% of its width and only as tall as its
 * content; its one action is a quit button that closes it.
 */
package com.project.ui.customview

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.wes.ups.R

class RankingHelpDialog : DialogFragment() {
    override fun onStart() {
        super.onStart()
        // Integer math: a screen 1080 px wide gives 1080 × 9 / 10 = 972.
        val dialogWidth = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10

        dialog?.run {
            window?.run {
                setGravity(Gravity.CENTER)
            }
        }

        dialog?.run {
            window?.run {
                // Height follows the layout's content instead of a fixed share of the screen.
                setLayout(
                    dialogWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutView = inflater.inflate(
            R.layout.dialog_ranking,
            container, false
        )

        layoutView.findViewById<UPSButton>(R.id.btnQuit).setOnClickListener {
            dismiss()
        }


        dialog?.run {
            window?.run {
                // Clears the default window background so only the inflated layout is drawn.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }

        return layoutView
    }
}
