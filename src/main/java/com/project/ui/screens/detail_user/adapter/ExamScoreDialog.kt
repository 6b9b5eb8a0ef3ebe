/*
 * Shows one exam's score details in a centered dialog that fills most of the screen. newInstance
 * packs the exam response and the progress item into the fragment arguments, onCreate reads them
 * back, and onViewCreated uses them to fill the title date, the score bar, the score text and the
 * list. The lines of the list are built by bindExamItems, which turns each row of the response's
 * general data into an ItemDetailsExam and passes the list to ExamScoreAdapter. The views come
 * from the layout via synthetic accessors, so they can only be used after onCreateView has
 * returned the inflated view.
 */
package com.project.ui.screens.detail_user.adapter

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.project.statistic.developmentprogress.ItemProgress
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.screens.detail_user.model.ItemDetailsExam
import com.project.ui.screens.profile.model_result.Tdpt_dt06Response
import com.wes.ups.R
import kotlinx.android.synthetic.main.dialog_exam_score_details.*
import java.util.Calendar

class ExamScoreDialog : DialogFragment() {


    /**
     * Restored from the arguments in onCreate; it stays null if the key is absent, and the list is
     * then left empty.
     */
    private var examData: Tdpt_dt06Response? = null
    private var itemProgress: ItemProgress? = null

    companion object {
        /**
         * Putting the values in the arguments Bundle rather than in fields lets them be read again
         * when the system recreates the fragment.
         */
        fun newInstance(
            data: Tdpt_dt06Response,
            itemProcess: ItemProgress
        ): ExamScoreDialog {
            val fragment = ExamScoreDialog()
            val args = Bundle()
            args.putParcelable("key.data", data)
            args.putParcelable("key.itemProcess", itemProcess)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizes the dialog from the screen size, with width at index 0 and height at index 1; on a
        // 1080x1920 screen this gives 1026 wide and 1536 high, since the multiply is done before
        // the integer divide.
        val screenSize = ScreenUtils.getScreenSize(context!!)
        val screenHeight = screenSize[1] * 8 / 10
        val screenWidth = screenSize[0] * 19 / 20
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(screenWidth, screenHeight)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        examData = arguments?.getParcelable("key.data")
        itemProgress = arguments?.getParcelable("key.itemProcess")
    }

    private lateinit var adapter: ExamScoreAdapter
    /**
     * Collects the rows across calls of bindExamItems and is handed to the adapter as a whole.
     */
    private var examItems: ArrayList<ItemDetailsExam> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_exam_score_details, container, false)

        view.findViewById<UPSButton>(R.id.btnClose).setOnClickListener { dismiss() }

        view.findViewById<ImageView>(R.id.btnExit).setOnClickListener { dismiss() }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val calendar = Calendar.getInstance()
        // A missing progress item or day falls back to 0, which shows the epoch date in the
        // device's time zone.
        calendar.timeInMillis = itemProgress?.day ?: 0L
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar months count from 0, so January must become 1 for the day/month/year title.
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)

        titleDialog.text = "$day/$month/$year"

        // The mark is shown as a whole number on a 0 to 10 scale; a missing mark shows as 0.
        progressBar5.progress = itemProgress?.mark?.toInt() ?: 0
        progressBar5.max = 10


        txtMediumScore2.text = "${itemProgress?.mark?.toInt() ?: 0}/10"


        listLesion.layoutManager =
            LinearLayoutManager(context)
        adapter = ExamScoreAdapter()
        listLesion.adapter = adapter

        bindExamItems()
    }


    /**
     * Every row of general must have at least five entries, and the fifth must parse as an
     * integer; the first four are passed through unchanged.
     */
    private fun bindExamItems() {
        examData?.let { tdptDt06Response ->
            tdptDt06Response.general?.forEach { values ->
                examItems.add(
                    ItemDetailsExam(
                        values[0],
                        values[1],
                        values[2],
                        values[3],
                        values[4].toInt()
                    )
                )
            }
        }
        adapter.setItems(examItems)
    }
}
