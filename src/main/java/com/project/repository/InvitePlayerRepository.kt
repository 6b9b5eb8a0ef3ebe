/*
 * Sends ready and kick requests for the view model's roomId and applies the outcome to
 * InvitePlayerViewModel. Either request changes view-model state only when the response code is 0;
 * errors are only printed and logged.
 */
package com.project.repository

import android.util.Log
import com.project.ui.screens.arena.home.view.prepare.model.StatePrepareArena
import com.project.viewmodel.InvitePlayerViewModel

class InvitePlayerRepository(val viewModel: InvitePlayerViewModel) : BaseRepository() {

    fun readyArena() {
        api.readyArena(
            tag = "request.ready", roomId = viewModel.roomId,
            errorHandler = { _, error ->
                error.printStackTrace()
                Log.e("request.ready", Unit.toString())
            },
            successHandler = { _, response ->
                if (response.code == 0) {
                    // Any code other than 0 leaves prepareState unchanged.
                    viewModel.prepareState.value = StatePrepareArena.READY
                }
            })
    }

    fun kickUser(userId: String) {
        api.kickUser(
            tag = "request.kick.user",
            roomId = viewModel.roomId,
            userId = userId,
            errorHandler = { _, error ->
                error.printStackTrace()
                Log.e("request.kick.user", Unit.toString())
            },
            successHandler = { _, response ->
                Log.e("request.kick.user", response.message)
                if (response.code == 0) {
                    // Local removal waits for code 0, so a refused kick leaves the player listed.
                    viewModel.removePlayer(userId)
                }
            }
        )
    }

    companion object
}
