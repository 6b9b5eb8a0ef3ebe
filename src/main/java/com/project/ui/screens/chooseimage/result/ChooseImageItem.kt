/*
 * Holds one candidate image URL, with flags for being the lesson's image and being the chosen
 * answer.
 */
package com.project.ui.screens.chooseimage.result

class ChooseImageItem (val url : String, val isCorrect: Boolean, val isIncorrect : Boolean){

}
