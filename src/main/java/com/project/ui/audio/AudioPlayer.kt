/*
 * Plays one sound at a time through the single MediaPlayer held in mediaPlayer. Each play call
 * first releases the previous player, then builds a new one on the music stream and can set the
 * device music volume. Resources arrive ready to start. Local files are prepared synchronously and
 * URLs asynchronously, and in those two cases a shared prepared listener starts playback. After
 * stop clears the field, pause and resume do nothing and isPlaying reports null until the next
 * play call.
 */
package com.project.ui.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.base.util.Logger
import com.project.ui.preferences.AppPreferences

class AudioPlayer {
    companion object factory {
        fun create(): AudioPlayer = AudioPlayer()
    }

    /**
     * Null before the first play call, after stop, and after a failed file or URL setup.
     */
    private var mediaPlayer: MediaPlayer? = null

    fun playResource(context: Context, resId: Int, volume: Int = -1, listener: MediaPlayer.OnCompletionListener? = null) {
        if (mediaPlayer != null) mediaPlayer?.release()
        // MediaPlayer.create returns an already prepared player, so start can follow directly; if
        // it returns null, every later safe call here does nothing.
        mediaPlayer = MediaPlayer.create(context, resId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val audioAttributes = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
            mediaPlayer?.setAudioAttributes(audioAttributes)
        } else {
            @Suppress("DEPRECATION")
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        // Only a positive volume changes the device-wide music stream index; the default -1, or 0,
        // keeps the current level.
        if (volume > 0) {
            (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        }
        mediaPlayer?.setOnCompletionListener(listener)
        mediaPlayer?.start()
    }

    fun playFile(context: Context, path: String?, volume: Int = -1, listener: MediaPlayer.OnCompletionListener? = null) {
        if (path.isNullOrEmpty()) return
        try {
            if (mediaPlayer != null) mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(path)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val audioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
                mediaPlayer?.setAudioAttributes(audioAttributes)
            } else {
                @Suppress("DEPRECATION")
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            if (volume > 0) {
                (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            }
            // Playback is started by PrepareStarter when preparation reports done, not by a direct
            // start call in this method.
            mediaPlayer?.setOnPreparedListener(PrepareStarter.instance)
            mediaPlayer?.setOnCompletionListener(listener)
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            Logger.instance.logError("AudioUtil", e)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * The enabled default is read from AppPreferences on every call, so the play-sound setting
     * applies unless a caller passes a value; no completion listener is set on this path.
     */
    fun playUrl(context: Context, url: String, volume: Int = -1, enabled: Boolean = AppPreferences.getInstance().isPlaySound) {
        if (!enabled) return
        if (url.isEmpty()) return
        try {
            if (mediaPlayer != null) mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(url)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val audioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
                mediaPlayer?.setAudioAttributes(audioAttributes)
            } else {
                @Suppress("DEPRECATION")
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            if (volume > 0) {
                (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            }
            mediaPlayer?.setOnPreparedListener(PrepareStarterAsync.instance)
            // prepareAsync returns at once, so failures during preparation are not caught by the
            // catch block below.
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            Logger.instance.logError("AudioUtil", e)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    fun stop() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun pause() {
        if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
    }

    val isPlaying: Boolean?
        get() = mediaPlayer?.isPlaying

    fun resume() {
        // With no player, null == false is false, so nothing starts.
        if (mediaPlayer?.isPlaying == false) mediaPlayer?.start()
    }
}
