/*
 * Gson result carrying the mark, exp and gold integers from same-named JSON keys.
 */
package com.project.models

import com.google.gson.annotations.SerializedName

class ResponseSumGrammar(

    @SerializedName("mark")
    val mark: Int,

    @SerializedName("exp")
    val exp: Int,

    @SerializedName("gold")
    val gold: Int
)
