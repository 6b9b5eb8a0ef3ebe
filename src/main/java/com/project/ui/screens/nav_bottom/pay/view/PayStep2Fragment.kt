/*
 * Second payment screen: shows the same course prices as the first step and lets the user pick a
 * payment method. Each radio button opens PayStepThreeFragment with the course and a type code.
 * The course arrives through arguments set by Step2Factory and read in onCreate, before
 * onViewCreated fills the views.
 */
package com.project.ui.screens.nav_bottom.pay.view

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import com.base.view.ActionBarProvider
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.nav_bottom.upgrade.ItemCourse
import com.wes.ups.R

class PayStep2Fragment : BaseFragment() {
    private lateinit var actionbarController: ActionBarProfile
    /**
     * Null after onCreate when the arguments lack "key.data", which turns both radio clicks into
     * no-ops.
     */
    private var course: ItemCourse? = ItemCourse()

    companion object {
        @JvmField
        val FACTORY = Step2Factory()
    }

    class Step2Factory {
        fun newInstance(course: ItemCourse): PayStep2Fragment {
            val args = Bundle()
            val fragment = PayStep2Fragment()
            args.putParcelable(
                "key.data",
                course
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_pay_step2
    /**
     * Must run before onViewCreated, because actionbarController is lateinit and is used there.
     */
    override fun getBinder(): ActionBarProvider {
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        course = arguments?.getParcelable("key.data")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionbarController.setTag(getString(R.string.title_payment))

        requireView().findViewById<UPSTextView>(ViewIds.id.txtGia2).apply {
            text = course?.originalPrice
        }

        requireView().findViewById<UPSTextView>(ViewIds.id.total).apply {
            text = course?.price
        }

        requireView().findViewById<UPSTextView>(ViewIds.id.txtGia1).apply {
            text = course?.discount
        }

        // This button passes type 1; rd_thanh_toan passes 2, and those numbers are all that tells
        // the two paths apart here.
        requireView().findViewById<RadioButton>(ViewIds.id.rd_chuyenkhoan).apply {
            setOnClickListener {
                // Navigation starts on the click itself, with no separate confirm, so tapping
                // either button moves straight to the next step.
                course?.let { currentCourse ->
                    this@PayStep2Fragment.replaceFragmentInFragment(
                        fragment = PayStepThreeFragment.FACTORY.newInstance(course = currentCourse, type = 1)
                    )
                }
            }
        }

        // Same flow as above, with type 2.
        requireView().findViewById<RadioButton>(ViewIds.id.rd_thanh_toan).apply {
            setOnClickListener {
                course?.let { currentCourse ->
                    this@PayStep2Fragment.replaceFragmentInFragment(
                        fragment = PayStepThreeFragment.FACTORY.newInstance(course = currentCourse, type = 2)
                    )
                }
            }
        }
    }
}
