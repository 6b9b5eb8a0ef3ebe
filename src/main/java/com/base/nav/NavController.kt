package com.base.nav

import android.app.Activity

/**
 * The host's navigation drawer (DrawerMenu). ActivityDelegate attaches it to a NavHost activity;
 * back closes an open drawer first, and the action bar's menu button opens it.
 */
interface NavController {
    val isDrawerOpen: Boolean
    fun attach(activity: Activity)
    fun openDrawer(animate: Boolean = true)
    fun closeDrawer(animate: Boolean = true)
}
