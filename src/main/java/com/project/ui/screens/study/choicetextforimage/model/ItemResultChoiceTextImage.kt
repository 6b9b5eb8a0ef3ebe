/*
 * Restores a parcelled exam result as this subclass: the CREATOR reads an ItemDataExam from the
 * parcel, then wraps its question and checked flag in a new instance.
 */
package com.project.ui.screens.study.choicetextforimage.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWords

/**
 * Adds no fields to ItemDataExam; only its type differs, and its CREATOR keeps that type.
 */
class ItemResultChoiceTextImage(question: QuestionWords) : ItemDataExam(question) {

    companion object CREATOR : Parcelable.Creator<ItemResultChoiceTextImage> {
        override fun createFromParcel(parcel: Parcel): ItemResultChoiceTextImage {
            val exam = ItemDataExam(parcel)
            // The cast throws if the parcelled question is not a QuestionWords; isChecked is
            // copied because the constructor takes only the question.
            return ItemResultChoiceTextImage(exam.question as QuestionWords).apply { isChecked = exam.isChecked }
        }

        override fun newArray(size: Int): Array<ItemResultChoiceTextImage?> {
            return arrayOfNulls(size)
        }
    }
}
