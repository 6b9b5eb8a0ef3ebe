/*
 * Authentication message that holds the sender id, a type string and a token under their annotated
 * JSON keys.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class AuthMsg(
    @field:SerializedName("fromId")
    private var fromId: String,
    @field:SerializedName("msgType")
    private val messageType: String,
    @field:SerializedName("token")
    private var token: String,
    forceDisconnect: Boolean
) : MessageIO() {

    override fun getMessageType(): String {
        return this.messageType
    }
}
