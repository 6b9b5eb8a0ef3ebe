/*
 * Shows one exam item as a list made of an optional question-content row followed by the answer
 * tickers, plus a header with the question number and title. In type 0 the user picks an answer:
 * the adapter's callback stores it, writes it into the exam result and pushes it to a parent
 * implementing OnSaveExam. In type 1 the saved result is reviewed, with the chosen and true
 * tickers marked and the row background chosen by score. onCreate must read the arguments before
 * onViewCreated builds the adapter and binds, and the chosen answer and the type-0 item list are
 * kept across recreation through the saved-state bundle. Audio is toggled by a button, started
 * when the page becomes visible and stopped on pause, stop, hide and view teardown.
 */
package com.project.ui.screens.examination.answerthequestion.view

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.examscreen.view.view.ItemResultListener as OnSaveExam
import com.project.ui.screens.exam.resultscreen.model.defaults
import com.project.ui.screens.examination.ExamModel
import com.project.ui.screens.examination.answerthequestion.model.QuestionModel
import com.wes.ups.R

class AnswerFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.layout_examination_with_play

    private lateinit var adapter: QuestionAdapter
    private var examResult: ItemResultExam? = null
    private var examType: Int = 0
    private var savedAnswer = ""
    private var answerItems: ArrayList<ExamModel> = arrayListOf()
    /**
     * Displayed as questionIndex + 1, so position 0 shows as question 1.
     */
    private var questionIndex = -1
    private var soundPlayer: AudioPlayer = AudioPlayer.factory.create()
    // 3 while playing, 4 while paused
    private var playState = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in newInstance.
        examResult = arguments?.getParcelable("key.exam.data")
        examType = arguments?.getInt("key.type") ?: 0
        // The fallback 1 applies only when arguments is null; a missing key in a present bundle
        // yields 0.
        questionIndex = arguments?.getInt("key.pos") ?: 1
        savedAnswer = savedInstanceState?.getString("key.answer") ?: ""
        // A restored list lets bindExamContent reuse the same ticker objects, so their selection
        // counts survive recreation.
        answerItems = savedInstanceState?.getParcelableArrayList("key.list.data") ?: arrayListOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.listAnswer).apply {
            setLayoutManager(LinearLayoutManager(this@AnswerFragment.context))
            // Inside RecyclerView.apply this assignment sets the RecyclerView's adapter; the inner
            // apply also stores it in the fragment's lateinit field, which the bind methods and
            // onResume need.
            adapter =
                QuestionAdapter({ answer ->
                    savedAnswer = answer
                    examResult?.userAnswer = answer
                    // The non-null assertion on examResult assumes the arguments carried exam data
                    // whenever an answer can be clicked.
                    if (parentFragment is OnSaveExam) {
                        (parentFragment as OnSaveExam).setItemResult(examResult!!)
                    }
                }, examType == 0).apply {
                    this@AnswerFragment.adapter = this
                }
        }

        // Any other type binds nothing, leaving the list empty.
        when (examType) {
            0 -> bindExamContent()
            1 -> bindTickAnswers()
        }

        // When not playing, which also covers isPlaying being null, a paused player (state 4)
        // resumes and any other state starts the audio file from the start; when playing, it
        // pauses and records state 4.
        requireView().findViewById<ImageView>(ViewIds.playSound).setOnClickListener {
            if (soundPlayer.isPlaying != true) {
                if (playState == 4) {
                    playState = 3
                    soundPlayer.resume()
                } else {
                    playState = 3
                    context?.apply {
                        soundPlayer.playFile(this, examResult?.exam?.audio)
                    }
                }
            } else {
                playState = 4
                soundPlayer.pause()
            }
        }
        updatePlayControls()
    }

    /**
     * A visible page restarts the audio file from the start and a hidden one stops it; context may
     * be null here, in which case nothing plays.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            context?.apply {
                soundPlayer.playFile(this, examResult?.exam?.audio)
            }
        } else {
            soundPlayer.stop()
        }
    }

    private fun bindExamContent() {
        requireView().findViewById<UPSTextView>(ViewIds.txtQuestionNumber).text =
            getString(R.string.question_game_number, questionIndex + 1)
        requireView().findViewById<UPSTextView>(ViewIds.questionExamination).text =
            examResult?.exam?.title?.trim() ?: ""

        // Only when nothing was restored is the list rebuilt, with the question-content row first
        // and then the tickers in their given order.
        if (answerItems.size > 0) {
            adapter.items = answerItems
        } else {
            if (!TextUtils.isEmpty(examResult?.exam?.questionContent)) {
                answerItems.add(QuestionModel(examResult?.exam?.questionContent ?: ""))
            }
            examResult?.tickers?.forEach {
                answerItems.add(it)
            }
            adapter.items = answerItems
        }

    }

    /**
     * Builds a fresh list on every call and does not store it in answerItems, so review mode
     * rebuilds it after recreation instead of restoring it.
     */
    private fun bindTickAnswers() {
        val exam = examResult?.exam

        requireView().findViewById<UPSTextView>(ViewIds.txtQuestionNumber).text =
            getString(R.string.question_game_number, questionIndex + 1)
        requireView().findViewById<UPSTextView>(ViewIds.questionExamination).text =
            exam?.title?.trim()

        val list: ArrayList<ExamModel> = arrayListOf()
        if (!TextUtils.isEmpty(exam?.questionContent)) {
            exam?.questionContent?.apply {
                list.add(QuestionModel(this))
            }
        }

        // 3 marks the chosen answer, 2 the true one
        examResult?.tickers?.forEach {
            // The true-answer check runs second, so a correct pick ends with count 2: a user
            // answer of B with true answer B gives 3, then 2.
            if (it.character == examResult?.userAnswer) {
                it.count = 3
            }

            if (it.character == exam?.trueAnswer) {
                it.count = 2
            }
            // Every ticker gets the same isActive value, which is true only when the user's answer
            // equals the true answer.
            it.isActive = examResult?.userAnswer == exam?.trueAnswer
            list.add(it)
        }
        adapter.items = list
        updateBackground()
    }

    override fun onResume() {
        super.onResume()

        // Marks the saved answer's ticker with count 1 so a restored selection shows again; it
        // does not clear other tickers or redraw.
        adapter.selectAnswer(savedAnswer)
        soundPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        soundPlayer.stop()

    }

    override fun onStop() {
        super.onStop()
        soundPlayer.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        soundPlayer.stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The answer and answerItems are saved so onCreate can restore them; the type-1 list is
        // not among them.
        outState.putString("key.answer", savedAnswer)
        outState.putParcelableArrayList("key.list.data", answerItems)
    }

    // The display type decides whether the sound button or the play layout is shown
    private fun updatePlayControls() {
        val sound = requireView().findViewById<ImageView>(ViewIds.playSound)
        val layoutPlay = requireView().findViewById<ConstraintLayout>(ViewIds.layoutPlay)
        // Display types other than 1, 2 and 4 leave both views as the layout defines them.
        when (examResult?.exam?.displayType) {
            1 -> {
                sound.visibility = View.VISIBLE
                layoutPlay.visibility = View.GONE
            }

            2 -> {
                sound.visibility = View.GONE
                layoutPlay.visibility = View.VISIBLE
            }

            4 -> {
                sound.visibility = View.GONE
                layoutPlay.visibility = View.GONE
            }
        }
    }

    private fun updateBackground() {
        // Assigning resultState redraws every adapter row through its setter; scores matching
        // neither correct nor wrong fall back to normal.
        adapter.resultState = when (examResult?.score) {
            defaults.AnswerState.correct() -> defaults.AnswerState.correct()
            defaults.AnswerState.wrong() -> defaults.AnswerState.wrong()
            else -> defaults.AnswerState.normal()
        }

        val layout = requireView().findViewById<LinearLayout>(ViewIds.layoutQuestion)
        val bg = when (examResult?.score) {
            defaults.AnswerState.correct() -> resources.getDrawable(R.drawable.bg_button_continue_correct)
            defaults.AnswerState.wrong() -> resources.getDrawable(R.drawable.bg_button_continue_incorrect)
            else -> resources.getDrawable(R.drawable.bg_unchoiced)
        }
        layout.background = bg
    }

    companion object factory {

        /**
         * type defaults to 0, the answering mode, in which ticker clicks are enabled.
         */
        fun newInstance(data: ItemResultExam, position: Int, type: Int = 0) =
            AnswerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key.exam.data", data)
                    putInt("key.type", type)
                    putInt("key.pos", position)
                }
            }
    }
}
