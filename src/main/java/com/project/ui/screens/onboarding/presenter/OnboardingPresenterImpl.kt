/*
 * Holds the page index set by the fragment and, on showCurrentPage, calls the matching showPageN
 * on the attached view; handleMessage and setPage must come before it.
 */
package com.project.ui.screens.onboarding.presenter

import com.project.ui.screens.onboarding.view.OnboardingView

class OnboardingPresenterImpl : OnboardingPresenter {

    private var page : Int = 0
    private var view: OnboardingView? = null

    override fun handleMessage(view: OnboardingView) {
        this.view = view
    }

    override fun reset() {
        view = null
    }

    override fun setPage(page: Int) {
        this.page = page
    }

    override fun showCurrentPage() {
        // An index outside 0 to 3, or a call after reset, shows nothing.
        when (page) {
            0 -> view?.showPage1()
            1 -> view?.showPage2()
            2 -> view?.showPage3()
            3 -> view?.showPage4()
        }
    }
}
