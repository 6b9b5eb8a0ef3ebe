/*
 * Learning action bar: attach wires the back image to setState(3) and keeps the title view so
 * setTag can fill it; detach does nothing.
 */
package com.project.ui.actionbar

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarLearning(actionBarActionHandle: BaseActivity): ActionBarProvider {
    private val handle = actionBarActionHandle

    override fun getType(): Int = R.layout.actionbar_learning

    private lateinit var tvTitle: TextView

    override fun attach(parent: ViewGroup) {
        parent.findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            handle.setState(3)
        }
        // tvTitle is lateinit, so calling setTag before attach throws.
        tvTitle = parent.findViewById<UPSTextView>(R.id.tvTitle)
    }

    override fun setTag(title: String) {
        tvTitle.text = title
    }

    override fun detach() {

    }
}
