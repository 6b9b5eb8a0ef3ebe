/*
 * Shows a dismissable list of ItemDataCreateRoom entries passed in through newInstance and reports
 * the tapped entry back to the target fragment. The arguments bundle is read in onCreate, the
 * window is sized in onStart, and the list is built in onViewCreated. There, ExamTypeAdapter's
 * click callback sends the item id and name through targetFragment.onActivityResult with RESULT_OK
 * and then dismisses. Nothing is delivered unless the caller set a target fragment before showing
 * the dialog.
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
import com.project.ui.screens.arena.home.view.createroom.model.ItemDataCreateRoom
import com.project.ui.screens.arena.home.view.createroom.screen.ExamTypeAdapter
import com.wes.ups.R

class ChoiceTypeArenaDialog : DialogFragment() {

    private lateinit var data: ArrayList<ItemDataCreateRoom>
    private lateinit var adapterTimeTypeExam: ExamTypeAdapter
    private var type = 0
    private var commentType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt(CURRENT_TYPE) ?: 0
        // The list is required: newInstance always stores it, and if it is missing the !! throws.
        data = arguments?.getParcelableArrayList<ItemDataCreateRoom>(CURRENT_DATA)!!
        commentType = arguments?.getString(CURRENT_COMMENT_TYPE) ?: ""
    }

    override fun onStart() {
        super.onStart()
        // Width is nine tenths of the first value from ScreenUtils.getScreenSize, using integer
        // division, so 1080 gives 972; the height of -1 is MATCH_PARENT.
        val params = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setLayout(params, -1)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.layout_dialog_choice_type_arena, container, false)
        rootView.findViewById<View>(R.id.layoutCancel).setOnClickListener { dismiss() }
        // Tapping outside closes the dialog just like the cancel area, and no result is sent.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val txtComment: UPSTextView = view.findViewById(ViewIds.id.txtTitle)
        txtComment.text = commentType

        adapterTimeTypeExam = ExamTypeAdapter(
            { _, itemid, itemName ->
                if (targetFragment != null) {
                    // A fresh Intent carries only the tapped item's id and name under DATA_RESULT
                    // and DATA_NAME; the first callback argument is ignored.
                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent()
                        .putExtra(DATA_RESULT, itemid)
                        .putExtra(DATA_NAME, itemName))
                }
                // Runs on every tap, even when no target fragment receives the result.
                dismiss()
            }
        )
        adapterTimeTypeExam.setItems(data)
        // type from the arguments is the row highlighted when the list first appears.
        adapterTimeTypeExam.selectedIndex = type

        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).adapter = adapterTimeTypeExam
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the preselected row to 0 when the view is torn down.
        type = 0
    }

    companion object {
        private const val CURRENT_TYPE = "current.type"
        private const val CURRENT_DATA = "current.data"
        private const val CURRENT_COMMENT_TYPE = "current.commentType"
        private const val DATA_RESULT = "data.result"
        private const val DATA_NAME = "data.name"

        /**
         * The only place the three argument keys are written: type is the initially selected
         * index, data is the list, and title becomes the header text.
         */
        fun newInstance(type: Int, data: ArrayList<ItemDataCreateRoom>, title: String) =
            ChoiceTypeArenaDialog().apply {
                arguments = Bundle().apply {
                    putInt(CURRENT_TYPE, type)
                    putParcelableArrayList(CURRENT_DATA, data)
                    putString(CURRENT_COMMENT_TYPE, title)
                }
            }
    }

}
