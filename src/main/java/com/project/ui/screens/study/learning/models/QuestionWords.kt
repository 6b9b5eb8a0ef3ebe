/*
 * Keeps a private list of ItemLesson answers, exposed through getAnswers, and parcels it as a
 * count, each item with its class name, then questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

class QuestionWords(private val listWord: ArrayList<ItemLesson>,
                   override val questionType : Int) : Question(questionType){
    /**
     * Returns the stored list itself, so a caller's changes show up in later parcelling.
     */
    fun getAnswers(): ArrayList<ItemLesson> = listWord

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(listWord.size)
        for (item in listWord) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionWords> = QuestionWordsCreator()
    }

    class QuestionWordsCreator : Parcelable.Creator<QuestionWords> {
        override fun createFromParcel(parcel: Parcel): QuestionWords {
            val listSize = parcel.readInt()
            val listWord = ArrayList<ItemLesson>(listSize)
            for (i in 0 until listSize) {
                // The class's loader resolves each ItemLesson; with a count of 3 this runs three
                // reads before questionType is taken.
                listWord.add(parcel.readParcelable(QuestionWords::class.java.classLoader)!!)
            }
            val questionType = parcel.readInt()
            return QuestionWords(listWord, questionType)
        }

        override fun newArray(size: Int): Array<QuestionWords?> {
            return arrayOfNulls(size)
        }
    }

}
