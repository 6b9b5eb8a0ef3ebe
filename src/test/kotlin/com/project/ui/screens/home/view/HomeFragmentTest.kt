/*
 * Checks the home dashboard for a stored login in two cases. A trial account must see its name and
 * study statistics from the server, plus a CourseExpiresDialog whose submit button leads to
 * CourseListFragment. A paid account must get no such dialog. The per-user statistics and the paid
 * set live in server.home and are filled before launch, so the screen finds them when it loads.
 */
package com.project.ui.screens.home.view

import android.os.Looper
import android.support.v4.app.FragmentActivity
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.screens.courses.list.CourseListFragment
import com.wes.ups.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.HomeRoutes
import stubserver.home
import java.time.Duration

/** Job H1: the home dashboard and its purchase-expiry check. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : BackendTest() {

    /**
     * Looks through the top-level fragments, each one's child fragments, and the fragments of each
     * one's own manager. It returns the first CourseExpiresDialog or null, so the dialog is found
     * at whichever level it was added.
     */
    private fun expiresDialog(activity: FragmentActivity) = activity.supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .plus(activity.supportFragmentManager.fragments.flatMap { it.fragmentManager?.fragments ?: emptyList() })
            .filterIsInstance<CourseExpiresDialog>().firstOrNull()

    @Test
    fun homeShowsTheUserAndStatisticsAndOnTheTrialLeadsToTheCourses() {
        AppStart.storeLogin("0903000001", "secret")
        val userId = server.account("0903000001")!!.userId
        // Gives this user 7 lessons and 120 words; both numbers are looked for among the visible
        // texts below.
        server.home.study[userId] = HomeRoutes.Study(lessonsLearnt = 7, wordsLearnt = 120)

        val activity = AppStart.launch() as HomeActivity
        // Waits until both the dialog and the 120 words count are visible, so neither assertion
        // runs before its data has loaded.
        await { expiresDialog(activity) != null && "120" in AppStart.visibleTexts(activity) }
        val texts = AppStart.visibleTexts(activity)
        assertTrue(AppStart.describe(activity), "Learner 0903000001" in texts)
        assertTrue(AppStart.describe(activity), "7" in texts && "120" in texts)

        val dialog = expiresDialog(activity)!!
        dialog.view!!.findViewById<UPSButton>(R.id.btnSubmit).performClick()
        // Advances the main looper by 500 ms so that delayed work started by the click also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // The dialog must be gone after the click.
        assertNull(expiresDialog(activity))
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder)!!
        // The course list may sit in the home fragment's child manager or in the activity's
        // manager, so both are searched.
        assertTrue(AppStart.describe(activity),
                (home.childFragmentManager.fragments + activity.supportFragmentManager.fragments)
                        .any { it is CourseListFragment })
    }

    @Test
    fun aPaidAccountIsNotAskedToBuy() {
        AppStart.storeLogin("0903000002", "secret")
        server.home.paidUsers += server.account("0903000002")!!.userId

        val activity = AppStart.launch() as HomeActivity
        // Lets every pending call finish, so the null below means the dialog was never raised and
        // not merely that it is not up yet.
        settleCalls()

        assertNull(expiresDialog(activity))
    }
}
