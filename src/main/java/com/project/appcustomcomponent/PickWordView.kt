/*
 * Shows a word-picking card: the view inflates its layout into itself on creation, then setImage
 * and setWords look up the child views by id and fill in a hint image and the word with its
 * pronunciation.
 */
package com.project.appcustomcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.base.R as BaseR
import com.base.util.loadImage
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

import de.hdodenhof.circleimageview.CircleImageView

class PickWordView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.layout_pick_word, this)
    }

    /**
     * Loading is delegated to the loadImage extension on the circular image view.
     */
    fun setImage(url: String) {
        val imgHint: CircleImageView = findViewById(BaseR.id.imgHintPicture)
        imgHint.loadImage(url)
    }

    fun setWords(word: String, pronunciation: String) {
        val txtWord: UPSTextView = findViewById(BaseR.id.tvWord)
        txtWord.text = word

        val txtWordPro: UPSTextView = findViewById(BaseR.id.tvWordPronounce)
        txtWordPro.text = pronunciation
    }
}
