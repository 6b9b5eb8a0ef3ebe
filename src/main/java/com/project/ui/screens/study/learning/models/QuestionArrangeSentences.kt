/*
 * Holds one ItemLesson plus a list of wrong-answer ItemLessons and moves them through a Parcel.
 * writeToParcel writes the word, the list size, each wrong answer, then questionType. The creator
 * reads the same sequence back, so any new field must go in at the same spot in both methods.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

class QuestionArrangeSentences(val word: ItemLesson,
                               val listWrongAnswer: ArrayList<ItemLesson>,
                               override val questionType : Int) : Question(questionType){
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable stores the class name before the data, which lets readParcelable find
        // ItemLesson's CREATOR on the way back.
        parcel.writeParcelable(word, flags)
        parcel.writeInt(listWrongAnswer.size)
        for (item in listWrongAnswer) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionArrangeSentences> = QuestionArrangeSentencesCreator()
    }

    class QuestionArrangeSentencesCreator : Parcelable.Creator<QuestionArrangeSentences> {
        override fun createFromParcel(parcel: Parcel): QuestionArrangeSentences {
            // The class's own loader resolves ItemLesson; !! turns a null read into a
            // NullPointerException.
            val lesson = parcel.readParcelable<ItemLesson>(QuestionArrangeSentences::class.java.classLoader)!!
            val listSize = parcel.readInt()
            val listWrongAnswer = ArrayList<ItemLesson>(listSize)
            for (i in 0 until listSize) {
                listWrongAnswer.add(parcel.readParcelable(QuestionArrangeSentences::class.java.classLoader)!!)
            }
            val questionType = parcel.readInt()
            return QuestionArrangeSentences(lesson, listWrongAnswer, questionType)
        }

        override fun newArray(size: Int): Array<QuestionArrangeSentences?> {
            return arrayOfNulls(size)
        }
    }

}
