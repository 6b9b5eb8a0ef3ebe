/*
 * Outgoing start message holding the arena room id, a type string and the sender id under their
 * annotated JSON keys.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class StartMsg (@field:SerializedName("arenaRoomId")

private var arenaRoomId: String,
    @field:SerializedName("msgType")
    private val messageType: String,
    @field:SerializedName("fromId")
    private var fromId: String) : MessageIO() {

    /**
     * Returns the type given at construction.
     */
    override fun getMessageType(): String {
        return this.messageType
    }
}
