/*
 * Shows the discover tab as a set of tappable rows: three store a learning type in UserPreferences
 * and swap in ChooseGraderFragment, one shows an error dialog, and two open external links through
 * ACTION_VIEW intents. getBinder creates the ActionBarProfile that onViewCreated later tags with
 * the screen title, so getBinder has to run first. The fan page row takes its URI from
 * resolveFacebookUrl, which checks whether the Facebook app is installed.
 */
package com.project.ui.screens.nav_bottom.discover.home

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.audio.DialogHelper
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.ChooseGraderFragment
import com.wes.ups.R

class DiscoverFragment : BaseFragment() {

    /**
     * Set only in getBinder; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionbarController: ActionBarProfile
    private var showActionBar: Boolean = true

    private val facebookUrl = "https://www.facebook.com/examplepage/"
    private val facebookPageId = "YOUR_FACEBOOK_PAGE_ID"

    // Newer Facebook apps open the page through the web modal, older ones by page id; without the app the plain URL is used
    private fun resolveFacebookUrl(context: Context): String {
        val packageManager = context.getPackageManager()
        try {
            // getPackageInfo throws NameNotFoundException rather than returning null when the
            // package is absent, and that exception is what routes control to the catch.
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            return if (versionCode >= 3002850) "fb://facewebmodal/f?href=$facebookUrl" else "fb://page/" + facebookPageId
        } catch (e: PackageManager.NameNotFoundException) {
            return facebookUrl
        }

    }

    override fun getBinder(): ActionBarProvider {
        // Each call replaces the stored controller with a new one, so onViewCreated tags whichever
        // instance was created last.
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return showActionBar
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_discover
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionbarController.setTag(getString(R.string.title_discover))
        // Rows ln1, ln2 and ln3 differ only in the type passed to settingTypeLearnEnglish (1, 2 or
        // 3); the preference is written before the replacement, so it is already stored when
        // ChooseGraderFragment.chooseGrade(3) takes over.
        view.findViewById<LinearLayout>(ViewIds.ln1).setOnClickListener {
            UserPreferences.getInstance().settingTypeLearnEnglish(1)
            replaceFragmentInFragment(ChooseGraderFragment.chooseGrade(3), addToBackStack = false)
        }
        view.findViewById<LinearLayout>(ViewIds.ln4).setOnClickListener {
            // This row opens no screen; it only shows a fixed error dialog.
            DialogHelper.showErrorDialog(fragmentManager,"Hệ thống đang cập nhật !", "Thoát")
        }
        view.findViewById<LinearLayout>(ViewIds.ln2).setOnClickListener {
            UserPreferences.getInstance().settingTypeLearnEnglish(2)
            replaceFragmentInFragment(ChooseGraderFragment.chooseGrade(3), addToBackStack = false)
        }
        view.findViewById<LinearLayout>(ViewIds.ln3).setOnClickListener {
            UserPreferences.getInstance().settingTypeLearnEnglish(3)
            replaceFragmentInFragment(ChooseGraderFragment.chooseGrade(3), addToBackStack = false)
        }
        view.findViewById<LinearLayout>(ViewIds.lnWeb).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("http://learning.example")
            startActivity(i)
        }

        view.findViewById<LinearLayout>(ViewIds.lnFanPage).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            // context!! throws if the click arrives after the fragment has been detached.
            i.data = Uri.parse(resolveFacebookUrl(context!!))
            startActivity(i)
        }

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
