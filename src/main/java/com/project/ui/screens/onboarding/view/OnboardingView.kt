/*
 * Display contract with one method for each onboarding page index, 0 to 3.
 */
package com.project.ui.screens.onboarding.view

import com.project.ui.Payload

interface OnboardingView : Payload {
    fun showPage1()

    fun showPage2()

    fun showPage3()

    fun showPage4()
}
