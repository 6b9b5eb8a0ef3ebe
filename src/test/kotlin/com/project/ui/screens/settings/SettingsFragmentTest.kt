/*
 * Walks from Home through the drawer to SettingsFragment and checks each control against
 * AppPreferences and against what the activity does. The music switch is turned off and back on,
 * and its effect is read from HomeActivity's private player by reflection. The sound and
 * notification switches, the rate link's intent and the language choice on LanguageFragment follow
 * in the same test.
 */
package com.project.ui.screens.settings

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.CheckedTextView
import android.widget.Switch
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.activities.home.view.HomeWalk
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.settings.language.LanguageFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job H4: settings from the drawer: music, sound and notification switches, language, rate the app. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest : BackendTest() {

    /** Whether the home's background music is playing (the activity's looping player). */
    private fun musicPlaying(activity: HomeActivity): Boolean {
        // Reads HomeActivity's private audioController and then its mediaPlayer field;
        // getDeclaredField throws if either field is absent, and a null player counts as not
        // playing.
        val loop = HomeActivity::class.java.getDeclaredField("audioController").apply { isAccessible = true }.get(activity)
        val player = loop.javaClass.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(loop) as MediaPlayer?
        return player?.isPlaying == true
    }

    @Test
    fun switchesLanguageAndRateLinkDoWhatTheySay() {
        val activity = HomeWalk.home("0937000004")
        HomeWalk.drawer(activity, R.id.btnSetting)
        assertTrue(HomeWalk.screen(activity) is SettingsFragment)

        val music = activity.findViewById<Switch>(R.id.swtBackgroundMusic)
        // Music starts switched on, so the first click turns it off and the second turns it back
        // on.
        assertTrue(music.isChecked)
        music.performClick()
        // idle lets the switch's effect reach the player before the player is queried.
        BackendTest.idle()
        assertFalse(AppPreferences.getInstance().isPlayBackgroundMusic)
        assertFalse(musicPlaying(activity))
        music.performClick()
        BackendTest.idle()
        assertTrue(AppPreferences.getInstance().isPlayBackgroundMusic)
        assertTrue(musicPlaying(activity))

        activity.findViewById<Switch>(R.id.swtSound).performClick()
        activity.findViewById<Switch>(R.id.swtNotification).performClick()
        // These are read right after the clicks with no idle, so each switch is expected to write
        // its preference at once: sound ends off and notifications end on.
        assertFalse(AppPreferences.getInstance().isPlaySound)
        assertTrue(AppPreferences.getInstance().isShowNotification)

        activity.findViewById<View>(R.id.tvRateApp).performClick()
        // nextStartedActivity takes the intent that the rate link started.
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.example.app", rate.dataString)

        activity.findViewById<View>(R.id.rltGeneralSetting).performClick()
        BackendTest.idle()
        assertTrue(HomeWalk.screen(activity) is LanguageFragment)
        val english = activity.findViewById<CheckedTextView>(R.id.ctEng)
        val vietnamese = activity.findViewById<CheckedTextView>(R.id.ctVietNamese)
        assertTrue(english.isChecked)
        vietnamese.performClick()
        assertTrue(AppPreferences.getInstance().isVietnamese)
        assertTrue(vietnamese.isChecked && !english.isChecked)
    }
}
