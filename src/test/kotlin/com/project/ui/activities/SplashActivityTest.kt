/*
 * Checks where AppStart.launch ends up for each stored state: no login, a login the server
 * accepts, a login it refuses, and an app older than the server's minimum. Each test sets its
 * state before launching, through AppStart.storeLogin, AppPreferences or fields on server.
 */
package com.project.ui.activities

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.authen.login.view.LoginFragment
import com.project.ui.screens.onboarding.view.OnboardingActivity
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job A1: where the start leads. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : BackendTest() {

    @Test
    fun withoutStoredLoginTheFirstRunShowsOnboardingAndLaterRunsTheLoginScreen() {
        // With nothing stored and the onboarding flag unset, the first launch lands on onboarding.
        assertTrue(AppStart.launch() is OnboardingActivity)

        // setShowOnboarding(true) stores what a finished onboarding leaves behind, so the second
        // launch goes to MainActivity with LoginFragment instead.
        AppPreferences.getInstance().setShowOnboarding(true)
        val activity = AppStart.launch() as FragmentActivity
        assertTrue(activity is MainActivity)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is LoginFragment)
    }

    @Test
    fun storedLoginAcceptedByTheServerOpensHome() {
        AppStart.storeLogin("0902000001", "secret")

        assertTrue(AppStart.launch() is HomeActivity)
    }

    @Test
    fun storedLoginThatTheServerRefusesFallsBackToTheLoginScreen() {
        AppStart.storeLogin("0902000002", "secret")
        // Changing the stored hash means the saved password no longer matches, so the server
        // refuses the stored login.
        server.account("0902000002")!!.passwordHash = "changed"
        // The flag is set as in the second half of the first test, so the expected result is
        // MainActivity rather than onboarding.
        AppPreferences.getInstance().setShowOnboarding(true)

        assertTrue(AppStart.launch() is MainActivity)
    }

    @Test
    fun anOutdatedAppIsSentToTheStorePage() {
        AppStart.storeLogin("0902000003", "secret")
        server.minimumAppVersion = "99"
        // The finally puts the minimum back whether or not launch throws.
        try {
            AppStart.launch()
        } finally {
            server.minimumAppVersion = "0"
        }

        // leftFor holds the intent the app left with; a VIEW intent whose data carries the app's
        // id is the store page.
        assertEquals(Intent.ACTION_VIEW, AppStart.leftFor!!.action)
        assertTrue(AppStart.leftFor!!.data.toString().contains("id=com.wes.ups"))
    }
}
