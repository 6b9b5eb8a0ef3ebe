/*
 * Shows the first payment screen for a course passed in through the fragment's arguments. The
 * course's prices and period fill the layout's text views, one radio button reveals the code entry
 * field and its button, and the pay button moves on to PayStep2Fragment with the same course.
 * Step1Factory packs the arguments, and onCreate unpacks them before onViewCreated reads course.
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
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.nav_bottom.upgrade.ItemCourse
import com.wes.ups.R

class PayStep1Fragment : BaseFragment() {
    private lateinit var actionbarController: ActionBarProfile
    /**
     * Replaced in onCreate by the argument value, which is null if the fragment was built without
     * "key.data", so every use below goes through ?.
     */
    private var course: ItemCourse? = ItemCourse()


    companion object {
        @JvmField
        val FACTORY = Step1Factory()
    }

    class Step1Factory {
        fun newInstance(course: ItemCourse): PayStep1Fragment {
            val args = Bundle()
            val fragment = PayStep1Fragment()
            // This key must match the one read in onCreate.
            args.putParcelable(
                "key.data",
                course
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_pay_step1
    override fun getBinder(): ActionBarProvider {
        // actionbarController is lateinit and set only here, so the setTag call in onViewCreated
        // throws unless this has run first.
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        course = arguments?.getParcelable("key.data")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actionbarController.setTag(getString(R.string.title_payment))


        requireView().findViewById<UPSTextView>(ViewIds.id.txtName).text = course?.period
        requireView().findViewById<UPSTextView>(ViewIds.id.txtTime).text = getString(R.string.time_course, course?.period)

        requireView().findViewById<UPSTextView>(ViewIds.id.txtGia2).apply {
            text = course?.originalPrice
        }

        requireView().findViewById<UPSTextView>(ViewIds.id.total).apply {
            text = course?.price
        }

        requireView().findViewById<UPSTextView>(ViewIds.id.txtGia1).apply {
            text = course?.discount
        }

        requireView().findViewById<UPSTextView>(ViewIds.id.btnThanhToan).apply {
            setOnClickListener {
                // If course is null, the click does nothing and the screen stays put.
                course?.let { currentCourse ->
                    this@PayStep1Fragment.replaceFragmentInFragment(
                        fragment = PayStep2Fragment.FACTORY.newInstance(course = currentCourse)
                    )
                }
            }
        }
        requireView().findViewById<RadioButton>(ViewIds.id.rd_check_code).apply {
            // This only shows the code field and its button; nothing here hides them again.
            setOnClickListener {
                requireView().findViewById<UPSEditText>(ViewIds.id.edtCode).visibility = View.VISIBLE
                requireView().findViewById<UPSTextView>(ViewIds.id.btnActiveCode).visibility = View.VISIBLE
            }
        }
    }
}
