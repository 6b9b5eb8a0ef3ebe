/*
 * Maps ids 11 to 15 to audio file URLs under one base address; any other id returns just the bare
 * base address.
 */
package com.project.ui

object AudioUrls {

    fun getAudioUrl(id: Int) = "http://media.example/audio/" + when (id) {
        11 -> "nhac_nen/nen_dang_nhap_app.mp3"
        12 -> "nhac_nen/nen_hoc_tap.mp3"
        13 -> "nhac_nen/nen_thu_thach.mp3"
        14 -> "nhac_nen/nen_dau_truong.mp3"
        15 -> "nhac_nen/nen_bai_thi.mp3"
        else -> ""
    }
}
