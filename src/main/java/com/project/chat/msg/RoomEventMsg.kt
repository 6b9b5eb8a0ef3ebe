/*
 * Room event message that holds the sender id from the "fromId" key and the type string.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class RoomEventMsg : MessageIO() {
    override fun getMessageType(): String? {
        return this.msgType
    }

    /**
     * Null when the parsed JSON lacks "fromId".
     */
    @SerializedName("fromId")
    var fromId: String? = null
        private set

    @SerializedName("msgType")
    private var msgType: String? = null

}
