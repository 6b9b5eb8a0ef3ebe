/*
 * Screen side of the arena prepare step: it shows user info, sent friend requests and a cancelled
 * room.
 */
package com.project.ui.screens.arena.home.view.prepare.contract

import com.project.ui.screens.home.interactor.GetUserInfoResponse

interface PrepareView {
    fun showUserInfo(userInfo: GetUserInfoResponse)
    fun onFriendRequestSent(userId: String)
    fun onArenaCancelled()
}
