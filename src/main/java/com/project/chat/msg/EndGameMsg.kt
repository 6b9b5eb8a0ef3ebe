/*
 * Message made of a type string only, left null unless reflection, as in Gson parsing, fills it.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class EndGameMsg : MessageIO() {
    override fun getMessageType(): String? {
        return this.msgType
    }

    @SerializedName("msgType")
    private var msgType: String? = null

}
