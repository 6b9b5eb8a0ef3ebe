/*
 * Models one sub-question that Gson reads through the SerializedName keys and that travels in
 * parcels. writeToParcel first lets ExamModel write its part, then numberOrder, six strings and
 * the wrong-answer list. The Parcel constructor reads them back in that order, and the companion
 * CREATOR hands each parcel to that constructor.
 */
package com.project.ui.screens.exam.examscreen.view.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.examination.ExamModel

class SignQuestion : ExamModel {

    constructor() : super()

    @SerializedName("title")
    private var title: String = ""

    @SerializedName("questionContent")
    private var questionContent: String = ""

    @SerializedName("paragraphContent")
    private var paragraphContent: String = ""

    @SerializedName("trueAnswer")
    private var trueAnswer: String = ""

    @SerializedName("wrongAnswers")
    private var wrongAnswers: ArrayList<String> = arrayListOf()

    @SerializedName("audio")
    private var audio: String = ""

    @SerializedName("comment")
    private var comment: String = ""

    @SerializedName("numberOrder")
    private var numberOrder: Int = 0

    /**
     * Fields must be read in exactly the order writeToParcel writes them, starting with the
     * superclass's marker and then numberOrder.
     */
    constructor(parcel: Parcel) : this() {
        // The value read here is discarded, which only moves the read position past what
        // super.writeToParcel wrote.
        parcel.readInt()
        numberOrder = parcel.readInt()
        // The !! throws if a string comes back null, so each of these strings must have been
        // written non-null.
        title = parcel.readString()!!
        questionContent = parcel.readString()!!
        paragraphContent = parcel.readString()!!
        trueAnswer = parcel.readString()!!
        audio = parcel.readString()!!
        comment = parcel.readString()!!
        parcel.readStringList(wrongAnswers)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(numberOrder)
        parcel.writeString(title)
        parcel.writeString(questionContent)
        parcel.writeString(paragraphContent)
        parcel.writeString(trueAnswer)
        parcel.writeString(audio)
        parcel.writeString(comment)
        parcel.writeStringList(wrongAnswers)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild a SignQuestion from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SignQuestion> {
        override fun createFromParcel(parcel: Parcel): SignQuestion {
            return SignQuestion(parcel)
        }

        override fun newArray(size: Int): Array<SignQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
