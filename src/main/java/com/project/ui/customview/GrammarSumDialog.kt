/*
 * Presents a list of ItemGrammarSum entries in a dialog and sends the tapped entry back to the
 * target fragment. The caller packs the preselected index and the list into the arguments through
 * newInstance. onCreate unpacks them, onCreateView inflates the layout and wires the cancel area,
 * and onViewCreated builds the adapter with that data and marks the preselected row. A tap in the
 * adapter sends a RESULT_OK intent to targetFragment, then dismisses the dialog.
 */
package com.project.ui.customview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarSum
import com.project.ui.screens.exam.home.view.grammar.sum.view.GrammarTypeAdapter
import com.wes.ups.R

class GrammarSumDialog : DialogFragment() {

    private lateinit var adapterTimeTypeExam: GrammarTypeAdapter
    /**
     * Must be supplied through newInstance: onCreate dereferences it with !!, so missing arguments
     * or a missing list throw NullPointerException.
     */
    private lateinit var data: ArrayList<ItemGrammarSum>
    /**
     * Index handed to the adapter as the preselected row; Bundle.getInt yields 0 when the key is
     * absent.
     */
    private var type: Int = 0

    companion object {
        fun newInstance(type: Int, data: ArrayList<ItemGrammarSum>): GrammarSumDialog {
            val bundle = Bundle()
            bundle.apply {
                putInt("current.type", type)
                putParcelableArrayList("current.data", data)
            }
            val dialog = GrammarSumDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("current.type") ?: 0
        data = arguments?.getParcelableArrayList<ItemGrammarSum>("current.data")!!
    }

    override fun onStart() {
        super.onStart()
        val windowWidth = (ScreenUtils.getScreenSize(context!!)[0]) * 9 / 10
        // The height is MATCH_PARENT, while the width is 9/10 of the first screen-size value, e.g.
        // 720 gives 648.
        dialog?.window?.setLayout(windowWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_choice_type_grammar, container, false).apply {
            findViewById<View>(R.id.layoutCancel).setOnClickListener {
                dismiss()
            }
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lambda's own type parameter shadows the field, so the extras carry the values of the
        // tapped row, not the preselected index.
        adapterTimeTypeExam = GrammarTypeAdapter { type, typeTime, itemName ->
            targetFragment?.let { fragment ->
                fragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                    putExtra(ExamPageFragment.ExamExtraKeys.keyClick, type)
                    putExtra(ExamPageFragment.ExamExtraKeys.keyIdItem, typeTime)
                    putExtra(ExamPageFragment.ExamExtraKeys.keyNameItem, itemName)
                })
            }
            dismiss()
        }
        adapterTimeTypeExam.setItems(data)
        adapterTimeTypeExam.setSelectedPosition(type)

        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).adapter = adapterTimeTypeExam

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is torn down the preselection falls back to 0, so a new view built without
        // onCreate running again starts at row 0.
        type = 0
    }
}
