/*
 * Shows a near-full-screen dialog listing exam types fetched from the api, and passes the one the
 * user taps back to the target fragment. onCreate builds the api client and onCreateView inflates
 * a layout on a transparent background. onViewCreated wires the close button, the RecyclerView and
 * its adapter, then starts the request whose success callback fills the adapter. onStart sizes the
 * window each time the dialog becomes visible.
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
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.base.api.Api
import com.project.api.RetrofitApi
import com.project.api.UPSResponse
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.ListSpacingItemDecoration
import com.project.ui.screens.exam.home.view.exampage.model.ExamType
import com.project.ui.screens.exam.home.view.exampage.view.ExamAdapter
import com.project.ui.screens.exam.home.view.prep.model.ExamGroupItem
import com.wes.ups.R
import java.util.ArrayList

class ExamTypeDialog : BaseDialogFragment() {
    private lateinit var api: Api
    private lateinit var adapter: ExamAdapter

    override fun onStart() {
        super.onStart()
        val screenSize = ScreenUtils.getScreenSize(context!!)
        // Width is 95% and height 90% of the screen: for 1080×1920 the width is 9.5 × 1080 / 10 =
        // 1026.0, truncated to 1026 below, and the height is 17280 / 10 = 1728 by integer
        // division.
        val dialogWidth = 9.5 * screenSize[0] / 10
        val dialogHeight = 9 * screenSize[1] / 10
        dialog?.run {
            window?.run {
                setLayout(dialogWidth.toInt(), dialogHeight)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before onViewCreated issues the request.
        api = RetrofitApi()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val viewLayout: View = inflater.inflate(
            R.layout.dialog_explain_test, container, false
        )

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.run {
            window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        return viewLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(ViewIds.id.btnClose).setOnClickListener {
            dismiss()
        }

        // Sends the tapped ExamType to the target fragment as a Parcelable under key.data with
        // RESULT_OK, then closes; if no target fragment is set, the result goes nowhere but the
        // dialog still closes.
        val examClickListener: (ExamType) -> Unit = {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                Intent().apply {
                    putExtras(Bundle().apply{
                        putParcelable("key.data", it)
                    })
                })
            dismiss()
        }
        // Group taps and lock events do nothing in this dialog.
        val groupClickListener: (ExamGroupItem) -> Unit = {}
        val lockListener: () -> Unit = {}

        adapter = ExamAdapter(examClickListener, groupClickListener, lockListener, isPracticeMode = true)
        requireView().findViewById<RecyclerView>(ViewIds.id.listQuestion).run {
            layoutManager = LinearLayoutManager(this@ExamTypeDialog.context)
            val spaceSize = this@ExamTypeDialog.resources.getDimensionPixelOffset(R.dimen.small_divider_height)
            addItemDecoration(ListSpacingItemDecoration(this@ExamTypeDialog.context!!, spaceSize))
            // The label is needed because inside run an unqualified adapter names the
            // RecyclerView's own property.
            adapter = this@ExamTypeDialog.adapter
        }

        // The error callback does nothing, so on failure the list stays empty.
        api.getExamLevelUp(
            "request.level.up",
            { _, _ -> }
        ) { _, response: UPSResponse<ArrayList<ExamType>> ->
            run {
                // A null payload becomes an empty list.
                adapter.setExamList(response.data ?: arrayListOf())
            }
        }
    }

    companion object Factory
}
