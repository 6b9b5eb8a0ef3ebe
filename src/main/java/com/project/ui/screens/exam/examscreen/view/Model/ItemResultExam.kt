package com.project.ui.screens.exam.examscreen.view.Model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.examination.tick.model.Ticker
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.study.sortword.model.Word

/**
 * Only exam goes into the parcel. userAnswer, tickers, score and words come back at their
 * defaults, and SortSentenceFragment keeps its word lists in its own saved state.
 */
class ItemResultExam(item: Exam) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemResultExam> = object : Parcelable.Creator<ItemResultExam> {
            override fun createFromParcel(parcel: Parcel): ItemResultExam {
                return ItemResultExam(parcel.readParcelable(ItemResultExam::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<ItemResultExam?> {
                return arrayOfNulls(size)
            }

        }
    }


    val exam: Exam = item
    var userAnswer: String = ""
    var tickers: ArrayList<Ticker> = arrayListOf()
    var score: Int = AnswerState.normal()
    val words: ArrayList<Word> = arrayListOf()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeParcelable(exam, i)
    }

}
