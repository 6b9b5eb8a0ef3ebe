/*
 * Holds one choose-the-image question for the arena result review, with its candidate images and
 * an optional chosen image.
 */
package com.project.ui.screens.arena.home.view.result_arena.model

import com.project.chat.msg.ItemQuestionArena
import com.project.ui.screens.arena.home.view.maingame.model.DataArenaReview
import com.project.ui.screens.study.chooserightimage.model.ImageChoice

class ItemDataChooseImageArena(val data: ItemQuestionArena, val listData: ArrayList<ImageChoice>,
                         private var selectedImage: ImageChoice? = null) : DataArenaReview(data) {
}
