/*
 * Shows a two-tab pager with owned courses and courses to buy, and can open a course-code input
 * dialog once when the fragment's arguments ask for it. The dialog targets this fragment with
 * request 1001, and its result comes back through onActivityResult. A non-empty code is sent to
 * the api, and the reply code is mapped to a message dialog. On success the owned-courses page is
 * reloaded. hasInputCode links the steps: onCreate sets it and onViewCreated consumes it, so the
 * flag must be read before the view is built.
 */
package com.project.ui.screens.courses.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.base.fragment.BaseFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.TabItemView
import com.project.ui.customview.InputDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.courses.list.tab.owned.OwnedCoursesFragment
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_courses.*

class CourseListFragment : BaseFragment() {

    // Assigned in onViewCreated; lateinit, so any access before the view exists throws.
    private lateinit var adapter: CoursePagerAdapter
    // Returned by hasActionBar; starts true.
    private var loadEnabled = true
    private var hasInputCode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read only on first creation; it is cleared once the code dialog has been shown.
        if (savedInstanceState == null) {
            hasInputCode = arguments?.getBoolean("key.input.code") ?: false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_courses
    }

    override fun getBinder(): ActionBarProvider {
        return ActionBarMainTitleBack(this)
    }

    override fun getStatus(): String = getString(R.string.course)
    override fun hasActionBar(): Boolean {
        return loadEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CoursePagerAdapter(childFragmentManager)
        vpCourse.adapter = adapter
        // With only two pages and a limit of one, both pages stay created, so the owned-courses
        // fragment can be found among the child fragments when a code result arrives.
        vpCourse.offscreenPageLimit = 1
        // setupWithViewPager creates one tab per adapter page, so the addTab calls must come after
        // it or getTabAt would return null and the tab would be skipped.
        tabCourse.setupWithViewPager(vpCourse)
        addTab(0, getString(R.string.course_owned), R.drawable.bg_tab_left_selected)
        addTab(1, getString(R.string.buy_new_course), R.drawable.bg_tab_right_selected)

        if (hasInputCode) {
            val inputDialog = InputDialog.newInstance("Nhập mã khóa học", "Vui lòng nhập mã khóa học mà bạn muốn đổi sang :", "Mã khóa học", "Áp dụng")
            // 1001 must match the request code checked in onActivityResult.
            inputDialog.setTargetFragment(this, 1001)
            inputDialog.show(fragmentManager, "")
            // Clearing the flag keeps the dialog from reappearing when the view is rebuilt on the
            // same fragment instance.
            hasInputCode = false
        }
    }

    private fun addTab(positions: Int, title: String, backgroundTabSelected: Int) {
        val tab = tabCourse.getTabAt(positions)
        if (tab != null) {
            // context!! throws if the fragment is detached; the only caller is onViewCreated,
            // where it is attached.
            val tabItemView = TabItemView(context!!)
            tabItemView.textTabColor = ContextCompat.getColor(tabItemView.context!!, R.color.colorTabTextSelected)
            tabItemView.textTabColorSelected = Color.WHITE
            tabItemView.setText(title)
            tabItemView.backgroundTabSelected = backgroundTabSelected
            tab.customView = tabItemView
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are dropped with no dialog.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 1001) {
            // A null intent and a missing extra both become "", so either one shows the
            // incorrect-code dialog without calling the api.
            val code = data?.getStringExtra("key.data") ?: ""
            if (TextUtils.isEmpty(code)) {
                showDialog(getString(R.string.login_error_dialog_title), getString(R.string.active_code_incorrect))
            } else {
                // If api is null the call is skipped and no dialog appears. The first callback
                // shows wrong_code for any failure. The second maps the reply code: 0 is success,
                // 41 means the code is already used, and any other code shows the server's
                // message.
                api?.activeCode(
                    "active.code", code,
                    { _, _ -> showDialog(getString(R.string.login_error_dialog_title), getString(R.string.wrong_code)) },
                    { _, data ->
                        when (data.code) {
                            // Code 0 means activated: the preference is reset to -1 and the
                            // owned-courses page held by the child fragment manager is reloaded.
                            0 -> {
                                showDialog(getString(R.string.title_success), getString(R.string.message_active_success))
                                UserPreferences.getInstance().currentGrade = -1
                                // firstOrNull leaves the reload out if the owned-courses page has
                                // not been created.
                                childFragmentManager.fragments.filterIsInstance<OwnedCoursesFragment>().firstOrNull()?.reloadCourses()
                            }
                            41 -> showDialog(getString(R.string.login_error_dialog_title), getString(R.string.message_code_already))
                            else -> showDialog(getString(R.string.login_error_dialog_title), data.message)
                        }
                    })
            }
        }
    }

    // Used for success messages as well as errors; every dialog gets the close label as its
    // button.
    private fun showDialog(title: String, message: String) {
        DialogHelper.showErrorDialog(fragmentManager, message, getString(R.string.close), title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
