/*
 * Pairs a presenter and a view for the fill-in-the-missing-word exam screen. The implementation
 * receives its view through handleMessage, and then loadArguments and the playback callbacks push
 * the title, audio, exam items and styled paragraph into that view.
 */
package com.project.ui.screens.exam.fillmissingwords

import android.os.Bundle
import com.project.ui.Handler2
import com.project.ui.Payload
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.examination.ExamModel

interface FillMissingWordContract {
    interface FillMissingWordPresenterContract : Handler2<FillMissingWordView> {
        fun loadArguments(bundle: Bundle)

        /**
         * Both values are playback positions in milliseconds, and the implementation converts them
         * to seconds and to mm:ss text.
         */
        fun onTimeChanged(start: Int, end: Int)

        fun onAnswerChanged(answer: String)

        fun getItems(): ArrayList<ExamModel>

        fun showCorrectAnswer()
    }

    interface FillMissingWordView : Payload {
        fun showTitle(title: String, pos: Int)

        fun loadAudio(url: String)

        fun showAudioControls()

        fun setSelectedIndex(index: Int)

        fun showStyledText(text: CharSequence)

        fun showQuestion(itemResultExam: ItemResultExam)

        fun showProgress(start: String, end: String)

        fun showExamItems(items: ArrayList<ExamModel>)
    }
}
