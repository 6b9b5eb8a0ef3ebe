/*
 * Shows a listen-and-complete-paragraph question, in a playing mode (type 1) or a review mode
 * (type 2) picked by the factory that built it. The presenter is given the fragment arguments and
 * calls back into showQuestion, showOptions, showTimes and showText. The audio player posts the
 * duration and position to a Handler, which drives the seek bar and the time label. A shared
 * PlayArenaViewModel sends codes through timeLeft that hide wrong answers, reset the options or
 * reveal the answer. onCreate must build the presenter before onViewCreated, which creates the
 * adapter before the presenter reads the arguments.
 */
package com.project.ui.screens.arena.listen_complete_paragraph.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.chat.msg.ItemQuestionArena
import com.project.text.setAngleSpans
import com.project.ui.customcomponent.DescriptionArenaView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.arena.home.view.maingame.ArenaGameCallback
import com.project.ui.screens.arena.home.view.maingame.model.ItemDataReviewArena
import com.project.ui.screens.arena.home.view.maingame.view.PlayGameFragment
import com.project.ui.screens.arena.listen_complete_paragraph.ListenCompleteContract.ListenCompleteView
import com.project.ui.screens.arena.listen_complete_paragraph.presenter.ListenCompletePresenterImpl
import com.project.ui.screens.examination.audio.AudioPlayer
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

class ListenCompleteParagraphFragment : BaseFragment(), ListenCompleteView {
    private lateinit var presenter: ListenCompletePresenterImpl
    private var audioPlayer: AudioPlayer? = null
    private var adapter: ListenCompleteAdapter? = null
    private var question: ItemQuestionArena? = null
    private lateinit var playArenaViewModel: PlayArenaViewModel

    // 1234 carries the total duration, 123 the current playback position
    private val callback = Handler.Callback { message: Message ->
        when (message.what) {
            1234 -> {
                val totalPosition = message.arg1
                // arg1 becomes the seek bar's maximum; if the view is already gone the message is
                // dropped.
                view?.findViewById<SeekBar>(ViewIds.seekBar)?.max = totalPosition
            }
            123 -> {
                val currentPosition = message.arg1
                view?.findViewById<SeekBar>(ViewIds.seekBar)?.progress = currentPosition
                // Passes the position and the current maximum to the presenter, which formats them
                // and calls showTimes; the maximum falls back to 0 if the seek bar is missing.
                presenter.showTimes(currentPosition, view?.findViewById<SeekBar>(ViewIds.seekBar)?.max
                        ?: 0)
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        false
    }
    /**
     * Built with the Looper of the thread creating the fragment, so the player's messages reach
     * the views on that thread.
     */
    private val handler: Handler = Handler(callback)
    private var audioUrl = ""
    private var trueAnswer = ""
    /**
     * A one-shot guard: only the first answer selection is reported to the parent.
     */
    private var answerPending = true
    /**
     * Stays -1 until onCreate; becomes 0 when there are no arguments.
     */
    private var type: Int = -1
    // 3 while playing, 4 while paused
    private var playState = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_listent_paragraph
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("key.type") ?: 0
        presenter = ListenCompletePresenterImpl()
        presenter.handleMessage(this)
        // Scoped to the activity, so every fragment of that activity shares the same view model;
        // activity!! throws if the fragment is not attached.
        playArenaViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(PlayArenaViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(ViewIds.rvListAnswer)?.layoutManager = LinearLayoutManager(context)
        if (type == 1) {
            adapter = ListenCompleteAdapter {
                if (answerPending) {
                    // The adapter compares the current choice with trueAnswer; without an adapter
                    // the answer counts as wrong.
                    val isCorrect = adapter?.checkAnswer(trueAnswer) ?: false
                    (parentFragment as? ArenaGameCallback)?.onReviewChanged(isCorrect)
                    (parentFragment as? PlayGameFragment)?.reportAnswer(isCorrect)
                    // Cleared after the first report so later taps can't change the result.
                    answerPending = false
                }
            }
        } else {
            // Only review mode raises the card and rounds its corners, both by the same dimension.
            view.findViewById<CardView>(ViewIds.reviewLayout).cardElevation = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            view.findViewById<CardView>(ViewIds.reviewLayout).radius = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            adapter = ListenCompleteAdapter { }
        }
        arguments?.let { presenter.loadFromBundle(it) }
        view.findViewById<RecyclerView>(ViewIds.rvListAnswer)?.adapter = adapter
        view.findViewById<ImageView>(ViewIds.btnPlayAudio).setOnClickListener {
            // Three-way toggle: playing means pause and mark 4; paused (4) means resume; otherwise
            // start audioUrl from the beginning. Resuming leaves playState at 4, but the next tap
            // still pauses because isPlaying is checked first.
            when {
                audioPlayer?.isPlaying() == true -> {
                    audioPlayer?.pause()
                    playState = 4
                    view.findViewById<ImageView>(ViewIds.btnPlayAudio)?.setImageResource(R.drawable.ic_play_audio)
                }
                playState == 4 -> {
                    audioPlayer?.resume()
                    view.findViewById<ImageView>(ViewIds.btnPlayAudio)?.setImageResource(R.drawable.ic_audio_play)
                }
                else -> {
                    playState = 3
                    audioPlayer?.play(audioUrl)
                    view.findViewById<ImageView>(ViewIds.btnPlayAudio)?.setImageResource(R.drawable.ic_audio_play)
                }
            }
        }
        view.findViewById<SeekBar>(ViewIds.seekBar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seeks only when the drag ends, so the audio does not jump on every progress
                // change while dragging.
                audioPlayer?.seekTo(seekBar?.progress ?: 0)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
        })
        observeViewModelState()
        presenter.showAnswer()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (type == 1) {
            // Autoplays after 300 ms in playing mode only. The player is created in showQuestion,
            // so a null player just makes this a no-op.
            handler.postDelayed({
                if (!(audioPlayer?.isPlaying() == true)) {
                    playState = 3
                    audioPlayer?.play(audioUrl)
                    view?.findViewById<ImageView>(ViewIds.btnPlayAudio)?.setImageResource(R.drawable.ic_audio_play)
                }
            }, 300)
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Stops audio whenever the fragment is marked as not menu-visible.
        if (!menuVisible) {
            audioPlayer?.stop()
        }
    }

    // Each handled state is reset to 1000 afterwards
    private fun observeViewModelState() {
        // Dropping old observers first keeps a recreated view from registering a second observer
        // on the same LiveData.
        playArenaViewModel.timeLeft.removeObservers(this)
        playArenaViewModel.timeLeft.observe(this, Observer {
            // Writing 1000 after each action means a re-delivered value does not repeat the
            // action. It also lets the same code trigger again later: 1010 hides the options, then
            // 1000 matches no branch.
            when (it) {
                1010 -> {
                    adapter?.hideWrongAnswers(trueAnswer)
                    playArenaViewModel.timeLeft.value = 1000
                }
                1110 -> {
                    adapter?.resetAnswers()
                    playArenaViewModel.timeLeft.value = 1000
                }
                1210 -> {
                    adapter?.revealAnswer(trueAnswer)
                    playArenaViewModel.timeLeft.value = 1000
                }
            }
        })
    }

    override fun showTimes(currentTime: String, totalTime: String) {
        // Joins the two preformatted strings, for example "00:12" and "01:30" become "00:12 /
        // 01:30".
        view?.findViewById<UPSTextView>(ViewIds.tvTime)?.text = String.format("%s / %s", currentTime, totalTime);
    }


    override fun showQuestion(itemData: ItemQuestionArena) {
        this.question = itemData
        // A missing answer becomes an empty string, which then drives checkAnswer,
        // hideWrongAnswers and revealAnswer.
        trueAnswer = question?.trueAnswer.orEmpty()
        initAudioPlayer(question?.audioPath.orEmpty())
        // view!! throws if this runs before the view exists or after it is destroyed.
        view!!.findViewById<UPSTextView>(ViewIds.tvParagraph).setAngleSpans(question?.sentence.orEmpty())
    }

    override fun showOptions(listData: ArrayList<AnswerChoice>) {
        if (type == 1) {
            // The flag is true only in playing mode; review mode passes false.
            adapter?.setData(listData, true)
        } else {
            adapter?.setData(listData, false)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun initAudioPlayer(url: String) {
        audioUrl = url
        // A new player is created on every call and posts its messages to the fragment's handler.
        audioPlayer = AudioPlayer(mainHandler = handler)
    }

    override fun onStart() {
        super.onStart()
        // Hands the question and the current options to the parent each time the fragment starts,
        // once both exist.
        if (this.question != null && adapter?.listData != null) {
            (parentFragment as? ArenaGameCallback)?.onReviewSelected(ItemDataReviewArena(this.question!!, adapter?.listData!!))
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here means the play button starts playback again rather than resuming, since
        // playState is not set to 4.
        audioPlayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        // Paired with pause in onPause; release follows only when the view is destroyed.
        audioPlayer?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer?.release()
    }

    override fun showText(title: String) {
        // Like showQuestion, this needs a live view.
        view!!.findViewById<DescriptionArenaView>(ViewIds.descriptionArenaView).setTitle(title)
    }

    companion object ListenParagraphFactory {
        /**
         * Playing mode stores the question under key.data.question with type 1.
         */
        fun newInstance(data: ItemQuestionArena): ListenCompleteParagraphFragment {
            val fragment = ListenCompleteParagraphFragment()
            val args = Bundle().apply {
                putParcelable("key.data.question", data)
                putInt("key.type", 1)
            }
            fragment.arguments = args
            return fragment
        }

        fun newInstance(data: ItemDataReviewArena): ListenCompleteParagraphFragment {
            val fragment = ListenCompleteParagraphFragment()
            val args = Bundle().apply {
                // Review mode uses the same key for a different parcelable type and marks type 2,
                // so the reader of the arguments must tell them apart by type.
                putParcelable("key.data.question", data)
                putInt("key.type", 2)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
