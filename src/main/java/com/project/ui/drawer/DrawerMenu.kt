/*
 * Drives a left navigation drawer and turns menu taps into integer action ids for the hosting
 * Activity when that Activity is a NavHost. attach must run before any other member, since it
 * fills the lateinit drawer and menuRoot. Most taps close the drawer and queue their id. The
 * drawer listener then reports the open or close event followed by one queued id, so the host acts
 * after the drawer settles. A back-stack listener highlights the Home or Course item to match the
 * fragment in fragmentHolder.
 */
package com.project.ui.drawer

import android.app.Activity
import android.support.v4.app.FragmentManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.base.nav.NavController
import com.base.nav.NavHost
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.ItemMenuLeftView
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.home.view.HomeFragment
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayDeque

class DrawerMenu(supportFragmentManager: FragmentManager) : NavController {
    private val fragmentManager: FragmentManager = supportFragmentManager
    /**
     * Reads drawer, so using it before attach throws an uninitialized-property error.
     */
    override val isDrawerOpen: Boolean
        get() = drawer.isDrawerOpen(GravityCompat.START)

    private lateinit var menuRoot: View
    private lateinit var drawer: DrawerLayout
    /**
     * Works as a stack: push and pop both use the head, so if several ids pile up the newest is
     * delivered first.
     */
    private val actionQueue = ArrayDeque<Int>()
    /**
     * Stays null when the Activity is not a NavHost, and every event is then dropped.
     */
    private var callback: NavHost? = null

    override fun attach(activity: Activity) {
        drawer = activity.findViewById(R.id.drawerLayout)
        val toggle = ActionBarDrawerToggle(activity, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Sends DRAWER_DID_CLOSE (12) first, then at most one queued id; e.g. tapping Profile
            // yields 12, then 2.
            override fun onDrawerClosed(drawerView: View) {
                callback?.onNavSelected(DRAWER_DID_CLOSE)
                if (actionQueue.isNotEmpty()) {
                    callback?.onNavSelected(actionQueue.pop())
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                // Sends DRAWER_DID_OPEN (13), then at most one id still queued from an earlier
                // navigate.
                callback?.onNavSelected(DRAWER_DID_OPEN)
                if (actionQueue.isNotEmpty()) {
                    callback?.onNavSelected(actionQueue.pop())
                }
            }
        })
        toggle.syncState()
        if (activity is NavHost) {
            callback = activity
        }

        menuRoot = activity.findViewById(R.id.menuLeft)
        // Makes the menu as wide as the screen width stored in preferences.
        menuRoot.layoutParams.width = AppPreferences.getInstance().screenWidth
        bindMenuClicks(menuRoot)
        // Runs on every back-stack change; Home and Course only set their own item, while any
        // other fragment clears all listed items and the help button.
        fragmentManager.addOnBackStackChangedListener {
            val fragment = fragmentManager.findFragmentById(R.id.fragmentHolder)
            if (fragment is HomeFragment) {
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuHome).setSelected(true)
            } else if (fragment is CourseListFragment) {
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuCourse).setSelected(true)
            } else {
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuHome).setSelected(false)
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuProfile).setSelected(false)
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuNotification).setSelected(false)
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuMission).setSelected(false)
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuRanking).setSelected(false)
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuCourse).setSelected(false)
                menuRoot.findViewById<ItemMenuLeftView>(ViewIds.itemMenuCharacter).setSelected(false)
                menuRoot.findViewById<ImageView>(ViewIds.btnMenuHelp).setSelected(false)
            }
        }
    }

    // The numbers are the action ids handed to NavHost.onNavSelected
    private fun bindMenuClicks(menu: View) {
        menu.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener { closeDrawer() }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuHome).setOnClickListener { navigate(1) }
        menu.findViewById<ImageView>(ViewIds.imgFrame).setOnClickListener { navigate(1) }
        menu.findViewById<CircleImageView>(ViewIds.imgAvatar).setOnClickListener { navigate(1) }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuProfile).setOnClickListener { navigate(2) }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuNotification).setOnClickListener { navigate(3) }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuMission).setOnClickListener { navigate(4) }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuRanking).setOnClickListener { navigate(5) }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuCourse).setOnClickListener { navigate(6) }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuCharacter).setOnClickListener { navigate(7) }
        menu.findViewById<ItemMenuLeftView>(ViewIds.itemMenuHelp).setOnClickListener { navigate(8) }
        menu.findViewById<LinearLayout>(ViewIds.btnSetting).setOnClickListener { navigate(10) }
        menu.findViewById<LinearLayout>(ViewIds.btnLogout).setOnClickListener { navigate(11) }
        // Passes false, so action 9 reaches the host at once and the drawer stays open.
        menu.findViewById<ImageView>(ViewIds.btnMenuHelp).setOnClickListener { navigate(9, false) }
    }

    /**
     * The id is pushed after closeDrawer but read only in a later drawer callback. If the drawer
     * is already closed, no close event follows, and the id waits for the next open or close
     * event.
     */
    private fun navigate(actionId: Int, willCloseDrawer: Boolean = true) {
        if (willCloseDrawer) {
            closeDrawer()
            actionQueue.push(actionId)
        } else {
            callback?.onNavSelected(actionId)
        }
    }

    override fun closeDrawer(animate: Boolean) {
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START, animate)
    }

    override fun openDrawer(animate: Boolean) {
        if (!drawer.isDrawerOpen(GravityCompat.START)) drawer.openDrawer(GravityCompat.START, animate)
    }

    companion object {
        /**
         * Distinct from the menu ids 1 to 11, so both kinds share onNavSelected without clashing.
         */
        private const val DRAWER_DID_CLOSE = 12
        private const val DRAWER_DID_OPEN = 13
    }
}
