/*
 * Checks that a learner can be searched for by name from the login screen and their
 * ProfileFragment opened without signing in. ProfileWalk creates the account, records a day of
 * study for it, and provides screen, list, row and texts to read what is shown. Each step after a
 * click waits with BackendTest.await, because the search results and the profile load after the
 * click.
 */
package com.project.ui.screens.look_up_learning_results.view

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.profile.ProfileFragment
import com.project.ui.screens.profile.ProfileWalk
import com.project.ui.screens.profile.ProfileWalk.account
import com.project.BackendTest.Companion.idle
import com.project.ui.screens.profile.ProfileWalk.list
import com.project.ui.screens.profile.ProfileWalk.row
import com.project.ui.screens.profile.ProfileWalk.screen
import com.project.ui.screens.profile.ProfileWalk.studiedToday
import com.project.ui.screens.profile.ProfileWalk.texts
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job A10: from the login screen, look up another learner and see their results. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LookUpResultsFragmentTest : BackendTest() {

    @Test
    fun aLearnersResultsAreShownWithoutLoggingIn() {
        val learner = account("0936000010", "Looked Up A10")
        // The single study day recorded here is what the first profile row reports below.
        studiedToday(learner.userId)
        AppPreferences.getInstance().setShowOnboarding(true)
        val activity = AppStart.launch() as FragmentActivity

        activity.findViewById<View>(R.id.lookUpLearningResult).performClick()
        BackendTest.await { screen(activity) is LookUpResultsFragment }
        // The query is lower case and the name mixed case, so the search must match regardless of
        // case.
        activity.findViewById<EditText>(R.id.edtSearchFriend).setText("looked up a10")
        val results = activity.findViewById<RecyclerView>(R.id.listUserSearch)
        BackendTest.await { "Looked Up A10" in texts(results) }

        // Opens the first result, which the await above showed to be the searched learner.
        results.getChildAt(0).findViewById<View>(R.id.friend).performClick()
        BackendTest.await { screen(activity) is ProfileFragment }
        // Gives the profile a further stretch of main-looper time to load before the name is read.
        idle(1000)
        assertEquals("Looked Up A10", activity.findViewById<android.widget.TextView>(R.id.tvUserName).text.toString())
        // Waits for the first row of the profile list to show the points text before its streak
        // text is checked.
        BackendTest.await { "25p" in texts(row(list(activity), 0)) }
        assertTrue(texts(row(list(activity), 0)).contains("1 ngày liên tục "))
    }
}
