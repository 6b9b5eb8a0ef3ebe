/*
 * Runs a drag-and-drop exercise in which words are sorted into four category layouts, then
 * checked, coloured and reported to the parent fragment. onCreate reads the type and question from
 * the arguments and fills wordPool with up to three words for each of the first four categories.
 * onViewCreated then sets the titles and scatters those words at random over fifteen draggable
 * slots. Each drop goes through dragListener, which moves the word and calls enableCheckWhenFull.
 * Checking happens in evaluateAnswer, which runs validateAnswers and then changes the button and
 * result panel. Type 2 uses prep data, type 4 checks automatically once every word is placed, and
 * type 5 replays stored answers without dragging.
 */
package com.project.ui.screens.study.classify_word.views

import android.content.ClipDescription
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.text.decodeText
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.DragTouchListener
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion4348
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.wes.ups.R

/**
 * Implements DescriptionView.DescriptionListener; onViewCreated registers this fragment with the
 * DescriptionView, which then calls onHelpClicked and onCommentClicked.
 */
class ClassifyWordFragment2 : BaseFragment(), DescriptionView.DescriptionListener {
    /**
     * Set in onCreate for every type except 2 and 5; it supplies the category titles, the word
     * lists and the ids used by validation and the result panels.
     */
    private var vocabQuestion: QuestionClassifyWords? = null
    /**
     * Set only when type is 2, and set again from the arguments each time help is opened.
     */
    private var prepQuestion: PrepQuestion4348? = null
    /**
     * Set only when type is 5; it holds the titles, the stored answers and the isChecked flag that
     * the replay shows.
     */
    private var grammarQuestion: ItemClassifyWordRandomGrammar? = null
    /**
     * The four answer layouts in order, so index i is the drop target for category i; it is
     * lateinit, so any access before onViewCreated throws.
     */
    private lateinit var listLayoutParent: ArrayList<LinearLayout>
    /**
     * Title views in the same order as listLayoutParent; the type 5 replay writes into them by
     * category index.
     */
    private lateinit var listTitle: ArrayList<UPSTextView>
    /**
     * Result of the most recent validateAnswers call made by evaluateAnswer; the second tap of the
     * check button and the type 4 report both read it.
     */
    private var correct: Boolean = false
    // Word slots that are still free for random placement
    private val numberPool = arrayListOf<Int>(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
    /**
     * The start-up words are cleared at the beginning of onCreate and never shown; afterwards this
     * holds the words to place, at most 4 categories × 3 words = 12, and its size is the total
     * that enableCheckWhenFull waits for.
     */
    private val wordPool = arrayListOf<String>("dog", "car", "block", "elephant", "pencil", "pizza")
    /**
     * Plays the button click sound; it is paused in onStop, resumed in onResume and stopped in
     * onDestroyView.
     */
    private val audioPlayer = AudioPlayer.create()
    /**
     * Stays -1 only until onCreate, which reads "key.type" and uses 0 when no arguments exist, so
     * the vocabulary branch becomes the default.
     */
    private var type: Int = -1
    /**
     * False while the answers can still be checked; evaluateAnswer sets it true, so the next tap
     * reports the result instead of checking again, and enableCheckWhenFull sets it back to false.
     */
    private var finished: Boolean = false
    /**
     * Built in onCreate only on the vocabulary branch; the type 4 path fills in its answers and
     * isChecked and then hands it to the parent for review.
     */
    private var grammarData: ItemClassifyWordRandomGrammar? = null
    /**
     * Empty until validateAnswers finds a correctly placed word; because of the isEmpty checks
     * only the first match is kept, and a value from an earlier call is never replaced.
     */
    private var correctAnswerId: String = ""
    /**
     * Shared by all four answer layouts; returning true on DRAG_STARTED lets a layout keep
     * receiving events for that drag, including DROP and DRAG_ENDED.
     */
    private val dragListener = View.OnDragListener { view, event ->
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // The result of this check is discarded, so the drag is accepted whatever the
                // clip's MIME type is.
                event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                (event.localState as? View)?.visibility = View.INVISIBLE
                true
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                true
            }
            DragEvent.ACTION_DRAG_LOCATION ->
                true
            DragEvent.ACTION_DRAG_EXITED -> {
                true
            }
            DragEvent.ACTION_DROP -> {
                // Moves the dragged word into the layout it was dropped on
                val dropEventView: View? = event.localState as? View
                dropEventView?.let { dragged ->
                    val owner = dragged.parent as? ViewGroup
                    val container = view as? ViewGroup
                    // A drop onto the layout that already holds the word changes nothing;
                    // visibility comes back through DRAG_ENDED.
                    if (container != owner) {
                        owner?.removeView(dragged)
                        // New params are needed because the word moves to a different parent; the
                        // small margins and centre gravity keep the words spaced within the answer
                        // row.
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.marginStart = resources.getDimensionPixelSize(R.dimen.space_small)
                        params.marginEnd = resources.getDimensionPixelSize(R.dimen.space_small)
                        params.gravity = Gravity.CENTER
                        container?.addView(dragged, params)
                        dragged.visibility = View.VISIBLE
                        // Runs after every real move, so the check button turns on as soon as the
                        // last word lands in an answer layout.
                        enableCheckWhenFull()
                    }
                }
                true
            }
            // DRAG_ENDED reaches every layout that accepted the drag, so the word becomes visible
            // again whatever the drop outcome.
            DragEvent.ACTION_DRAG_ENDED -> {
                val dropEventView: View? = event.localState as? View
                dropEventView?.let { view ->
                    view.visibility = View.VISIBLE
                }
                true
            }
            else -> {
                // An unknown action type was received.
                Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
                // Returning false tells the framework this listener did not handle the event.
                false
            }
        }
    }

    /**
     * Must run before onViewCreated, because the random placement there reads the wordPool built
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Empties the start-up words so that only question words are placed; type 5 leaves it
        // empty.
        wordPool.clear()
        type = arguments?.getInt("key.type") ?: 0
        when (type) {
            2 -> {
                prepQuestion = arguments?.getParcelable("key_question_data")
                // forEachIndexed is inline, so this return leaves onCreate itself at the fifth
                // item; only the first four items give words, e.g. six items with three words each
                // give 12 words.
                prepQuestion?.listItemPrep?.forEachIndexed { index, question ->
                    if (index >= 4) {
                        return
                    }
                    // This labelled return only skips the current word, so each item gives its
                    // first three word pairs and the loop still visits the rest.
                    question.wordPairs?.forEachIndexed { index, word ->
                        if (index >= 3) {
                            return@forEachIndexed
                        }
                        wordPool.add(word)
                    }
                }
            }
            5 -> {
                // Replay mode places no words: wordPool stays empty and the stored answers are
                // drawn in onViewCreated instead.
                grammarQuestion = arguments?.getParcelable("key_question_data")
            }
            else -> {
                vocabQuestion = arguments?.getParcelable("key_question_data")
                // The !! throws when no question was passed under "key_question_data"; the empty
                // map becomes the answers that the type 4 path fills in.
                grammarData = ItemClassifyWordRandomGrammar(vocabQuestion!!, hashMapOf(), 40)
                // Same limits as the prep branch: at most four categories and at most three
                // related words from each.
                vocabQuestion?.vocabularies?.forEachIndexed { index, classify ->
                    if (index >= 4) {
                        return
                    }
                    classify.relateWords.forEachIndexed { index, word ->
                        if (index >= 3) {
                            return@forEachIndexed
                        }
                        wordPool.add(word)
                    }
                }
            }
        }
    }

    /**
     * Wires the description view, titles, drag listeners and word slots, then either replays
     * stored answers (type 5) or scatters the new words at random.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment so that the help and comment actions of the description view
        // come back to onHelpClicked and onCommentClicked.
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setUpListener(this)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).setTitle(getString(R.string.title_46_48))
        // The order here fixes the index used by validation, the type 4 answer map and the type 5
        // replay: layout i belongs to category i.
        listLayoutParent = arrayListOf<LinearLayout>(
            requireView().findViewById(ViewIds.llAnswer1),
            requireView().findViewById(ViewIds.llAnswer2),
            requireView().findViewById(ViewIds.llAnswer3),
            requireView().findViewById(ViewIds.llAnswer4)
        )
        listTitle = arrayListOf<UPSTextView>(
            requireView().findViewById(ViewIds.textTitle1),
            requireView().findViewById(ViewIds.textTitle2),
            requireView().findViewById(ViewIds.textTitle3),
            requireView().findViewById(ViewIds.textTitle4)
        )
        // Type 4 has no check button; enableCheckWhenFull runs the check by itself once every word
        // is placed.
        if (type == 4) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
        }
        // Titles come from the first four categories only; with fewer categories the remaining
        // title views are left as they are.
        if (type == 2) {
            prepQuestion?.listItemPrep?.forEachIndexed { index, classify ->
                if (index >= 4) {
                    return@forEachIndexed
                }
                when (index) {
                    0 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle1).text = classify.matchWord
                    1 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle2).text = classify.matchWord
                    2 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle3).text = classify.matchWord
                    3 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle4).text = classify.matchWord
                }
            }
        } else {
            vocabQuestion?.vocabularies?.forEachIndexed { index, classify ->
                if (index >= 4) {
                    return@forEachIndexed
                }
                when (index) {
                    0 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle1).text = classify.vocabulary
                    1 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle2).text = classify.vocabulary
                    2 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle3).text = classify.vocabulary
                    3 -> requireView().findViewById<UPSTextView>(ViewIds.textTitle4).text = classify.vocabulary
                }
            }
        }
        // All four layouts share one listener, so a word can be moved between any two answer rows.
        requireView().findViewById<LinearLayout>(ViewIds.llAnswer1).setOnDragListener(dragListener)
        requireView().findViewById<LinearLayout>(ViewIds.llAnswer2).setOnDragListener(dragListener)
        requireView().findViewById<LinearLayout>(ViewIds.llAnswer3).setOnDragListener(dragListener)
        requireView().findViewById<LinearLayout>(ViewIds.llAnswer4).setOnDragListener(dragListener)
        // Each slot gets its own touch listener to start the drag; the tag is the slot number 1 to
        // 15, the same number numberPool uses.
        requireView().findViewById<TextView>(ViewIds.tvWord1).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord1).tag = 1
        requireView().findViewById<TextView>(ViewIds.tvWord2).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord2).tag = 2
        requireView().findViewById<TextView>(ViewIds.tvWord3).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord3).tag = 3
        requireView().findViewById<TextView>(ViewIds.tvWord4).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord4).tag = 4
        requireView().findViewById<TextView>(ViewIds.tvWord5).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord5).tag = 5
        requireView().findViewById<TextView>(ViewIds.tvWord6).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord6).tag = 6
        requireView().findViewById<TextView>(ViewIds.tvWord7).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord7).tag = 7
        requireView().findViewById<TextView>(ViewIds.tvWord8).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord8).tag = 8
        requireView().findViewById<TextView>(ViewIds.tvWord9).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord9).tag = 9
        requireView().findViewById<TextView>(ViewIds.tvWord10).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord10).tag = 10
        requireView().findViewById<TextView>(ViewIds.tvWord11).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord11).tag = 11
        requireView().findViewById<TextView>(ViewIds.tvWord12).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord12).tag = 12
        requireView().findViewById<TextView>(ViewIds.tvWord13).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord13).tag = 13
        requireView().findViewById<TextView>(ViewIds.tvWord14).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord14).tag = 14
        requireView().findViewById<TextView>(ViewIds.tvWord15).setOnTouchListener(DragTouchListener())
        requireView().findViewById<TextView>(ViewIds.tvWord15).tag = 15
        // Type 5 rebuilds a finished attempt; every other type starts a fresh attempt with random
        // placement.
        when (type) {
            5 -> {
                // Replays a stored review: answers are shown already placed and marked
                requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
                // Titles for the replay come from the stored item, at a fixed 15sp.
                grammarQuestion?.item?.vocabularies?.forEachIndexed { index, classify ->
                    listTitle[index].text = classify.vocabulary
                    listTitle[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }
                // The stored answers are keyed by layout index 0 to 3, as the type 4 path writes
                // them; a missing key leaves that layout empty.
                listLayoutParent.indices.forEach { index ->
                    grammarQuestion?.answers?.get(index)?.forEach { answerItem ->
                        val answerView = UPSTextView(context!!).apply {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.marginStart = resources.getDimensionPixelSize(R.dimen.space_normal)
                            params.marginEnd = resources.getDimensionPixelSize(R.dimen.space_normal)
                            params.gravity = Gravity.CENTER
                            layoutParams = params
                            text = decodeText(answerItem.value)
                            setPadding(10, 6, 10, 6)
                            // Colour comes from the isCorrect flag saved with each answer, not
                            // from a new validation.
                            setBackgroundResource(if (answerItem.isCorrect) R.drawable.bg_drag_right else R.drawable.bg_drag_wrong)
                        }
                        listLayoutParent[index].addView(answerView)
                    }
                }
                // isChecked holds the overall result saved by the type 4 path, so it selects the
                // correct or the wrong panel; the !! assumes type 5 always came with data.
                if (grammarQuestion!!.isChecked) {
                    showCorrectResult()
                } else {
                    showWrongResult()
                }
            }
            else -> {
                // Resets the free slots to 1 to 15 each time the view is created, so a recreated
                // view can place the words again.
                numberPool.clear()
                numberPool.addAll(1..15)
                // Each word takes a random free slot, which is then removed, so no two words share
                // one; e.g. drawing 7 from 15 slots fills tvWord7 and leaves 14, and with at most
                // 12 words the pool never runs out.
                wordPool.forEach { word ->
                    when (numberPool.random()) {
                        1 -> {
                            // Slots show decoded text, which is why validation compares against
                            // decoded or trimmed word lists.
                            requireView().findViewById<TextView>(ViewIds.tvWord1).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord1).visibility = View.VISIBLE
                            numberPool.remove(1)
                        }
                        2 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord2).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord2).visibility = View.VISIBLE
                            numberPool.remove(2)
                        }
                        3 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord3).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord3).visibility = View.VISIBLE
                            numberPool.remove(3)
                        }
                        4 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord4).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord4).visibility = View.VISIBLE
                            numberPool.remove(4)
                        }
                        5 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord5).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord5).visibility = View.VISIBLE
                            numberPool.remove(5)
                        }
                        6 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord6).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord6).visibility = View.VISIBLE
                            numberPool.remove(6)
                        }
                        7 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord7).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord7).visibility = View.VISIBLE
                            numberPool.remove(7)
                        }
                        8 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord8).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord8).visibility = View.VISIBLE
                            numberPool.remove(8)
                        }
                        9 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord9).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord9).visibility = View.VISIBLE
                            numberPool.remove(9)
                        }
                        10 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord10).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord10).visibility = View.VISIBLE
                            numberPool.remove(10)
                        }
                        11 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord11).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord11).visibility = View.VISIBLE
                            numberPool.remove(11)
                        }
                        12 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord12).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord12).visibility = View.VISIBLE
                            numberPool.remove(12)
                        }
                        13 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord13).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord13).visibility = View.VISIBLE
                            numberPool.remove(13)
                        }
                        14 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord14).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord14).visibility = View.VISIBLE
                            numberPool.remove(14)
                        }
                        15 -> {
                            requireView().findViewById<TextView>(ViewIds.tvWord15).text = decodeText(word)
                            requireView().findViewById<TextView>(ViewIds.tvWord15).visibility = View.VISIBLE
                            numberPool.remove(15)
                        }
                    }
                }
            }
        }
        // Every tap plays the click sound before doing anything else.
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                context?.let {
                    audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
                }
                // The first tap checks and marks the answers, and the tap after that passes the
                // result to the parent. The parent must implement ResultView, or the
                // cast throws.
                if (finished) {
                    (parentFragment as ResultView).updateResult("", correct)
                } else {
                    evaluateAnswer()
                }
            }
        })
    }

    /**
     * Called on the first tap of the check button, or automatically for type 4; it marks every
     * placed word, switches the button to continue and shows the result panel.
     */
    private fun evaluateAnswer() {
        correct = validateAnswers()
        if (correct) {
            setCheckButtonCorrect()
            showCorrectResult()
        } else {
            setCheckButtonIncorrect()
            showWrongResult()
        }
        // After this, the next button tap reports the stored result to the parent.
        finished = true
    }

    /**
     * Scans layouts 4 down to 1 and compares each child's trimmed text with the word list of the
     * category at the same index; a match gets the right background, anything else gets the wrong
     * background and makes the result false. Empty layouts change nothing, so the result is true
     * only when every placed word sits under its own category. Example: category 0 holds x and y,
     * category 1 holds z; layout 1 containing x and z gives false, with z marked wrong.
     */
    fun validateAnswers(): Boolean {
        return if (type == 2) {
            var correct = true
            // The elvis binds tighter than the comparison, so a null list counts as size 0 and the
            // layout falls to the branch that marks all its words wrong.
            if (prepQuestion?.listItemPrep?.size ?: 0 > 3) {
                prepQuestion?.listItemPrep?.get(3)?.let { classify ->
                    val llQuestion4 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer4)
                    for (position in 0 until llQuestion4.childCount) {
                        val tvWord = llQuestion4.getChildAt(position) as? TextView
                        // A child that is not a TextView, or has empty text, also reaches the else
                        // branch, so it makes the result false even though nothing gets
                        // recoloured.
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.trimmedWordPairs.contains(tvWord.text.trim().toString())) {
                            // Because layouts are scanned from 4 down to 1, the id kept is that of
                            // the highest-index category holding a correct word, unless an earlier
                            // call already set it.
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.questionId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                // This layout has no category, so any word dropped here is wrong.
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer4).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            if (prepQuestion?.listItemPrep?.size ?: 0 > 2) {
                prepQuestion?.listItemPrep?.get(2)?.let { classify ->
                    val llQuestion3 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer3)
                    for (position in 0 until llQuestion3.childCount) {
                        val tvWord = llQuestion3.getChildAt(position) as? TextView
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.trimmedWordPairs.contains(tvWord.text.trim().toString())) {
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.questionId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer3).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            if (prepQuestion?.listItemPrep?.size ?: 0 > 1) {
                prepQuestion?.listItemPrep?.get(1)?.let { classify ->
                    val llQuestion2 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer2)
                    for (position in 0 until llQuestion2.childCount) {
                        val tvWord = llQuestion2.getChildAt(position) as? TextView
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.trimmedWordPairs.contains(tvWord.text.trim().toString())) {
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.questionId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer2).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            if (prepQuestion?.listItemPrep?.size ?: 0 > 0) {
                prepQuestion?.listItemPrep?.get(0)?.let { classify ->
                    val llQuestion1 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer1)
                    for (position in 0 until llQuestion1.childCount) {
                        val tvWord = llQuestion1.getChildAt(position) as? TextView
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.trimmedWordPairs.contains(tvWord.text.trim().toString())) {
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.questionId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer1).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            // The local correct variable shadows the field; evaluateAnswer assigns the return
            // value to the field.
            correct
        } else {
            // Same scan for vocabulary questions, using each category's decoded related words and
            // its vocabularyId.
            var correct = true
            if (vocabQuestion?.vocabularies?.size ?: 0 > 3) {
                vocabQuestion?.vocabularies?.get(3)?.let { classify ->
                    val llQuestion4 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer4)
                    for (position in 0 until llQuestion4.childCount) {
                        val tvWord = llQuestion4.getChildAt(position) as? TextView
                        // Compared against relateWordsDecode because the slots were filled through
                        // decodeText.
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.relateWordsDecode().contains(tvWord.text.trim().toString())) {
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.vocabularyId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer4).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            if (vocabQuestion?.vocabularies?.size ?: 0 > 2) {
                vocabQuestion?.vocabularies?.get(2)?.let { classify ->
                    val llQuestion3 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer3)
                    for (position in 0 until llQuestion3.childCount) {
                        val tvWord = llQuestion3.getChildAt(position) as? TextView
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.relateWordsDecode().contains(
                                tvWord.text.trim().toString()
                            )
                        ) {
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.vocabularyId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer3).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            if (vocabQuestion?.vocabularies?.size ?: 0 > 1) {
                vocabQuestion?.vocabularies?.get(1)?.let { classify ->
                    val llQuestion2 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer2)
                    for (position in 0 until llQuestion2.childCount) {
                        val tvWord = llQuestion2.getChildAt(position) as? TextView
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.relateWordsDecode().contains(tvWord.text.trim().toString())) {
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.vocabularyId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer2).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            if (vocabQuestion?.vocabularies?.size ?: 0 > 0) {
                vocabQuestion?.vocabularies?.get(0)?.let { classify ->
                    val llQuestion1 = requireView().findViewById<LinearLayout>(ViewIds.llAnswer1)
                    for (position in 0 until llQuestion1.childCount) {
                        val tvWord = llQuestion1.getChildAt(position) as? TextView
                        if (tvWord?.text != null && tvWord.text.length != 0 && classify.relateWordsDecode().contains(
                                tvWord.text.trim().toString()
                            )
                        ) {
                            if (TextUtils.isEmpty(correctAnswerId)) {
                                correctAnswerId = classify.vocabularyId
                            }
                            tvWord.setBackgroundResource(R.drawable.bg_drag_right)
                        } else {
                            correct = false
                            tvWord?.setBackgroundResource(R.drawable.bg_drag_wrong)
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llAnswer1).run {
                    for (position in 0 until childCount) {
                        val child = getChildAt(position) as? TextView
                        correct = false
                        child?.setBackgroundResource(R.drawable.bg_drag_wrong)
                    }
                }
            }
            correct
        }
    }

    /**
     * Shared by a live check and the type 5 replay; types 4 and 5 show the correct panel directly,
     * while the others show help buttons together with the first category's id and title.
     */
    fun showCorrectResult() {
        requireView().findViewById<UPSTextView>(ViewIds.tvHint).setText(R.string.result)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).submitAnswer(true)
        if (type == 4 || type == 5) {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showCorrectResult()
        } else {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showHelpButtons()
            // Prefers the vocabulary question's first category and falls back to the prep
            // question's first item, so type 2 ends up with prep values; if both are missing,
            // empty strings are stored.
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).storeQuestionData(vocabQuestion?.vocabularies?.get(0)?.vocabularyId
                ?: (prepQuestion?.listItemPrep?.get(0)?.questionId ?: ""), vocabQuestion?.vocabularies?.get(0)?.vocabulary
                ?: (prepQuestion?.listItemPrep?.get(0)?.matchWord ?: ""))
        }
    }

    /**
     * Mirror of showCorrectResult for a wrong answer: types 4 and 5 get the dead-result panel and
     * the rest get help buttons with the same stored first-category data.
     */
    fun showWrongResult() {
        requireView().findViewById<UPSTextView>(ViewIds.tvHint).setText(R.string.result)
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).submitAnswer(false)
        if (type == 4 || type == 5) {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showDeadResult()
        } else {
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).showHelpButtons()
            requireView().findViewById<DescriptionView>(ViewIds.descriptionView).storeQuestionData(vocabQuestion?.vocabularies?.get(0)?.vocabularyId
                ?: (prepQuestion?.listItemPrep?.get(0)?.questionId ?: ""), vocabQuestion?.vocabularies?.get(0)?.vocabulary
                ?: (prepQuestion?.listItemPrep?.get(0)?.matchWord ?: ""))
        }
    }

    /**
     * The button label changes to continue; together with finished being true, this makes the next
     * tap report the result.
     */
    fun setCheckButtonCorrect() {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_continue_correct)
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setText(R.string.continue_button)
    }

    /**
     * Same as setCheckButtonCorrect apart from the background that shows a wrong result.
     */
    fun setCheckButtonIncorrect() {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_continue_incorrect)
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setText(R.string.continue_button)
    }

    /**
     * Enables checking when the children of the four answer layouts add up to wordPool.size; e.g.
     * 12 words placed as 3, 3, 4 and 2 gives 12. Moving a word again while all are placed enables
     * the button again and resets finished, so the next tap re-checks.
     */
    private fun enableCheckWhenFull() {
        if (wordPool.size == requireView().findViewById<LinearLayout>(ViewIds.llAnswer1).childCount + requireView().findViewById<LinearLayout>(
                ViewIds.llAnswer2
            ).childCount + requireView().findViewById<LinearLayout>(ViewIds.llAnswer3).childCount + requireView().findViewById<LinearLayout>(
                ViewIds.llAnswer4
            ).childCount
        ) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).isEnabled = true
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_check_enable)
            finished = false
            if (type == 4) {
                // Checks right away and stores the placed words for the review screen
                evaluateAnswer()
                // Stores each layout's words, keyed by layout index, for the type 5 replay; each
                // entry is marked correct when the raw relateWords of the category at that index
                // contains the displayed text.
                listLayoutParent.indices.forEach { index ->
                    val classify = vocabQuestion?.vocabularies?.getOrNull(index)
                    val listAnswer = ArrayList<WordAnswer2>()
                    (0 until listLayoutParent[index].childCount).forEach { position ->
                        val tvWord = listLayoutParent[index].getChildAt(position) as? TextView
                        listAnswer.add(WordAnswer2(tvWord?.text.toString(), classify?.relateWords?.contains(tvWord?.text?.toString()) == true))
                    }
                    grammarData?.answers?.put(index, listAnswer)
                }
                // Saves the overall result so that the replay picks the correct or the wrong
                // panel.
                grammarData?.isChecked = correct
                (parentFragment as? ResultViewCallback)?.reportAnswer(correct)
                (parentFragment as? ResultViewCallback)?.showGrammarReview(grammarData!!)
                // Reports to the parent after 300 ms on the main looper; the isAdded and view
                // checks skip the report if the fragment was removed in the meantime.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        if (!isAdded || view == null) return
                        if (correct) {
                            (parentFragment as ResultView).updateResult(correctAnswerId, true)
                        } else {
                            // Only type 4 reaches this block, so on a wrong answer the reported id
                            // is the first category's vocabularyId instead of whatever validation
                            // matched.
                            correctAnswerId = when (type) {
                                1, 4 -> {
                                    vocabQuestion?.vocabularies?.get(0)?.vocabularyId ?: ""
                                }
                                2 -> {
                                    prepQuestion?.listItemPrep?.get(0)?.questionId ?: ""
                                }
                                else -> ""
                            }
                            (parentFragment as ResultView).updateResult(correctAnswerId, false)
                        }
                    }
                }, 300)
            }
        }
    }

    /**
     * Layout that holds the description view, four titles, four answer layouts, fifteen word slots
     * and the check button.
     */
    override fun getLayoutId() = R.layout.fragment_classify_words_random

    /**
     * Reads the question from the arguments again and builds the help text; type 2 joins the
     * comment of the first four items and adds a trailing "<br>", while the other types list each
     * of the first four titles with up to three related words.
     */
    override fun onHelpClicked() {
        if (type == 2) {
            prepQuestion = arguments?.getParcelable("key_question_data")
            var comments = ""
            prepQuestion?.listItemPrep?.forEachIndexed { index, classify ->
                if (index >= 4) {
                    return@forEachIndexed
                }
                comments += classify.comment
            }
            val commentsFix = comments + "<br>"
            val dialog = HelpDialogFragment.newInstance(commentsFix)
            dialog.setTargetFragment(this, 1001)
            dialog.show(fragmentManager, "")
        } else {
            vocabQuestion = arguments?.getParcelable("key_question_data")
            var comments = ""
            vocabQuestion?.vocabularies?.forEachIndexed { index, classify ->
                if (index >= 4) {
                    return@forEachIndexed
                }
                // Each category becomes one line, e.g. "Fruit" with apple and pear gives "Fruit:
                // apple, pear, <br>".
                comments += "${classify.vocabulary}: "
                classify.relateWords.forEachIndexed { index, relateWord ->
                    if (index >= 3) {
                        return@forEachIndexed
                    }
                    comments += "$relateWord, "
                }
                comments += "<br>"
            }
            val dialog = HelpDialogFragment.newInstance("", comments)
            dialog.setTargetFragment(this, 1001)
            dialog.show(fragmentManager, "")
        }
    }

    /**
     * Comment actions from the description view are ignored on this screen.
     */
    override fun onCommentClicked() {}

    /**
     * Pauses any playing click sound when the fragment is no longer visible; onResume resumes it.
     */
    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    /**
     * Stops the click player and releases the description view's players; the view can still be
     * found here because super.onDestroyView does not clear it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        requireView().findViewById<DescriptionView>(ViewIds.descriptionView).releasePlayers()
    }

    /**
     * Each factory puts the question under "key_question_data" and the type under "key.type",
     * which are the keys onCreate reads.
     */
    companion object Factory {
        /**
         * onCreate reads this data as ItemClassifyWordRandomGrammar only when type is 5.
         */
        fun newInstance(data: ItemClassifyWordRandomGrammar, type: Int): ClassifyWordFragment2 {
            return ClassifyWordFragment2().apply {
                val bundle = Bundle().apply {
                    putParcelable("key_question_data", data)
                    putInt("key.type", type)
                }
                arguments = bundle
            }
        }

        /**
         * Always stores type 2, so onCreate reads the question as PrepQuestion4348.
         */
        fun newInstance(question: PrepQuestion4348): ClassifyWordFragment2 {
            return ClassifyWordFragment2().apply {
                val bundle = Bundle().apply {
                    putParcelable("key_question_data", question)
                    putInt("key.type", 2)
                }
                arguments = bundle
            }
        }

        /**
         * onCreate reads this question as QuestionClassifyWords for every type except 2 and 5;
         * type 4 also enables the automatic check.
         */
        fun newInstance(question: QuestionClassifyWords, type: Int): ClassifyWordFragment2 {
            return ClassifyWordFragment2().apply {
                val bundle = Bundle().apply {
                    putParcelable("key_question_data", question)
                    putInt("key.type", type)
                }
                arguments = bundle
            }
        }
    }
}
