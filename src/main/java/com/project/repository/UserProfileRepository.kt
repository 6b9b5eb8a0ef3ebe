/*
 * Loads friend lists and paged friend suggestions for UserProfileViewModel and pushes the results
 * into its state holders. Suggestions keep a page counter and a loading flag from one call to the
 * next.
 */
package com.project.repository

import android.util.Log
import com.base.api.Api
import com.project.MyApplication
import com.project.ui.LessonCatalog
import com.project.viewmodel.UserProfileViewModel

class UserProfileRepository(val viewModel: UserProfileViewModel) {

    private val api: Api = MyApplication.getInstance().api

    var loading: Boolean = false
    /**
     * Next suggestion page to request: starts at 0 and goes up by one after each successful
     * response.
     */
    private var page = 0

    fun loadFriends() {
        api.getListFriend("request.list.friend", viewModel.selectedTab, LessonCatalog.defaultLimit, "",
            { _, error ->
                error.printStackTrace()
                Log.e("request.list.friend", Unit.toString())
            },
            { _, response ->
                viewModel.friendsState.value = response.data
            })
    }

    fun loadSuggestFriends(refresh: Boolean) {
        if (refresh) {
            page = 0
        }
        // loading is true while a suggestion request is in flight and is cleared on both success
        // and error.
        loading = true
        api.getSuggestFriend("request.suggest.friend", page, LessonCatalog.defaultLimit, "",
            { _, error ->
                loading = false
                error.printStackTrace()
                Log.e("request.suggest.friend", Unit.toString())
            },
            { _, response ->
                Log.e("listfrend ", "page " + page + " -- " + response.data)
                // Example: a refresh call requests page 0 and moves page to 1, so the next call
                // without refresh requests page 1.
                page += 1
                viewModel.profileState.value = response.data
                loading = false
                viewModel.onlineState.value = false
            })
    }

    companion object
}
