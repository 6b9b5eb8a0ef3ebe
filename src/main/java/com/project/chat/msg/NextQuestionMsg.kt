/*
 * Message whose "data" key holds an integer, plus a type string that reflection fills.
 */
package com.project.chat.msg

import com.google.gson.annotations.SerializedName

class NextQuestionMsg : MessageIO() {
    override fun getMessageType(): String? {
        return this.msgType
    }

    @SerializedName("data")
    var data : Int = 0
        private set

    @SerializedName("msgType")
    private var msgType: String? = null


}
