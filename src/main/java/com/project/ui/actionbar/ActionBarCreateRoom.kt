/*
 * Binds to the views of actionbar_create_room, keeping the coin text, menu button and title found
 * in attach so later calls can update them. attach must run before setTag or setCoinText, since
 * those fields are lateinit.
 */
package com.project.ui.actionbar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wes.ups.R as ViewIds
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarCreateRoom(private val actionHandle: BaseActivity?) : ActionBarProvider {
	
	private lateinit var btnMenu: View
	private lateinit var tvTitle: TextView
	private lateinit var tvCoint: TextView
	
	override fun attach(parent: ViewGroup) {
		
		tvCoint = parent.findViewById<UPSTextView>(ViewIds.id.tvcoint)
		btnMenu = parent.findViewById<UPSTextView>(ViewIds.id.actionbarLeft)
		tvTitle = parent.findViewById<UPSTextView>(ViewIds.id.actionbarTitle)
	}
	
	override fun detach() {
		// The menu click handler is installed only here, not in attach; it does nothing if
		// actionHandle is null.
		btnMenu.setOnClickListener { actionHandle?.isReady() }
	}
	
	override fun setTag(title: String) {
		tvTitle.text = title
	}
	
	/**
	 * Shows the string exactly as given, with no formatting.
	 */
	fun setCoinText(coint: String) {
		tvCoint.text = coint
	}
	
	override fun getType() = R.layout.actionbar_create_room
}
