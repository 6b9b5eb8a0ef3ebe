/*
 * Holds one exam type, read from JSON by Gson and passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: three strings, three ints, then a byte. equals and hashCode compare all seven fields by
 * value, so two equal instances also hash alike.
 */
package com.project.ui.screens.exam.home.view.exampage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ExamType(
        @SerializedName("examId")
        var examId: String?,
        @SerializedName("examTypeId")
        var examTypeId: String?,
        @SerializedName("examName")
        var examName: String?,
        @SerializedName("timeOut")
        var timeOut: Int,
        @SerializedName("numberOfQuestion")
        var numberOfQuestion: Int,
        @SerializedName("mark")
        var mark: Int,
        @SerializedName("isJoined")
        var isJoined: Boolean) : Parcelable {

    /**
     * Reads must follow the write order; any non-zero byte restores isJoined as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(examId)
        parcel.writeString(examTypeId)
        parcel.writeString(examName)
        parcel.writeInt(timeOut)
        parcel.writeInt(numberOfQuestion)
        parcel.writeInt(mark)
        // The boolean travels as a byte, 1 for true and 0 for false.
        parcel.writeByte(if (isJoined) 1 else 0)
    }

    override fun describeContents(): Int {
        // 0 means no file descriptors are included in the parcelled data.
        return 0
    }

    /**
     * Android finds the static CREATOR field to rebuild instances; the companion's name supplies
     * it.
     */
    companion object CREATOR : Parcelable.Creator<ExamType> {
        override fun createFromParcel(parcel: Parcel): ExamType {
            return ExamType(parcel)
        }

        override fun newArray(size: Int): Array<ExamType?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two null strings count as equal, and a null never equals a non-null value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ExamType) return false

        if (examId != other.examId) return false
        if (examTypeId != other.examTypeId) return false
        if (examName != other.examName) return false
        if (timeOut != other.timeOut) return false
        if (numberOfQuestion != other.numberOfQuestion) return false
        if (mark != other.mark) return false
        if (isJoined != other.isJoined) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null string adds 0. With timeOut=1, all strings null, other ints 0 and isJoined
        // false, the result goes 0, 0, 0, 1, 31, 961, then 29791.
        var result = examId?.hashCode() ?: 0
        result = 31 * result + (examTypeId?.hashCode() ?: 0)
        result = 31 * result + (examName?.hashCode() ?: 0)
        result = 31 * result + timeOut
        result = 31 * result + numberOfQuestion
        result = 31 * result + mark
        // true adds 1 after the last multiply, false adds nothing.
        result = 31 * result + if (isJoined) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ExamType(examId=$examId, examTypeId=$examTypeId, examName=$examName, timeOut=$timeOut, numberOfQuestion=$numberOfQuestion, mark=$mark, isJoined=$isJoined)"
    }


}
