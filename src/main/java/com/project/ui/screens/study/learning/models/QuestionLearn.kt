/*
 * Wraps a single ItemLesson as a Question, parcelling it through writeParcelable and reading it
 * back with QuestionLearnCreator.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

/**
 * Parcel layout: item with its class name, then questionType.
 */
class QuestionLearn(val item: ItemLesson,
                    override val questionType : Int) : Question(questionType){
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // flags are passed on to the item's own writeToParcel.
        parcel.writeParcelable(item, flags)
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionLearn> = QuestionLearnCreator()
    }

    class QuestionLearnCreator : Parcelable.Creator<QuestionLearn> {
        override fun createFromParcel(parcel: Parcel): QuestionLearn {
            // Arguments are evaluated left to right, so the item is read before the int; the
            // class's loader resolves ItemLesson, and a null item fails at !!.
            return QuestionLearn(parcel.readParcelable(QuestionLearn::class.java.classLoader)!!,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<QuestionLearn?> {
            return arrayOfNulls(size)
        }
    }

}
