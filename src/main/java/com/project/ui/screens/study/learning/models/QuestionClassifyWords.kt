/*
 * Wraps a list of ItemVocabulary3ByLesson as a Question and parcels it as a count, the items each
 * with their class name, and finally questionType. The creator rebuilds the list in the same order
 * and returns a new instance.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.models.ItemVocabulary3ByLesson

class QuestionClassifyWords(val vocabularies: ArrayList<ItemVocabulary3ByLesson>,
                            override val questionType : Int) : Question(questionType){
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(vocabularies.size)
        for (item in vocabularies) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionClassifyWords> = QuestionClassifyWordsCreator()
    }

    class QuestionClassifyWordsCreator : Parcelable.Creator<QuestionClassifyWords> {
        override fun createFromParcel(parcel: Parcel): QuestionClassifyWords {
            val listSize = parcel.readInt()
            val listWord = ArrayList<ItemVocabulary3ByLesson>(listSize)
            for (i in 0 until listSize) {
                // Each item is read with this class's loader; a null entry fails at !! with a
                // NullPointerException.
                listWord.add(parcel.readParcelable(QuestionClassifyWords::class.java.classLoader)!!)
            }
            // Read last because writeToParcel writes it after the list.
            val questionType = parcel.readInt()
            return QuestionClassifyWords(listWord, questionType)
        }

        override fun newArray(size: Int): Array<QuestionClassifyWords?> {
            return arrayOfNulls(size)
        }
    }

}
