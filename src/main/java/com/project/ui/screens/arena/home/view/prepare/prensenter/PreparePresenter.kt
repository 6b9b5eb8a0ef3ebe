/*
 * Sends the prepare screen's server requests and reports successes to the view. With a null api no
 * request is made, and the view is never called back.
 */
package com.project.ui.screens.arena.home.view.prepare.prensenter

import android.util.Log
import com.base.api.Api
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareView

class PreparePresenter(private val api: Api?, val view: PrepareView) {
    /**
     * A failed cancel is ignored, so onArenaCancelled is reached only on success.
     */
    fun cancelArenaRoom(roomId: String) {
        api?.arenaCancel("request.cancel.arena", roomId, error = { _, _ ->
        }, success = { _, _ ->
            view.onArenaCancelled()
        })
    }

    /**
     * A success without data does not reach the view.
     */
    fun loadUserInfo(userId: String) {
        api?.getUserInfo("request.user.info", userId, error = { _, err ->
            err.printStackTrace()
            Log.e("request.user.info", Unit.toString())
        }, success = { _, res ->
            res.data?.let { view.showUserInfo(it) }
        })
    }

    fun addFriend(userId: String) {
        api?.makeFriendRequest("request.addFriend", userId, error = { _, err ->
            err.printStackTrace()
            Log.e("request.search", Unit.toString())

        }, success = { _, _ ->
            view.onFriendRequestSent(userId)
        })
    }

    companion object
}
