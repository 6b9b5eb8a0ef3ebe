/*
 * Gson target for the "aps" object, wrapping the alert inside it.
 */
package com.project.firebase

import com.google.gson.annotations.SerializedName

class PushAps {
    @SerializedName("alert")
    var alert: PushAlert? = null
        private set
}
