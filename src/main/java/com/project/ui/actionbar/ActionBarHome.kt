/*
 * Home action bar with a menu button and a report button, both found in attach. Their click
 * handlers, which request states 1 and 9, are only set once detach runs, and setTag ignores the
 * title.
 */
package com.project.ui.actionbar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.wes.ups.R

class ActionBarHome(private val handle: BaseActivity?) : ActionBarProvider {

    private lateinit var btnShowReport: ImageView
    private lateinit var btnMenu: View
    override fun getType() = R.layout.actionbar_home

    override fun attach(parent: ViewGroup) {
        btnShowReport = parent.findViewById(R.id.imvReport)
        btnMenu = parent.findViewById<ImageView>(R.id.btnMenu)
    }

    override fun detach() {
        btnMenu.setOnClickListener {
            handle?.setState(1)
        }
        btnShowReport.setOnClickListener {
            handle?.setState(9)
        }
    }

    override fun setTag(title: String) {
    }
}
