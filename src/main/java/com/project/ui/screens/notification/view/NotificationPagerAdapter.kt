/*
 * Supplies the notification pager with four pages: position 0 is an AddFriendFragment, and
 * positions 1 to 3 are empty plain fragments.
 */
package com.project.ui.screens.notification.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.notification.view.getfriend.view.AddFriendFragment

class NotificationPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int) = when (position) {
        0 -> AddFriendFragment()
        else -> Fragment()
    }

    override fun getCount() = 4
}
