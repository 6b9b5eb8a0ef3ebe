/*
 * Runs a drag-and-drop word sorting exercise in which shuffled words are dragged into four frames,
 * two under each heading word, then graded against the expected words. The "key.type" argument
 * picks the mode. Type 1 grades a prep question, and type 4 shows saved answers read-only. Type 3
 * grades as soon as every expected frame is filled, and any other value runs the plain classify
 * flow. The fields correctCount, answerCount, dropCount and finished are shared by the drag
 * listener, the check button and the grading methods. Grading must happen before the continue
 * press reports the result to the parent fragment, which is cast to ResultView or
 * ResultViewCallback.
 */
package com.project.ui.screens.study.classify_word.views

import android.content.ClipDescription
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.base.fragment.BaseFragment
import com.project.models.ItemVocabulary3ByLesson
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4348
import com.project.ui.screens.study.connect_word.views.ConnectWordAnswerView
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion4348
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_classify_words.*

class ClassifyWordFragment : BaseFragment(), DescriptionView.DescriptionListener {

    // Mode chosen in onCreate from the arguments. It stays -1 only until onCreate runs.
    private var type = -1

    override fun getLayoutId(): Int = R.layout.fragment_classify_words

    // Only the field matching the current type is filled; the others stay null or empty.
    private var questionData: QuestionClassifyWords? = null
    private var prepQuestion: PrepQuestion4348? = null
    private var prepAnswers: List<ItemPrepQuestion4348> = emptyList()

    // The four drop frames in fixed order: frames 0 and 1 belong to the first heading word, frames
    // 2 and 3 to the second.
    private lateinit var listFrame: ArrayList<FrameLayout>
    // Number of frames whose word matched its group. It grows only during grading.
    private var correctCount = 0
    // Number of frames that must be filled and matched for a fully correct answer.
    private var answerCount = 0
    // Number of words moved from outside the frames into a frame. When it reaches answerCount the
    // check button is enabled.
    private var dropCount = 0
    // Set after grading, so the next check press reports the result instead of grading again.
    private var finished: Boolean = false
    private var currentAnswer: String = ""
    private var vocabularies: java.util.ArrayList<ItemVocabulary3ByLesson> = arrayListOf()
    // Only initialised in the classify branch of onCreate, so only the classify and type 3 flows
    // may touch it.
    private lateinit var itemSave: ItemClassifyWordRandomGrammar
    // Saved answers and verdict replayed by setupReview in type 4.
    private var reviewData: ItemClassifyWordRandomGrammar? = null

    // Drop handler attached to each frame. It hides the dragged word while it moves, places it in
    // an empty target frame on drop, and counts words arriving from outside the frames. Type 3
    // also grades immediately once all expected frames hold a word.
    private val dragListener = View.OnDragListener { v, event ->
        return@OnDragListener when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                // The local state is the dragged view itself. It is hidden so it looks lifted out
                // of its place, and ACTION_DRAG_ENDED shows it again even when the drop was
                // refused.
                val view = event.localState
                if (view is View) {
                    view.visibility = View.INVISIBLE
                }
                true
            }
            DragEvent.ACTION_DRAG_ENTERED -> true
            DragEvent.ACTION_DRAG_LOCATION -> true
            DragEvent.ACTION_DRAG_EXITED -> true
            DragEvent.ACTION_DROP -> {
                // Drops whose local state is not a View are ignored but still reported as handled.
                val item = event.localState as? View
                if (null != item) {
                    val dropRt = v as? ViewGroup
                    val owner = item.parent as? ViewGroup
                    // only drop into an empty frame other than the current one
                    if (owner != dropRt && (dropRt?.childCount ?: 0) <= 0) {
                        // A view can have only one parent, so it must leave its current container
                        // before addView, or Android throws.
                        owner?.removeView(item)
                        val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        params.gravity = Gravity.CENTER
                        dropRt?.addView(item, params)
                        item.visibility = View.VISIBLE
                        // True when the word came from outside listFrame, such as the shuffled
                        // word rows. Moving a word between frames therefore never counts twice.
                        // With answerCount 4, four such drops bring dropCount to 4.
                        val newFill = listFrame.none { it == owner }
                        if (newFill) dropCount++
                        if (newFill && dropCount != 0) {
                            if (dropCount == answerCount) {
                                btnCheck.apply {
                                    isEnabled = true
                                    setBackgroundResource(R.drawable.bg_button_check_enable)
                                }
                                // Type 3 hides the check button, so grading, reporting and saving
                                // the verdict all happen here on the last drop.
                                if (type == 3) {
                                    showResults()
                                    (parentFragment as? ResultViewCallback)?.reportAnswer(correctCount == answerCount)
                                    itemSave.isChecked = correctCount == answerCount
                                    (parentFragment as? ResultViewCallback)?.showGrammarReview(itemSave as DataGrammarReview)
                                    // Result is pushed to the parent after 300 ms. The isAdded and
                                    // view checks stop a callback that arrives after the fragment
                                    // left its host or lost its view.
                                    Handler().postDelayed({
                                        if (!isAdded || view == null) return@postDelayed
                                        (parentFragment as ResultView).updateResult(
                                            itemSave.item.vocabularies[0].vocabularyId,
                                            correctCount == answerCount
                                        )
                                    }, 300L)
                                }
                            }
                        }
                    }

                }
                // Returns true whether or not the word actually moved, so the drop counts as
                // consumed either way.
                true
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                val view = event.localState
                if (view is View) {
                    view.visibility = View.VISIBLE
                }
                true
            }
            else -> {
                // Any other drag action is logged and reported as not handled.
                Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle yields 0, which falls into the classify branch below.
        type = arguments?.getInt("key.type") ?: 0
        // 1: prep question, 4: saved answers shown as results, otherwise: classify words
        when (type) {
            // Type 4 only needs the saved answers; nothing is counted here.
            4 -> {
                reviewData = arguments?.getParcelable<ItemClassifyWordRandomGrammar?>("key_question_data")
            }
            1 -> {
                prepQuestion = arguments?.getParcelable<PrepQuestion4348?>("key_question_data")
                // Copied to a read-only list so later indexing uses a fixed snapshot. answerCount
                // for this mode is set later in setupPrepQuestion.
                prepAnswers = (prepQuestion?.listItemPrep ?: ArrayList()).toList()
            }
            else -> {
                questionData = arguments?.getParcelable<QuestionClassifyWords?>("key_question_data")
                // The classify branch requires a QuestionClassifyWords parcel; a missing one
                // throws here.
                itemSave = ItemClassifyWordRandomGrammar(questionData!!, hashMapOf())
                // Groups 0 and 1 are created empty up front so markWordAnswer can append to them
                // without creating them.
                itemSave.answers[0] = ArrayList()
                itemSave.answers[1] = ArrayList()
                vocabularies = questionData?.vocabularies ?: arrayListOf()
                // answerCount counts up to two related words per vocabulary, so two vocabularies
                // with two related words each give 4, one per frame.
                vocabularies.forEach {
                    answerCount += minOf(it.relateWords.size, 2)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type 3 finishes through the drag listener and type 4 is read-only, so neither needs the
        // check button.
        if (type == 3 || type == 4) {
            btnCheck.visibility = View.GONE
        }
        viewDescription.apply {
            setTitle(getString(R.string.drag_word_title))
        }

        when (type) {
            1 -> {
                setupPrepQuestion()
            }
            4 -> {
                setupReview()
            }
            else -> {
                // Frame order matters: markWordAnswer treats frames 1 and 2 as the first group and
                // frames 3 and 4 as the second.
                listFrame = arrayListOf(frameAnswer1, frameAnswer2, frameAnswer3, frameAnswer4)
                viewDescription.setUpListener(this)
                listFrame.indices.forEach {
                    listFrame[it].setOnDragListener(dragListener)
                }

                // Assumes at least one vocabulary; an empty list throws here.
                textTitle1.text = vocabularies[0].vocabulary

                // With one vocabulary the second heading and its frames are hidden, matching an
                // answerCount of at most 2.
                if (vocabularies.size == 1) {
                    textTitle2.visibility = View.GONE
                    llAnswer2.visibility = View.GONE
                } else {
                    textTitle2.text = vocabularies[1].vocabulary
                    textTitle2.visibility = View.VISIBLE
                    llAnswer2.visibility = View.VISIBLE
                }

                val listAnswer = ArrayList<String>()
                for (i in 0 until minOf(vocabularies.size, 2)) {
                    if (context != null) {
                        // Each vocabulary must have at least one related word; a second one is
                        // added only if present, mirroring the count in onCreate.
                        listAnswer.add(vocabularies[i].relateWords[0])
                        if (vocabularies[i].relateWords.size > 1) {
                            listAnswer.add(vocabularies[i].relateWords[1])
                        }
                    }
                }
                // Shuffled words are shown two per ConnectWordAnswerView row, and an odd last word
                // fills only the left side. Four words give two rows.
                listAnswer.shuffle()
                for (i in 0 until listAnswer.size step 2) {
                    context?.let {
                        val answerView = ConnectWordAnswerView(it)
                        answerView.setTextWordLeft(listAnswer[i])
                        if (i + 1 < listAnswer.size) answerView.setTextWordLRight(listAnswer[i + 1])
                        llAnswerWord.addView(answerView)
                    }
                }

                // ignores clicks closer than 200 ms to the previous one
                var lastClickTime = 0L
                // First effective press grades the frames; any later press tells the parent to
                // move on with the verdict.
                btnCheck.setOnClickListener {
                    if (System.currentTimeMillis() - lastClickTime < 200) {
                        return@setOnClickListener
                    }
                    context?.also {
                        audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
                    }
                    // currentAnswer is sent as the identifier in both branches, and the verdict is
                    // whether every expected frame matched.
                    if (finished) {
                        if (type == 3) {
                            (parentFragment as ResultView).updateResult(
                                currentAnswer,
                                correctCount == answerCount
                            )
                        } else {
                            (parentFragment as ResultView).updateResult(
                                currentAnswer,
                                correctCount == answerCount
                            )
                        }
                    } else {
                        showResults()
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
        }
    }

    // Used for type 4. It renders the answers stored in reviewData read-only. No drag listener is
    // attached, so the frames accept no drops.
    private fun setupReview() {
        listFrame = arrayListOf(frameAnswer1, frameAnswer2, frameAnswer3, frameAnswer4)
        viewDescription.setUpListener(this)

        // Index 0 hides the second group and index 1 shows it again, so a single vocabulary leaves
        // it hidden.
        reviewData?.item?.vocabularies?.forEachIndexed { index, itemVocabulary3ByLesson ->
            when (index) {
                0 -> {
                    textTitle1.text = itemVocabulary3ByLesson.vocabulary
                    textTitle2.visibility = View.GONE
                    llAnswer2.visibility = View.GONE
                }
                1 -> {
                    textTitle2.visibility = View.VISIBLE
                    llAnswer2.visibility = View.VISIBLE
                    textTitle2.text = itemVocabulary3ByLesson.vocabulary
                }
            }
        }

        // Walks group keys 0 to 3, and keys without saved answers yield null and are skipped. For
        // group 1, its second word lands in listFrame[1 * 2 + 1], the fourth frame.
        for (i in 0 until listFrame.size) {
            reviewData?.answers?.get(i)?.forEachIndexed { index, answer ->
                val view = UPSTextView(context!!)
                view.gravity = Gravity.CENTER
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.CENTER
                view.layoutParams = params
                view.text = answer.value
                // each group owns two consecutive frames
                listFrame[i * 2 + index].addView(view)
                if (answer.isCorrect) {
                    listFrame[i * 2 + index].setBackgroundResource(R.drawable.bg_index_answer_true)
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
                } else {
                    listFrame[i * 2 + index].setBackgroundResource(R.drawable.bg_index_answered_false)
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
                }
            }
        }

        // The stored overall verdict decides whether the header shows the correct or the wrong
        // result.
        setFinished(reviewData!!.isChecked)
    }

    // Prep mode with the same layout and drag listener. Headings come from matchWord, and each
    // item contributes exactly two words from wordPairs.
    private fun setupPrepQuestion() {
        listFrame = arrayListOf(frameAnswer1, frameAnswer2, frameAnswer3, frameAnswer4)
        viewDescription.setUpListener(this)
        listFrame.indices.forEach {
            listFrame[it].setOnDragListener(dragListener)
        }

        textTitle1.text = prepAnswers[0].matchWord

        if (prepAnswers.size == 1) {
            textTitle2.visibility = View.GONE
            llAnswer2.visibility = View.GONE

            // One item fills two frames and two items fill all four; the count is fixed rather
            // than derived from wordPairs.
            answerCount = 2
        } else {
            textTitle2.text = prepAnswers[1].matchWord
            textTitle2.visibility = View.VISIBLE
            llAnswer2.visibility = View.VISIBLE

            answerCount = 4
        }

        val listAnswer = ArrayList<String>()
        for (i in 0 until minOf(prepAnswers.size, 2)) {
            if (context != null) {
                // Requires each item's wordPairs to be non-null and hold at least two entries.
                listAnswer.add(prepAnswers[i].wordPairs!![0])
                listAnswer.add(prepAnswers[i].wordPairs!![1])
            }
        }
        listAnswer.shuffle()
        // Each item adds exactly two words, so the list length is even and listAnswer[i + 1]
        // always exists here.
        for (i in 0 until listAnswer.size step 2) {
            context?.let {
                val answerView = ConnectWordAnswerView(it)
                answerView.setTextWordLeft(listAnswer[i])
                answerView.setTextWordLRight(listAnswer[i + 1])
                llAnswerWord.addView(answerView)
            }
        }

        // Unlike the classify button, this one has no double-tap guard.
        btnCheck.setOnClickListener {
            context?.also {
                audioPlayer.playUrl(it, "http://media.example/audio/am_ban_phim.mp3")
            }
            if (finished) {
                prepQuestion?.let {
                    (parentFragment as ResultView).updateResult(
                        it.listItemPrep[0].questionId,
                        correctCount == answerCount
                    )
                }
            } else {
                // Grades all four frames first, then shows the verdict and locks into continue
                // mode.
                listFrame.forEach { markPrepAnswer(it) }
                setFinished(correctCount == answerCount)
                finished = true
            }
        }
    }

    // Grades one frame for the classify flow. An empty frame returns early and adds nothing. A
    // word in frames 1 and 2 is correct when it is any related word of the first vocabulary, and
    // one in frames 3 and 4 when it is any related word of the second. Each verdict is also
    // appended to itemSave for later review.
    private fun markWordAnswer(it: FrameLayout) {
        viewDescription.setTextHint(getString(R.string.result))

        // Assumes every word dropped into a frame is a UPSTextView; any other view type throws on
        // the cast.
        val view = (it.getChildAt(0) ?: return) as UPSTextView
        when {
            it == frameAnswer1 || it == frameAnswer2 -> {
                if (questionData?.vocabularies!![0].relateWords.contains(view.text.toString())) {
                    correctCount++
                    view.setBackgroundResource(R.drawable.bg_index_answer_true)
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_mark_right_small, 0
                    )

                    // Records each word with its verdict in the same group-keyed shape that
                    // setupReview reads back for type 4.
                    itemSave.answers[0]?.add(WordAnswer2(view.text.toString(), true))
                } else {
                    view.setBackgroundResource(R.drawable.bg_index_answered_false)
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_mark_wrong_study, 0
                    )
                    itemSave.answers[0]?.add(WordAnswer2(view.text.toString(), false))
                }

            }
            it == frameAnswer3 || it == frameAnswer4 -> {
                // Frames 3 and 4 are graded only when a second vocabulary exists; otherwise their
                // word is neither counted nor saved.
                if (questionData?.vocabularies!!.size > 1) {
                    if (questionData?.vocabularies!![1].relateWords.contains(view.text.toString())) {
                        view.setBackgroundResource(R.drawable.bg_index_answer_true)
                        correctCount++
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            R.drawable.ic_mark_right_small, 0
                        )
                        itemSave.answers[1]?.add(WordAnswer2(view.text.toString(), true))
                    } else {
                        view.setBackgroundResource(R.drawable.bg_index_answered_false)
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            R.drawable.ic_mark_wrong_study, 0
                        )
                        itemSave.answers[1]?.add(WordAnswer2(view.text.toString(), false))
                    }
                }

            }
        }
    }

    // Grades one frame for the prep flow. The word must equal one of that item's wordPairs once
    // the angle brackets are stripped. Nothing is saved for later review.
    private fun markPrepAnswer(layout: FrameLayout) {
        viewDescription.setTextHint(getString(R.string.result))

        val view = (layout.getChildAt(0) ?: return) as UPSTextView
        when {
            layout == frameAnswer1 || layout == frameAnswer2 -> {
                val answers = ArrayList<String>()
                answers.addAll(prepAnswers[0].wordPairs!!)
                // answers may be wrapped in angle brackets
                answers.forEachIndexed { index, answer ->
                    answers[index] = answer.replace("<", "").replace(">", "")
                }
                // After stripping, a pair entry "<cat>" becomes "cat" and matches a dropped word
                // reading "cat".
                if (answers.contains(view.text.toString())) {
                    correctCount++
                    view.setBackgroundResource(R.drawable.bg_index_answer_true)
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
                } else {
                    view.setBackgroundResource(R.drawable.bg_index_answered_false)
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
                }
            }
            layout == frameAnswer3 || layout == frameAnswer4 -> {
                val answers = ArrayList<String>()
                // Reads the second item before the size check below, so this branch assumes two
                // prep items.
                answers.addAll(prepAnswers[1].wordPairs!!)
                answers.forEachIndexed { index, answer ->
                    answers[index] = answer.replace("<", "").replace(">", "")
                }
                if (prepAnswers.size > 1) {
                    if (answers.contains(view.text.toString())) {
                        view.setBackgroundResource(R.drawable.bg_index_answer_true)
                        correctCount++
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
                    } else {
                        view.setBackgroundResource(R.drawable.bg_index_answered_false)
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
                    }
                }
            }
        }
    }

    // Grades every frame, then finishes. For example, with answerCount 3 and only 2 matches,
    // setFinished gets false.
    private fun showResults() {
        listFrame.forEach {
            markWordAnswer(it)
        }
        setFinished(correctCount == answerCount)
        finished = true
    }

    // Switches the button to continue and shows the verdict. Types 3 and 4 show the final correct
    // or wrong result directly. The other modes show help buttons and store the first item's id
    // and word, taken from the classify question first and otherwise from the first prep item.
    private fun setFinished(isCorrect: Boolean) {
        btnCheck.text = getString(R.string.continue_button)
        viewDescription.setTextHint(getString(R.string.result))

        if (isCorrect) {
            // Colours the continue button green for a correct answer; the else branch uses the
            // incorrect style.
            viewDescription.submitAnswer(true)

            btnCheck.setBackgroundResource(R.drawable.bg_button_continue_correct)
            if (type != 3 && type != 4) {
                viewDescription.showHelpButtons()
                viewDescription.storeQuestionData(
                    questionData?.vocabularies?.get(0)?.vocabularyId
                        ?: prepQuestion?.listItemPrep?.get(0)?.questionId ?: "",
                    questionData?.vocabularies?.get(0)?.vocabulary
                        ?: prepQuestion?.listItemPrep?.get(0)?.matchWord ?: ""
                )
            } else {
                viewDescription.showCorrectResult()
            }
        } else {
            viewDescription.submitAnswer(false)
            btnCheck.setBackgroundResource(R.drawable.bg_button_continue_incorrect)
            if (type != 3 && type != 4) {
                viewDescription.showHelpButtons()
                viewDescription.storeQuestionData(
                    questionData?.vocabularies?.get(0)?.vocabularyId
                        ?: prepQuestion?.listItemPrep?.get(0)?.questionId ?: "",
                    questionData?.vocabularies?.get(0)?.vocabulary
                        ?: prepQuestion?.listItemPrep?.get(0)?.matchWord ?: ""
                )
            } else {
                viewDescription.showDeadResult()
            }
        }
    }

    // Type 1 joins the comments of the prep items into one text. The other modes join a fixed HTML
    // heading with each vocabulary's comment. Either text is shown in a HelpDialogFragment
    // targeted back at this fragment with request code 1001.
    override fun onHelpClicked() {
        if (type == 1) {
            // Joins the explanations of the prep items; a single item gives only its own.
            val dialog = HelpDialogFragment.newInstance(
                "${prepAnswers[0].comment}${prepAnswers.getOrNull(1)?.comment ?: ""}")
            @Suppress("DEPRECATION")
            dialog.setTargetFragment(this, 1001)
            dialog.show(fragmentManager, "")
        } else {
            // Fixed HTML prefix kept verbatim; the loop below appends one grey span per vocabulary
            // comment after it.
            var answers = "\n<p><strong><span style=\"color: #3366ff;\" data-sheets-value=\"{&quot;1&quot;:2,&quot;2&quot;:&quot;&bull; \u0110&aacute;p &aacute;n\\n&nbsp; &nbsp;C&aacute;c \u0111&aacute;p &aacute;n c\u1ee7a c&acirc;u&quot;}\" data-sheets-userformat=\"{&quot;2&quot;:769,&quot;3&quot;:{&quot;1&quot;:0},&quot;11&quot;:3,&quot;12&quot;:0}\">&bull; \u0110&aacute;p &aacute;n<br />&nbsp; <span style=\"color: #808080;\">&nbsp;-&nbsp;</span></span></strong><span style=\"color: #3366ff;\" data-sheets-value=\"{&quot;1&quot;:2,&quot;2&quot;:&quot;&bull; \u0110&aacute;p &aacute;n\\n&nbsp; &nbsp;C&aacute;c \u0111&aacute;p &aacute;n c\u1ee7a c&acirc;u&quot;}\" data-sheets-userformat=\"{&quot;2&quot;:769,&quot;3&quot;:{&quot;1&quot;:0},&quot;11&quot;:3,&quot;12&quot;:0}\">"

            // With no classify question, only the fixed prefix is shown.
            questionData?.vocabularies?.forEach {
                answers += """<span style="color: #808080;">${it.comment}</span></span></p>"""
            }
            val dialog = HelpDialogFragment.newInstance(answers)
            @Suppress("DEPRECATION")
            dialog.setTargetFragment(this, 1001)
            dialog.show(fragmentManager, "")
        }
    }


    // Required by DescriptionListener; comment taps have no effect on this screen.
    override fun onCommentClicked() {
    }

    // Plays the click sound on check presses. It pauses on onStop, resumes on onResume and is
    // stopped when the view is destroyed.
    private val audioPlayer: AudioPlayer = AudioPlayer.create()

    override fun onStop() {
        super.onStop()
        audioPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.resume()
    }

    // Stops both this player and those inside viewDescription, so no sound outlives the view.
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        viewDescription.releasePlayers()
    }

    // Each factory stores its data under "key_question_data" and a mode under "key.type", which
    // onCreate uses to pick the parcel type to read.
    companion object Factory {
        fun newInstance(question: QuestionClassifyWords, type: Int): ClassifyWordFragment =
            ClassifyWordFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("key_question_data", question)
                bundle.putInt("key.type", type)

                arguments = bundle
            }

        /**
         * Prep questions always run in mode 1.
         */
        fun newInstance(data: PrepQuestion4348): ClassifyWordFragment {
            return ClassifyWordFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("key_question_data", data)
                bundle.putInt("key.type", 1)

                arguments = bundle
            }
        }

        /**
         * The position argument is stored as the mode, so callers pass 4 here to open the
         * saved-answer review.
         */
        fun newInstance(data: ItemClassifyWordRandomGrammar, position: Int): ClassifyWordFragment =
            ClassifyWordFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("key_question_data", data)
                bundle.putInt("key.type", position)

                arguments = bundle
            }
    }
}
