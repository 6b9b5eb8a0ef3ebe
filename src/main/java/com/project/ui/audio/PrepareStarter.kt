/*
 * Shared listener that starts any MediaPlayer once it reports prepared; AudioPlayer.playFile uses
 * it.
 */
package com.project.ui.audio

import android.media.MediaPlayer

internal class PrepareStarter : MediaPlayer.OnPreparedListener {
    companion object {
        val instance = PrepareStarter()
    }

    override fun onPrepared(player: MediaPlayer) {
        player.start()
    }
}
