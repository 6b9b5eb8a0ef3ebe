/*
 * Plain holder for an ArrayList of Question; it is not Parcelable itself.
 */
package com.project.ui.screens.study.learning.models

class QuestionList(val questions: ArrayList<Question>)
