/*
 * Entry activity for signed-out users: it fixes portrait orientation and shows LoginFragment as
 * the root screen.
 */
package com.project.ui.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.base.activity.HostActivity
import com.base.util.findFragment
import com.base.util.replaceFragment
import com.project.ui.screens.authen.login.view.LoginFragment
import com.wes.ups.R

class MainActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val currentFragment = findFragment()
        // The login screen is added only when findFragment returns null, so a fragment already in
        // the host is not replaced.
        if (currentFragment == null)
            replaceFragment(LoginFragment(), addToBackStack = false)
    }
}
