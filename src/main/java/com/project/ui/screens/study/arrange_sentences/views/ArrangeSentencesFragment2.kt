/*
 * Runs a two-sentence word-ordering exercise. The two answers of a grammar item are cut into word
 * tiles and scattered over six fixed slots, and the user drags each tile into a top or bottom
 * sentence row. onCreate builds the expected word lists from the arguments, onActivityCreated
 * shuffles them onto tvWord1..tvWord6, onDrop moves tiles between the slot area and the rows, and
 * showResults grades and colours every placed tile. questionType decides how grading starts, and
 * results go to the parent fragment through ResultView, ResultViewCallback and AnswerCallback when
 * the parent implements them.
 */
package com.project.ui.screens.study.arrange_sentences.views

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.base.fragment.BaseFragment
import com.project.MyApplication
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.DragTouchListener
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.arrange_sentences.DropCallbackHolder
import com.project.ui.screens.study.arrange_sentences.drag.ChooseDragListener
import com.project.ui.screens.study.arrange_sentences.model.ItemArrangeSentencesGrammar
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_arrange_choose_sentences.*

class ArrangeSentencesFragment2 : BaseFragment(), DropCallbackHolder.DropCallback, DescriptionView.DescriptionListener {
    // Free slot numbers during the shuffle in onActivityCreated; each number names one of the
    // tiles tvWord1..tvWord6 and is removed once a word is put on that tile.
    private val shuffleSlots = arrayListOf(1, 2, 3, 4, 5, 6)
    override fun getLayoutId(): Int {
        return R.layout.fragment_arrange_choose_sentences
    }

    // Paused in onStop, resumed in onResume and stopped in onDestroyView.
    private var audioPlayer: AudioPlayer = AudioPlayer.factory.create()

    // Mode read from "key.type" and missing arguments give 0. Mode 0 needs a check tap. Mode 1
    // grades automatically and pushes review and exam items. Mode 2 is a read-only review. Mode 3
    // uses the check button and reports through onAnswer.
    private var questionType = 0

    // Set only at the end of showResults; afterwards onDrop no longer auto-grades, and the check
    // button forwards the result instead of grading again.
    private var resultShown = false

    // Created lazily on first drag event, with this fragment, which implements DropCallback;
    // dragListener hands every drag event to it.
    private val presenter: ChooseDragListener by lazy {
        ChooseDragListener(this)
    }

    companion object Factory {
        /**
         * Learning mode: the question goes under "key.data", which onCreate reads into
         * grammarData; the type defaults to 0.
         */
        fun newLearningInstance(question: GrammarChooseArrangeSentences,
                                type: Int = 0): ArrangeSentencesFragment2 {
            val fragment = ArrangeSentencesFragment2()
            val args = Bundle()
            args.putParcelable("key.data", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Review mode: the item goes under a different key, so grammarData stays null and onCreate
         * takes the grammar from reviewItem.data instead.
         */
        fun newReviewInstance(question: ItemArrangeSentencesGrammar,
                              type: Int): ArrangeSentencesFragment2 {
            val fragment = ArrangeSentencesFragment2()
            val args = Bundle()
            args.putParcelable("key.question.data.review", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onHelpClicked() {
        // Uses the grammar's comment as help text; review instances have no grammarData, so their
        // dialog gets an empty string.
        val tips = grammarData?.grammar?.comment?:""
        val helpDialog = HelpDialogFragment.newInstance(tips)
        helpDialog.setTargetFragment(this, 1001)
        helpDialog.show(fragmentManager, "")
    }

    override fun onCommentClicked() {
    }

    // One listener instance serves all six tiles; it is attached only outside review mode.
    private val touchListener = DragTouchListener()
    private val dragListener = View.OnDragListener { v, event ->
        presenter.onDrag(v, event)
    }
    // newLearningInstance fills grammarData and newReviewInstance fills reviewItem; onCreate reads
    // both keys, so the one not supplied stays null.
    private var reviewItem: ItemArrangeSentencesGrammar? = null
    private var grammarData: GrammarChooseArrangeSentences? = null
    // Every tile text, answer1 chunks first and then answer2 chunks; its size is the number of
    // tiles that must sit in the rows before grading, and the order is randomized only when the
    // tiles are filled.
    private val allWords = ArrayList<String>()
    private val answer1Words = ArrayList<String>()
    private val answer2Words = ArrayList<String>()
    // Reset and recounted in showResults, one per tile whose text belongs to its row's answer.
    private var correctCount = 0
    // Texts gathered by showResults from the top rows, and below from the bottom rows, in row
    // order; mode 1 packs them into the ItemArrangeSentencesGrammar sent to the parent.
    private val userTopTexts = ArrayList<String>()
    private val userBottomTexts = ArrayList<String>()
    // Starts true and is only ever set to false, by showResults when a placed tile's text is not
    // in its row's answer; rows with no tiles leave it true.
    private var allCorrect = true
    // Taken only from grammarData, so review instances report an empty id through getGrammarId.
    private var grammarId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reviewItem = arguments?.getParcelable("key.question.data.review")
        grammarData = arguments?.getParcelable("key.data")
        questionType = arguments?.getInt("key.type") ?: 0
        grammarId = grammarData?.grammar?.grammarId ?: ""

        // Learning data first, then the review payload if it is a GrammarChooseArrangeSentences;
        // with neither, all word lists stay empty and no tile gets a word.
        val grammar = grammarData?.grammar ?: (reviewItem?.data as? GrammarChooseArrangeSentences)?.grammar
        if (grammar != null) {
            // Each answer is trimmed, hyphens become spaces, and "_" separates tiles; e.g.
            // "He-is_here_" gives "He is", "here" and an empty chunk that the isEmpty check drops.
            val answer1 = grammar.answer1.trim().replace("-"," ").split("_")
            answer1.forEach {
                if (!TextUtils.isEmpty(it)) {
                    // The tile text is the chunk formatted through tail_arrange_text, and the same
                    // formatted string goes into answer1Words, so showResults can compare tile
                    // text against it directly.
                    answer1Words.add(getString(R.string.tail_arrange_text, it))
                    allWords.add(getString(R.string.tail_arrange_text, it))
                }

            }
            // Same cutting for the second sentence; a chunk that also appears in answer1 ends up
            // in both lists, so a tile with that text grades correct in either row.
            val answer2 = grammar.answer2.trim().replace("-"," ").split("_")
            answer2.forEach {
                if (!TextUtils.isEmpty(it)) {
                    answer2Words.add(getString(R.string.tail_arrange_text, it))
                    allWords.add(getString(R.string.tail_arrange_text, it))
                }

            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Review mode wires no touch or drag listeners, so its tiles and rows cannot be moved.
        if (questionType != 2) {
            tvWord1.setOnTouchListener(touchListener)
            // Each tile's tag is its own slot number; onDrop uses it to return the tile to the
            // same slot of layout_words, whatever word the shuffle gave it.
            tvWord1.tag = 1
            tvWord2.setOnTouchListener(touchListener)
            tvWord2.tag = 2
            tvWord3.setOnTouchListener(touchListener)
            tvWord3.tag = 3
            tvWord4.setOnTouchListener(touchListener)
            tvWord4.tag = 4
            tvWord5.setOnTouchListener(touchListener)
            tvWord5.tag = 5
            tvWord6.setOnTouchListener(touchListener)
            tvWord6.tag = 6
            // The word area and both row scrollers accept drops; the check button removes these
            // three listeners again.
            layout_words.setOnDragListener(dragListener)

            hsv_top_sentences.setOnDragListener(dragListener)
            hsv_bottom_sentences.setOnDragListener(dragListener)

        }
        val title = R.string.title_151_153
        viewDescription.setUpListener(this)
        viewDescription.setTitle(getString(title))

        // Row headings come from the learning data; in review mode grammarData is null, so they
        // are overwritten below from the review item.
        tvAnswerSentences1.text =getString(R.string.head_arrange_text,grammarData?.grammar?.suggestWord1)
        tvAnswerSentences2.text =getString(R.string.head_arrange_text,grammarData?.grammar?.suggestWord2)

        // The check button is hidden in modes 1 and 2, where grading happens without a tap.
        if (questionType == 1) {
            btnCheck.visibility = View.GONE
        }else if(questionType == 2) {
            btnCheck.visibility = View.GONE
            tvAnswerSentences1.text =getString(R.string.head_arrange_text,(reviewItem?.data as? GrammarChooseArrangeSentences)?.grammar?.suggestWord1)
            tvAnswerSentences2.text =getString(R.string.head_arrange_text,(reviewItem?.data as? GrammarChooseArrangeSentences)?.grammar?.suggestWord2)

            // Rebuilds the stored top answer: the first entry goes to ll_top_sentences1 and every
            // later one to ll_top_sentences2, the same split onDrop uses, so showResults grades it
            // as if the tiles had been dragged.
            reviewItem?.firstList?.forEachIndexed { index, s ->
                val layout = LayoutInflater.from(context).inflate(R.layout.item_text_view_word, null)
                val text = layout.findViewById<TextView>(R.id.tvWord)
                text.text = s
                val layout_params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layout_params.marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                layout_params.marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                layout_params.gravity = Gravity.CENTER
                if (index == 0) {
                    ll_top_sentences1.addView(layout, layout_params)
                } else {
                    ll_top_sentences2.addView(layout, layout_params)
                }

            }
            // Same rebuild for the bottom rows from secondList.
            reviewItem?.secondList?.forEachIndexed { index, s ->
                val layout = LayoutInflater.from(context).inflate(R.layout.item_text_view_word, null)
                val text = layout.findViewById<TextView>(R.id.tvWord)
                text.text = s
                val layout_params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layout_params.marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                layout_params.marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                layout_params.gravity = Gravity.CENTER
                if (index == 0) {
                    ll_bottom_sentences1.addView(layout, layout_params)
                } else {
                    ll_bottom_sentences2.addView(layout, layout_params)
                }

            }

            // Grades the rebuilt rows at once, so the review shows coloured tiles and the result
            // text without any tap.
            showResults()
        }
        // Time of the last tap that ran to the end; it lives in the click closure as long as the
        // listener does.
        var lastClickTime: Long = 0
        // The first tap grades and reports type 3 answers to an AnswerCallback parent. Once
        // resultShown is set, the next tap passes the result to a ResultView parent instead.
        btnCheck.setOnClickListener {

            // Ignore taps within 200 ms of the previous one
            if (System.currentTimeMillis()- lastClickTime < 200L) { return@setOnClickListener}
            // The audio clip is played only while the fragment still has a context.
            context?.let { audioPlayer.playUrl(it,"http://media.example/audio/am_ban_phim.mp3") }
            // Every tap that passes the debounce clears the drag listeners, so the rows stay as
            // graded.
            layout_words?.setOnDragListener(null)
            hsv_top_sentences?.setOnDragListener(null)
            hsv_bottom_sentences?.setOnDragListener(null)
            // Grading already happened on an earlier tap, so this tap only forwards the id and the
            // verdict.
            if (resultShown) {
                val fragment = parentFragment
                if (fragment is ResultView) {
                    fragment.updateResult(getGrammarId(), isAllCorrect())
                }
                return@setOnClickListener
            }else {
                showResults()
                // Only mode 3 reports through onAnswer; categoriesTypeNumber falls back to 0 when
                // learning data is missing.
                if (questionType == 3 && parentFragment is AnswerCallback) {
                    val fragment = parentFragment
                    if (fragment is AnswerCallback) {
                        fragment.onAnswer(grammarData?.grammar?.categoriesTypeNumber?:0, isAllCorrect())
                    }
                }
            }

            lastClickTime = System.currentTimeMillis()
        }

    }

    // Top-row tiles must be in answer1Words and bottom-row tiles in answer2Words, checked by
    // membership only, so order inside a row is not graded: tiles for "I" and "am" placed as "am",
    // "I" both turn green. Each row child is cast to TextView, so anything added to a row must be
    // one.
    private fun showResults() {
        correctCount = 0
        for (i in 0 until ll_top_sentences1.childCount) {
            val textView = ll_top_sentences1.getChildAt(i) as TextView
            userTopTexts.add(textView.text.toString())
            if (answer1Words.contains(textView.text)) {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answer_true)
                correctCount++
            } else {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
                // One wrong tile anywhere makes the whole item wrong, while correctCount still
                // counts the right ones.
                allCorrect = false
            }
        }
        for (i in 0 until ll_top_sentences2.childCount) {
            val textView = ll_top_sentences2.getChildAt(i) as TextView
            userTopTexts.add(textView.text.toString())
            if (answer1Words.contains(textView.text)) {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answer_true)
                correctCount++
            } else {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
                allCorrect = false
            }
        }
        for (i in 0 until ll_bottom_sentences1.childCount) {
            val textView = ll_bottom_sentences1.getChildAt(i) as TextView
            userBottomTexts.add(textView.text.toString())
            if (answer2Words.contains(textView.text)) {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answer_true)
                correctCount++
            } else {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
                allCorrect = false
            }
        }
        for (i in 0 until ll_bottom_sentences2.childCount) {
            val textView = ll_bottom_sentences2.getChildAt(i) as TextView
            userBottomTexts.add(textView.text.toString())
            if (answer2Words.contains(textView.text)) {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answer_true)
                correctCount++
            } else {
                textView.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
                allCorrect = false
            }
        }
        // After grading the button becomes a continue button; in modes 0 and 3 its next tap takes
        // the resultShown branch of the click handler.
        btnCheck.text = getString(R.string.continue_button)
        viewDescription.setTextHint(getString(R.string.result))
        if (allCorrect) {
            viewDescription.submitAnswer(true);
            // Modes 0 and 3 pass the grammar id and the first answer to the description view for
            // both outcomes; other modes only show the correct or wrong state.
            if (questionType == 0 || questionType == 3) {
                viewDescription.setQuestionData(grammarData?.grammar?.grammarId?:"", grammarData?.grammar?.answer1?:"")
            }else{
                viewDescription.showCorrectResult()
            }
            btnCheck.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_continue_correct)
        } else {
            viewDescription.submitAnswer(false);
            if (questionType == 0 || questionType == 3) {
                viewDescription.setQuestionData(grammarData?.grammar?.grammarId?:"", grammarData?.grammar?.answer1?:"")
            }else{
                viewDescription.showDeadResult()
            }
            btnCheck.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_continue_incorrect)
        }
        (parentFragment as? ResultViewCallback)?.reportAnswer(allCorrect)
        // Set last, after the parent has been told.
        resultShown = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (questionType != 2) {
            // Refilled first so every run starts with all six slots free.
            shuffleSlots.clear()
            shuffleSlots.addAll(listOf(1, 2, 3, 4, 5, 6))
            allWords.forEach { a ->
                val r = shuffleSlots.random()
                // Picks a random free slot; its tile shows the word and becomes visible, and the
                // slot is removed so no two words share a tile. Tiles left without a word keep the
                // state the layout gave them.
                when (r) {
                    1 -> {
                        tvWord1.text = a
                        tvWord1.visibility = View.VISIBLE
                        shuffleSlots.remove(1)
                    }
                    2 -> {
                        tvWord2.text = a
                        tvWord2.visibility = View.VISIBLE
                        shuffleSlots.remove(2)
                    }
                    3 -> {
                        tvWord3.text = a
                        tvWord3.visibility = View.VISIBLE
                        shuffleSlots.remove(3)
                    }
                    4 -> {
                        tvWord4.text = a
                        tvWord4.visibility = View.VISIBLE
                        shuffleSlots.remove(4)
                    }
                    5 -> {
                        tvWord5.text = a
                        tvWord5.visibility = View.VISIBLE
                        shuffleSlots.remove(5)
                    }
                    6 -> {
                        tvWord6.text = a
                        tvWord6.visibility = View.VISIBLE
                        shuffleSlots.remove(6)
                    }
                }
            }
        }
    }

    // Moves a dropped tile v into target. A tile dropped on the container that already holds it is
    // left alone. Row tiles have an inner row as parent, not the scroller, so dropping one again
    // on its own scroller re-adds it under the rules below.
    override fun onDrop(v: View, target: ViewGroup?) {
        val parent = v.parent as? ViewGroup
        if (parent == target) {
            return
        }
        // A view can have only one parent, so v is detached before being added anywhere.
        parent?.removeView(v)
        if (target == layout_words) {
            // Back in the word area the tile takes the slot named by its tag; any tag other than 1
            // to 5 falls to slot 6.
            val layout_params = when (v.tag) {
                1 -> constraintParam1
                2 -> constraintParam2
                3 -> constraintParam3
                4 -> constraintParam4
                5 -> constraintParam5
                else -> constraintParam6
            }
            target?.addView(v, layout_params)

            v.visibility = View.VISIBLE
        } else {
            // Row tiles get space_normal margins, against space_large in the slots and review
            // rows.
            val layout_params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layout_params.marginStart = resources.getDimensionPixelSize(R.dimen.space_normal)
            layout_params.marginEnd = resources.getDimensionPixelSize(R.dimen.space_normal)
            layout_params.gravity = Gravity.CENTER

            v.visibility = View.VISIBLE
            if (target == hsv_top_sentences) {

                if (ll_top_sentences1.childCount >= 1) {

                    ll_top_sentences2.addView(v, layout_params)
                } else {
                    ll_top_sentences1?.addView(v, layout_params)
                }
            } else if (target == hsv_bottom_sentences) {
                if (ll_bottom_sentences1.childCount >= 1) {

                    ll_bottom_sentences2.addView(v, layout_params)
                } else {
                    ll_bottom_sentences1?.addView(v, layout_params)
                }
            } else {
                // Any other target gets the tile with the row layout params.
                target?.addView(v, layout_params)
            }
        }
        // All tiles are placed once the four rows together hold allWords.size children; with
        // answers of 3 and 2 chunks the fifth placed tile enables grading, and pulling one back
        // disables the button again.
        if (ll_top_sentences1.childCount + ll_top_sentences2.childCount + ll_bottom_sentences1.childCount + ll_bottom_sentences2.childCount == allWords.size) {
            // Mode 0 only enables the check button below; other modes are handled here.
            if (questionType != 0) {
                if (questionType == 3) {
                    // Mode 3 also waits for a tap on the now enabled button.
                    btnCheck.isEnabled = true
                    btnCheck.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_check_enable)

                } else if (!resultShown) {
                    showResults()
                    if (questionType == 1) {

                        grammarData?.let {
                            // Mode 1 sends the user's row texts with the verdict to the parent as
                            // a review item and as an exam item; nothing is sent when learning
                            // data is missing.
                            var itemGrammar = ItemArrangeSentencesGrammar(it, userTopTexts, userBottomTexts)
                            itemGrammar.isChecked = allCorrect
                            var examData = ItemDataExam(it, allCorrect)
                            (parentFragment as? ResultViewCallback)?.showGrammarReview(itemGrammar)
                            (parentFragment as? ResultViewCallback)?.showExamItem(examData)
                        }

                    }
                    if (questionType == 3 && parentFragment is AnswerCallback) {
                        val fragment = parentFragment
                        if (fragment is AnswerCallback) {
                            fragment.onAnswer(grammarData?.grammar?.categoriesTypeNumber?:0, isAllCorrect())
                        }
                    }
                    // Report to the parent 300 ms after grading, so the coloured result is drawn
                    // first. Both branches report through updateResult.
                    Handler().postDelayed({
                        // The delayed call can run after the fragment is detached or its view is
                        // gone, and then it returns without reporting.
                        if (!isAdded || view == null) return@postDelayed
                        if (questionType == 1) {
                            (parentFragment as? ResultView)?.updateResult(getGrammarId(), isAllCorrect())
                        }else {
                            val fragment = parentFragment
                            if (fragment is ResultView) {
                                fragment.updateResult(getGrammarId(), isAllCorrect())
                            }
                        }
                    }, 300)
                }
            }else{
                btnCheck.isEnabled = true
                btnCheck.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_check_enable)
            }
        }else{
            // Fewer tiles in the rows than words: grading stays blocked.
            btnCheck.isEnabled = false
            btnCheck.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_check_disable)
        }
    }

    // Stops playback and releases the description view's players together with the view.
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        viewDescription.releasePlayers()
    }

    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }


    // Read by parents after grading; before showResults runs it is still true.
    fun isAllCorrect() = allCorrect

    // Slot positions for words dropped back into the word area
    private val constraintParam1: ConstraintLayout.LayoutParams by lazy {
        // Lazy, so resources are read on the first return to the word area, while the fragment is
        // attached, and each slot reuses one params object. Slot 1 sits left of guidelineVer2 and
        // above guidelineHor1.
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                    marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    topMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomToTop = R.id.guidelineHor1
                    endToStart = R.id.guidelineVer2
                    startToStart = R.id.layout_words
                    topToTop = R.id.layout_words
                }
    }
    // Slot 2 sits right of guidelineVer2 and above guidelineHor1.
    private val constraintParam2: ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                    marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    topMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomToTop = R.id.guidelineHor1
                    endToEnd = R.id.layout_words
                    startToStart = R.id.guidelineVer2
                    topToTop = R.id.layout_words
                }
    }
    private val constraintParam3: ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                    marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    topMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomToTop = R.id.guidelineHor1
                    endToEnd = R.id.layout_words
                    startToStart = R.id.guidelineVer2
                    topToTop = R.id.layout_words
                }
    }
    // Slot 4 sits left of guidelineVer2, between guidelineHor1 and guidelineHor2.
    private val constraintParam4: ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                    marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    topMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomToTop = R.id.guidelineHor2
                    endToStart = R.id.guidelineVer2
                    startToStart = R.id.layout_words
                    topToTop = R.id.guidelineHor1
                }
    }
    // Slot 5 sits right of guidelineVer2 in the same band as slot 4.
    private val constraintParam5: ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                    marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    topMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomToTop = R.id.guidelineHor2
                    endToEnd = R.id.layout_words
                    startToStart = R.id.guidelineVer2
                    topToTop = R.id.guidelineHor1
                }
    }
    // Slot 6 spans from guidelineVer1 to the end, below guidelineHor2 down to the bottom of
    // layout_words.
    private val constraintParam6: ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    marginStart = resources.getDimensionPixelSize(R.dimen.space_large)
                    marginEnd = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    topMargin = resources.getDimensionPixelSize(R.dimen.space_large)
                    bottomToBottom = R.id.layout_words
                    endToEnd = R.id.layout_words
                    startToStart = R.id.guidelineVer1
                    topToTop = R.id.guidelineHor2
                }
    }
    // Empty in review instances, since grammarId comes only from learning data.
    fun getGrammarId(): String{
        return grammarId
    }

    fun initialize() {}
}
