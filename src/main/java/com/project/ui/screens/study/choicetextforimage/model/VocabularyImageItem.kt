/*
 * Pairs a vocabulary string with the URL of its image.
 */
package com.project.ui.screens.study.choicetextforimage.model

class VocabularyImageItem(val vocabulary: String, val url: String)
