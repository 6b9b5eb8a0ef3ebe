/*
 * Holds a category count and a list of CategoryAnswer entries, which Gson serializes as nested
 * objects under results.
 */
package com.project.model.category

import com.google.gson.annotations.SerializedName

class CategoryResults(@SerializedName("categoriesNumber") private val categoriesNumber: Int,
                      @SerializedName("results") private val results: ArrayList<CategoryAnswer>)
