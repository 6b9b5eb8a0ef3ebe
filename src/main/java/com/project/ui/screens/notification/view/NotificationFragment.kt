/*
 * Hosts the notification screen: a fragment with an action bar above a pager of notification
 * pages. getBinder creates the ActionBarDefault and keeps it in a lateinit field. onViewCreated
 * then gives it a title and colors. So getBinder has to run before onViewCreated, or reading the
 * field throws.
 */
package com.project.ui.screens.notification.view

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import com.base.view.ActionBarProvider
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.actionbar.ActionBarDefault
import com.wes.ups.R

class NotificationFragment : BaseFragment() {
  override fun getLayoutId() = R.layout.fragment_notification

  override fun hasActionBar() = true

  private lateinit var actionBarController: ActionBarDefault

  override fun getBinder(): ActionBarProvider {
    actionBarController = ActionBarDefault(this)
    return actionBarController
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    actionBarController.setTag(getString(R.string.notification))
    actionBarController.setColors(ContextCompat.getColor(context!!, android.R.color.transparent),
        ContextCompat.getColor(context!!, R.color.primary_ups_text_color))
    val pagerNotify = view.findViewById<ViewPager>(ViewIds.pageNotify)
    // childFragmentManager makes the page fragments children of this fragment rather than of the
    // activity.
    pagerNotify.setAdapter(NotificationPagerAdapter(childFragmentManager))
  }
}
