package com.project.ui.screens.authen.region.model

data class RegionItem(
    var isSelected: Boolean = false,
    val itemName: String = "",
    val regionId: String = "",
    val schoolId: String = "") {

    /**
     * Prints SignUpSearchModel as its label, not RegionItem.
     */
    override fun toString(): String =
        "SignUpSearchModel(isSelected=$isSelected, itemName=$itemName, regionId=$regionId, schoolId=$schoolId)"
}
