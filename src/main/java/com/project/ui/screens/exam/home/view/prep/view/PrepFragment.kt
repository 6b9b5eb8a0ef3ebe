/*
 * Hosts the prep type list. It builds a PrepAdapter whose callbacks replace the parent fragment's
 * content with a theory screen or a practice screen, and shows an expiry dialog for locked types.
 * The presenter is created in onCreate, and the list is requested once the adapter is attached in
 * onViewCreated. The results come back through showPrepTypes.
 */
package com.project.ui.screens.exam.home.view.prep.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.exam.home.view.prep.presenter.PrepTypePresenter
import com.project.ui.screens.exam.preprep.view.GrammarFragment
import com.project.ui.screens.study.home.view.learntheory.TheoryFragment
import com.wes.ups.R
import com.project.ui.screens.exam.home.view.prep.model.PrepExamType

class PrepFragment : BaseFragment(), PrepView {
    override fun getLayoutId() = R.layout.layout_prep
    private lateinit var adapter: PrepAdapter
    private lateinit var presenter: PrepTypePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onViewCreated, which calls loadPrepTypes on it.
        presenter = PrepTypePresenter(api, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.id.listPrep).layoutManager = LinearLayoutManager(activityContext)
        // Every navigation callback runs only when a parent fragment exists; without one, a tap
        // does nothing.
        adapter = PrepAdapter({ item ->
            parentFragment?.let {
                it.replaceFragmentInFragment(TheoryFragment.newInstance(item.typeName, item.theoryUrl))
            }
        }, { position, name, id, sequence ->
            parentFragment?.let { it.replaceFragmentInFragment(GrammarFragment.newInstance(position + 1, name, id, sequence)) }
        }, {
            CourseExpiresDialog.newInstance(1).apply {
                // Setting the target fragment makes the dialog's result arrive in onActivityResult
                // with REQUEST_ADD_COURSE.
                setTargetFragment(this@PrepFragment, REQUEST_ADD_COURSE)
                show(this@PrepFragment.fragmentManager, "")
            }
        })
        requireView().findViewById<RecyclerView>(ViewIds.id.listPrep).adapter = adapter
        // The request is made after the adapter is assigned, because showPrepTypes uses the
        // lateinit adapter.
        presenter.loadPrepTypes()
    }

    override fun showPrepTypes(list: ArrayList<PrepExamType>) {
        adapter.setData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the expanded flags on the items the adapter holds when the view is destroyed.
        adapter.resetExpanded()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the expiry dialog opens the course list in the parent fragment.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_ADD_COURSE) {
            parentFragment?.let { it.replaceFragmentInFragment(CourseListFragment()) }
        }
    }

    companion object {
        private const val REQUEST_ADD_COURSE = 2131
    }
}
