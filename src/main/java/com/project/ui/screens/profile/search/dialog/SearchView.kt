/*
 * Declares the callbacks a search presenter uses to hand results and add-friend outcomes back to
 * the screen.
 */
package com.project.ui.screens.profile.search.dialog

import com.project.ui.screens.profile.friends.model.ItemFriend

interface SearchView {
    fun showSearchResults(result: ArrayList<ItemFriend>)

    fun showAddFriendSuccess(userId: String)

    fun showAddFriendFailure(userId: String)
}
