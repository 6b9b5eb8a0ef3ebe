/*
 * Logs in, then works through a fixed list of drawer items. For each item it opens the drawer,
 * taps the item and records the simple name of the fragment now in fragmentHolder. A failure in
 * one section is recorded as text instead of being thrown, so the loop still visits the rest. The
 * single comparison at the end then shows every section that went wrong. The list ends with the
 * home item, so the walk finishes back on HomeFragment.
 */
package com.project.ui.activities.home.view

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.project.AppStart
import com.project.BackendTest
import com.project.Screens
import com.project.ui.screens.character.view.CharacterFragment
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.guide.view.GuideFragment
import com.project.ui.screens.home.view.HomeFragment
import com.project.ui.screens.mission.view.MissionFragment
import com.project.ui.screens.notification.view.NotificationFragment
import com.project.ui.screens.profile.ProfileFragment
import com.project.ui.screens.rank_all_game.view.RankingFragment
import com.project.ui.screens.settings.SettingsFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job H2: the drawer opens with the menu button and reaches each section by its item. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : BackendTest() {

    @Test
    fun theMenuButtonOpensTheDrawerAndEachItemOpensItsSection() {
        AppStart.storeLogin("0903000101", "secret")
        val activity = AppStart.launch() as HomeActivity
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Order matters, because each item is tapped from the section the previous item opened.
        // btnSetting is paired with SettingsFragment even though it is not an itemMenu id.
        val sections = listOf(
                R.id.itemMenuProfile to ProfileFragment::class.java,
                R.id.itemMenuNotification to NotificationFragment::class.java,
                R.id.itemMenuMission to MissionFragment::class.java,
                R.id.itemMenuRanking to RankingFragment::class.java,
                R.id.itemMenuCourse to CourseListFragment::class.java,
                R.id.itemMenuCharacter to CharacterFragment::class.java,
                R.id.itemMenuHelp to GuideFragment::class.java,
                R.id.btnSetting to SettingsFragment::class.java,
                R.id.itemMenuHome to HomeFragment::class.java)
        val reached = mutableListOf<String>()
        for ((item, screen) in sections) {
            val menuButton = activity.findViewById<View>(R.id.btnMenu)
            // When the menu button is missing or hidden in a section, the drawer is opened through
            // the nav controller instead, so each step starts from an open drawer either way.
            if (menuButton != null && menuButton.isShown) menuButton.performClick()
            else activity.getNavController().openDrawer(true)
            // Screens.slide is called before the check so that the drawer's slide has run.
            Screens.slide(drawer)
            assertTrue("drawer before ${screen.simpleName}", drawer.isDrawerOpen(GravityCompat.START))
            try {
                activity.findViewById<View>(item).performClick()
                Screens.slide(drawer)
                // A holder with no fragment is recorded as "-", so the comparison fails with a
                // readable entry instead of a null.
                reached += activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder)
                        ?.javaClass?.simpleName ?: "-"
                // The section has what it asked the server for before the learner moves on.
                BackendTest.settleCalls()
            } catch (e: Exception) {
                // The exception takes the place of the expected name in the list, for example
                // "ProfileFragment failed: ...", so the final assert shows it in position.
                reached += "${screen.simpleName} failed: $e"
            }
        }

        // The comparison is in order, so reached must hold exactly one name per item, in the order
        // of sections.
        assertEquals(sections.map { it.second.simpleName }, reached)
    }
}
