/*
 * Default action bar with a title, a left button and a right action that starts hidden. attach
 * finds the views and routes the left button to isReady and the right one to setState(0). setTag,
 * detach and setColors then update the title, while showRightAction and hideRightAction toggle the
 * right view.
 */
package com.project.ui.actionbar

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.wes.ups.R

class ActionBarDefault(actionBarActionHandle: BaseActivity) : ActionBarProvider {

    /**
     * The nullable views make setTag, detach and setColors do nothing before attach. actionRight
     * is lateinit, so the show and hide calls need attach first.
     */
    private var title: TextView? = null
    private var leftButton: TextView? = null
    private lateinit var actionRight: TextView
    private var container: RelativeLayout? = null
    private val handle = actionBarActionHandle
    override fun getType() = R.layout.actionbar_default

    override fun attach(parent: ViewGroup) {
        title = parent.findViewById(R.id.actionbarTitle)
        leftButton = parent.findViewById(R.id.actionbarLeft)
        container = parent.findViewById(R.id.layoutContainDefault)
        leftButton?.setOnClickListener {
            handle.isReady()
        }

        actionRight = parent.findViewById(R.id.actionbarRight)
        actionRight.setOnClickListener {
            handle.setState(0)
        }
        // The right action stays hidden until showRightAction is called.
        actionRight.visibility = View.GONE
    }

    override fun setTag(title: String) {
        this.title?.text = title
    }

    override fun detach() {
        this.title?.text = handle.getStatus()
    }

    fun setColors(color: Int, textColor: Int) {
        container?.setBackgroundColor(color)
        title?.setTextColor(textColor)
    }

    fun showRightAction() {
        actionRight.visibility = View.VISIBLE
    }

    fun hideRightAction() {
        actionRight.visibility = View.GONE
    }
}
