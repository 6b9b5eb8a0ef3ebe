/*
 * Shows grammar categories in a list and sends the user from them to theory, a lesson list, the
 * course list or a summary dialog. A GrammarSumPresenter built in onCreate loads the categories
 * and calls back through the GrammarSumView methods. Those methods fill the adapter, set the
 * grammar type label or open dialogs and screens. New screens are placed through the parent
 * fragment. Dialogs are targeted at this fragment, and their OK results are passed on to the
 * presenter.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.models.GrammarData
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.customview.GrammarSumDialog
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarSum
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarTypeByCategories
import com.project.ui.screens.exam.home.view.grammar.sum.presenter.GrammarSumPresenter
import com.project.ui.screens.study.home.view.learntheory.TheoryFragment
import com.wes.ups.R

class GrammarSumFragment : BaseFragment(), GrammarSumView {

    override fun getLayoutId(): Int = R.layout.layout_grammar

    lateinit var presenter: GrammarSumPresenter

    private lateinit var adapter: GrammarSumAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // api comes from BaseFragment, and this fragment is passed as the view, so every presenter
        // callback lands in the overrides below.
        presenter = GrammarSumPresenter(api, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadCategories()
        view.findViewById<RecyclerView>(ViewIds.id.listTypeGrammar).layoutManager = LinearLayoutManager(activityContext)
        // The adapter takes three callbacks in order. The first opens CourseExpiresDialog with
        // request code 231, and its result comes back through onActivityResult. The second opens
        // TheoryFragment with the category name and theory URL. The third opens
        // PrepLessonListFragment with the index as position, the type name as exam name, an empty
        // grades string and the type number.
        adapter = GrammarSumAdapter({
            CourseExpiresDialog.newInstance(1).apply {
                setTargetFragment(this@GrammarSumFragment, 231)
            }.show(fragmentManager, "")
        },
        {
            // Because of parentFragment?.let, a fragment with no parent ignores this navigation,
            // and the same holds for the third callback and openCourses.
            parentFragment?.let { parent ->
                parent.replaceFragmentInFragment(TheoryFragment.newInstance(it.categoriesTypeName, it.urlLearnTheory))
            }
        },
        { categoriesTypeNumber, index ->
            parentFragment?.let { parent ->
                parent.replaceFragmentInFragment(PrepLessonListFragment.newInstance(index, categoriesTypeNumber.categoriesTypeName, "", categoriesTypeNumber.categoriesTypeNumber))
            }
        })

        view.findViewById<RecyclerView>(ViewIds.id.listTypeGrammar).adapter = adapter
        view.findViewById<LinearLayout>(ViewIds.id.layouttypegrammar).setOnClickListener {
            presenter.showSums()
        }
    }

    override fun showGrammarItems(indexSum: Int, data: ArrayList<ItemGrammarSum>) {
        GrammarSumDialog.newInstance(indexSum, data).apply {
            // The request code is the companion's requestCode (1102 unless reassigned), so the
            // dialog's result arrives in onActivityResult under that code.
            setTargetFragment(this@GrammarSumFragment, requestCode)
            show(this@GrammarSumFragment.fragmentManager, "tag")
        }
    }

    override fun showListData(listData: GrammarData, position: Int) {
    }

    override fun showGrammarType(grammar: String) {
        // When the view is already destroyed, getView() is null and the label update is skipped.
        getView()?.findViewById<UPSTextView>(ViewIds.id.grammarType)?.text = grammar
    }

    override fun showCategories(data: ArrayList<ItemGrammarTypeByCategories>) {
        adapter.setListTypeByCategories(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results reach the presenter, so cancelled dialogs, whether from code 231
        // or 1102, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            presenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun openCourses() {
        parentFragment?.let { parent ->
            parent.replaceFragmentInFragment(CourseListFragment())
        }
    }

    companion object {
        private const val RESULT_KEY_LICK = "data.return.lick"
        private const val RESULT_KEY_ID_ITEM = "data.return.idItem"
        /**
         * These are companion vars, so every instance shares them, and reassigning requestCode
         * changes the code used by later summary dialogs.
         */
        var nameItemKey = "data.return.nameItem"
        var requestCode = 1102
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The selection lives in the adapter, which outlives the view, so it is cleared when the
        // view goes away.
        adapter.clearSelection()
    }
}
