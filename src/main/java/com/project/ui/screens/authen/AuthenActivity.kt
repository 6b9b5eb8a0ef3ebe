/*
 * Opens the authentication flow by setting its layout and showing the login fragment on first
 * creation.
 */
package com.project.ui.screens.authen

import android.os.Bundle
import com.base.activity.HostActivity
import com.base.util.findFragment
import com.base.util.replaceFragment
import com.project.ui.screens.authen.login.view.LoginFragment
import com.wes.ups.R

class AuthenActivity : HostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authen)

        // When findFragment finds a fragment, that fragment is kept rather than being replaced by
        // a new login screen.
        if(findFragment() == null){
            replaceFragment(LoginFragment(), addToBackStack = false)
        }
    }
}
