/*
 * Shows an exam page whose list switches between exam groups and the exams of one group, with
 * header fields for exam time and level that open choice dialogs. The presenter is created in
 * onCreate and drives the screen through ExamPageView once onViewCreated has wired the views and
 * asked it to load levels. Dialogs are shown with this fragment as target, so their results come
 * back through onActivityResult, which hands them to the presenter. The fragment keeps its own
 * copy of the last group list so that isReady can step back from a group's exams to the groups.
 */
package com.project.ui.screens.exam.home.view.exampage.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.customcomponent.ListSpacingItemDecoration
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.customview.ExamTypeChoiceDialog
import com.project.ui.customview.LevelChoiceDialog
import com.project.ui.customview.LevelDescriptionDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.exam.home.ExamHomeFragment
import com.project.ui.screens.exam.home.view.exampage.model.ExamGroup
import com.project.ui.screens.exam.home.view.exampage.model.ItemExam
import com.project.ui.screens.exam.home.view.exampage.presenter.ExamPagePresenter
import com.project.ui.screens.exam.home.view.exampage.presenter.ExamPagePresenterImpl
import com.project.ui.screens.exam.home.view.prep.model.ExamGroupItem
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_page_exam.*

class ExamPageFragment : BaseFragment(), ExamPageView {

    private val layoutId = R.layout.layout_page_exam
    // Own copy of the last list given to showGroupExams, restored by isReady.
    private val groups = ArrayList<ExamGroupItem>()
    private lateinit var typeAdapter: ExamAdapter
    private lateinit var presenter: ExamPagePresenter
    // True while the list shows one group's exams rather than the groups.
    private var showingGroupExams = false
    // Last value given to setExamTime, 0 until then, and passed on to ExamHomeFragment.
    private var examTime = 0

    companion object ExamExtraKeys {
        val keyTime: String
            get() = "data.return.time"
        val keyIdItem: String
            get() = "data.return.idItem"
        val keyNameItem: String
            get() = "data.return.nameItem"
        val keyClick: String
            get() = "data.return.lick"
    }

    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, whose setupViews and loadExamLevels both use the
        // presenter.
        presenter = ExamPagePresenterImpl(api, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        presenter.loadExamLevels()
    }

    private fun setupViews() {
        // Of the four callbacks, the first does nothing and the others load a group's exams, show
        // CourseExpiresDialog and open an exam's detail.
        typeAdapter = ExamAdapter(
            { _ -> },
            {
                presenter.loadExamsByGroup(it.examGroupId)
            },
            {
                val checkReg = CourseExpiresDialog.newInstance(1)
                // Request code 2110 tags this dialog's result when it reaches onActivityResult.
                checkReg.setTargetFragment(this, 2110)
                checkReg.show(fragmentManager, "")
            },
            {
                presenter.openExamDetail(it.examId)
            }
        )

        listTypeExam.layoutManager = LinearLayoutManager(activityContext)
        listTypeExam.addItemDecoration(
            ListSpacingItemDecoration(activityContext, resources.getDimensionPixelOffset(R.dimen.space_smaller))
        )
        listTypeExam.adapter = typeAdapter

        layoutTimeExam.setOnClickListener { presenter.showExamDialog() }
        layoutTypeArena.setOnClickListener { presenter.showLevelDialog() }
    }

    override fun showExamDialog(position: Int, data: ArrayList<ItemExam>) {
        val examTypeDialog = ExamTypeChoiceDialog.newInstance(position, data)
        // Request codes 1001 here and 1101 for the level dialog keep the two results apart in
        // onActivityResult.
        examTypeDialog.setTargetFragment(this, 1001)
        examTypeDialog.show(fragmentManager, "")
    }

    override fun showLevelDialog(position: Int, data: ArrayList<ItemExamLevel>) {
        val examLevelDialog = LevelChoiceDialog.newInstance(position, data)
        examLevelDialog.setTargetFragment(this, 1101)
        examLevelDialog.show(fragmentManager, "tag")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is passed on to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showGroupExams(listGroupExam: ArrayList<ExamGroupItem>) {
        typeAdapter.setGroupList(listGroupExam)
        listTypeExam?.visibility = View.VISIBLE
        // A new group list means the groups are on screen, so isReady has nothing to undo.
        showingGroupExams = false
        groups.clear()
        groups.addAll(listGroupExam)
    }

    override fun showTypeExams(typeExam: ArrayList<ExamGroup>) {
        // An empty list only hides the view; the adapter contents and showingGroupExams stay as
        // they were.
        if (typeExam.size == 0) {
            listTypeExam?.visibility = View.GONE
        } else {
            typeAdapter.setExamByGroupList(typeExam)
            listTypeExam?.visibility = View.VISIBLE
            showingGroupExams = true
        }
    }

    // Goes back from the exam type list to the group list, if the type list is shown
    override fun isReady(): Boolean {
        if (showingGroupExams) {
            typeAdapter.setGroupList(groups)
            showingGroupExams = false
            return true
        }
        return false
    }

    override fun openCourseList() {
        // Does nothing when this fragment has no parent fragment.
        parentFragment?.let {
            it.replaceFragmentInFragment(CourseListFragment())
        }
    }

    override fun openExamDetail(idExam: String) {
        parentFragment?.let {
            it.replaceFragmentInFragment(ExamHomeFragment.newInstance(idExam, examTime))
        }
    }

    override fun setExamTime(examTypeName: String, examTime: Int) {
        // The safe call skips the label when the view is gone, but the time is still stored.
        timeExam?.text = examTypeName
        this.examTime = examTime
        // Stored in both places; the field is what openExamDetail reads.
        UserPreferences.getInstance().examTime = this.examTime
    }

    override fun setExamLevel(levelName: String) {
        typeArena?.text = levelName
    }

    override fun showLevelDescription() {
        LevelDescriptionDialog().show(fragmentManager, "")
    }
}
