package com.project.ui.screens.challengegame.view.result.model

import com.project.ui.screens.study.chooserightimage.model.ImageChoice
import com.project.ui.screens.study.learning.models.QuestionWord

/**
 * answerImage may be null, and data is passed up as the question.
 */
class ItemDataChooseImage(
        val data: QuestionWord,
        val listData: ArrayList<ImageChoice>,
        val answerImage: ImageChoice?
) : ItemDataExam(data)
