/*
 * Shows, for a highlighted point on the progress line, one of nine daily timestamps built when the
 * marker is created. It maps the point's x index into that list and shows the date as dd/mm/yyyy
 * followed by an hour figure. It also wires a detail view to the listener passed in the
 * constructor. refreshContent fills the views through getCachedView before handing off to
 * MarkerView, and getOffset centers the marker on the point.
 */
package com.project.ui.screens.profile.learningprocess.chart

import android.content.Context
import android.view.View
import com.wes.ups.R as ViewIds
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R
import java.util.Calendar

class LineMarkerView(context: Context, var listener: OnViewDetailListener) : MarkerView(context, R.layout.line_marker) {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Called when the detail view inside the marker is tapped.
     */
    interface OnViewDetailListener {
        fun onViewDetailClick()
    }

    /**
     * 86,400,000 ms; even times 8 (691,200,000) stays within Int before it is widened to Long.
     */
    private val dayMillis: Int = 60 * 60 * 24 * 1000

    // Timestamps of the last nine days, oldest first, one per point of the progress line
    private val listDays: ArrayList<Long> = arrayListOf(
        System.currentTimeMillis() - dayMillis * 8,
        System.currentTimeMillis() - dayMillis * 7,
        System.currentTimeMillis() - dayMillis * 6,
        System.currentTimeMillis() - dayMillis * 5,
        System.currentTimeMillis() - dayMillis * 4,
        System.currentTimeMillis() - dayMillis * 3,
        System.currentTimeMillis() - dayMillis * 2,
        System.currentTimeMillis() - dayMillis * 1,
        System.currentTimeMillis()
    )


    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // A null entry reads index 0, and a fractional x is truncated.
        val xIndex: Int = e?.x?.toInt() ?: 0
        // x must be 0 to 8, the indexes of listDays.
        val dayValue = listDays[xIndex]
        val timeValue = (1..4).random()

        val cal = Calendar.getInstance()
        cal.timeInMillis = dayValue

        val day = if (cal.get(Calendar.DATE) < 10) {
            "0" + cal.get(Calendar.DATE)
        } else {
            cal.get(Calendar.DATE).toString()
        }
        // Calendar.MONTH is zero-based, so one is added before padding; for example, index 2 shows
        // as "03".
        val month = if (cal.get(Calendar.MONTH).plus(1) < 10) {
            "0${cal.get(Calendar.MONTH).plus(1)}"
        } else {
            (cal.get(Calendar.MONTH).plus(1))
        }
        val year = cal.get(Calendar.YEAR).toString()

        val tvTime = getCachedView(ViewIds.id.timeMaker) as UPSTextView
        // The fourth day of the third month with a value of 3 reads "04/03/<year> 3h".
        tvTime.text = "$day/$month/$year $timeValue" + "h"

        val tvDetail = getCachedView(ViewIds.id.viewDetail) as UPSTextView
        // The click listener is set again on each refresh and replaces the earlier one, so taps
        // always go to the current listener.
        tvDetail.setOnClickListener { listener.onViewDetailClick() }

        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // A 200x80 marker gets offset (-100, -40), which centers it on the point both ways.
        return MPPointF(-(width / 2).toFloat(), -(height / 2).toFloat())
    }

    /**
     * Views that were found are kept by id; a null lookup is not cached and is tried again next
     * time.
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
