/*
 * Shows one vocabulary item from the QuestionLearn in its arguments: its image, word,
 * pronunciation and audio. The learner records the word through SpeechInputHelper, and the
 * isRecording flag picks which branch the next record-button click takes. The helper's first
 * callback stores the score, sets isPassed at 80 or above and switches to the result state. Its
 * second callback returns the screen to idle. Next reports vocabularyId, isPassed and score to the
 * parent ResultView, and retry restores the question and listens again. Listening needs
 * RECORD_AUDIO, so when the permission must be requested, recognition restarts from
 * onRequestPermissionsResult.
 */
package com.project.ui.screens.study.audio_recognition.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.base.fragment.BaseFragment
import com.base.util.Logger
import com.base.util.loadImage
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.PermissionHelper
import com.project.ui.audio.SpeechInputHelper
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_audio_recording_word.*

/**
 * Fragment in which the learner records a word and gets a recognition score.
 */
class AudioRecordingFragment : BaseFragment() {
    private lateinit var speechRecognizerController: SpeechInputHelper
    private lateinit var recordBgAnimation: Animation
    private var audioPlayer = AudioPlayer.factory.create()
    private var isRecording = false
    private var isPassed = false
    // A value of -1 means no recognition result yet; only the helper's result callback replaces
    // it.
    private var score = -1
    private var questionLearn: QuestionLearn? = null

    override fun getLayoutId() = R.layout.fragment_audio_recording_word

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads the key that newInstance writes; if it is absent, questionLearn stays null and
            // the UI falls back to empty strings.
            questionLearn = arguments?.getParcelable("key.data")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupQuestion()
        description.setTitle(getString(R.string.titleRecordingWord))
        recordBgAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_bg_record)
        ivBgRecord.startAnimation(recordBgAnimation)
        btRecord.setOnClickListener {
            // The recording look is applied before the permission is known, so a denied request is
            // undone in handlePermissionResult.
            if (!isRecording) {
                startRecognition()
                btRecord.setImageResource(R.drawable.ic_stop_recoder)
                recognitionProgressView?.visibility = View.VISIBLE
                isRecording = true
                // Calling stop and then play restarts the progress view's animation from its
                // initial state.
                recognitionProgressView?.stop()
                recognitionProgressView?.play()
                // Stops any prompt audio before listening begins.
                audioPlayer.stop()
            } else {
                stopRecognition()
                recognitionProgressView?.visibility = View.GONE
                btRecord?.setImageResource(R.drawable.ic_record)
                recognitionProgressView?.stop()
                recognitionProgressView?.play()
                isRecording = false
            }
        }

        btnNext.setOnClickListener {
            // This cast throws unless the fragment is hosted inside a parent that implements
            // ResultView.
            val parent = parentFragment as ResultView
            // With no question or item, an empty id is reported alongside the current isPassed and
            // score.
            parent.updateResult(questionLearn?.item?.vocabularyId
                    ?: "", isPassed, score)
        }

        btAudio.setOnClickListener {
            context?.let { audioPlayer.playFile(it, questionLearn?.item?.audio1 ?: "") }
        }

        // The first callback receives the result, the matched characters and a score; the second
        // takes no arguments. Both return early once the fragment's view is gone, because they
        // touch view properties that no longer exist after onDestroyView.
        speechRecognizerController = SpeechInputHelper(activity,
                { result, matchChars, score ->
                    if (this@AudioRecordingFragment.view == null) return@SpeechInputHelper
                    Logger.instance.logDebug("result: $result")
                    // If the score is fractional, toInt truncates it, so 79.9 becomes 79 and fails
                    // the 80 threshold.
                    this@AudioRecordingFragment.score = score.toInt()
                    // a score of 80 or more counts as passed
                    if (this@AudioRecordingFragment.score >= 80) {
                        isPassed = true
                    } else {
                        isPassed = false
                    }
                    // The word label is replaced by the matched characters; setupQuestion puts the
                    // word back on retry.
                    tvQuestion.text = matchChars
                    pointLadderView.setPoint(this.score)
                    showResultState()
                    recognitionProgressView?.stop()
                    recognitionProgressView?.play()
                }, {
            if (this@AudioRecordingFragment.view == null) return@SpeechInputHelper
            isRecording = false
            recognitionProgressView?.visibility = View.GONE
            btRecord?.setImageResource(R.drawable.ic_record)
            recognitionProgressView.stop()
            recognitionProgressView.play()
        })

        // Unlike the record button, retry does not stop audioPlayer before listening.
        pointLadderView.txtRetry?.setOnClickListener {
            setupQuestion()
            startRecognition()
            btRecord.setImageResource(R.drawable.ic_stop_recoder)
            recognitionProgressView.visibility = View.VISIBLE
            isRecording = true
        }

        // The configured view is given to the helper so the helper can drive it during listening;
        // the five bar values are maximum heights in dp.
        context?.let { context ->
            val colors = intArrayOf(ContextCompat.getColor(context, R.color.wave_color))
            val bars = intArrayOf(20, 24, 18, 23, 16)
            speechRecognizerController.progressView = recognitionProgressView
            recognitionProgressView.setColors(colors)
            recognitionProgressView.setBarMaxHeightsInDp(bars)
            recognitionProgressView.setCircleRadiusInDp(2)
            recognitionProgressView.setSpacingInDp(2)
            recognitionProgressView.setIdleStateAmplitudeInDp(2)
            recognitionProgressView.setRotationRadiusInDp(10)
            recognitionProgressView.play()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Plays the word's audio once the activity exists; a missing audio path is passed as an
        // empty string.
        context?.let { audioPlayer.playFile(it, questionLearn?.item?.audio1 ?: "") }
    }

    private fun startRecognition() {
        // A false result means the permission was requested under code 1103, so listening is
        // deferred to handlePermissionResult.
        if (!PermissionHelper.requestPermissionsIfNeeded(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1103)) {
            return
        }
        speechRecognizerController.startListening(questionLearn?.item?.vocabulary ?: "")
    }

    private fun stopRecognition() {
        speechRecognizerController.stopListening()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(permissions, grantResults)
    }

    private fun handlePermissionResult(permissions: Array<String>, grantResults: IntArray) {
        // Loops only over the shorter array so that both indexes stay in bounds.
        val length = if (permissions.size < grantResults.size) permissions.size else grantResults.size
        for (index in 0 until length) {
            if (permissions[index] == Manifest.permission.RECORD_AUDIO && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                // A grant restarts the recognition that startRecognition deferred earlier.
                startRecognition()
            } else if (permissions[index] == Manifest.permission.RECORD_AUDIO) {
                isRecording = false
                recognitionProgressView?.visibility = View.GONE
                btRecord?.setImageResource(R.drawable.ic_record)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each activity result is passed to the helper unfiltered, along with its request code.
        speechRecognizerController.onActivityResult(requestCode, resultCode, data)
    }

    private fun showResultState() {
        isRecording = false
        recognitionProgressView.visibility = View.GONE
        // Hiding the record button leaves only Next and the score ladder; setupQuestion reverses
        // each of these visibility changes.
        btRecord.visibility = View.GONE
        btnNext.visibility = View.VISIBLE
        pointLadderView.visibility = View.VISIBLE
    }

    private fun setupQuestion() {
        pointLadderView.visibility = View.GONE
        btnNext.visibility = View.GONE
        btRecord.visibility = View.VISIBLE
        val questionName = questionLearn?.item?.vocabulary ?: ""
        ivQuestion.loadImage(questionLearn?.item?.image)
        tvQuestion.text = questionName
        tvQuestionDescription.text = questionLearn?.item?.pronunciation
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
        // The helper is stopped and destroyed before super.onDestroyView, while the progress view
        // it was given still exists.
        speechRecognizerController.stopListening()
        speechRecognizerController.destroy()
        super.onDestroyView()
        audioPlayer.stop()
    }

    companion object {
        /**
         * Stores the question under the same key that onCreate reads back.
         */
        fun newInstance(questionLearn: QuestionLearn): AudioRecordingFragment {
            val fragment = AudioRecordingFragment()
            val bundle = Bundle().apply {
                putParcelable("key.data", questionLearn)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
