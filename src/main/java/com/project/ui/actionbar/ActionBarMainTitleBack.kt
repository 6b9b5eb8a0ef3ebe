/*
 * Drives the actionbar_main_title_back layout: attach looks up the title, background and back
 * button and wires the back button to the activity straight away, and the setters then restyle
 * those views. actionHandle is non-null here, so the click handler and detach always reach the
 * activity.
 */
package com.project.ui.actionbar

import android.support.constraint.ConstraintLayout
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wes.ups.R as ViewIds
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarMainTitleBack(private val actionHandle: BaseActivity) : ActionBarProvider {

	private lateinit var actionBarTitle: TextView
	private lateinit var bgActionbar: ConstraintLayout
	private lateinit var btnBack: ImageView
	
	override fun attach(parent: ViewGroup) {
		actionBarTitle = parent.findViewById<UPSTextView>(ViewIds.id.actionbarTitle)
		bgActionbar = parent.findViewById(R.id.bgActionbar)
		btnBack = parent.findViewById(R.id.actionbarLeft)
		
		btnBack.setOnClickListener{ actionHandle.isReady() }
	}
	
	/**
	 * Replaces whatever title setTag set with the activity's status text.
	 */
	override fun detach() {
		actionBarTitle.text = actionHandle.getStatus()
	}
	
	override fun setTag(title: String) {
		actionBarTitle.text = title
	}

	fun setButtonIcon(resId: Int) {
		btnBack.setImageResource(resId)
	}

	/**
	 * The argument is passed unchanged to setTextColor.
	 */
	fun setTitleColor(resId: Int) {
		actionBarTitle.setTextColor(resId)
	}

	fun setBackgroundColor(resId: Int) {
		bgActionbar.setBackgroundColor(resId)
	}

	override fun getType()= R.layout.actionbar_main_title_back
}
