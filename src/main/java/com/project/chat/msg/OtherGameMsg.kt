/*
 * Message whose "data" key is parsed into a UserScore alongside the type string.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName
import com.project.chat.`object`.UserScore

class OtherGameMsg : MessageIO() {

    override fun getMessageType(): String? {
        return this.msgType
    }

    @SerializedName("msgType")
    private var msgType: String? = null

    /**
     * Null until parsed; the setter is private, so outside code only reads it.
     */
    @SerializedName("data")
    var userScore: UserScore? = null
        private set

}
