/*
 * A selectable named item carrying a region id and a school id, where only isSelected can change
 * after creation.
 */
package com.project.ui.screens.authen.region.model

data class SignUpSearchModel(
    var isSelected: Boolean = false,
    val itemName: String = "",
    val regionId: String = "",
    val schoolId: String = "") {

    override fun toString(): String =
        "SignUpSearchModel(isSelected=$isSelected, itemName=$itemName, regionId=$regionId, schoolId=$schoolId)"
}
