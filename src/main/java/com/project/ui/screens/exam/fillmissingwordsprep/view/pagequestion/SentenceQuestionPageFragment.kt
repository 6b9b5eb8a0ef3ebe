/*
 * Shows one fill-in sentence question inside a parent fragment and reports answer changes to that
 * parent when it implements OnAnswersChangedListener. The question arrives as a parcelable
 * argument, is read in onCreate and is bound once the view exists: non-empty false and true
 * answers are shuffled into the adapter, and the content text gets angle spans. When the question
 * has an audio path, mainPlayer plays it whenever the page is visible, and the play button
 * switches to an AudioPlayer built around handler, which updates the seek bar and time label.
 * Lifecycle callbacks pause, stop and release these players, and checkAnswer asks the adapter to
 * compare the selection with the true answer.
 */
package com.project.ui.screens.exam.fillmissingwordsprep.view.pagequestion

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.base.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.text.setAngleSpans
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.fillmissingwordsprep.OnAnswersChangedListener
import com.project.ui.screens.exam.fillmissingwordsprep.view.PrepAnswerAdapter
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174
import com.project.ui.screens.examination.audio.AudioPlayer
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.ui.audio.AudioPlayer as SoundPlayer
import com.wes.ups.R

class SentenceQuestionPageFragment : BaseFragment() {
    /**
     * Stays empty when the question has no audio, so setUserVisibleHint only replays audio after
     * playAudio has stored a path.
     */
    private var audioUrl: String = ""
    private var question: ItemPrepQuestion163174? = null
    private var audioPlayer: AudioPlayer? = null
    private var answerAdapter: PrepAnswerAdapter? = null
    // 1234 carries the track duration, 123 the current playback position
    private val handler = Handler(Handler.Callback { message ->
        if (message.what == 1234) {
            // Lookups go through view?, so messages that arrive after the view is destroyed change
            // nothing.
            view?.findViewById<SeekBar>(ViewIds.seekBar)?.run {
                max = message.arg1
            }
        } else if (message.what == 123) {
            val progress = message.arg1
            view?.findViewById<SeekBar>(ViewIds.seekBar)?.run {
                this.progress = progress
            }
            view?.findViewById<UPSTextView>(ViewIds.tvTime)?.run {
                // The total comes from the max set by the duration message, or 0 before it
                // arrives; for example, progress 75000 with max 180000 shows "01:15 / 03:00".
                text = "${formatTime(progress)} / ${formatTime(view?.findViewById<SeekBar>(ViewIds.seekBar)?.max ?: 0)}"
            }
        }
        // Returning false lets the Handler run its own handleMessage as well.
        false
    })
    /**
     * mainPlayer plays the question audio automatically, while secondPlayer is only resumed and
     * stopped here.
     */
    private var mainPlayer: SoundPlayer = SoundPlayer.create()
    private var secondPlayer: SoundPlayer = SoundPlayer.create()

    companion object Factory {
        fun newInstance(question: ItemPrepQuestion163174): SentenceQuestionPageFragment {
            val args = Bundle()
            return SentenceQuestionPageFragment().apply {
                // The key must match the one read in onCreate.
                args.putParcelable("key.data", question)
                arguments = args
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_sentence_question_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments question stays null, so bindQuestion shows no answers, no audio and
        // hides the content.
        question = arguments?.getParcelable("key.data")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each answer change notifies the parent only when it implements OnAnswersChangedListener.
        answerAdapter = PrepAnswerAdapter { _ ->
            (parentFragment as? OnAnswersChangedListener)?.onAnswersChanged()
        }
        view.findViewById<RecyclerView>(ViewIds.rvListAnswer)?.let {
            it.adapter = answerAdapter
        }

        bindQuestion()
    }

    private fun bindQuestion() {
        // Empty answers are skipped and the order is shuffled, so the true answer's position
        // varies; with falseAnswer2 empty there are three choices.
        val answers = arrayListOf<AnswerChoice>().apply {
            if (question?.falseAnswer1?.isNotEmpty() == true)
                add(AnswerChoice(text = question?.falseAnswer1.orEmpty()))
            if (question?.falseAnswer2?.isNotEmpty() == true)
                add(AnswerChoice(text = question?.falseAnswer2.orEmpty()))
            if (question?.falseAnswer3?.isNotEmpty() == true)
                add(AnswerChoice(text = question?.falseAnswer3.orEmpty()))
            if (question?.trueAnswer?.isNotEmpty() == true)
                add(AnswerChoice(text = question?.trueAnswer.orEmpty()))
        }.shuffled().toCollection(ArrayList())
        if(question?.audioPath.isNullOrEmpty().not()) {
            playAudio(question?.audioPath.orEmpty())
            setupAudioControls()
        } else {
            hideAudioControls()
        }
        view?.findViewById<UPSTextView>(ViewIds.contentQuestion)?.let {
            it.visibility = if(question?.questionContent.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.setAngleSpans(question?.questionContent.orEmpty())
        }

        answerAdapter?.setData(answers, answerable = true)
    }

    private fun playAudio(audioUrl: String) {
        this.audioUrl = audioUrl
        // When the page is not yet visible, playback waits for setUserVisibleHint, but the
        // AudioPlayer is created either way.
        if (userVisibleHint) context?.let { mainPlayer.playUrl(it, audioUrl) }
        audioPlayer = AudioPlayer(handler)
    }

    private fun setupAudioControls() {
        view?.findViewById<ConstraintLayout>(ViewIds.layoutPlayAudio)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(ViewIds.btnPlayAudio)?.setOnClickListener {
            // Taps while the button player is running are ignored, and mainPlayer is stopped first
            // so the two sources do not overlap.
            if (audioPlayer?.isPlaying() == true)
                return@setOnClickListener

            mainPlayer.stop()
            audioPlayer?.play(audioUrl)
        }
        view?.findViewById<SeekBar>(ViewIds.seekBar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    private fun hideAudioControls() {
        view?.findViewById<ConstraintLayout>(ViewIds.layoutPlayAudio)?.visibility = View.GONE
    }

    private fun formatTime(duration: Int): String {
        // duration is in milliseconds; 125000 gives minute 2 and second 5, formatted as "02:05".
        val second: Int = (duration % 60000) / 1000
        val minute: Int = (duration / 60000)
        return String.format("%02d:%02d", minute, second)
    }




    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hiding the page silences mainPlayer, and showing it again plays the stored URL.
        if (!isVisibleToUser) mainPlayer.stop()
        else if (audioUrl.isNotEmpty()) context?.let { mainPlayer.playUrl(it, audioUrl) }
    }

    override fun onResume() {
        super.onResume()
        // Both sound players resume, while the button player paused in onPause is not resumed
        // here.
        mainPlayer.resume()
        secondPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        audioPlayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        audioPlayer?.stop()
        mainPlayer.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling after release makes later calls through audioPlayer?. do nothing.
        audioPlayer?.release()
        audioPlayer = null
        mainPlayer.stop()
        secondPlayer.stop()
    }

    fun checkAnswer(): Boolean {
        // Returns false when the view was never created and no adapter exists.
        return answerAdapter?.checkAnswer(question?.trueAnswer.orEmpty()) ?: false
    }
}
