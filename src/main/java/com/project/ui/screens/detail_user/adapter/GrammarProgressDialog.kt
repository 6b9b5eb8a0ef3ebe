/*
 * Shows one grammar progress entry in a centred dialog: a date title, a mark out of ten drawn as a
 * bar and as text, and a list of lesson rows. newInstance packs the response and the progress item
 * into the fragment arguments. onCreate reads them back under the same keys. onStart sizes the
 * window to 95% of the screen width and 80% of its height. onViewCreated fills the header, then
 * sets up the list adapter before populateLessons hands it the rows built from the response's
 * general data.
 */
package com.project.ui.screens.detail_user.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.wes.ups.R as ViewIds
import com.project.statistic.developmentprogress.ItemProgress
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.detail_user.model.ItemLesion
import com.project.ui.screens.profile.model_result.Tdptnp06Response
import com.wes.ups.R
import java.util.Calendar

class GrammarProgressDialog : DialogFragment() {

    private var response: Tdptnp06Response? = null
    private var progress: ItemProgress? = null

    override fun onStart() {
        super.onStart()
        // Multiplying before dividing keeps the integer maths from collapsing, because 19 / 20 on
        // its own is 0; a 1080 by 1920 screen gives a 1026 by 1536 window. This runs in onStart
        // because the dialog window exists by then.
        val (width, height) = ScreenUtils.getScreenSize(context!!)
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(width * 19 / 20, height * 8 / 10)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in newInstance. A missing argument leaves the
        // field null, and the views then fall back to their defaults.
        response = arguments?.getParcelable("key.data")
        progress = arguments?.getParcelable("key.itemProcess")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_grammar_progess, container, false)
        view.findViewById<UPSButton>(R.id.btnClose).setOnClickListener { dismiss() }
        view.findViewById<ImageView>(R.id.btnExit).setOnClickListener { dismiss() }
        // Clearing the default window background leaves only the inflated layout visible behind
        // the dialog content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendar = Calendar.getInstance()
        // With no progress item the time becomes 0, so the title shows the epoch as seen in the
        // device time zone. Calendar.MONTH counts from zero, so a month index of 2 is shown as 3.
        calendar.timeInMillis = progress?.day ?: 0L
        view.findViewById<UPSTextView>(ViewIds.id.titleDialog).text =
            "${calendar[Calendar.DAY_OF_MONTH]}/${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.YEAR]}"

        // A missing mark shows as 0/10.
        val finalMark = progress?.mark?.toInt() ?: 0
        view.findViewById<ProgressBar>(ViewIds.id.progressBar5).run {
            // Inside run this sets the bar's own progress, not the fragment's field. A value above
            // 10 fills the bar once max is 10, but the text below still prints it as is, for
            // example 12/10.
            progress = finalMark
            max = 10
        }
        view.findViewById<UPSTextView>(ViewIds.id.txtMediumScore2).text = "$finalMark/10"
        view.findViewById<RecyclerView>(ViewIds.id.listLesion).run {
            layoutManager = LinearLayoutManager(context)
            // lessonAdapter is lateinit and is first assigned here, so populateLessons must not
            // run before this block.
            lessonAdapter = LesionAdapter()
            adapter = lessonAdapter
        }
        populateLessons()
    }

    private lateinit var lessonAdapter: LesionAdapter
    private val lessons = ArrayList<ItemLesion>()

    private fun populateLessons() {
        val generals = response?.general
        generals?.forEach {
            // Each general row is read by position, and its first four entries become the
            // ItemLesion arguments in that order. A null response or a null general list leaves
            // the adapter with an empty list.
            lessons.add(ItemLesion(it[0], it[1], it[2], it[3]))
        }
        lessonAdapter.setItems(lessons)
    }

    companion object {
        /**
         * This is the way to build the dialog, because onCreate only reads its inputs from these
         * argument keys.
         */
        fun newInstance(data: Tdptnp06Response, itemProcess: ItemProgress) =
            GrammarProgressDialog().apply {
                this.arguments = Bundle().apply {
                    putParcelable("key.data", data)
                    putParcelable("key.itemProcess", itemProcess)
                }
            }
    }
}
