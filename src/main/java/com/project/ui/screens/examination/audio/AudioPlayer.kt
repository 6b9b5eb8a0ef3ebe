/*
 * Plays audio from a URL through one MediaPlayer and reports progress to the caller's Handler.
 * When preparation finishes, playback starts and the duration is posted. A Timer then posts the
 * current position repeatedly. play replaces both the player and the timer. pause and stop cancel
 * the timer, and release also drops the player, after which every other call does nothing.
 */
package com.project.ui.screens.examination.audio

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Message
import com.base.util.Logger
import java.util.Timer
import java.util.TimerTask

/**
 * streamType defaults to the music stream. It is applied as audio attributes from Lollipop on, and
 * as the legacy stream type before that.
 */
class AudioPlayer(val mainHandler: Handler, private val streamType: Int = AudioManager.STREAM_MUSIC) {
    companion object {}

    private var mediaPlayer: MediaPlayer? = null
    private var progressTimer: Timer? = null

    fun play(url: String) {
        if (url.isEmpty()) {
            return
        }
        try {
            // The previous player is released before a new one is built, so only one native player
            // is held at a time.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(url)
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    val audioAttributes = AudioAttributes.Builder()
                            .setLegacyStreamType(streamType)
                            .build()
                    mediaPlayer?.setAudioAttributes(audioAttributes)
                }
                else -> mediaPlayer?.setAudioStreamType(streamType)
            }
            // prepareAsync returns at once, so playback starts only here, after preparation
            // completes.
            mediaPlayer?.setOnPreparedListener {
                it.start()
                val duration = Message.obtain()
                // Messages whose what is 1234 carry the duration in milliseconds in arg1. arg1
                // falls back to 0 if the player has been cleared.
                duration.what = 1234
                duration.arg1 = mediaPlayer?.duration ?: 0
                mainHandler.sendMessage(duration)
            }
            mediaPlayer?.setOnCompletionListener { progressTimer?.cancel() }
            mediaPlayer?.prepareAsync()
        } catch (t: Exception) {
            Logger.instance.logError("AudioUtil", t)
            mediaPlayer?.release()
            mediaPlayer = null
        }
        // The timer starts whether or not setup succeeded. With a null player it posts position 0.
        startProgressTimer()
    }


    private fun cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer?.cancel()
            progressTimer = null
        }
    }

    /**
     * The first position message goes out after 200 ms and then every 800 ms from the Timer
     * thread. The Handler delivers each message on its own looper.
     */
    private fun startProgressTimer() {
        cancelProgressTimer()
        progressTimer = Timer()
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                val msg = Message.obtain()
                msg.what = 0x7b;
                msg.arg1 = mediaPlayer?.currentPosition ?: 0
                mainHandler.sendMessage(msg)
            }
        }, 200, 800)
    }

    fun resume() {
        mediaPlayer?.start()
        startProgressTimer()
    }

    fun pause() {
        mediaPlayer?.pause()
        cancelProgressTimer()
    }

    fun stop() {
        mediaPlayer?.stop()
        cancelProgressTimer()
    }

    fun release() {
        cancelProgressTimer()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * The position is in milliseconds. Playback starts if it was paused, but the progress timer is
     * not restarted here.
     */
    fun seekTo(progress: Int) {
        mediaPlayer?.seekTo(progress)
        if (mediaPlayer?.isPlaying != true)
            mediaPlayer?.start()
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }
}
