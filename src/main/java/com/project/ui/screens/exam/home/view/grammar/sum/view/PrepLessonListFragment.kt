/*
 * Shows a fixed list of ten numbered prep lessons for one grammar category. It opens the learning
 * screen when grammar data arrives. onCreate reads back the arguments that newInstance writes
 * under the same keys. The action bar title is built from the position and exam name. Tapping a
 * lesson shows a progress dialog and asks GrammarPresenter to load grammar for noType, and the
 * answer comes through showListData.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.view.ActionBarProvider
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.models.GrammarData
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.screens.exam.home.view.grammar.sum.presenter.GrammarPresenter
import com.project.ui.screens.exam.preprep.model.PrepLesson
import com.project.ui.screens.exam.preprep.view.GrammarAdapter
import com.project.ui.screens.study.learning.view.LearningFragment
import com.wes.ups.R

class PrepLessonListFragment : BaseFragment(), PrepLessonView {


    override fun getBinder(): ActionBarProvider {
        // The controller is created here, and onActivityCreated uses it, so this must run first or
        // the lateinit access throws.
        actionBarController = ActionBarMainTitleBack(this)
        return actionBarController
    }

    override fun hasActionBar(): Boolean {
        return backEnabled
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_lession
    }

    lateinit var presenter: GrammarPresenter
    private var position = 0
    private var backEnabled = true
    private lateinit var adapter: GrammarAdapter
    private lateinit var actionBarController: ActionBarMainTitleBack
    private var noType = -1
    private var grades = ""
    private var examName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = GrammarPresenter(api, this)
        position = arguments?.getInt("key.pos") ?: 0
        examName = arguments?.getString("key.exam.name") ?: ""
        // Bundle.getInt returns 0 for a missing key, and the elvis only covers null arguments, so
        // the initial -1 is always replaced here.
        noType = arguments?.getInt("key.no.type") ?: 0
        grades = arguments?.getString("key.grades") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GrammarAdapter {
            prepLessonId ->
            showProgressDialog()
            // Every row loads the same noType, whichever lesson is tapped, and the progress dialog
            // stays up until showListData hides it.
            presenter.loadGrammar(noType)
        }
        adapter.setListData(createLessonItems())
        view.findViewById<RecyclerView>(ViewIds.id.list_lession).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(ViewIds.id.list_lession).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title format gets position + 1, so position 0 appears as 1 next to the exam name.
        actionBarController.setTag(getString(R.string.type_prep, position + 1, examName))
    }

    override fun showListData(listData: GrammarData, position: Int) {
        hideProgressDialog()
        // Replaces this fragment's content with the learning screen and passes the same title
        // string this screen uses.
        replaceFragmentInFragment(LearningFragment.newInstanceForSummary(listData, position, getString(R.string.type_prep, this.position + 1, examName)))
    }

    // Builds the ten numbered lesson entries shown in the list.
    fun createLessonItems(): ArrayList<PrepLesson> {
        val fakeList = ArrayList<PrepLesson>()
        (1..10).forEach {
            val lesson = PrepLesson()
            lesson.prepLessonId = it.toString()
            // Each lesson's id and type name are the same string, "1" through "10".
            lesson.prepExamTypeName = it.toString()


            fakeList.add(lesson)
        }
        return fakeList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(pos: Int, examName: String, prepExamTypeId: String, noType: Int): PrepLessonListFragment {
            val f = PrepLessonListFragment()
            val args = Bundle()
            // prepExamTypeId is stored under key.grades, and GrammarSumFragment passes "" for it.
            args.putString("key.grades", prepExamTypeId)
            args.putInt("key.pos", pos)
            args.putString("key.exam.name", examName)
            args.putInt("key.no.type", noType)
            f.arguments = args
            return f
        }
    }
}
