/*
 * Callbacks that receive friends' marks and lesson items; GamePracticeFragment implements both and
 * fills its adapters from them.
 */
package com.project.ui.screens.study.home.view.gamepractice.screen

import com.project.ui.Payload
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.view.gamepractice.model.FriendMarkItem

interface GamePracticeView : Payload {
    fun showFriends(listFriend: ArrayList<FriendMarkItem>)
    fun showWords(listWord: ArrayList<ItemLesson>)
}
