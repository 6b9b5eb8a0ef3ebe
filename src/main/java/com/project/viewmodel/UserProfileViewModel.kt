package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.project.repository.UserProfileRepository
import com.project.ui.screens.profile.friends.model.FriendListResponse
import com.project.ui.screens.profile.friends.model.FriendPage

class UserProfileViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Readable from outside, but only this class can set it, and it starts at 0.
     */
    var selectedTab = 0
        private set
    private val repository = UserProfileRepository(this)
    val friendsState = MutableLiveData<FriendPage>()
    val profileState = MutableLiveData<FriendListResponse>()
    val onlineState = MutableLiveData<Boolean>()

    fun refresh() {
        repository.loadFriends()
    }

    fun loadSuggestFriends(refresh: Boolean) {
        // The refresh flag is passed straight to the suggested-friends load.
        repository.loadSuggestFriends(refresh)
    }

    fun isLoading(): Boolean {
        // Returns the repository's loading flag as it is.
        return repository.loading
    }
}
