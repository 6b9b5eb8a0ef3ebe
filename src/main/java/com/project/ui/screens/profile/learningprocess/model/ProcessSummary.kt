/*
 * Groups progress items into three lists by skill area, each starting empty.
 */
package com.project.ui.screens.profile.learningprocess.model

class ProcessSummary {
    var vocabularyItems: ArrayList<ProcessItem> = ArrayList()
    var grammarItems: ArrayList<ProcessItem> = ArrayList()
    var pronunciationItems: ArrayList<ProcessItem> = ArrayList()
}
