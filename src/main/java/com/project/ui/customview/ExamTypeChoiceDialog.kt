/*
 * Lets the user pick one exam level from a list in a dialog nine tenths of the screen wide and
 * full height. newInstance stores the current type and the ItemExam list; onCreate turns each
 * ItemExam into an ItemExamLevel. onViewCreated gives those levels to an ExamLevelAdapter with the
 * current type marked as selected. A tap on a level sends its position, id, name and time to the
 * target fragment through onActivityResult and closes the dialog; the cancel layout or a touch
 * outside closes it without a result.
 */
package com.project.ui.customview

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.ui.screens.exam.home.view.exampage.model.ItemExam
import com.project.ui.screens.exam.home.view.exampage.view.ExamLevelAdapter
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel
import com.project.ui.audio.ScreenUtils
import com.wes.ups.R

class ExamTypeChoiceDialog : DialogFragment() {

    /**
     * Passed to the adapter as the selected position, so it is an index into levels.
     */
    private var selectedType = 0
    private lateinit var adapter: ExamLevelAdapter
    private lateinit var items: ArrayList<ItemExam>
    /**
     * Filled once in onCreate in the same order as items, so adapter positions match the original
     * list.
     */
    private val levels = ArrayList<ItemExamLevel>()

    companion object {
        fun newInstance(type: Int, data: ArrayList<ItemExam>): ExamTypeChoiceDialog {
            val bundle = Bundle()
            bundle.putInt("current.type", type)
            bundle.putParcelableArrayList("current.data", data)
            val fragment = ExamTypeChoiceDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent key or null arguments both give 0.
        selectedType = arguments?.getInt("current.type") ?: 0
        items = arguments?.getParcelableArrayList("current.data") ?: ArrayList()
        items.forEach {
            // Null id or name becomes an empty string; time and examTypeNo are copied unchanged.
            levels.add(ItemExamLevel(it.examTypeId ?: "", it.examTypeName ?: "", it.time, it.examTypeNo))
        }
    }

    override fun onStart() {
        super.onStart()
        val width = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_choice_type_exam, container, false)
        view.findViewById<View>(R.id.layoutCancel).setOnClickListener {
            dismiss()
        }
        // A touch outside the dialog cancels it like the cancel layout.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ExamLevelAdapter {
            position, data ->
            targetFragment?.onActivityResult(
                targetRequestCode,
                RESULT_OK,
                Intent().apply {
                    putExtra(ExamPageFragment.ExamExtraKeys.keyClick, position)
                    putExtra(ExamPageFragment.ExamExtraKeys.keyIdItem, data.examLevelId)
                    putExtra(ExamPageFragment.ExamExtraKeys.keyNameItem, data.examLevelName)
                    putExtra(ExamPageFragment.ExamExtraKeys.keyTime, data.time)
                }
            )
            dismiss()
        }
        adapter.setItems(levels)
        adapter.setSelectedPosition(selectedType)
        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_exam).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onCreate does not run again when only the view is rebuilt, so a rebuilt view would mark
        // position 0 instead of the type passed in.
        selectedType = 0
    }
}
