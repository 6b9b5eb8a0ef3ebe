/*
 * Holds one player's standing, with id, display name, avatar, question number, ranking and score.
 * It is Parcelable, so it can travel inside a Parcel; writeToParcel and UserScoreCreator must keep
 * the same field order. The userId is required, while the name and avatar may be null and stay
 * mutable.
 */
package com.project.chat.`object`

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserScore(@SerializedName("userId") val userId: String,
                @SerializedName("userName") var userName: String?,
                @SerializedName("userAvatar") var userAvatar: String?,
                @SerializedName("questionNumber") val questionNumber: Int,
                @SerializedName("ranking") val ranking: Int,
                @SerializedName("score") val score: Int) : Parcelable {

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here, three strings then three ints, is the order createFromParcel reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(userAvatar)
        dest.writeInt(questionNumber)
        dest.writeInt(ranking)
        dest.writeInt(score)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserScore> = UserScoreCreator()

    }

    class UserScoreCreator : Parcelable.Creator<UserScore> {

        override fun createFromParcel(source: Parcel): UserScore {

            // The !! throws if the parcel held a null userId. A null name or avatar passes through
            // as is.
            return UserScore(source.readString()!!,
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readInt())
        }


        /**
         * Array of nulls, sized for the caller to fill.
         */
        override fun newArray(size: Int): Array<UserScore?> {

            return arrayOfNulls(size)
        }
    }
}
