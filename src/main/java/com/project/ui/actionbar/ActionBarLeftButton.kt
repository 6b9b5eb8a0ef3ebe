/*
 * Action bar with a title, a left button routed to isReady and a right button routed to
 * setState(0). Unlike the default bar, the right button is not hidden in attach. Callers set its
 * text and switch it between an enabled look and a disabled but visible look.
 */
package com.project.ui.actionbar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.wes.ups.R

class ActionBarLeftButton(actionBarActionHandle: BaseActivity) : ActionBarProvider {

    /**
     * The nullable title and left button make setTag and detach no-ops before attach. The lateinit
     * right button needs attach before setRightText or the show and hide calls.
     */
    private var title: TextView? = null
    private var leftButton: TextView? = null
    private lateinit var actionRight: TextView
    private val handle = actionBarActionHandle
    override fun getType() = R.layout.actionbar_left_button

    override fun attach(parent: ViewGroup) {
        title = parent.findViewById(R.id.actionbarTitle)
        leftButton = parent.findViewById(R.id.actionbarLeft)
        leftButton?.setOnClickListener {
            handle.isReady()
        }

        actionRight = parent.findViewById(R.id.actionbarRight)
        actionRight.setOnClickListener {
            handle.setState(0)
        }
    }

    override fun setTag(title: String) {
        this.title?.text = title
    }

    override fun detach() {
        this.title?.text = handle.getStatus()
    }

    fun setRightText(text: String) {
        actionRight.text = text
    }

    fun showRightButton() {
        actionRight.visibility = View.VISIBLE
        actionRight.setBackgroundResource(R.drawable.ic_bg_right)
        actionRight.isEnabled = true
    }

    // Keeps the button visible but shows it disabled
    fun hideRightButton() {
        actionRight.visibility = View.VISIBLE
        actionRight.setBackgroundResource(R.drawable.ic_bg_right_false)
        actionRight.isEnabled = false
    }

}
