/*
 * Holds one preparation exam type that Gson parses from JSON, with a theory URL, a sequence number
 * and mutable expanded and checked flags.
 */
package com.project.ui.screens.exam.home.view.prep.model

import com.google.gson.annotations.SerializedName

class PrepExamType {
    @SerializedName("prepExamTypeId")
    val typeId: String = ""

    @SerializedName("prepExamTypeName")
    val typeName: String = ""

    @SerializedName("description")
    val description: String = ""

    @SerializedName("no")
    var sequenceNo: Int = 0

    @SerializedName("urlLearnTheory")
    val theoryUrl: String = ""

    @SerializedName("isExpand")
    var expanded: Boolean = false

    var checked: Boolean = false
}
