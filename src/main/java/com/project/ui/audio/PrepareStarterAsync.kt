/*
 * Shared listener that starts any MediaPlayer once it reports prepared; AudioPlayer.playUrl uses
 * it.
 */
package com.project.ui.audio

import android.media.MediaPlayer

internal class PrepareStarterAsync : MediaPlayer.OnPreparedListener {
    companion object {
        val instance = PrepareStarterAsync()
    }

    override fun onPrepared(player: MediaPlayer) {
        player.start()
    }
}
