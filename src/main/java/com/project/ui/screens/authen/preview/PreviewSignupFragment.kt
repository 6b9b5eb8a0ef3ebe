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

        btnAddFriend.setOnClickListener {
            // Set default password then go to level selection
            UserPreferences.get().setPassword("1234567")
            replaceFragmentInFragment(SchoolLevelFragment(), addToBackStack = false, animation = StyleAnimation.SLIDE_FROM_RIGHT)
        }

        btnForgotPass.setOnClickListener {
            replaceFragmentInFragment(ForgotPasswordFragment(), animation = StyleAnimation.SLIDE_FROM_RIGHT)
        }
    }

    private fun bindPreviewData() {
        val prefs = UserPreferences.get()

        // Avatar
        val avatarUrl = prefs.getAvatarUrl() ?: ""
        CircleImageLoader.loadCircleCached(
            activityContext, avatarUrl,
            imageView = ivUserAvatar
        )

        // Profile info
        tvPreviewHeaderPhone.text = prefs.getPhone()
        tvPreviewHeaderName.text = prefs.getUserName()
        tvPreviewName.text = prefs.getUserName()
        tvPreviewPhone.text = prefs.getPhone()
        tvPreviewRegion.text = prefs.getSchoolGrades()
        tvPreviewPass.text = getString(R.string.pass_default)
    }
}
