/*
 * Turns AnswerViewModel points into a mark out of 10 and writes it into the txtDiem text view of
 * the view given at construction.
 */
package com.project.ui.customview

import android.arch.lifecycle.Observer
import android.view.View
import com.project.ui.customcomponent.UPSTextView
import com.project.viewmodel.AnswerViewModel
import com.wes.ups.R
import java.text.DecimalFormat

class ScoreObserver(val view: View) : Observer<AnswerViewModel.AnswerPoint> {
    override fun onChanged(point: AnswerViewModel.AnswerPoint?) {
        updateScore(point)
    }

    private fun updateScore(point: AnswerViewModel.AnswerPoint?) {
        point?.apply {
            // Share of correct answers on a 10-point scale
            val result = (numberTrue.toFloat() / (numberTrue + numberFalse).toFloat()) * 10
            val formatDecimal = DecimalFormat("0.00")
            val formatDecimal2 = DecimalFormat("00.00")
            if (result == 10.0f) {
                view.findViewById<UPSTextView>(R.id.txtDiem).text = formatDecimal2.format(result)
            } else
                view.findViewById<UPSTextView>(R.id.txtDiem).text = formatDecimal.format(result)
        }
    }

}
