/*
 * Result screen action bar: attach binds the title and wires three buttons, back, help and next,
 * to states 3, 8 and 7, without keeping references to the buttons.
 */
package com.project.ui.actionbar

import android.view.ViewGroup
import android.widget.Button
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarResultExamination(actionBarActionHandle: BaseActivity) : ActionBarProvider {

    private var titleResult: UPSTextView? = null
    private val handle = actionBarActionHandle

    override fun getType() = R.layout.actionbar_result_examination_screen

    override fun attach(parent: ViewGroup) {

        titleResult = parent.findViewById(R.id.titleResult)

        parent.findViewById<Button>(R.id.actionBack).setOnClickListener {
            handle.setState(3)
        }

        parent.findViewById<Button>(R.id.help).setOnClickListener {
            handle.setState(8)
        }

        parent.findViewById<Button>(R.id.next).setOnClickListener {
            handle.setState(7)
        }
    }

    /**
     * titleResult is nullable, so a tag set before attach is silently dropped; detach leaves the
     * title unchanged.
     */
    override fun setTag(title: String) {
        titleResult?.text = title
    }

    override fun detach() {

    }
}
