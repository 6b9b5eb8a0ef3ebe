/*
 * Holds a target ItemLesson and a list of other ItemLessons, and parcels them as the target, the
 * list count, each other lesson, then questionType. QuestionWordCreator reads them in that
 * sequence, so both sides must change together.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

class QuestionWord(val lesson: ItemLesson,
                   val otherLessons: ArrayList<ItemLesson>,
                   override val questionType: Int
) : Question(questionType){
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(lesson, flags)
        // Writing the size lets the reader size its list; an empty list writes 0 and the loop
        // below writes nothing.
        parcel.writeInt(otherLessons.size)
        for (item in otherLessons) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionWord> = QuestionWordCreator()
    }
    class QuestionWordCreator : Parcelable.Creator<QuestionWord> {
        override fun createFromParcel(parcel: Parcel): QuestionWord {
            val lesson = parcel.readParcelable<ItemLesson>(QuestionWord::class.java.classLoader)!!
            val listSize = parcel.readInt()
            // Becomes otherLessons when the new QuestionWord is built.
            val listWrongAnswer = ArrayList<ItemLesson>(listSize)
            for (i in 0 until listSize) {
                listWrongAnswer.add(parcel.readParcelable(QuestionWord::class.java.classLoader)!!)
            }
            val questionType = parcel.readInt()
            return QuestionWord(lesson, listWrongAnswer, questionType)
        }

        override fun newArray(size: Int): Array<QuestionWord?> {
            return arrayOfNulls(size)
        }
    }

}
