/*
 * Bundles usage periods with study, exam and arena details, mapped by Gson, and flattens them into
 * one Parcel sequence. The order is list size, each UseAppTime, then StudyDetail, ExamDetail and
 * ArenaDetail, each with its own marker. createFromParcel reads in exactly this order because the
 * Parcel carries no field tags.
 */
package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Profile03Response(
    @SerializedName("useAppTime") var listUseAppTime: ArrayList<UseAppTime> = arrayListOf(),
    @SerializedName("studyDetail") var studyDetail: StudyDetail = StudyDetail(),
    @SerializedName("examDetail") var examDetail: ExamDetail = ExamDetail(),
    @SerializedName("arenaDetail") var arenaDetail: ArenaDetail = ArenaDetail()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count precedes the entries so the reader knows how many UseAppTime records to
        // consume. An empty list writes just 0.
        parcel.writeInt(listUseAppTime.size)
        for (time in listUseAppTime) {
            time.writeToParcel(parcel, 0)
        }
        studyDetail.writeToParcel(parcel, 0)
        examDetail.writeToParcel(parcel, 0)
        arenaDetail.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Profile03Response> {
        override fun createFromParcel(parcel: Parcel): Profile03Response {
            var count = parcel.readInt()
            val list = ArrayList<UseAppTime>(count)
            // Loops count times. With a count of 0 the list stays empty and reading moves straight
            // on to StudyDetail.
            while (count != 0) {
                list.add(UseAppTime.CREATOR.createFromParcel(parcel)!!)
                count--
            }
            val studyDetail = StudyDetail.CREATOR.createFromParcel(parcel)!!
            val examDetail = ExamDetail.CREATOR.createFromParcel(parcel)!!
            val arenaDetail = ArenaDetail.CREATOR.createFromParcel(parcel)!!
            return Profile03Response(list, studyDetail, examDetail, arenaDetail)
        }

        override fun newArray(size: Int): Array<Profile03Response?> {
            return arrayOfNulls(size)
        }
    }
}
