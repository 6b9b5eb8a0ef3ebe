/*
 * Models a listening question, an audio value with its SignQuestion list, filled by Gson through
 * the SerializedName keys. Its parcel form is only a marker of 1, so a ListenQuestion rebuilt by
 * CREATOR has empty audio and questions, and a 0 marker gives null.
 */
package com.project.ui.screens.exam.examscreen.view.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.examination.ExamModel

class ListenQuestion : ExamModel(), Parcelable {

    @SerializedName("audio")
    private var audio: String = ""

    @SerializedName("questions")
    private var questions: ArrayList<SignQuestion> = arrayListOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListenQuestion> = object : Parcelable.Creator<ListenQuestion> {
            override fun createFromParcel(parcel: Parcel): ListenQuestion? {
                return if (parcel.readInt() != 0) ListenQuestion() else null
            }

            override fun newArray(size: Int): Array<ListenQuestion?> {
                return arrayOfNulls(size)
            }

        }
    }
}
