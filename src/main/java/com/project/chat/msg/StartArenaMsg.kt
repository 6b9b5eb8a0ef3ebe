/*
 * Message whose "data" key holds the list of arena questions, parsed into ItemQuestionArena
 * objects.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class StartArenaMsg : MessageIO() {
    override fun getMessageType(): String? {
        return this.msgType
    }

    @SerializedName("msgType")
    private var msgType: String? = null

    /**
     * Null, not empty, when the JSON has no "data" key.
     */
    @SerializedName("data")
    var questions: ArrayList<ItemQuestionArena>? = null
        private set
}
