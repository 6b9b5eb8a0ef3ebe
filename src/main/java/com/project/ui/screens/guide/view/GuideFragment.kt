/*
 * Shows the guide screen. It uses an action bar with a back button, the guide string as its
 * status, and a body rendered from an HTML string resource.
 */
package com.project.ui.screens.guide.view

import android.os.Bundle
import android.text.Html
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class GuideFragment : BaseFragment() {
    private var actionBarVisible = true

    override fun hasActionBar(): Boolean = actionBarVisible

    override fun getStatus(): String = getString(R.string.guide)

    override fun getBinder(): ActionBarProvider? {
        // Unlike ArenaHomeFragment, the controller is returned without being kept, so this class
        // never configures it further.
        return ActionBarMainTitleBack(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_guide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Html.fromHtml turns the markup in the string resource into styled text, so tags render
        // instead of showing as plain characters.
        requireView().findViewById<UPSTextView>(ViewIds.txtGuideDetail).text = Html.fromHtml(getString(R.string.guide_detail))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
