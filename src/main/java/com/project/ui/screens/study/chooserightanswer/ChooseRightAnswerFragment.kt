/*
 * Shows one multiple-choice question in live mode (type 0, an ItemQuestionArena) or review mode
 * (type 1, a stored ItemDataReviewArena). newInstance writes the data and type into arguments,
 * onCreate reads them back, onViewCreated builds the answer list and calls showDescription or
 * showReview, and onStart hands the shown answers to the parent as review data. Answer taps are
 * reported to the parent fragment, shared view-model commands change the answers' state, and two
 * audio players follow the lifecycle.
 */
package com.project.ui.screens.study.chooserightanswer

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.CircleImageLoader
import com.project.MyApplication
import com.project.chat.msg.ItemQuestionArena
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.ListSpacingItemDecoration
import com.project.ui.screens.arena.home.view.maingame.ArenaGameCallback
import com.project.ui.screens.arena.home.view.maingame.model.ItemDataReviewArena
import com.project.ui.screens.arena.home.view.maingame.view.PlayGameFragment
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.ui.screens.study.answerthequestion.view.AnswerQuestionAdapter
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_choose_right_answer.*

class ChooseRightAnswerFragment : BaseFragment() {
    private var question: ItemQuestionArena? = null
    private var reviewItem: ItemDataReviewArena? = null
    private val audioPlayer: AudioPlayer = AudioPlayer.factory.create()
    private val reviewAudioPlayer: AudioPlayer = AudioPlayer.factory.create()
    // 0 for a live question, 1 for review; also decides hasActionBar.
    private var type = 0
    private lateinit var playArenaViewModel: PlayArenaViewModel

    companion object {
        /**
         * The default type matches the kind of parcel stored, so onCreate reads it into question.
         */
        fun newInstance(question: ItemQuestionArena, type: Int = 0) = ChooseRightAnswerFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key.data", question)
                putInt("key.type", type)
            }
        }

        fun newInstance(question: ItemDataReviewArena, type: Int = 1) = ChooseRightAnswerFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key.data", question)
                putInt("key.type", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared with the arena game through the activity, which drives the 1010/1110/1210 commands.
        playArenaViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(PlayArenaViewModel::class.java)
        // Any type other than 0 or 1 leaves both question and reviewItem null.
        type = arguments?.getInt("key.type") ?: 0
        when (type) {
            0 -> question = arguments?.getParcelable("key.data")
            1 -> reviewItem = arguments?.getParcelable("key.data")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only live mode has a question, so in review mode getAudioUrl is null and the sound
        // button is hidden.
        if (TextUtils.isEmpty(getAudioUrl())) {
            btnSound.visibility = View.GONE
        }
        // Taps are ignored in review mode. In live mode the tapped answer is checked against
        // trueAnswer, and the result (false when the adapter is missing) goes to the parent if it
        // is an ArenaGameCallback and, separately, if it is a PlayGameFragment.
        answerAdapter = AnswerQuestionAdapter {
            if (type == 0) {
                val isCorrect = answerAdapter?.checkAnswer(question?.trueAnswer ?: "")
                (parentFragment as? ArenaGameCallback)?.onReviewChanged(isCorrect ?: false)
                (parentFragment as? PlayGameFragment)?.reportAnswer(isCorrect ?: false)
            }
        }
        listAnswer.layoutManager = LinearLayoutManager(context)
        listAnswer.addItemDecoration(
            ListSpacingItemDecoration(
                MyApplication.getInstance(),
                resources.getDimensionPixelOffset(R.dimen.space_larger)
            )
        )
        listAnswer.adapter = answerAdapter

        if (type == 0) {
            showDescription()
        } else if (type == 1) {
            showReview()
        }


        btnSound.setOnClickListener {
            val url = getAudioUrl()
            playStream(url ?: "")
        }
        observeViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            // Starts the question audio automatically on reviewAudioPlayer, separate from
            // audioPlayer used by btnSound; the lifecycle methods below act on both.
            reviewAudioPlayer.playFile(it, getAudioUrl() ?: "")
        }
    }

    private var answerAdapter: AnswerQuestionAdapter? = null

    private fun observeViewModel() {
        // Drops earlier observers first, so a recreated view does not register a second handler
        // that would run each command twice.
        playArenaViewModel.timeLeft.removeObservers(this)
        playArenaViewModel.timeLeft.observe(this, Observer {
            if (it == 1010) {
                answerAdapter?.disableWrongOptions(question?.trueAnswer ?: "")
                // Resetting to 1000, which no branch matches, keeps LiveData from repeating the
                // command when it redelivers its latest value to a new observer.
                playArenaViewModel.timeLeft.value = 1000
            } else if (it == 1110) {
                answerAdapter?.enableAnswering()
                playArenaViewModel.timeLeft.value = 1000
            } else if (it == 1210) {
                answerAdapter?.markCorrectAnswer(question?.trueAnswer ?: "")
                playArenaViewModel.timeLeft.value = 1000
            }
        })
    }

    private fun playStream(file: String) {
        // Errors thrown while starting playback are logged, not passed on.
        try {
            context?.let {
                audioPlayer.playFile(it, file)
            }
        } catch (t: Exception) {
            Log.e("play stream", t.toString())
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Turning menu visibility off stops both players outright, while onPause and onStop only
        // pause them.
        if (!menuVisible) {
            audioPlayer.stop()
            reviewAudioPlayer.stop()
        }
    }

    override fun onPause() {
        super.onPause()
        audioPlayer.pause()
        reviewAudioPlayer.pause()
    }

    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
        reviewAudioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
        reviewAudioPlayer.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        reviewAudioPlayer.stop()
    }

    fun showDescription() {
        if (type == 0) {
            descriptionView.visibility = View.GONE
            headerArena.visibility = View.VISIBLE

            question?.let { question ->

                //image
                CircleImageLoader.loadCircle(context!!, question.imagePath, imageView = imgHintPicture)

                //question
                headerArena.setTitle(question.question)

                //answer
                val allAnswerData = ArrayList<AnswerChoice>()
                // The true answer plus every false answer, shuffled; e.g. one true and three false
                // answers give four choices in random order. The second setListData argument is
                // true here and false in showReview.
                allAnswerData.add(AnswerChoice(text = question.trueAnswer))

                for (answer in question.falseAnswers) {
                    allAnswerData.add(AnswerChoice(text = answer))
                }
                allAnswerData.shuffle()
                answerAdapter?.setListData(allAnswerData, true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start of a live question: the adapter's list, already filled in
        // onViewCreated, is wrapped with the question in an ItemDataReviewArena and given to the
        // parent, so a later review shows the same answer order.
        question?.let { data ->
            if (type == 0) {
                val listAnswer = answerAdapter?.getListData()
                listAnswer?.let { listData ->
                    val reviewData = ItemDataReviewArena(data, listData)
                    val callback = parentFragment as? ArenaGameCallback
                    callback?.onReviewSelected(reviewData)
                }
            }
        }
    }

    fun showReview() {
        if (type == 1) {
            reviewLayout.cardElevation = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            reviewLayout.radius = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            descriptionView.visibility = View.GONE
            headerArena.visibility = View.VISIBLE
            reviewItem?.let { item ->
                val data = item.itemReview as ItemQuestionArena
                CircleImageLoader.loadCircle(
                    context!!,
                    data.imagePath,
                    imageView = imgHintPicture
                )
                answerAdapter?.setListData(item.listAnswer, false)
            }
        }
    }

    private fun getAudioUrl() = question?.audioPath

    // The action bar is requested for every type except live mode.
    override fun hasActionBar(): Boolean = type != 0
    override fun getLayoutId(): Int = R.layout.fragment_choose_right_answer
}
