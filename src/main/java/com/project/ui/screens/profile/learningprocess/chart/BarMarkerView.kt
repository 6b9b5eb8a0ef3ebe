/*
 * Shows, for a highlighted bar, the date and study minutes at that bar's x position, read from a
 * DailyTimeLog that must first be passed to setSummaryTime. refreshContent turns the entry's x
 * into an index into the log's parallel day and time lists. It formats the day as dd/mm/yyyy and
 * fills two text views found through getCachedView, then lets MarkerView finish. getOffset places
 * the marker centered above the touched point.
 */
package com.project.ui.screens.profile.learningprocess.chart

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.wes.ups.R as ViewIds
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.profile.model_result.DailyTimeLog
import com.wes.ups.R
import java.util.Calendar

@SuppressLint("ViewConstructor")
class BarMarkerView(mContext: Context) : MarkerView(mContext, R.layout.xmarker_bar_char) {
    private var summaryTime: DailyTimeLog? = null
    /**
     * Maps view ids to views already found so that findViewById runs once per id; the map is
     * created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun setSummaryTime(summaryTime: DailyTimeLog) {
        this.summaryTime = summaryTime
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // A null entry falls back to index 0, and x is truncated, so 2.9 reads index 2.
        val xIndex: Int = e?.x?.toInt() ?: 0
        val dayValue = summaryTime?.day?.get(xIndex)
        // Study time is stored in milliseconds and shown in minutes
        val timeValue = (summaryTime?.time?.get(xIndex) ?: 0L) / 60000

        // With no log set, both the day and the time fall back to 0, so the date shown is that of
        // timestamp 0.
        val cal = Calendar.getInstance()
        cal.timeInMillis = dayValue ?: 0L
        val day = if (cal.get(Calendar.DATE) < 10) {
            "0" + cal.get(Calendar.DATE)
        } else {
            cal.get(Calendar.DATE).toString()
        }
        // Calendar.MONTH counts from zero, so index 2 becomes "03" after adding one and padding.
        val month = if (cal.get(Calendar.MONTH).plus(1) < 10) {
            "0${cal.get(Calendar.MONTH).plus(1)}"
        } else {
            (cal.get(Calendar.MONTH).plus(1))
        }
        val year = cal.get(Calendar.YEAR).toString()

        val tvMarker = getCachedView(ViewIds.id.marker) as UPSTextView
        tvMarker.text = "$day/$month/$year"

        val tvTime = getCachedView(ViewIds.id.timeMaker) as UPSTextView
        tvTime.text = "$timeValue phút"


        // Called after the text is set, because the base MarkerView measures and lays out the view
        // with its new content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // A 200x80 marker gets offset (-100, -80), which puts its bottom center on the point.
        return MPPointF(-(width / 2).toFloat(), -(height).toFloat())
    }

    /**
     * Only views that were found are reused; a null result is not cached and is searched for again
     * on the next call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
