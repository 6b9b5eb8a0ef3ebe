/*
 * Previews the stored account from UserPreferences and offers two ways out: go on to school-level
 * selection, or open the forgot-password screen. The values are read once, in onViewCreated.
 * Preference changes made later are not shown until the view is created again.
 */
package com.project.ui.screens.authen.preview

import android.os.Bundle
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.CircleImageLoader
import com.base.util.StyleAnimation
import com.base.util.replaceFragmentInFragment
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.forgotpassword.view.ForgotPasswordFragment
import com.project.ui.screens.schoollevel.view.SchoolLevelFragment
import com.wes.ups.R
import kotlinx.android.synthetic.main.preview_signup_fragment.*

class PreviewSignupFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.preview_signup_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindPreviewData()

        // Passes addToBackStack = false, while the forgot-password button keeps the default of
        // replaceFragmentInFragment.
        btnAddFriend.setOnClickListener {
            // Go to level selection; the password typed at sign-up stays stored for the next start
            replaceFragmentInFragment(SchoolLevelFragment(), addToBackStack = false, animation = StyleAnimation.SLIDE_FROM_RIGHT)
        }

        btnForgotPass.setOnClickListener {
            replaceFragmentInFragment(ForgotPasswordFragment(), animation = StyleAnimation.SLIDE_FROM_RIGHT)
        }
    }

    private fun bindPreviewData() {
        val prefs = UserPreferences.getInstance()

        // Avatar
        val avatarUrl = prefs.avatarUrl ?: ""
        // A null avatarUrl becomes an empty string, so the loader always receives a non-null URL.
        CircleImageLoader.loadCircleCached(
            activityContext, avatarUrl,
            imageView = ivUserAvatar
        )

        // Profile info
        tvPreviewHeaderPhone.text = prefs.phone
        tvPreviewHeaderName.text = prefs.userName
        tvPreviewName.text = prefs.userName
        tvPreviewPhone.text = prefs.phone
        tvPreviewRegion.text = prefs.schoolId
        // Shows a fixed string resource here, never the stored password.
        tvPreviewPass.text = getString(R.string.pass_default)
    }
}
