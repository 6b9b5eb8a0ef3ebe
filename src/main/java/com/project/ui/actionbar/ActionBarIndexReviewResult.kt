/*
 * Wires the two buttons of actionbar_index_review_result to the activity when attached, and keeps
 * no view references, so setTag and detach have nothing to act on.
 */
package com.project.ui.actionbar

import android.view.ViewGroup
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.wes.ups.R

class ActionBarIndexReviewResult(private val actionHandle: BaseActivity?) : ActionBarProvider{
	override fun attach(parent: ViewGroup) {
		// Both handlers do nothing if actionHandle is null.
		parent.findViewById<TextView>(R.id.actionbarLeft).setOnClickListener { actionHandle?.isReady() }
		parent.findViewById<TextView>(R.id.actionbarRight).setOnClickListener { actionHandle?.setState(5) }
	}

	override fun getType() = R.layout.actionbar_index_review_result
	override fun setTag(title: String) {
	}

	override fun detach() {
	}
}
