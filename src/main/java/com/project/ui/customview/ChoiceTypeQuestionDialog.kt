/*
 * Two-step picker: the user chooses a grade from the list passed to newInstance, then a unit of
 * that grade fetched from the API, and both are returned to the target fragment. A single
 * RecyclerView is shared between the steps. It starts with gradeAdapter; a grade tap swaps in
 * unitAdapter and shows the OK bar, and ContentAdapter's back callback swaps the grade list back
 * in and hides OK again. The chosen ids and name are kept in fields so the OK handler sends
 * whatever was picked last. Results go through targetFragment.onActivityResult, so the caller must
 * set a target fragment.
 */
package com.project.ui.customview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.wes.ups.R as ViewIds
import com.project.MyApplication
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.arena.home.view.createroom.model.ItemDataCreateRoom
import com.project.ui.screens.arena.home.view.createroom.screen.ContentAdapter
import com.project.ui.screens.arena.home.view.createroom.screen.TypeAdapter
import com.wes.ups.R

class ChoiceTypeQuestionDialog : DialogFragment() {

    private lateinit var data: ArrayList<ItemDataCreateRoom>
    private lateinit var gradeAdapter: TypeAdapter
    private lateinit var unitAdapter: ContentAdapter
    private var type = 0
    private var commentType = ""

    /**
     * These stay empty until a tap, and the back callback clears the unit pair, so OK can send an
     * empty unit id and name.
     */
    private var selectedUnitId = ""
    private var selectedGradeId = ""
    private var selectedUnitName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt(CURRENT_TYPE) ?: 0
        // Throws via !! if the list argument is missing; newInstance always supplies it.
        data = arguments?.getParcelableArrayList<ItemDataCreateRoom>(CURRENT_DATA)!!
        commentType = arguments?.getString(CURRENT_COMMENT_TYPE) ?: ""
    }

    override fun onStart() {
        super.onStart()
        // Nine tenths of the first value from ScreenUtils.getScreenSize, so 1080 gives 972; a
        // height of -1 is MATCH_PARENT.
        val params = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setLayout(params, -1)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.layout_dialog_choice_type_content_question, container, false)
        rootView.findViewById<View>(R.id.layoutCancel).setOnClickListener { dismiss() }
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return rootView
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val txtComment: UPSTextView = view.findViewById(ViewIds.id.txtTitle)
        txtComment.text = commentType

        // This handler uses unitAdapter, which is only assigned further down. That works
        // because clicks cannot arrive before onViewCreated returns.
        gradeAdapter = TypeAdapter(
            { _, itemid, itemName ->

                selectedGradeId = itemid
                // The header becomes the title plus the grade name, so the title "Level" and the
                // grade "A" give "Level > A".
                view.findViewById<UPSTextView>(ViewIds.id.txtTitle).text = "$commentType > $itemName"
                // The grade id is stored as a string and must parse as an Int here, or toInt
                // throws.
                loadUnitsByGrade(selectedGradeId.toInt())

                // The unit list gets the same preset index type as the grade list.
                unitAdapter.selectedIndex = type
                val rv = view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level)
                rv.adapter = unitAdapter
                // Redraws the unit rows right after attaching; loadUnitsByGrade's callback refills
                // the list when it handles the response.
                unitAdapter.notifyDataSetChanged()
                view.findViewById<LinearLayout>(ViewIds.id.layoutOk).visibility = View.VISIBLE
            }
        )
        gradeAdapter.setItems(data)
        gradeAdapter.selectedIndex = type

        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).adapter = gradeAdapter

        // OK stays hidden until a grade has been picked.
        view.findViewById<LinearLayout>(ViewIds.id.layoutOk).visibility = View.GONE

        unitAdapter = ContentAdapter(
            { _, itemid, itemName ->
                selectedUnitId = itemid
                // Only records the choice; unlike a grade tap, it neither closes the dialog nor
                // sends anything.
                selectedUnitName = itemName
            },
            {
                // Back from the unit list to the grade list
                selectedUnitId = ""
                selectedUnitName = ""
                view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).adapter = gradeAdapter
                unitAdapter.notifyDataSetChanged()
                view.findViewById<LinearLayout>(ViewIds.id.layoutOk).visibility = View.GONE
            }
        )

        view.findViewById<View>(ViewIds.id.layoutOk).setOnClickListener {
            if (targetFragment != null) {
                // Sends the grade id together with the most recently chosen unit id and name, all
                // as strings.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent()
                    .putExtra(DATA_GRADE_ID, selectedGradeId)
                    .putExtra(DATA_UNIT_ID, selectedUnitId)
                    .putExtra(DATA_UNIT_NAME, selectedUnitName))
            }
            // Closes the dialog whether or not a target fragment was set.
            dismiss()
        }
    }

    /**
     * Requests the units of gradeId and loads response.data into unitAdapter, falling back to an
     * empty list when data is null; errors go to LogErrorCallback, which only logs them.
     */
    private fun loadUnitsByGrade(gradeId: Int) {
        val api = MyApplication.getInstance().api
        api.getUnitByGrade("", gradeId, LogErrorCallback.instance) { _, response ->
            unitAdapter.setItems(response.data ?: arrayListOf())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the preset index to 0 along with the view.
        type = 0
    }

    companion object {
        private const val CURRENT_TYPE = "current.type"
        private const val CURRENT_DATA = "current.data"
        private const val CURRENT_COMMENT_TYPE = "current.commentType"
        private const val DATA_GRADE_ID = "data.grade.grades"
        private const val DATA_UNIT_ID = "data.unit.grades"
        private const val DATA_UNIT_NAME = "data.unit.name"

        /**
         * Uses the same argument contract as ChoiceTypeArenaDialog.newInstance: type is the preset
         * index, data is the grade list, and title is the header.
         */
        fun newInstance(type: Int, data: ArrayList<ItemDataCreateRoom>, title: String) =
            ChoiceTypeQuestionDialog().apply {
                arguments = Bundle().apply {
                    putInt(CURRENT_TYPE, type)
                    putParcelableArrayList(CURRENT_DATA, data)
                    putString(CURRENT_COMMENT_TYPE, title)
                }
            }
    }

}
