/*
 * Opens the guide from the home drawer and checks that GuideFragment shows the guide text with its
 * markup rendered. The text must start with and contain known lines, and no literal bold tag may
 * remain.
 */
package com.project.ui.screens.guide.view

import android.widget.TextView
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeWalk
import com.wes.ups.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job H5: the guide from the drawer shows the guide text, its markup turned into styles. */
@RunWith(RobolectricTestRunner::class)
class GuideFragmentTest : BackendTest() {

    @Test
    fun theDrawersGuideItemShowsTheGuideText() {
        val activity = HomeWalk.home("0937000005")
        HomeWalk.drawer(activity, R.id.itemMenuHelp)

        assertTrue(HomeWalk.screen(activity) is GuideFragment)
        val text = activity.findViewById<TextView>(R.id.txtGuideDetail).text.toString()
        assertTrue(text, text.startsWith("Học: chọn bài trong khóa học"))
        assertTrue(text, "Thử thách: trả lời đúng càng nhiều càng tốt trong 60 giây." in text)
        // A literal tag in the string would mean the markup was shown as plain text instead of
        // being turned into styles.
        assertFalse(text, "<b>" in text)
    }
}
