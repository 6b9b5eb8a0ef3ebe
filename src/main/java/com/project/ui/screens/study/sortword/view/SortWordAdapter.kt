/*
 * Shows a list of word tiles and moves words between slots through two callbacks. Touching a tile,
 * or calling clickWord, reports the word and its position to clickRandomWord. A WordRandom is then
 * blanked in place at level 4; any other word is removed and an empty WordAnswer is appended, so
 * the list length stays the same. updateAnswer runs after each move. placeWord fills an answer
 * slot and records the source position, which restoreWord later uses to write the text back at
 * level 5.
 */
package com.project.ui.screens.study.sortword.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.project.ui.audio.DragTouchListener
import com.project.ui.screens.study.sortword.model.Word
import com.project.ui.screens.study.sortword.model.WordAnswer
import com.project.ui.screens.study.sortword.model.WordRandom
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_sort_word.view.*

class SortWordAdapter(private val clickRandomWord: (position: Int, word: Word) -> Unit,
                      private val updateAnswer: () -> Unit, private val isSelectable : Boolean = true) :
        RecyclerView.Adapter<SortWordAdapter.WordViewHolder>() {
    // Set false only by disable and never set back; it blocks touches but not clickWord.
    private var enabled = true
    private var listWord = arrayListOf<Word>()
    // Refilled by setWords with one false per word.
    private var checked = ArrayList<Boolean>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WordViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_sort_word, viewGroup, false)
        return WordViewHolder(view)
    }

    override fun getItemCount(): Int = listWord.size

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        val word = listWord[position]
        holder.updateView(word, position)
        // The position is captured when the view is bound, so a full rebind after every change
        // keeps it current.
        holder.itemView.tag = position
        // Touching a word hands a copy to the listener, then empties a random slot or drops an answer slot
        holder.itemView.setOnTouchListener(DragTouchListener {
            if (!enabled) return@DragTouchListener
            // Blank tiles do nothing, so emptied random slots and unfilled answer slots cannot be
            // picked.
            if (TextUtils.isEmpty(word.text)) return@DragTouchListener
            // A copy is passed because the stored word is blanked or removed right after this
            // call.
            clickRandomWord(position, listWord[position].copy())
            when (listWord[position]) {
                is WordRandom -> {
                    listWord[position].text = ""
                    listWord[position].level = 4
                }
                else -> {
                    // Answers shift left, for example [A, B, blank] touched at 0 becomes [B,
                    // blank, new WordAnswer] at level 3.
                    listWord.removeAt(position)
                    listWord.add(WordAnswer())
                }
            }
            updateAnswer()
            notifyDataSetChanged()
        })
    }

    fun disable() {
        enabled = false
    }

    // The given list is kept by reference and changed in place by later moves.
    fun setWords(list: ArrayList<Word>) {
        listWord = list
        checked.clear()
        for (i in list.indices) {
            checked.add(false)
        }
        notifyDataSetChanged()
    }

    fun placeWord(answerPosition: Int, word: Word, wordPosition: Int) {
        // The check reads the entry at answerPosition, but the write goes to wordPosition, whose
        // entry must be a WordAnswer for the cast to succeed.
        if (listWord[answerPosition] !is WordAnswer) return
        // A wordPosition past the end skips the write but still refreshes.
        if (wordPosition < listWord.size) {
            listWord[wordPosition].level = 2
            listWord[wordPosition].text = word.text
            (listWord[wordPosition] as WordAnswer).answerPosition = answerPosition
        }
        notifyDataSetChanged()
    }

    // Uses the answerPosition recorded by placeWord; level 5 gives the unchosen random look.
    fun restoreWord(word: WordAnswer) {
        listWord[word.answerPosition].text = word.text
        listWord[word.answerPosition].level = 5
        notifyDataSetChanged()
    }

    // Returns the live list, not a copy.
    val wordList get() = this.listWord

    fun getOnWordClick() = this.clickRandomWord

    // Setting every tile to 0 or 1 shows all of them as correct or incorrect.
    fun setAllLevels(level: Int) {
        for (i in listWord) {
            i.level = level
        }
        notifyDataSetChanged()
    }

    // Unlike a touch, this ignores enabled and blank text, and passes the stored object itself,
    // which is blanked if it is a WordRandom.
    fun clickWord(position: Int) {
        val word = listWord[position]
        clickRandomWord(position, word)
        if (listWord[position] is WordRandom) {
            listWord[position].text = ""
            listWord[position].level = 4
        } else {
            listWord.removeAt(position)
            listWord.add(WordAnswer())
        }
        updateAnswer()
        notifyDataSetChanged()
    }

    fun getUpdateAnswerCallback() = this.updateAnswer

    fun refresh() {
        notifyDataSetChanged()
    }

    inner class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun updateView(word: Word, position: Int) {
            // Hyphens inside a word are shown as spaces.
            itemView.currentWord.text = word.text.replace("-", " ")
            // Levels 3 to 5 change only the background, and any other value leaves the recycled
            // view as it was last bound.
            when (word.level) {
                0 -> {
                    itemView.bgWord.background = itemView.context.resources.getDrawable(R.drawable.bg_correct)
                    itemView.currentWord.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_ups_text_color))
                }
                1 -> {
                    itemView.bgWord.background = itemView.context.resources.getDrawable(R.drawable.bg_incorrect)
                    itemView.currentWord.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_ups_text_color))
                }
                2 -> {
                    // Filled answer slots get the highlighted choice style; any other word at
                    // this level looks like an unchosen random word.
                    if (word is WordAnswer) {
                        itemView.bgWord.background = itemView.context.resources.getDrawable(R.drawable.bg_choice)
                        itemView.currentWord.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    } else {
                        itemView.bgWord.background = itemView.context.resources.getDrawable(R.drawable.bg_random_unchoise)
                        itemView.currentWord.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_ups_text_color))
                    }
                }
                3 -> {
                    itemView.bgWord.background = itemView.context.resources.getDrawable(R.drawable.bg_unchoice)
                }
                4 -> {
                    itemView.bgWord.background = itemView.context.resources.getDrawable(R.drawable.bg_random_choise)
                }
                5 -> {
                    itemView.bgWord.background = itemView.context.resources.getDrawable(R.drawable.bg_random_unchoise)
                }
            }
        }
    }
}
