/*
 * Builds a sentence-reordering exercise from two four-column grids: the words of a sentence are
 * shuffled into a pool list, and the user fills a list of empty answer slots by tapping or
 * dragging pool words, then sends words back the same way. Both directions run through the
 * adapters' click callbacks, which update answerCount and notify the ActionListener. A drag drop
 * therefore just replays a click through clickWord on the adapter the word came from. setOnAction
 * must be called before setData or any interaction. checkAnswer later replaces the answer list
 * with graded words and disables the answer adapter.
 */
package com.project.appcustomcomponent

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.DragEvent
import android.view.View
import android.widget.FrameLayout
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.screens.study.sortword.model.Word
import com.project.ui.screens.study.sortword.model.WordAnswer
import com.project.ui.screens.study.sortword.model.WordRandom
import com.project.ui.screens.study.sortword.view.SortWordAdapter
import com.wes.ups.R
import kotlinx.android.synthetic.main.re_sort_sentence_view.view.*

class ResortSentenceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    // Set through setOnAction. Reading it before then throws UninitializedPropertyAccessException,
    // which setData and both click callbacks would do.
    private lateinit var onAction: ActionListener

    // Filled by setData with each pool word keyed by its index in the shuffled order, so key 0 is
    // the first pool word shown.
    var listRandomWord = HashMap<Int, WordRandom>()

    // Counts the words currently moved into the answer list. setData resets it to 0, each add
    // raises it and each removal lowers it.
    private var answerCount = 0
    private var sentenceWords = emptyList<String>()

    // Pool adapter: a tap on a pool word places it in the answer list, then reports it to the
    // listener with the same position.
    private val randomAdapter = SortWordAdapter(
        { position, wordRandom ->
            addAnswerWord(position, wordRandom)
            onAction.onWordAdded(position, wordRandom)
        },
        {}, true
    )

    // Answer adapter: only WordAnswer items react to a tap. The word goes back to the pool, and
    // the listener gets the position it left.
    private val answerAdapter = SortWordAdapter(
        { position, wordAnswer ->
            if (wordAnswer is WordAnswer) {
                removeAnswerWord(wordAnswer)
                onAction.onWordRemoved(position)
            }
        },
        {}, false
    )

    init {
        View.inflate(context, R.layout.re_sort_sentence_view, this)

        listAnswer.layoutManager = GridLayoutManager(context, 4)
        listAnswer.addItemDecoration(
            GridSpacingItemDecoration(
                context,
                resources.getDimensionPixelOffset(R.dimen.space_normal), 4
            )
        )
        listAnswer.adapter = answerAdapter
        listRandom.layoutManager = GridLayoutManager(context, 4)
        listRandom.addItemDecoration(
            GridSpacingItemDecoration(
                context,
                resources.getDimensionPixelOffset(R.dimen.space_normal), 4
            )
        )
        listRandom.adapter = randomAdapter

        // Handles drops onto the pool grid. Every handled action returns true, so the grid keeps
        // receiving events for the whole drag.
        listRandom.setOnDragListener(object : View.OnDragListener {

            override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
                val action: Int = dragEvent.action
                when (action) {
                    DragEvent.ACTION_DRAG_STARTED -> {
                        dragEvent.clipDescription
                            .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        dragEvent.localState.let {
                            // Hide view drag from list
                            if (it is View) {
                                it.visibility = View.INVISIBLE
                            }
                        }

                        // Returning true here registers this list for the later events of the
                        // drag, including DROP and ENDED.
                        return true
                    }

                    DragEvent.ACTION_DRAG_ENTERED -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DRAG_ENTERED"
                        )
                        return true
                    }

                    DragEvent.ACTION_DRAG_LOCATION -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DRAG_LOCATION"
                        )
                        return true
                    }

                    DragEvent.ACTION_DRAG_EXITED -> {
                        Log.d("ResortSentenceView", "onDrag: ACTION_DRAG_EXITED")
                        return true
                    }

                    DragEvent.ACTION_DROP -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DROP"
                        )
                        // Gets the item containing the dragged data
                        val item: ClipData.Item? = dragEvent.clipData?.getItemAt(0)

                        // Gets the text data from the item.
                        val dragData: CharSequence? = item?.text
                        // The clip text is only logged. The move itself reads the dragged view's
                        // tag as a position in the answer list and replays a click on
                        // answerAdapter. This runs the same removal and onWordRemoved path as a
                        // tap.
                        Log.d("ResortSentenceView", "drop item: $dragData")
                        // Only words dragged in from the other list are moved
                        (dragEvent.localState as? View)?.let { draggedView ->
                            if (view != draggedView.parent) {
                                (draggedView.tag as? Int)?.let { answerId ->
                                    answerAdapter.clickWord(answerId)
                                }
                            }
                        }
                        return true
                    }

                    // ENDED reaches this listener whether or not the drop landed on a list, so a
                    // dragged view hidden at STARTED is made visible again.
                    DragEvent.ACTION_DRAG_ENDED -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DRAG_ENDED "
                        )
                        // Force show drop view
                        (dragEvent.localState as? View)?.let {
                            it.visibility = View.VISIBLE
                        }
                        return true
                    }

                    else -> {
                    }
                }

                // Reached only for an action code not handled above.
                return false

            }
        })

        // Mirror of the pool listener, for drops onto the answer grid.
        listAnswer.setOnDragListener(object : View.OnDragListener {

            override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
                val action: Int = dragEvent.action
                when (action) {
                    DragEvent.ACTION_DRAG_STARTED -> {
                        dragEvent.clipDescription
                            .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        dragEvent.localState.let {
                            // Hide view drag from list
                            if (it is View) {
                                it.visibility = View.INVISIBLE
                            }
                        }

                        return true
                    }

                    DragEvent.ACTION_DRAG_ENTERED -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DRAG_ENTERED"
                        )
                        return true
                    }

                    DragEvent.ACTION_DRAG_LOCATION -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DRAG_LOCATION"
                        )
                        return true
                    }

                    DragEvent.ACTION_DRAG_EXITED -> {
                        Log.d("ResortSentenceView", "onDrag: ACTION_DRAG_EXITED")
                        return true
                    }

                    DragEvent.ACTION_DROP -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DROP"
                        )
                        // Gets the item containing the dragged data
                        val item: ClipData.Item? = dragEvent.clipData?.getItemAt(0)

                        // Gets the text data from the item.
                        val dragData: CharSequence? = item?.text
                        // Here the tag is read as a pool position, and the click is replayed on
                        // randomAdapter, running addAnswerWord and onWordAdded just as a tap
                        // would.
                        Log.d("ResortSentenceView", "drop item: $dragData")

                        // Only words dragged in from the other list are moved
                        (dragEvent.localState as? View)?.let { draggedView ->
                            if (view != draggedView.parent) {
                                (draggedView.tag as? Int)?.let { randomId ->
                                    randomAdapter.clickWord(randomId)
                                }
                            }
                        }

                        return true
                    }

                    DragEvent.ACTION_DRAG_ENDED -> {
                        Log.d(
                            "ResortSentenceView",
                            "onDrag: ACTION_DRAG_ENDED "
                        )
                        // Force show drop view
                        (dragEvent.localState as? View)?.let {
                            it.visibility = View.VISIBLE
                        }
                        return true
                    }

                    else -> {
                    }
                }

                return false

            }
        })
    }

    fun setOnAction(listener: ActionListener) {
        onAction = listener
    }

    fun setData(sentence: String) {
        // Splits on single spaces after trimming, so two spaces in a row give an empty word.
        sentenceWords = sentence.trim().split(" ").toList()
        answerCount = 0
        val shuffledWords = sentenceWords.shuffled()
        // poolWords holds the pool words for randomAdapter. answerSlots holds one empty WordAnswer slot
        // per word for answerAdapter.
        val poolWords = ArrayList<WordRandom>()
        val answerSlots = ArrayList<WordAnswer>()
        // Reported before the adapters receive the new lists.
        onAction.onWordCount(shuffledWords.size)
        for (i in shuffledWords.indices) {
            val wordRandom = WordRandom()
            wordRandom.text = shuffledWords[i]
            poolWords.add(wordRandom)
            listRandomWord[i] = wordRandom
            answerSlots.add(WordAnswer())
        }

        // Both adapters take lists of Word, so the typed lists are copied into ArrayList<Word>
        // first.
        val poolList = ArrayList<Word>()
        poolList.addAll(poolWords)
        randomAdapter.setWords(poolList)
        val answerList  = ArrayList<Word>()
        answerList.addAll(answerSlots)
        answerAdapter.setWords(answerList)
    }

    // Grades each word against the sentence word at the same index and shows the graded words in
    // the answer list, which is then disabled. yourAnswer must not have more words than sentence,
    // because each index is looked up in sentenceWords.
    fun checkAnswer(sentence: String, yourAnswer: String) {
        val sentenceWords = sentence.trim().split(" ")
        val yourAnswerWords = arrayListOf<String>()
        // A blank answer yields no words, leaving the answer list empty rather than holding one
        // empty word.
        if (yourAnswer.trim() != "") {
            yourAnswerWords.addAll(yourAnswer.trim().split(" "))
        }

        val temp = ArrayList<Word>()
        yourAnswerWords.forEachIndexed { index, s ->
            val word = Word()
            word.text = s
            // 0: word is in the right place, 1: word is wrong
            word.level = if (s == sentenceWords[index]) {
                0
            } else {
                1
            }
            temp.add(word)
        }
        answerAdapter.setWords(temp)
        answerAdapter.disable()
        answerAdapter.refresh()
    }

    // Puts the given lists straight into the adapters, such as lists read earlier from
    // getAnswerWords and getRandomWords. answerCount and the listener are not touched.
    fun setWordLists(listAnswer: ArrayList<Word>, listRandom: ArrayList<Word>) {
        randomAdapter.setWords(listRandom)
        answerAdapter.setWords(listAnswer)
    }

    // answerCount, the number of words already placed, goes to placeWord together with the pool
    // position. After two words are placed, the third is passed a count of 2.
    private fun addAnswerWord(position: Int, itemChoose: Word) {
        answerAdapter.placeWord(position ,itemChoose, answerCount)
        answerCount++
    }

    // Hands the word back to the pool adapter and frees one answer count.
    private fun removeAnswerWord(itemChoose: WordAnswer) {
        randomAdapter.restoreWord(itemChoose)
        answerCount--
    }

    fun getAnswerWords(): ArrayList<Word> {
        return answerAdapter.wordList
    }

    fun getRandomWords(): ArrayList<Word> {
        return randomAdapter.wordList
    }

    fun getAnswerSentence(): String {
        var result = ""
        answerAdapter.wordList.forEachIndexed { index, wordChoose ->
            if (index == 0) result += wordChoose.text
            else {
                result += " "
                result += wordChoose.text
            }
        }
        return result.trim()
    }

    // onWordCount comes from setData with the number of words, onWordAdded after a pool word is
    // placed, and onWordRemoved after an answer word goes back.
    interface ActionListener {
        fun onWordCount(number: Int)

        fun onWordAdded(position: Int, word: Word)
        fun onWordRemoved(position: Int)
    }

    companion object
}
