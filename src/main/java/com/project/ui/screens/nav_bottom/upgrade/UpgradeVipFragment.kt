/*
 * Hosts the upgrade screen. It sets the action bar title, fills a vertical RecyclerView with a
 * CourseAdapter, and acts as that adapter's listener. An add-ID tap replaces this screen with
 * EnterCodeFragment. A plan tap builds the matching ItemCourse and replaces the screen with the
 * first payment step.
 */
package com.project.ui.screens.nav_bottom.upgrade

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.screens.nav_bottom.enter_code.EnterCodeFragment
import com.project.ui.screens.nav_bottom.pay.view.PayStep1Fragment
import com.wes.ups.R

class UpgradeVipFragment : BaseFragment(), CourseAdapter.Listener {


    /**
     * lateinit and assigned only in getBinder, so getBinder must run before onViewCreated calls
     * setTag, or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var actionbarController: ActionBarProfile
    private lateinit var adapter: CourseAdapter
    /**
     * Nothing here changes it, so hasActionBar returns true.
     */
    private var enabled : Boolean = true

    override fun getBinder(): ActionBarProvider {
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return enabled
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upgrade_vip
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(R.string.title_upgrade_vip)
        actionbarController.setTag(title)
        // This fragment's own fragmentManager is passed to the adapter, which gives it to the
        // description pager.
        adapter = CourseAdapter(fragmentManager,this)
        view.findViewById<RecyclerView>(ViewIds.id.listUpgrade).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(ViewIds.id.listUpgrade).adapter = adapter
    }

    override fun onAddIdClicked() {
        replaceFragmentInFragment(EnterCodeFragment())
    }

    /**
     * All three courses are built on every call, though only one is used. Plan 1, 2 and 3 select
     * course1, course2 and course3, and any other value does nothing.
     */
    override fun onPlanSelected(plan: Int) {

        val course1 = ItemCourse()
        course1.apply {
            courseId = "1"
            period = "1 năm"
            price = "380.000 VND"
            originalPrice = "650.000 VND"
            discount = "270.000 VND"
        }

        val course2 = ItemCourse()
        course2.apply {
            courseId = "2"
            period = "3 năm"
            price = "580.000 VND"
            originalPrice = "1.250.000 VND"
            discount = "670.000 VND"
        }

        val course3 = ItemCourse()
        course3.apply {
            courseId = "3"
            period = "Trọn đời"
            price = "980.000 VND"
            originalPrice = "2.250.000 VND"
            discount = "1.270.000 VND"
        }

        when(plan){
            1 -> {
                replaceFragmentInFragment(PayStep1Fragment.FACTORY.newInstance(course1))
            }
            2 -> {
                replaceFragmentInFragment(PayStep1Fragment.FACTORY.newInstance(course2))
            }
            3 -> {
                replaceFragmentInFragment(PayStep1Fragment.FACTORY.newInstance(course3))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
