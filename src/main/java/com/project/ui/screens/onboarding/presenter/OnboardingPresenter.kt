/*
 * Contract for picking which onboarding page a bound OnboardingView displays.
 */
package com.project.ui.screens.onboarding.presenter

import com.project.ui.Handler2
import com.project.ui.screens.onboarding.view.OnboardingView

interface OnboardingPresenter : Handler2<OnboardingView> {

    fun setPage(page: Int)

    fun showCurrentPage()
}
