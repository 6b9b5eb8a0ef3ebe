/*
 * Shows one onboarding page. newInstanceForPage stores the index in the arguments, and onCreate
 * hands it to a new OnboardingPresenterImpl. onViewCreated then binds this fragment as the
 * presenter's view and asks it to fill the image, title and description for that index. Because
 * the index lives in the arguments bundle, a recreated fragment rebuilds its presenter on the same
 * page.
 */
package com.project.ui.screens.onboarding.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.base.fragment.BaseFragment
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.onboarding.presenter.OnboardingPresenter
import com.project.ui.screens.onboarding.presenter.OnboardingPresenterImpl
import com.wes.ups.R

class OnboardingFragment : BaseFragment(), OnboardingView {

    companion object {

        fun newInstanceForPage(page: Int): OnboardingFragment {
            val fragment = OnboardingFragment()
            val args = Bundle()
            // This key must match the one read in onCreate.
            args.putInt("key.page", page)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var presenter: OnboardingPresenter

    override fun hasActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = OnboardingPresenterImpl()
        // Missing arguments or a missing key fall back to page 0.
        presenter.setPage(arguments?.getInt("key.page", 0) ?: 0)
    }

    override fun getLayoutId(): Int = R.layout.fragment_onboarding

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before showCurrentPage, since the presenter's view stays null until
        // handleMessage and the page would then not be drawn.
        presenter.handleMessage(this)
        presenter.showCurrentPage()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each showPageN sets the same three views from its own drawable and string resources; the
     * presenter calls them only from onViewCreated, when requireView has a view to return.
     */
    override fun showPage1() {
        requireView().findViewById<ImageView>(R.id.ivOnboard).setImageResource(R.drawable.illus_1)
        requireView().findViewById<UPSTextView>(R.id.tvTitle).setText(R.string.title_page_1)
        requireView().findViewById<UPSTextView>(R.id.tvDescription).setText(R.string.content_page_1)
    }

    override fun showPage2() {
        requireView().findViewById<ImageView>(R.id.ivOnboard).setImageResource(R.drawable.illus_2)
        requireView().findViewById<UPSTextView>(R.id.tvTitle).setText(R.string.title_page_2)
        requireView().findViewById<UPSTextView>(R.id.tvDescription).setText(R.string.content_page_2)
    }

    override fun showPage3() {
        requireView().findViewById<ImageView>(R.id.ivOnboard).setImageResource(R.drawable.illus_3)
        requireView().findViewById<UPSTextView>(R.id.tvTitle).setText(R.string.title_page_3)
        requireView().findViewById<UPSTextView>(R.id.tvDescription).setText(R.string.content_page_3)
    }

    override fun showPage4() {
        requireView().findViewById<ImageView>(R.id.ivOnboard).setImageResource(R.drawable.illus_4)
        requireView().findViewById<UPSTextView>(R.id.tvTitle).setText(R.string.title_page_4)
        requireView().findViewById<UPSTextView>(R.id.tvDescription).setText(R.string.content_page_4)
    }
}
