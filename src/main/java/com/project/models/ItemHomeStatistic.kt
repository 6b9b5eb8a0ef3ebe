/*
 * Carries lesson and vocabulary counts parsed from JSON, and private setters keep other code from
 * changing them.
 */
package com.project.models

import com.google.gson.annotations.SerializedName

class ItemHomeStatistic {
    @SerializedName("numberLesson")
    var numberLesson = 0
        private set

    @SerializedName("numberVocabulary")
    var numberVocabulary = 0
        private set
}
