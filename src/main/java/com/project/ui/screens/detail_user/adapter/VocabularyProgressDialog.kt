/*
 * Shows one vocabulary progress entry in a centred dialog: a date title, a mark out of ten, a list
 * of lesson rows and two word lists. A type flag chooses the headings for the two word lists.
 * newInstance stores the response, the progress item and the type in the fragment arguments, and
 * onCreate reads them back. onViewCreated sets the headings and the header, then attaches three
 * adapters. populateData then fills the lesson list from the response's general rows, and the two
 * word lists from its success and wrong vocabulary.
 */
package com.project.ui.screens.detail_user.adapter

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
import com.project.ui.screens.profile.model_result.Tdpttv06Response
import com.wes.ups.R
import java.util.Calendar

class VocabularyProgressDialog : DialogFragment() {

    private var response: Tdpttv06Response? = null
    private var progress: ItemProgress? = null
    private var listType = -1 // 0: hay sai || 1 : chưa chuan om

    override fun onStart() {
        super.onStart()
        val (width, height) = ScreenUtils.getScreenSize(context!!)
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            // This uses 95% of the width and 80% of the height, so a 1080 by 1920 screen gives
            // 1026 by 1536.
            setLayout(width * 19 / 20, height * 8 / 10)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The initial -1 is always overwritten here. Bundle.getInt returns 0 when the key is
        // absent, and the elvis fallback only applies when there are no arguments, so either case
        // gives type 0.
        this.listType = arguments?.getInt("key.type") ?: 0
        response = arguments?.getParcelable("key.data")
        progress = arguments?.getParcelable("key.itemProcess")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_vocabylary_progess, container, false)
        view.findViewById<UPSButton>(R.id.btnClose).setOnClickListener { dismiss() }
        view.findViewById<ImageView>(R.id.btnExit).setOnClickListener { dismiss() }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    private lateinit var lessonAdapter: LesionAdapter
    private lateinit var trueAdapter: VocabularyAdapter
    private lateinit var falseAdapter: VocabularyAdapter
    private val lessons = ArrayList<ItemLesion>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type 0 and type 1 each set a pair of headings for the two lists. Any other value matches
        // no branch and leaves the headings from the layout.
        when (listType) {
            0 -> {
                view.findViewById<UPSTextView>(ViewIds.id.txtTitleListTrue).text = "Từ vựng Thường xuyên đúng"
                view.findViewById<UPSTextView>(ViewIds.id.txtTitleListFalse).text = "Từ vựng Hay sai"
            }
            1 -> {
                view.findViewById<UPSTextView>(ViewIds.id.txtTitleListTrue).text = "Từ vựng đã chuẩn âm"
                view.findViewById<UPSTextView>(ViewIds.id.txtTitleListFalse).text = "Từ vựng chưa chuẩn âm"
            }
        }
        val calendar = Calendar.getInstance()
        // A null progress item gives time 0. MONTH is zero-based, hence the + 1 when the title is
        // built.
        calendar.timeInMillis = progress?.day ?: 0L
        view.findViewById<UPSTextView>(ViewIds.id.titleDialog).text =
            "${calendar[Calendar.DAY_OF_MONTH]}/${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.YEAR]}"

        // In this block progress means the ProgressBar's own property. A missing mark gives 0/10,
        // and a mark above 10 fills the bar.
        val finalMark = progress?.mark?.toInt() ?: 0
        view.findViewById<ProgressBar>(ViewIds.id.progressBar5).run {
            progress = finalMark
            max = 10
        }
        view.findViewById<UPSTextView>(ViewIds.id.txtMediumScore2).text = "$finalMark/10"
        view.findViewById<RecyclerView>(ViewIds.id.listLesion).run {
            layoutManager = LinearLayoutManager(context)

            lessonAdapter = LesionAdapter()
            adapter = lessonAdapter
        }
        // The same adapter class serves both word lists. Each instance is bound to its own
        // RecyclerView, and populateData feeds each one from a different response list.
        trueAdapter = VocabularyAdapter()
        view.findViewById<RecyclerView>(ViewIds.id.listVocabylaryTrue).run {
            layoutManager = LinearLayoutManager(context)
            adapter = trueAdapter
        }
        falseAdapter = VocabularyAdapter()
        view.findViewById<RecyclerView>(ViewIds.id.listVocabularyFalse).run {
            layoutManager = LinearLayoutManager(context)
            adapter = falseAdapter
        }
        populateData()
    }

    private fun populateData() {
        val generals = response?.general
        generals?.forEach {
            lessons.add(ItemLesion(it[0], it[1], it[2], it[3]))
        }
        lessonAdapter.setItems(lessons)
        // A null list leaves the matching adapter untouched, so that list shows nothing.
        response?.successVocabulary?.let { trueAdapter.setItems(it) }
        response?.wrongVocabulary?.let { falseAdapter.setItems(it) }
    }

    companion object {
        /**
         * The argument keys here must match the ones read in onCreate. listType is stored as an
         * Int under its own key.
         */
        fun newInstance(data: Tdpttv06Response, itemProcess: ItemProgress, listType: Int) =
            VocabularyProgressDialog().apply {
                this.arguments = Bundle().apply {
                    putParcelable("key.data", data)
                    putInt("key.type", listType)
                    putParcelable("key.itemProcess", itemProcess)
                }
            }
    }
}
