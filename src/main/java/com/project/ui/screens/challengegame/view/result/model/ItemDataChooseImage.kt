/*
 * Holds a QuestionWord with the offered ImageChoice list and an optional chosen ImageChoice.
 * Parceling reuses ItemDataExam's layout for the question and flag, then appends two Gson JSON
 * strings, which CREATOR reads back in the same order.
 */
package com.project.ui.screens.challengegame.view.result.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.ui.screens.study.chooserightimage.model.ImageChoice
import com.project.ui.screens.study.learning.models.QuestionWord

class ItemDataChooseImage(
        val data: QuestionWord,
        val listData: ArrayList<ImageChoice>,
        val answerImage: ImageChoice?
) : ItemDataExam(data) {

    /**
     * After the question and the checked flag, the images and the answer follow as JSON.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(Gson().toJson(listData))
        // A null answer becomes the JSON text null, which fromJson turns back into null.
        parcel.writeString(Gson().toJson(answerImage))
    }

    companion object CREATOR : Parcelable.Creator<ItemDataChooseImage> {
        override fun createFromParcel(parcel: Parcel): ItemDataChooseImage {
            // Reading the base fields first leaves the parcel at the JSON strings; a question that
            // is not a QuestionWord makes the cast throw.
            val exam = ItemDataExam(parcel)
            return ItemDataChooseImage(
                    exam.question as QuestionWord,
                    Gson().fromJson(parcel.readString(), object : TypeToken<ArrayList<ImageChoice>>() {}.type),
                    Gson().fromJson(parcel.readString(), ImageChoice::class.java)
            ).apply { isChecked = exam.isChecked }
        }

        override fun newArray(size: Int): Array<ItemDataChooseImage?> {
            return arrayOfNulls(size)
        }
    }
}
