/*
 * Gson target for the alert object; locKey receives its "loc-key" string.
 */
package com.project.firebase

import com.google.gson.annotations.SerializedName

class PushAlert {
    @SerializedName("loc-key")
    var locKey: String? = null
        private set
}
