/*
 * Wraps the item_word_character layout in a FrameLayout; setCharacter writes only the given string
 * into tvCharWord and does not read the state flag.
 */
package com.project.ui.screens.study.listentyping

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_word_character.view.*

class CharacterView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.item_word_character, this)
    }

    fun setCharacter(char: String, state: Boolean) {
        tvCharWord.text = char
    }
}
