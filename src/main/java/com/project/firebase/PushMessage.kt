/*
 * Root Gson target for a push body, holding its "aps" object.
 */
package com.project.firebase

import com.google.gson.annotations.SerializedName

class PushMessage {
    @SerializedName("aps")
    var aps: PushAps? = null
        private set

}
