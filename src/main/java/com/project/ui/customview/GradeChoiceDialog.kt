/*
 * Shows the grades the current purchase gives access to, lets the user pick one and saves the pick
 * on the server before reporting it to the target fragment. Once the view exists, loadGrades asks
 * the API for the allowed grades and fills the adapter with one item per catalog grade, flagged
 * visible only if the server listed it. The adapter's tap callback only records selectedGrade; the
 * OK button then calls chooseGrade, which sends the choice and, on a zero response code, returns
 * "key.grades.id" and dismisses.
 */
package com.project.ui.customview

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.wes.ups.R as ViewIds
import com.project.MyApplication
import com.project.ui.LessonCatalog
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.home.view.HomeAdapter
import com.project.ui.screens.home.model.GradeItem
import com.wes.ups.R

class GradeChoiceDialog : DialogFragment() {
    /**
     * Grade passed in under "key.type.grades.checked"; 0 means no grade was preselected.
     */
    private var checkedGrade: Int = 0
    /**
     * Grade that OK will submit; 0 stands for nothing picked yet, which blocks submission.
     */
    private var selectedGrade: Int = 0
    private lateinit var adapter : HomeAdapter
    // Every grade the catalog names; the server's answer decides which of them can be picked.
    private var gradeIds = ArrayList<Int>(LessonCatalog.getGradeNames().keys.sorted())
    /**
     * Grade ids from the server's answer, used only to decide each item's visibility.
     */
    private var availableGradeIds = ArrayList<Int>()
    private var gradeItems = ArrayList<GradeItem>()
    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key both yield 0.
        checkedGrade = arguments?.getInt("key.type.grades.checked", 0) ?: 0
    }

    override fun onStart() {
        super.onStart()
        val size = ScreenUtils.getScreenSize(context!!)
        val wight: Int = 9 * size[0] / 10
        val hight = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(wight, hight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.layout_dialog_choice_type_content_question, container, false)
        val layoutCancel: View = v.findViewById(R.id.layoutCancel)
        layoutCancel.setOnClickListener {
            dismiss()
        }

        val layoutOk: View = v.findViewById(R.id.layoutOk)
        layoutOk.setOnClickListener {
            // A grade id of 0 is read as "no choice", so the user is told to pick one instead of
            // calling the API.
            if (selectedGrade != 0) {
                chooseGrade(selectedGrade)
            } else {
                Toast.makeText(context, getString(R.string.requite_choose_grade), Toast.LENGTH_LONG).show()
            }
        }

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title: UPSTextView = view.findViewById(ViewIds.id.txtTitle)
        title.text = "Chọn khối học"
        // A tap only stores the grade; nothing is sent until OK is pressed.
        adapter = HomeAdapter {
            selectedGrade = it.grade
        }
        // Starts from the preselected grade so pressing OK right away resubmits it.
        selectedGrade = checkedGrade
        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ViewIds.id.re_List_type_level).adapter = adapter
        val notification: TextView = view.findViewById(ViewIds.id.notification)
        loadGrades(notification)
    }

    /**
     * Shows the spinner, then either shows the "activate the course" notice on failure or on an
     * empty payload, or builds the grade list from the server's grades.
     */
    private fun loadGrades(notification: View) {
        view?.findViewById<ProgressBar>(ViewIds.id.loading)?.visibility = View.VISIBLE
        MyApplication.getInstance().api.getGradeByPurchaseID("",
            { _, _ ->
                view?.findViewById<ProgressBar>(ViewIds.id.loading)?.visibility = View.GONE
                (notification as TextView).visibility = View.VISIBLE
                notification.text = "Bạn phải active khoá học !"
            },
            { _, response ->
                view?.findViewById<ProgressBar>(ViewIds.id.loading)?.visibility = View.GONE
                val data = response.data
                if (data != null) {
                    availableGradeIds.addAll(data.grades)
                    // Items follow the catalog's ascending grade order; grades the server did not
                    // list are still added but with visible false, and the item matching
                    // checkedGrade is marked selected.
                    gradeIds.forEach { groupType ->
                        val active = availableGradeIds.contains(groupType)
                        // A grade with no catalog name gets an empty label.
                        val groupName = LessonCatalog.getGradeNames()[groupType] ?: ""
                        if (active) {
                            val item = GradeItem(groupType, groupName)
                            item.selected = groupType == checkedGrade
                            item.visible = true
                            gradeItems.add(item)
                        } else {
                            val item = GradeItem(groupType, groupName)
                            item.selected = groupType == checkedGrade
                            item.visible = false
                            gradeItems.add(item)
                        }
                    }
                    adapter.setItems(gradeItems)
                } else {
                    (notification as TextView).visibility = View.VISIBLE
                    notification.text = "Bạn phải active khoá học !"
                }
            }
        )
    }

    /**
     * Sends the chosen grade to the server; only a response code of 0 counts as saved, and any
     * other code or a failed call leaves the dialog open with a toast.
     */
    private fun chooseGrade(idGrade: Int) {
        view?.findViewById<ProgressBar>(ViewIds.id.loading)?.visibility = View.VISIBLE
        MyApplication.getInstance().api.chooseGradeByPurchaseID("", idGrade,
            { _, _ ->
                view?.findViewById<ProgressBar>(ViewIds.id.loading)?.visibility = View.GONE
                // The isAdded check keeps the toast from needing a context after the dialog has
                // been detached.
                if (isAdded) Toast.makeText(context, getString(R.string.choose_grade), Toast.LENGTH_LONG).show()
            },
            { _, response ->
                view?.findViewById<ProgressBar>(ViewIds.id.loading)?.visibility = View.GONE
                if (response.code == 0) {
                    // Reports the saved grade to the target fragment, then closes.
                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                        putExtra("key.grades.id", idGrade)
                    })
                    dismiss()
                } else {
                    if (isAdded) Toast.makeText(context, getString(R.string.choose_grade), Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
