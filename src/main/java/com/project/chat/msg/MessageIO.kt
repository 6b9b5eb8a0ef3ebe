/*
 * Base class for chat messages. It makes each subclass a Parcelable so it can travel as an Intent
 * extra. Subclasses override getMessageType with their own field, but the parcel path here writes
 * and reads only the base type string.
 */
package com.project.chat.msg

import android.os.Parcel
import android.os.Parcelable

open class MessageIO(private val messageType: String = "") : Parcelable {
    open fun getMessageType(): String? {
        return messageType
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the base type string, so subclass fields are not parcelled unless a subclass
        // overrides this.
        dest.writeString(messageType)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageIO> = MessageIOCreator()

    }

    class MessageIOCreator : Parcelable.Creator<MessageIO> {

        override fun createFromParcel(source: Parcel): MessageIO {

            // Always rebuilds a plain MessageIO, and the !! throws if a null string was written.
            return MessageIO(source.readString()!!)
        }


        override fun newArray(size: Int): Array<MessageIO?> {

            return arrayOfNulls(size)
        }
    }
}
