/*
 * Feeds the onboarding ViewPager four pages, each a fresh OnboardingFragment built for index 0 to
 * 3, matching OnboardingView's four page methods.
 */
package com.project.ui.screens.onboarding

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.onboarding.view.OnboardingFragment

internal class OnboardingPagerAdapter(fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return OnboardingFragment.newInstanceForPage(position)
    }

    override fun getCount(): Int {
        return 4
    }
}
