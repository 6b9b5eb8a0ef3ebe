/*
 * Runs one spoken-sentence exercise. It shows an example sentence with its image and audio,
 * records the learner reading it, then swaps in per-word marks and a point score. The
 * QuestionLearn comes from the arguments, so the fragment must be built through newInstance. The
 * record button toggles between starting and stopping SpeechInput, tracked by the recognizing
 * flag. SpeechInput's first callback scores the attempt and shows the answer list, and its second
 * callback only resets the recording controls. btnNext reports vocabularyId, isPassed and score to
 * the parent fragment.
 */
package com.project.ui.screens.study.audio_recognition.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.base.fragment.BaseFragment
import com.base.util.loadImage
import com.base.util.Logger
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.PermissionHelper
import com.project.ui.audio.TextAligner.AlignSentencesResult as AlignedText
import com.project.ui.audio.SpeechInput
import com.project.ui.screens.challengegame.model.ItemAnswer
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_audio_recognition.*

class AudioRecognitionFragment : BaseFragment() {

    // Replaced by a new instance on every showAnswerList call, so it holds a value only after a
    // result has been shown.
    private lateinit var adapter: AnswerAdapter
    // Assigned in onViewCreated. startRecognition, stopRecognition, onActivityResult and
    // onDestroyView all need that to have run first.
    private lateinit var speechRecognizerController: SpeechInput
    var isPassed = false
    // Chooses which branch the record button takes. It is set true on start or retry and cleared
    // only by the SpeechInput callbacks or a permission denial.
    private var recognizing = false
    // Created with the fragment and reused for its lifetime: started for the prompt audio, paused
    // in onStop, resumed in onResume, stopped on record and in onDestroyView.
    private var audioPlayer: AudioPlayer = AudioPlayer.factory.create()
    // Stays null when the fragment was not built through newInstance; every read then falls back
    // to "" or null.
    private var question: QuestionLearn? = null

    override fun getLayoutId() = R.layout.fragment_audio_recognition

    companion object {
        fun newInstance(question: QuestionLearn): AudioRecognitionFragment {
            val fragment = AudioRecognitionFragment()
            val args = Bundle()
            // This key must match the one read back in onCreate.
            args.putParcelable("key.data", question)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, which runs before onViewCreated, so showQuestion already sees the
        // question.
        question = arguments?.getParcelable("key.data")
    }

    private lateinit var recordBgAnimation: Animation
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        description.setTitle(getString(R.string.titleAudioRecognitionSententce))

        showQuestion()
        recordBgAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_bg_record)
        ivBgRecord.startAnimation(recordBgAnimation)

        btRecord.setOnClickListener {
            if (recognizing == false) {
                startRecognition()

                btRecord.setImageResource(R.drawable.ic_stop_recoder)
                ivBgRecord.setImageResource(R.drawable.ic_bg_stop_recording)
                recognitionProgressView.visibility = View.VISIBLE
                ivBgRecord.visibility = View.VISIBLE
                recognizing = true

                recognitionProgressView.stop()
                recognitionProgressView.play()
                audioPlayer.stop()
            } else {
                // recognizing stays true here; it is cleared when SpeechInput calls back.
                stopRecognition()
                recognitionProgressView.visibility = View.GONE
                ivBgRecord.visibility = View.GONE
                recognitionProgressView.visibility = View.GONE
                btRecord.setImageResource(R.drawable.ic_record)
                ivBgRecord.setImageResource(R.drawable.ic_bg_record)
                recognitionProgressView.stop()
                recognitionProgressView.play()
            }
        }
        btnNext.setOnClickListener {
            // The parent must implement ResultView. This cast throws when it does not, or when
            // there is no parent fragment.
            val parent = (parentFragment as ResultView)
            val key = question?.item?.vocabularyId ?: ""
            // score is still -1 if no result has arrived yet.
            parent.updateResult(key, isPassed, score)
        }

        btAudio.setOnClickListener {
            context?.let {
                audioPlayer.playFile(it, question?.item?.audio2 ?: "")
            }
        }

        speechRecognizerController = SpeechInput(activity as Activity, { result, align: AlignedText, score: Float ->
            if (this@AudioRecognitionFragment.view == null) return@SpeechInput
            Logger.instance.logDebug("result: $result")
            // toInt truncates, so 79.9 becomes 79 and fails the pass check.
            val pointScore = score.toInt()
            // Scores of 80 or more count as a pass, and a lower score sets isPassed back to
            // false. btnNext therefore reports the latest attempt.
            if (pointScore >= 80) {
                isPassed = true
            } else {
                isPassed = false
            }
            this.score = pointScore
            recognizing = false
            // Replaces the plain sentence with the alignment text from SpeechInput.
            tvQuestion.text = align.align
            pointLadderView.setPoint(pointScore)
            val list = ArrayList<ItemAnswer>()
            // Splitting on single spaces means a double space yields an empty word that still
            // takes a row.
            val answer = question?.item?.displayExampleSentence?.split(" ")
            answer?.forEachIndexed { index, item ->
                var number = 0
                if (align.wordCheck.size > index) {
                    number = if (align.wordCheck[index]) 1 else 2
                }
                list.add(ItemAnswer(item, number))
            }
            showAnswerList(list)
            recognitionProgressView.stop()
            recognitionProgressView.play()
        }, {
            // This callback only resets the recording controls; score, isPassed and the answer
            // list stay as they were.
            if (this@AudioRecognitionFragment.view == null) return@SpeechInput
            recognizing = false
            recognitionProgressView.visibility = View.GONE
            ivBgRecord.visibility = View.GONE
            btRecord.setImageResource(R.drawable.ic_record)
            ivBgRecord.setImageResource(R.drawable.ic_bg_record)
            recognitionProgressView.stop()
            recognitionProgressView.play()
        })

        // txtRetry may be null, and then no retry listener is set. Retry restores the question
        // layout and starts recording at once.
        pointLadderView.txtRetry?.setOnClickListener {
            showQuestion()
            startRecognition()
            btRecord.setImageResource(R.drawable.ic_stop_recoder)
            ivBgRecord.setImageResource(R.drawable.ic_bg_stop_recording)
            recognitionProgressView.visibility = View.VISIBLE
            ivBgRecord.visibility = View.VISIBLE
            recognitionProgressView.visibility = View.VISIBLE
            recognizing = true
        }

        // Recognizer Progress View
        val context = context
        if (context != null) {
            val colors = intArrayOf(ContextCompat.getColor(context, R.color.wave_color))
            recognitionProgressView.setColors(colors)
            recognitionProgressView.setBarMaxHeightsInDp(intArrayOf(20, 24, 18, 23, 16))
            recognitionProgressView.setCircleRadiusInDp(2)

            recognitionProgressView.setSpacingInDp(2)

            recognitionProgressView.setIdleStateAmplitudeInDp(2)
            recognitionProgressView.setRotationRadiusInDp(10)
            recognitionProgressView.play()
        }
    }

    // Holds -1 until the first result is scored.
    private var score = -1
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Plays the prompt audio once the activity is created, with an empty path when the
        // question has no audio2.
        context?.let {
            audioPlayer.playFile(it, question?.item?.audio2 ?: "")
        }
    }

    private fun startRecognition() {
        // When this returns false, recognition does not start here. handlePermissionResult calls
        // startRecognition again once RECORD_AUDIO is granted.
        if (!PermissionHelper.requestPermissionsIfNeeded(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1103)) {
            return
        }
        showRecordingLayout()
        // Passes the example sentence, or "" when it is absent.
        speechRecognizerController.startListening(question?.item?.displayExampleSentence ?: "")
    }

    private fun stopRecognition() {
        speechRecognizerController.stopListening()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(permissions, grantResults)
    }

    private fun handlePermissionResult(permissions: Array<out String>, grantResults: IntArray) {
        // Walks only the shorter of the two arrays so both indexes stay in range. The request code
        // is not checked.
        for (i in 0 until (if (permissions.size < grantResults.size) permissions.size else grantResults.size)) {
            if (permissions[i] == Manifest.permission.RECORD_AUDIO && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startRecognition()
            } else if (permissions[i] == Manifest.permission.RECORD_AUDIO) {
                // On denial the record controls go back to idle, and the recording is never
                // started.
                recognizing = false
                recognitionProgressView.visibility = View.GONE
                btRecord.setImageResource(R.drawable.ic_record)
                ivBgRecord.setImageResource(R.drawable.ic_bg_record)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to SpeechInput whatever its request code.
        speechRecognizerController.onActivityResult(requestCode, resultCode, data)
    }

    // Restores the question layout and refills its text and image. Retry uses it to leave the
    // result view.
    fun showQuestion() {
        cardView.visibility = View.VISIBLE
        btAudio.visibility = View.VISIBLE
        btRecord.visibility = View.VISIBLE
        ivBgRecord.visibility = View.VISIBLE
        listAnswer.visibility = View.GONE
        pointLadderView.visibility = View.GONE
        btnNext.visibility = View.GONE
        tvQuestion.text = question?.item?.displayExampleSentence
        tvQuestionDescription.text = question?.item?.exampleSentencePronun
        ivQuestion.loadImage(question?.item?.image)
    }

    private fun showAnswerList(vocabularyList: ArrayList<ItemAnswer>) {
        listAnswer.visibility = View.VISIBLE
        pointLadderView.visibility = View.VISIBLE
        btnNext.visibility = View.VISIBLE
        cardView.visibility = View.GONE
        btAudio.visibility = View.GONE
        btRecord.visibility = View.GONE
        ivBgRecord.visibility = View.GONE
        recognitionProgressView.visibility = View.GONE
        // A fresh adapter and a one-column grid are set on each call, so earlier rows are dropped
        // rather than merged.
        adapter = AnswerAdapter()
        val layout = GridLayoutManager(context, 1)
        listAnswer.layoutManager = layout
        adapter.setItems(vocabularyList)
        listAnswer.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    // Leaves btRecord and ivBgRecord alone; the caller has already set their icons for recording.
    private fun showRecordingLayout() {
        cardView.visibility = View.VISIBLE
        btAudio.visibility = View.VISIBLE
        listAnswer.visibility = View.GONE
        pointLadderView.visibility = View.GONE
        btnNext.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    override fun onDestroyView() {
        // The recognizer is stopped before it is destroyed, and both happen before
        // super.onDestroyView.
        speechRecognizerController.stopListening()
        speechRecognizerController.destroy()
        super.onDestroyView()
        audioPlayer.stop()
    }
}
