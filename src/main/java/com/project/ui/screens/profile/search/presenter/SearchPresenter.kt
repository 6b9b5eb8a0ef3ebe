/*
 * Contract for searching users page by page, and for adding or removing a friend by user id.
 */
package com.project.ui.screens.profile.search.presenter

interface SearchPresenter {

    fun search(isReset: Boolean, key: String)

    fun addFriend(userId: String)

    fun removeFriend(userId: String)
}
