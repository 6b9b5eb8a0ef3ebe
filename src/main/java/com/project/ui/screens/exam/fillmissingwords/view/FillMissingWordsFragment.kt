/*
 * Hosts one fill-the-missing-word question and implements the view methods the presenter can call
 * to show the title, paragraph, answer list and audio controls. Answer taps go from
 * FillMissingWordsAdapter into the answer field and the presenter. The answer is saved across
 * recreation and marked again in onResume. AudioPlayer messages arrive through a Handler that
 * drives the seek bar and presenter timing, and playback follows page visibility and the lifecycle
 * until it is released with the view.
 */
package com.project.ui.screens.exam.fillmissingwords.view

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.text.setBracketText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.examscreen.view.view.ItemResultListener as OnSaveExam
import com.project.ui.screens.exam.fillmissingwords.FillMissingWordContract.FillMissingWordPresenterContract
import com.project.ui.screens.exam.fillmissingwords.FillMissingWordContract.FillMissingWordView
import com.project.ui.screens.exam.fillmissingwords.presenter.FillMissingWordPresenterImpl
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.examination.ExamModel
import com.project.ui.screens.examination.audio.AudioPlayer
import com.wes.ups.R

class FillMissingWordsFragment : BaseFragment(), FillMissingWordView {

    companion object factory {
        fun newInstance(
            data: ItemResultExam,
            pos: Int,
            type: String = "type.exam"
        ): FillMissingWordsFragment {
            // The type defaults to exam and onCreate reads it back. Only "type.exam" enables
            // answer taps, and only "type.review" triggers loadReview.
            return FillMissingWordsFragment().apply {
                arguments = Bundle().apply {
                    putInt("key.pos", pos)
                    putParcelable("key_question_data", data)
                    putString("key.type", type)
                }
            }
        }
    }

    private lateinit var presenter: FillMissingWordPresenterContract

    private var answerAdapter : FillMissingWordsAdapter? = null
    private var audioPlayer: AudioPlayer? = null

    /**
     * Runs on the Looper of the thread that constructs the fragment, and returning false lets the
     * Handler's own handleMessage run as well. If the view is gone, the seek bar updates are
     * skipped, yet onTimeChanged is still called, with a max of 0.
     */
    private val callback: Handler.Callback = Handler.Callback { msg ->
        when (msg.what) {
            // progress update
            123 -> {
                val progress = msg.arg1
                view?.findViewById<SeekBar>(ViewIds.seekBar)?.apply {
                    this.progress = progress
                }
                presenter.onTimeChanged(
                    progress,
                    view?.findViewById<SeekBar>(ViewIds.seekBar)?.max ?: 0
                )
            }
            // seek bar maximum
            1234 -> {
                val max = msg.arg1
                view?.findViewById<SeekBar>(ViewIds.seekBar)?.apply {
                    this.max = max
                }
            }
        }
        false
    }
    private val handler = Handler(callback)

    /**
     * Last chosen answer character, restored from saved state in onCreate and applied to the
     * adapter again in onResume.
     */
    private var answer = ""

    // 3 while playing, 4 after pausing
    private var audioState = -1
    private var type: String = "type.exam"
    private var audioUrl = ""

    override fun getLayoutId(): Int = R.layout.fragment_fill_missing_word

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here, before onViewCreated, because loadArguments and the
        // answer callback use it.
        presenter = FillMissingWordPresenterImpl()
        presenter.handleMessage(this)
        type = arguments?.getString("key.type") ?: "key.type"
        answer = savedInstanceState?.getString("key.answer") ?: answer
    }

    override fun showTitle(title: String, index: Int) {
        view?.findViewById<UPSTextView>(ViewIds.tvQuestionNumber)?.apply {
            // The index is shown one-based, so index 0 displays as question 1.
            text = getString(R.string.question_game_number, index + 1)
        }
        view?.findViewById<UPSTextView>(ViewIds.tvQuestionHint)?.apply {
            text = title.trim()
        }
    }

    override fun showStyledText(paragraph: CharSequence) {
        view?.findViewById<UPSTextView>(ViewIds.tvParagraph)?.apply {
            setBracketText(paragraph.trim().toString())
        }
    }

    override fun loadAudio(url: String) {
        this.audioUrl = url
        // Creating the player does not start playback; that waits for the play button or for
        // setMenuVisibility(true).
        audioPlayer = AudioPlayer(handler)
    }

    override fun showProgress(currentTime: String, totalTime: String) {
        view?.findViewById<UPSTextView>(ViewIds.tvTime)?.apply {
            text = String.format("%s / %s", currentTime, totalTime)
        }
    }

    override fun showExamItems(listData: ArrayList<ExamModel>) {
        answerAdapter?.setItems(listData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter lives on the fragment, so it survives view recreation and keeps its items.
        // It is built before loadArguments so that the null-safe call in showExamItems does not
        // drop the list.
        if (answerAdapter == null) {
            answerAdapter = FillMissingWordsAdapter(
                { chosen ->
                answer = chosen
                presenter.onAnswerChanged(chosen)
                }, type == "type.exam"
            )
        }

        if (arguments != null) {
            presenter.loadArguments(arguments!!)
        }

        requireView().findViewById<RecyclerView>(ViewIds.rvListAnswer)?.adapter = answerAdapter

        // This runs after the arguments have been passed to the presenter, so they are available
        // when the presenter is asked for the correct answer.
        if (type == "type.review") {
            loadReview()
        }

        requireView().findViewById<ImageView>(ViewIds.btnPlayAudio).setOnClickListener {
            // A tap pauses while playing, resumes after a pause, and otherwise starts the URL from
            // the beginning. audioState stays 4 after resuming, and the next tap while playing
            // still takes the pause branch because isPlaying is checked first.
            if (audioPlayer?.isPlaying() == true) {
                audioPlayer?.pause()
                audioState = 4
                getView()?.findViewById<ImageView>(ViewIds.btnPlayAudio)
                    ?.setImageResource(R.drawable.ic_play_audio)
            } else if (audioState == 4) {
                audioPlayer?.resume()
                getView()?.findViewById<ImageView>(ViewIds.btnPlayAudio)
                    ?.setImageResource(R.drawable.ic_audio_play)
            } else {
                audioState = 3
                audioPlayer?.play(audioUrl)
                getView()?.findViewById<ImageView>(ViewIds.btnPlayAudio)
                    ?.setImageResource(R.drawable.ic_audio_play)
            }
        }

        requireView().findViewById<SeekBar>(ViewIds.seekBar)?.setOnSeekBarChangeListener(SeekListener())
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // When the page becomes visible and nothing is playing, play(audioUrl) restarts the clip
        // instead of resuming it, and hiding the page stops it. Before loadAudio runs, audioPlayer
        // is null and these calls do nothing.
        if (menuVisible) {
            if (audioPlayer?.isPlaying() != true) {
                audioState = 3
                audioPlayer?.play(audioUrl)
                view?.findViewById<ImageView>(ViewIds.btnPlayAudio)
                    ?.setImageResource(R.drawable.ic_audio_play)
            }
        } else {
            audioPlayer?.stop()
        }
    }

    override fun showAudioControls() {
        view?.findViewById<ConstraintLayout>(ViewIds.layoutPlayAudio)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun showQuestion(item: ItemResultExam) {
        val parent = parentFragment
        // Only a parent that implements the result listener receives the item; otherwise the item
        // is not passed on.
        if (parent is OnSaveExam) {
            parent.setItemResult(item)
        }
    }


    override fun onResume() {
        super.onResume()
        answerAdapter?.selectAnswer(answer)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("key.answer", answer)
        outState.putParcelableArrayList("key.list.data", presenter.getItems())
    }

    override fun onPause() {
        super.onPause()
        audioPlayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        audioPlayer?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the player and setting it to null ties audio to the view. A new player only
        // appears through another loadAudio call, and until then the play button does nothing.
        audioPlayer?.release()
        audioPlayer = null
    }

    private fun loadReview() {
        presenter.showCorrectAnswer()
    }

    /**
     * Any value other than correct or wrong is treated as normal (not answered), and the top background
     * follows the same mapping.
     */
    override fun setSelectedIndex(index: Int) {
        when (index) {

            AnswerState.correct() -> {
                answerAdapter?.setSelectedIndex(AnswerState.correct())
            }

            AnswerState.wrong() -> {
                answerAdapter?.setSelectedIndex(AnswerState.wrong())
            }

            else -> {
                answerAdapter?.setSelectedIndex(AnswerState.normal())
            }
        }

        // requireView throws if the view is gone, so this method must be called while the view
        // exists.
        requireView().findViewById<View>(ViewIds.viewTop).background = when (index) {
            AnswerState.correct() -> {
                resources.getDrawable(R.drawable.bg_button_continue_correct)
            }

            AnswerState.wrong() -> {
                resources.getDrawable(R.drawable.bg_button_continue_incorrect)
            }

            else -> {
                resources.getDrawable(R.drawable.bg_unchoiced)
            }
        }
    }

    /**
     * The callbacks are empty, so dragging the seek bar moves its thumb without changing playback.
     * The position comes only from handler messages.
     */
    internal class SeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}
