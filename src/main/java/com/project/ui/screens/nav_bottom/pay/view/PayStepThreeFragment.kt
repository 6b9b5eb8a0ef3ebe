/*
 * Shows the last payment step for a course and sends the order. newInstance packs the course and a
 * payment type into the arguments, and onCreate reads them back. onViewCreated uses the type to
 * choose which of two payment sections is visible and locks the other radio button. The order
 * button checks the delivery fields for type 2, builds an ItemOrder from the trimmed field text
 * and passes it to api?.order. A result code of 0 shows a toast and replaces this screen with
 * HomeFragment. Any failure shows an error dialog.
 */
package com.project.ui.screens.nav_bottom.pay.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast
import com.base.view.ActionBarProvider
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.home.view.HomeFragment
import com.project.ui.screens.nav_bottom.pay.model.ItemOrder
import com.project.ui.screens.nav_bottom.upgrade.ItemCourse
import com.wes.ups.R

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val COURSE = "key.data"
private const val TYPE = "key.type"

class PayStepThreeFragment : BaseFragment() {

    /**
     * Returned by hasActionBar; nothing in this class reassigns it, so it stays true.
     */
    private var backEnabled: Boolean = true
    private var course: ItemCourse? = ItemCourse()
    /**
     * Keeps its default of 1 only when arguments is null. A bundle without TYPE gives 0 from
     * getInt, and the view setup treats 0 like any value other than 1.
     */
    private var paymentType: Int = 1
    override fun getLayoutId(): Int = R.layout.fragment_pay_step3

    /**
     * Assigned only in getBinder, so the setTag call in onViewCreated depends on getBinder having
     * run first.
     */
    private lateinit var actionbarController: ActionBarProfile

    override fun getBinder(): ActionBarProvider {
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return backEnabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds null when the bundle has no course under COURSE.
        course = arguments?.getParcelable(COURSE)
        arguments?.let {
            paymentType = it.getInt(TYPE)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Type 1 shows the ln_chuyenkhoan section with rd_chuuyenkhoan checked. Every other value
        // shows ln_thanhtoan with rd_thanh_toan checked. In each case the other radio button is
        // disabled, so the user cannot switch payment type on this screen.
        if (paymentType == 1) {
            requireView().findViewById<LinearLayout>(ViewIds.id.ln_chuyenkhoan).visibility =
                View.VISIBLE
            requireView().findViewById<RadioButton>(ViewIds.id.rd_chuuyenkhoan).isChecked = true
            requireView().findViewById<RadioButton>(ViewIds.id.rd_thanh_toan).isEnabled = false
            requireView().findViewById<LinearLayout>(ViewIds.id.ln_thanhtoan).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.id.ln_chuyenkhoan).visibility = View.GONE
            requireView().findViewById<RadioButton>(ViewIds.id.rd_thanh_toan).isChecked = true
            requireView().findViewById<RadioButton>(ViewIds.id.rd_chuuyenkhoan).isEnabled = false
            requireView().findViewById<LinearLayout>(ViewIds.id.ln_thanhtoan).visibility = View.VISIBLE
        }

        actionbarController.setTag(getString(R.string.title_payment))

        requireView().findViewById<UPSTextView>(ViewIds.id.btnOrder).setOnClickListener {

            // Delivery details are only required for payment type 2
            if(paymentType == 2){
                val fullName = requireView().findViewById<UPSEditText>(ViewIds.id.edtFullName).text
                // The checks run in field order and stop at the first blank one. For example, if
                // both phone and city are blank, only phone gets the error and city is not marked
                // until the next tap.
                if (fullName.isNullOrBlank()) {
                    requireView().findViewById<UPSEditText>(ViewIds.id.edtFullName)
                        .setError(getString(R.string.notifi_err))
                    return@setOnClickListener
                }
                val phone = requireView().findViewById<UPSEditText>(ViewIds.id.edtPhone).text
                if (phone.isNullOrBlank()) {
                    requireView().findViewById<UPSEditText>(ViewIds.id.edtPhone)
                        .setError(getString(R.string.notifi_err))
                    return@setOnClickListener
                }
                val city = requireView().findViewById<UPSEditText>(ViewIds.id.edtCity).text
                if (city.isNullOrBlank()) {
                    requireView().findViewById<UPSEditText>(ViewIds.id.edtCity)
                        .setError(getString(R.string.notifi_err))
                    return@setOnClickListener
                }
                val district = requireView().findViewById<UPSEditText>(ViewIds.id.edtDistrict).text
                if (district.isNullOrBlank()) {
                    requireView().findViewById<UPSEditText>(ViewIds.id.edtDistrict)
                        .setError(getString(R.string.notifi_err))
                    return@setOnClickListener
                }
                val village = requireView().findViewById<UPSEditText>(ViewIds.id.edtVillage).text
                if (village.isNullOrBlank()) {
                    requireView().findViewById<UPSEditText>(ViewIds.id.edtVillage)
                        .setError(getString(R.string.notifi_err))
                    return@setOnClickListener
                }
                val address = requireView().findViewById<UPSEditText>(ViewIds.id.edtAddress).text
                if (address.isNullOrBlank()) {
                    requireView().findViewById<UPSEditText>(ViewIds.id.edtAddress)
                        .setError(getString(R.string.notifi_err))
                    return@setOnClickListener
                }
            }

            // For type 1 nothing is validated, so empty strings may be sent. A field holding only
            // spaces fails the checks above.
            val itemOrder = ItemOrder()
            // Fields are read again here rather than reusing the values checked above, so type 1
            // orders also carry whatever the fields hold, trimmed.
            itemOrder.paymentType = paymentType
            itemOrder.fullName =
                requireView().findViewById<UPSEditText>(ViewIds.id.edtFullName).text.toString().trim()
            itemOrder.phoneNumber =
                requireView().findViewById<UPSEditText>(ViewIds.id.edtPhone).text.toString().trim()
            itemOrder.city =
                requireView().findViewById<UPSEditText>(ViewIds.id.edtCity).text.toString().trim()
            itemOrder.district =
                requireView().findViewById<UPSEditText>(ViewIds.id.edtDistrict).text.toString().trim()
            itemOrder.village =
                requireView().findViewById<UPSEditText>(ViewIds.id.edtVillage).text.toString().trim()
            itemOrder.address =
                requireView().findViewById<UPSEditText>(ViewIds.id.edtAddress).text.toString().trim()
            itemOrder.note =
                requireView().findViewById<UPSEditText>(ViewIds.id.edtNote).text.toString().trim()

            // The first lambda handles a failed request and the second handles a response. When
            // api is null the safe call skips the request entirely, and the tap shows no message.
            api?.order("order course", itemOrder, { _, _ ->
                val message = getString(R.string.order_faill)
                DialogHelper.showErrorDialog(fragmentManager, message)

            }, { _, result ->
                if (result.code == 0) {
                    Toast.makeText(context, getString(R.string.order_ss), Toast.LENGTH_LONG).show()
                    // Replaces this fragment with a new HomeFragment, passing addToBackStack as
                    // false.
                    this@PayStepThreeFragment.replaceFragmentInFragment(HomeFragment(), addToBackStack = false)
                } else {
                    DialogHelper.showErrorDialog(fragmentManager, getString(R.string.order_faill))
                }
            })
        }
    }

    /**
     * The only place in this class that fills arguments. A fragment created any other way keeps
     * the default payment type of 1 and the default ItemCourse.
     */
    companion object FACTORY {
        fun newInstance(course: ItemCourse, type: Int): PayStepThreeFragment {
            val fragment = PayStepThreeFragment()
            val bundle = Bundle()
            bundle.putParcelable(COURSE, course)
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
