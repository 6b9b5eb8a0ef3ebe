/*
 * Serves an activity as its ApiProvider, handing out the application's Api and, once attachNav has
 * run, the NavController of a NavHost activity. Back presses from handleKey and onBackPressed both
 * end up in handleBack.
 */
package com.base.activity2

import android.support.v4.app.FragmentActivity
import android.view.KeyEvent
import com.base.activity.host.ApiProvider
import com.base.api.Api
import com.base.nav.NavController
import com.base.nav.NavHost
import com.base.util.popFragmentBackStack
import com.project.MyApplication

class ActivityDelegate(
    private val activity: FragmentActivity
) : ApiProvider {

    private val api : Api=MyApplication.getInstance().api

    override fun getApi(): Api {
        return api
    }

    private var navController: NavController? = null


    override fun getConfig(): NavController? {
        return navController
    }
    fun onDestroy() {


    }

    fun attachNav() {
        // An activity that is not a NavHost leaves navController null, so getConfig returns null
        // and no drawer is ever closed.
        if (activity is NavHost) {
            navController = activity.getNavController()
            navController?.attach(activity)
        }
    }

    fun handleKey(keyCode: Int): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK)
            handleBack()
        else
            false
    }


    // Activity-wide back
    fun onBackPressed(): Boolean {
        return handleBack()
    }

    private fun handleBack(): Boolean {
        // Returns true when the press was consumed: an open drawer is closed first; otherwise,
        // including before attachNav, popFragmentBackStack decides.
        return if (navController?.isDrawerOpen == true) {
            navController?.closeDrawer()
            true
        } else {
            // Try fragment back if the nav controller can't go back
            activity.popFragmentBackStack()
        }
    }


}
