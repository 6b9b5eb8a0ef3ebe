/*
 * Pairs a word ItemLesson with a list of wrong-answer ItemLessons and parcels them as word, count,
 * each wrong answer, then questionType. QuestionChooseArrangeSentencesCreator reads them back in
 * that same order, so writer and reader must stay in step.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

class QuestionChooseArrangeSentences(val word: ItemLesson,
                                     val listWrongAnswer: ArrayList<ItemLesson>,
                                     override val questionType: Int) : Question(questionType){
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(word, flags)
        // The count comes first so the reader knows how many items follow; with two wrong answers
        // the layout is word, 2, item, item, questionType.
        parcel.writeInt(listWrongAnswer.size)
        for (item in listWrongAnswer) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionChooseArrangeSentences> = QuestionChooseArrangeSentencesCreator()
    }

    class QuestionChooseArrangeSentencesCreator : Parcelable.Creator<QuestionChooseArrangeSentences> {
        override fun createFromParcel(parcel: Parcel): QuestionChooseArrangeSentences {
            val lesson = parcel.readParcelable<ItemLesson>(QuestionChooseArrangeSentences::class.java.classLoader)!!
            val listSize = parcel.readInt()
            // Sized to the count just read, so an empty list makes no reads and goes straight to
            // questionType.
            val listWrongAnswer = ArrayList<ItemLesson>(listSize)
            for (i in 0 until listSize) {
                listWrongAnswer.add(parcel.readParcelable(QuestionChooseArrangeSentences::class.java.classLoader)!!)
            }
            val questionType = parcel.readInt()
            return QuestionChooseArrangeSentences(lesson,  listWrongAnswer, questionType)
        }

        override fun newArray(size: Int): Array<QuestionChooseArrangeSentences?> {
            return arrayOfNulls(size)
        }
    }

}
