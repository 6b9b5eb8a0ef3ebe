/*
 * Learning exam action bar that, like the learning one, sends the back image to setState(3) and
 * fills the title through setTag. It uses its own layout and also binds a content text view;
 * detach does nothing.
 */
package com.project.ui.actionbar

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarLearningExam(actionBarActionHandle: BaseActivity): ActionBarProvider {
    private val handle = actionBarActionHandle

    override fun getType(): Int = R.layout.actionbar_learning_exam

    private lateinit var tvTitle: TextView
    private lateinit var content: TextView

    /**
     * Both text fields are lateinit, so attach must run before setTag.
     */
    override fun attach(parent: ViewGroup) {
        parent.findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            handle.setState(3)
        }
        tvTitle = parent.findViewById<UPSTextView>(R.id.tvTitle)
        content = parent.findViewById<UPSTextView>(R.id.tvContent)
    }

    override fun setTag(title: String) {
        tvTitle.text = title
    }

    override fun detach() {
    }
}
