package com.project

import com.project.ui.activities.home.view.HomeWalk
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.home

/** Job H15: leaving the app reports the time it was in the foreground. */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest : BackendTest() {

    @Test
    fun leavingTheAppSendsTheForegroundTime() {
        // The app times with the wall clock.
        val started = System.currentTimeMillis()
        HomeWalk.home("0937000015")
        val userId = server.account("0937000015")!!.userId
        BackendTest.idle(2000)
        assertTrue(server.home.useTimes[userId].isNullOrEmpty())

        val left = System.currentTimeMillis()
        AppStart.leave()
        BackendTest.idle(1000)
        settleCalls()

        val range = server.home.useTimes.getValue(userId).single()
        assertTrue("$range", range["startTime"].asLong in started..left)
        assertTrue("$range", range["endTime"].asLong in left..System.currentTimeMillis())
    }
}
