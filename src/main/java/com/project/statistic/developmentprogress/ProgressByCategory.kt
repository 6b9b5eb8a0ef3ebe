/*
 * Groups progress points into four lists, one per JSON key, and every list starts empty.
 */
package com.project.statistic.developmentprogress

import com.google.gson.annotations.SerializedName

class ProgressByCategory {
        @SerializedName("grammar")
        val grammar: ArrayList<ItemProgress> = ArrayList()

        /**
         * The JSON key is spelled "vocabulry", so incoming data must use that exact key to fill
         * this list.
         */
        @SerializedName("vocabulry")
        val vocabulary: ArrayList<ItemProgress> = ArrayList()

        @SerializedName("pronunciation")
        val pronunciation: ArrayList<ItemProgress> = ArrayList()

        @SerializedName("exam")
        val exam: ArrayList<ItemProgress> = ArrayList()
}
