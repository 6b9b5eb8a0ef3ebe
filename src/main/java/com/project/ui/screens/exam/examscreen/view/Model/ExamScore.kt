/*
 * Groups an exam id, a mark and the per-question progress entries under the SerializedName keys
 * Gson uses. The constructor copies the arguments into private fields.
 */
package com.project.ui.screens.exam.examscreen.view.Model

import com.google.gson.annotations.SerializedName

class ExamScore(
    examId: String,
    mark: Float,
    results: ArrayList<ExamProgress>
) {
    @SerializedName("examId")
    private var examId : String = ""

    @SerializedName("mark")
    private var mark : Float = 0f

    @SerializedName("results")
    private var results : ArrayList<ExamProgress> = arrayListOf()

    init {
        this.examId = examId
        this.mark = mark
        this.results = results
    }
}
