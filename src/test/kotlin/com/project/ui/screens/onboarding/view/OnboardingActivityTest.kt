/*
 * Checks the first-run onboarding against a fresh launch. Pressing next three times and then
 * start, or pressing skip on the first page, must start AuthenActivity showing LoginFragment.
 * After onboarding has been finished once, a new launch must open MainActivity instead.
 * loginScreenAfter takes the intent that onboarding started and builds that activity with
 * Robolectric, because the shadow only records the start.
 */
package com.project.ui.screens.onboarding.view

import android.support.v4.app.FragmentActivity
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.MainActivity
import com.project.ui.screens.authen.AuthenActivity
import com.project.ui.screens.authen.login.view.LoginFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A2: the first run's onboarding pages lead to the login screen, once. */
@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest : BackendTest() {

    private fun loginScreenAfter(onboarding: OnboardingActivity): FragmentActivity {
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(AuthenActivity::class.java.name, next.component!!.className)
        // setup takes the activity through create, start and resume, so its fragment transaction
        // can complete on the idle that follows.
        val authen = Robolectric.buildActivity(AuthenActivity::class.java, next).setup().get()
        idle()
        assertTrue(authen.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is LoginFragment)
        return authen
    }

    @Test
    fun nextThroughTheFourPagesThenStartOpensTheLoginScreenAndIsNotShownAgain() {
        val onboarding = AppStart.launch() as OnboardingActivity
        val next = onboarding.findViewById<TextView>(R.id.tvNext)
        // The first three pages show the next text, and the fourth shows the start text, so there
        // are four pages in all.
        repeat(3) {
            assertEquals(onboarding.getString(R.string.next_button_text), next.text.toString())
            next.performClick()
            idle()
        }
        assertEquals(onboarding.getString(R.string.start_button_text), next.text.toString())
        next.performClick()
        idle()
        loginScreenAfter(onboarding)

        // Finishing onboarding must be remembered, so the next launch skips it.
        assertTrue(AppStart.launch() is MainActivity)
    }

    @Test
    fun skipOnTheFirstPageOpensTheLoginScreen() {
        val onboarding = AppStart.launch() as OnboardingActivity
        onboarding.findViewById<TextView>(R.id.tvSkip).performClick()
        idle()
        loginScreenAfter(onboarding)
    }
}
