/*
 * Manages the actionbar_rank layout: attach finds the back button, title, highlight text and down
 * arrow, setTag and setHighLightText change the texts, and detach installs the click handlers. The
 * down arrow and highlight text share one action, setState(123), so tapping either has the same
 * effect.
 */
package com.project.ui.actionbar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wes.ups.R as ViewIds
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarRank(private val actionHandle: BaseActivity?) : ActionBarProvider {
	companion object {
	}
	
	private lateinit var btnBack: View
	private lateinit var tvTitle: UPSTextView
	private lateinit var tvHighLight: TextView
	private lateinit var imgDown: View
	
	override fun attach(parent: ViewGroup) {
		tvHighLight = parent.findViewById<UPSTextView>(ViewIds.id.tvHighLight)
		btnBack = parent.findViewById<ImageView>(ViewIds.id.btnBack)
		tvTitle = parent.findViewById(ViewIds.id.tvTitle)
		imgDown = parent.findViewById<ImageView>(ViewIds.id.imgDown)
	}
	
	override fun detach() {
		btnBack.setOnClickListener { actionHandle?.isReady() }
		// These handlers are skipped when actionHandle is null, and calling detach again replaces
		// the listeners rather than adding more.
		imgDown.setOnClickListener { actionHandle?.setState(123) }
		tvHighLight.setOnClickListener { actionHandle?.setState(123) }
	}
	
	override fun setTag(title: String) {
		tvTitle.text = title
	}
	
	fun setHighLightText(text: String) {
		tvHighLight.text = text
	}
	
	override fun getType() = R.layout.actionbar_rank
}
