/*
 * Lets the user pick one ItemDataRanking from a titled list dialog and returns the choice to the
 * target fragment. newInstance stores the preselected index, the list and the title in the
 * arguments. onCreate reads them back, onCreateView inflates the layout and wires the cancel area,
 * and onViewCreated sets the title, fills the adapter and marks the preselected row. Picking a row
 * sends RESULT_OK with the rank id, name and position, then dismisses.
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
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.rank_all_game.model.ItemDataRanking
import com.project.ui.screens.rank_all_game.view.ranking.ExamTypeAdapter
import com.wes.ups.R

class RankingDialog : DialogFragment() {

    private lateinit var adapterTimeTypeExam: ExamTypeAdapter
    /**
     * Required argument: the !! in onCreate throws NullPointerException if the dialog is created
     * without the list.
     */
    private lateinit var data: ArrayList<ItemDataRanking>
    private var type: Int = 0
    /**
     * Shown in txtTitle; it stays empty when no title was stored.
     */
    private var commentType: String = ""

    companion object {
        fun newInstance(
            type: Int,
            data: ArrayList<ItemDataRanking>, title: String
        ): RankingDialog {
            val bundle = Bundle()
            bundle.apply {
                putInt("current.type", type)
                putParcelableArrayList("current.data", data)
                putString("current.commentType", title)
            }
            val dialog = RankingDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("current.type") ?: 0
        data = arguments?.getParcelableArrayList<ItemDataRanking>("current.data")!!
        commentType = arguments?.getString("current.commentType") ?: ""
    }

    override fun onStart() {
        super.onStart()
        val windowWidth = (ScreenUtils.getScreenSize(context!!)[0]) * 9 / 10
        // Width is 9/10 of the first screen-size value by integer division, e.g. 720 gives 648,
        // while the height fills the screen.
        dialog?.window?.setLayout(windowWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.layout_dialog_choice_type_arena, container, false).apply {
                findViewById<View>(R.id.layoutCancel).setOnClickListener {
                    dismiss()
                }
            }
        // Touching outside the window cancels the dialog without reporting a selection.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<UPSTextView>(ViewIds.id.txtTitle).text = commentType
        // position is the tapped row reported by ExamTypeAdapter; it is sent next to the item's
        // rankId and name.
        adapterTimeTypeExam = ExamTypeAdapter { position, item ->
            targetFragment?.let { fragment ->
                fragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                    putExtra("data.result", item.rankId)
                    putExtra("data.name", item.name)
                    putExtra("data.position", position)
                })
            }
            dismiss()
        }
        adapterTimeTypeExam.setItems(data)
        // Marks the row at the passed index, which is 0 when the argument was absent.
        adapterTimeTypeExam.setSelectedPosition(type)

        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).adapter = adapterTimeTypeExam

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the view is destroyed the preselection reverts to 0 until onCreate reads the
        // argument again.
        type = 0
    }
}
