/*
 * Shows the tab-1 course list and lets the user redeem a course code through an input dialog. A
 * tapped item goes to the presenter's startCourse, and the list loads when the activity is
 * created, on each pull and after a successful redemption. Either code button opens InputDialog,
 * which targets this fragment with request code 101. The entered code comes back in
 * onActivityResult and is sent through api.activeCode, and the outcome appears in a message
 * dialog.
 */
package com.project.ui.screens.courses.list.tab.owned

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.InputDialog
import com.project.ui.screens.courses.list.mvp.BoughtCoursesAdapter
import com.project.ui.screens.courses.list.mvp.CourseListContract
import com.project.ui.screens.courses.list.mvp.CourseListPresenterImpl
import com.wes.ups.R

class OwnedCoursesFragment : BaseFragment(), View.OnClickListener,
    CourseListContract.CourseListView {

    // Tab type passed to the presenter when loading courses
    private val tabType = 1
    private lateinit var adapter: BoughtCoursesAdapter
    private lateinit var presenter: CourseListContract.CourseListPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda reads presenter only when an item is tapped, which is after the presenter is
        // assigned on the next line.
        adapter = BoughtCoursesAdapter(tabType) { bought -> presenter.startCourse(bought) }
        presenter = CourseListPresenterImpl(this, adapter, api!!)
        val decor = SpacingItemDecoration()

        requireView().findViewById<RecyclerView>(ViewIds.rvCourses).apply {
            addItemDecoration(decor)
            adapter = this@OwnedCoursesFragment.adapter
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)
            .setOnRefreshListener { presenter.loadCourses(tabType) }

        // Both views share this fragment as their listener, so onClick tells them apart by id.
        requireView().findViewById<UPSTextView>(ViewIds.btnEnterCode1).setOnClickListener(this)
        requireView().findViewById<UPSTextView>(ViewIds.btnEnterCode2).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated has set presenter, so the lateinit field is initialised.
        presenter.loadCourses(tabType)
    }

    override fun showError() {
        // Load errors use the parent fragment's manager, while showMessage uses this fragment's
        // own manager.
        DialogHelper.showErrorDialog(parentFragment?.fragmentManager)
    }

    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)?.isRefreshing = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_owned_courses
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onClick(view: View?) {
        // Either half of the "have a code? enter it" row opens the dialog.
        when (view?.id) {
            R.id.btnEnterCode1, R.id.btnEnterCode2 -> {
                val inputDialog = InputDialog.newInstance(
                    "Nhập mã khóa học",
                    "Vui lòng nhập mã khóa học mà bạn muốn đổi sang :",
                    "Mã khóa học",
                    "Áp dụng"
                )
                // 101 is the request code for the entered course code
                inputDialog.setTargetFragment(this, 101)
                // Because of setTargetFragment above, the dialog's result comes back to this
                // fragment's onActivityResult.
                inputDialog.show(fragmentManager, "")

            }
        }
    }

    /**
     * Public entry point for code outside this fragment to reload this tab.
     */
    fun reloadCourses() {
        presenter.loadCourses(tabType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled dialog or any result other than OK is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            101 -> {
                // A missing extra or missing data becomes an empty string, which the next check
                // treats like a blank entry.
                val code = data?.getStringExtra("key.data") ?: ""

                if (TextUtils.isEmpty(code)) {
                    val title = getString(R.string.login_error_dialog_title)
                    val message = getString(R.string.active_code_incorrect)
                    showMessage(title, message)
                } else {
                    // The first callback ignores its arguments and always reports the wrong-code
                    // message. The second checks the response's code field. Both turn off the
                    // refresh spinner.
                    api?.activeCode("request.active.code", code, { _, _ ->
                        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)?.isRefreshing =
                            false
                        // getString needs an attached fragment, so a response that arrives after
                        // detaching is dropped here.
                        if (!isAdded) return@activeCode
                        val title = getString(R.string.login_error_dialog_title)
                        val message = getString(R.string.wrong_code)
                        showMessage(title, message)
                    }, { _, data ->
                        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)?.isRefreshing =
                            false
                        if (!isAdded) return@activeCode
                        // A code of 0 counts as success. Any other value shows the message text
                        // from the response.
                        if (data.code != 0) {
                            val title = getString(R.string.login_error_dialog_title)
                            showMessage(title, data.message)
                        } else {
                            val title = getString(R.string.title_success)
                            val message = getString(R.string.message_active_success)
                            showMessage(title, message)
                            // The list is reloaded so the newly activated course appears.
                            presenter.loadCourses(tabType)
                        }
                    })
                }
            }
        }
    }

    private fun showMessage(title: String, message: String) {
        // Uses this fragment's own manager, with a fixed button label and the given title.
        DialogHelper.showErrorDialog(fragmentManager, message, "Thoát", title)

    }

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Puts 20 pixels above every item, the first one included. It is separate from the
            // identical class in BuyCoursesFragment.
            outRect.top = 20
        }
    }

    companion object {
    }
}
