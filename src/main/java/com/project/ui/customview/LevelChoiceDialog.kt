/*
 * Lets the user pick an exam level from a list handed in by the caller, with the current one
 * highlighted. newInstance packs the current position and the level list into the arguments,
 * onCreate reads them back, and onViewCreated feeds them to an ExamLevelAdapter. A tap sends an OK
 * result to the target fragment carrying the tapped position, the level's id and its name under
 * the ExamExtraKeys keys, then dismisses.
 */
package com.project.ui.customview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.base.dialog.BaseDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment.ExamExtraKeys
import com.project.ui.screens.exam.home.view.exampage.view.ExamLevelAdapter
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel
import com.wes.ups.R

class LevelChoiceDialog : BaseDialogFragment() {
    /**
     * Position in the list to show as selected, taken from the "current.type" argument.
     */
    private var currentType: Int = 0
    private lateinit var adapter: ExamLevelAdapter
    /**
     * Levels to list; onCreate requires them to be present under "current.data".
     */
    private lateinit var levels: ArrayList<ItemExamLevel>

    companion object {
        // Builds the dialog with the arguments onCreate expects; creating it any other way leaves
        // "current.data" missing.
        fun newInstance(currentType: Int, data: ArrayList<ItemExamLevel>) : LevelChoiceDialog {
            val args = Bundle()
            args.putInt("current.type", currentType)
            args.putParcelableArrayList("current.data", data)
            val fragment = LevelChoiceDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentType = arguments?.getInt("current.type") ?: 0
        levels = arguments?.getParcelableArrayList("current.data")!!
    }

    override fun onStart() {
        super.onStart()
        val size = ScreenUtils.getScreenSize(context!!)
        val wight: Int = 9 * size[0] / 10
        // Unlike the other choice dialogs, the height fills the screen, while the width is nine
        // tenths of the screen width.
        val hight = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setLayout(wight, hight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.layout_choice_type_level, container, false)

        val layoutCancel: View = v.findViewById(R.id.layoutCancel)
        layoutCancel.setOnClickListener {
            dismiss()
        }
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap returns the adapter position as well as the level's id and name, so the caller
        // can reopen the dialog with that position as currentType.
        adapter = ExamLevelAdapter { position, item ->
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                putExtra(ExamExtraKeys.keyClick, position)
                putExtra(ExamExtraKeys.keyIdItem, item.examLevelId)
                putExtra(ExamExtraKeys.keyNameItem, item.examLevelName)
            })
            dismiss()
        }
        adapter.setItems(levels)
        // currentType is used here as a list position, not as a level id.
        adapter.setSelectedPosition(currentType)
        requireView().findViewById<RecyclerView>(ViewIds.id.re_List_type_level).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.id.re_List_type_level).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the selection whenever the view is torn down; onCreate sets it again from the
        // arguments.
        currentType = 0
    }
}
