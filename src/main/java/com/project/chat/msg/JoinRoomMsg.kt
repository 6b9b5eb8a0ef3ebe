/*
 * Message with a type string and a friend record, which Gson reads from the "data" key into an
 * ItemFriend.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName
import com.project.models.ItemFriend

class JoinRoomMsg : MessageIO() {

    override fun getMessageType(): String? {
        return this.msgType
    }

    @SerializedName("msgType")
    private var msgType: String? = null

    /**
     * Null until the "data" key fills it, and read-only from outside.
     */
    @SerializedName("data")
    var friend: ItemFriend? = null
        private set
}
