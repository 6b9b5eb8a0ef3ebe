package com.project.ui.screens.nav_bottom.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.facebook.FacebookActivity
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeWalk
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job H10: sharing the app from home opens Facebook's share dialog with the app's link and quote. */
@RunWith(RobolectricTestRunner::class)
class ShareFragmentTest : BackendTest() {

    /** A bundle and the bundles in it, at any depth (the SDK nests the dialog's parameters). */
    private fun bundles(bundle: Bundle): List<Bundle> =
            listOf(bundle) + bundle.keySet().mapNotNull { bundle.get(it) as? Bundle }.flatMap { bundles(it) }

    @Test
    fun theShareButtonOpensFacebooksShareDialog() {
        val activity = HomeWalk.home("0937000010")
        activity.findViewById<View>(R.id.btnShareFriends).performClick()
        BackendTest.idle()
        assertTrue(HomeWalk.screen(activity) is ShareFragment)

        activity.findViewById<View>(R.id.btnShare).performClick()
        BackendTest.idle()

        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        val share: Intent? = started.firstOrNull { it.component?.className == FacebookActivity::class.java.name }
        assertNotNull(started.toString(), share)
        // Without the Facebook app the SDK shares through its feed web dialog (the link under "link").
        val args = bundles(share!!.extras!!).firstOrNull { it.containsKey("link") }
        assertNotNull(bundles(share.extras!!).toString(), args)
        assertEquals("http://learning.example/", args!!.getString("link"))
        assertEquals("Mình đang học tiếng Anh mỗi ngày, học cùng mình nhé!", args.getString("quote"))
        assertEquals("#hoctienganh", args.getString("hashtag"))
    }
}
