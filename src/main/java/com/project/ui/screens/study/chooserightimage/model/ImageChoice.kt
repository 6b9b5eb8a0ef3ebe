package com.project.ui.screens.study.chooserightimage.model

/**
 * Defaults give an unselected image (state 1) with no result shown.
 */
class ImageChoice(
    var link: String = "",
    // State: 0 - selected, 1 - not selected
    var state: Int = 1,
    var result: Int = 0 //0-hide, 1-true, 2-false
)
