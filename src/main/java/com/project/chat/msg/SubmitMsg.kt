/*
 * Outgoing answer submission. It holds the arena room id, sender id, question number, question
 * type, score and a type string, each under its annotated JSON key. Every field is a private val
 * set once by the constructor.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class SubmitMsg(
    @field:SerializedName("arenaRoomId")
    private val arenaRoomId: String,
    @field:SerializedName("fromId")
    private val fromId: String,
    @field:SerializedName("questionNumber")
    private val questionNumber: Int,
    @field:SerializedName("typeQuestions")
    private val typeQuestions: Int,
    @field:SerializedName("score")
    private val score: Int,
    @field:SerializedName("msgType")
    private val messageType: String
) : MessageIO() {

    /**
     * Overrides the base getter, so the constructor's type string is returned rather than the base
     * class's empty default.
     */
    override fun getMessageType(): String {
        return this.messageType
    }
}
