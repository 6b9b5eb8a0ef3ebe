/*
 * Shows a score on a progress bar capped at 100, with a grid of step labels under it. The bar's
 * drawable changes with the score band. The labels are built once at construction.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.project.ui.adapter.NumberStepAdapter
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_point_ladder.view.*

class PointLadderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var numbers = ArrayList<String>()
    private var adapter: NumberStepAdapter? = null

    // Public so that callers can reach the retry text view.
    var txtRetry: UPSTextView? = null

    init {
        View.inflate(context, R.layout.layout_point_ladder, this)
        adapter = NumberStepAdapter()
        // Produces 11 labels: 0, 10, 20 and so on up to 100.
        for (i in 0..100 step 10) {
            numbers.add(i.toString())
        }
        // Eleven columns match the 11 labels, so all the steps fit on one row.
        val manager = GridLayoutManager(context, 11)
        listNumberStep.setLayoutManager(manager)
        adapter!!.addAll(numbers)
        listNumberStep.adapter = adapter
        txtRetry = this.findViewById(R.id.txtRetry)
    }

    // Bands: below 50 uses the wrong drawable (30 falls here), 50 to 74 the neutral one (60), and
    // 75 or more the right one. The bar clamps progress to 0..100, but the text still shows the
    // raw point.
    fun setPoint(point: Int){
        progressBar2.max = 100
        if (point < 50) {
            progressBar2.progressDrawable = ContextCompat.getDrawable(context, R.drawable.speak_progress_bar_wrong)
        } else if (point < 75) {
            progressBar2.progressDrawable = ContextCompat.getDrawable(context, R.drawable.speak_progress_bar)
        } else {
            progressBar2.progressDrawable = ContextCompat.getDrawable(context, R.drawable.speak_progress_bar_right)
        }
        progressBar2.progress = point
        txtPoint.text = point.toString()
    }
}
