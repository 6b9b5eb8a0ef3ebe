/*
 * Pairs an integer category type number with a Boolean success flag, each under a fixed JSON key.
 */
package com.project.model.category

import com.google.gson.annotations.SerializedName

class CategoryAnswer(@SerializedName("categoriesTypeNumber") private val categoriesTypeNumber: Int,
                     @SerializedName("successAnswer") private val successAnswer: Boolean)
