/*
 * Pairs a friend count with a list of friends, both empty by default.
 */
package com.project.ui.screens.profile.friends.model

data class ItemFriendProfile(val totalFriend: Int = 0, val listFriend: ArrayList<ItemFriend> = arrayListOf()) : BaseModel()
