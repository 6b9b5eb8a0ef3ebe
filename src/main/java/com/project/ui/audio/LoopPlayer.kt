/*
 * Plays one looping track from a URL through a single MediaPlayer, gated by the background-music
 * preference. playUrl releases any earlier player, then sets the music stream, data source and
 * looping. It prepares asynchronously with this object as the prepared listener, so onPrepared
 * starts playback. stop releases the player and clears the field; pause and resume act only while
 * a player exists.
 */
package com.project.ui.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.base.util.Logger
import com.project.ui.preferences.AppPreferences

class LoopPlayer : MediaPlayer.OnPreparedListener {
    companion object Factory {
        fun create(): LoopPlayer = LoopPlayer()
    }

    private var mediaPlayer: MediaPlayer? = null

    fun playUrl(context: Context, url: String, volume: Int = -1, enabled: Boolean = AppPreferences.getInstance().isPlayBackgroundMusic) {
        if (!enabled) return
        if (url.isEmpty()) return
        try {
            if (mediaPlayer != null) mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val audioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
                mediaPlayer?.setAudioAttributes(audioAttributes)
            } else {
                @Suppress("DEPRECATION")
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer?.setDataSource(url)
            if (volume > 0) {
                (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            }
            // Set before preparing, so the track repeats at its end until stop or pause.
            mediaPlayer?.isLooping = true
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            Logger.instance.logError("AudioUtil", e)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Runs when asynchronous preparation finishes; player is nullable in this signature, hence the
     * safe call.
     */
    override fun onPrepared(player: MediaPlayer?) {
        player?.start()
    }

    fun stop() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun pause() {
        if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
    }

    fun resume() {
        if (mediaPlayer?.isPlaying == false) mediaPlayer?.start()
    }
}
