/*
 * Outgoing message that reports an answered question, carrying the sender id, the question number
 * and a type string under the JSON keys given by the Gson annotations.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class AnsweredMsg(@field:SerializedName("fromId")
                  private val fromId: String,
                  @field:SerializedName("questionNumber")
                  private val questionNumber: Int,
                  @field:SerializedName("msgType")
                  private val messageType: String) : MessageIO() {

    /**
     * Returns the type passed to the constructor instead of the base class's empty default.
     */
    override fun getMessageType(): String {
        return this.messageType
    }
}
