/*
 * Shows one word-ordering exercise: the user moves word tiles from a grid of choices into an
 * answer grid by tapping or dragging, then the answer is checked and a result panel is shown. The
 * launch arguments carry a question type and a question object, and onCreate picks the matching
 * presenter. That presenter loads the words and later calls back through the SortWordView methods
 * to fill the two SortWordAdapter grids, place or restore words, and report the verdict. Types 4
 * and 6 have no presenter and instead replay a stored answer with its checked flag. After a
 * result, showCompleted passes the outcome to the parent fragment through whichever callback
 * interfaces it implements. The view must exist before setupRecyclers and any presenter callback,
 * because these look views up through requireView.
 */
package com.project.ui.screens.study.sortword.view

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.DragEvent
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion7383
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.ui.screens.study.sortword.SortWordContract
import com.project.ui.screens.study.sortword.presenter.GrammarSortWordPresenter
import com.project.ui.screens.study.sortword.presenter.LessonSortWordPresenter
import com.project.ui.screens.study.sortword.presenter.PrepQuestionSortWordPresenter
import com.project.ui.screens.study.sortword.model.ItemSortWord
import com.project.ui.screens.study.sortword.model.ItemSortWordGrammarReview
import com.project.ui.screens.study.sortword.model.Word
import com.project.ui.screens.study.sortword.model.WordAnswer
import com.project.ui.screens.study.sortword.model.WordRandom
import com.wes.ups.R

/**
 * Implements SortWordView for the presenters and DescriptionListener for the help and comment
 * buttons of the description panel. Most later steps read the state that onCreate sets from the
 * arguments.
 */
class SortWordFragment : BaseFragment(), DescriptionView.DescriptionListener,
    SortWordContract.SortWordView {

    override fun getLayoutId() = R.layout.layout_learn_sort_word


    /**
     * Assigned in onCreate only for types 0, 1, 3 and 5. For types 4 and 6 it stays uninitialised,
     * and reading a lateinit property before assignment throws.
     */
    private lateinit var presenter: SortWordContract.SortWordPresenter
    /**
     * Both adapters are created in setupRecyclers, which has to run before any presenter callback
     * or adapter use.
     */
    private lateinit var randomAdapter: SortWordAdapter
    private lateinit var answerAdapter: SortWordAdapter
    /**
     * Assigned only for type 4, where a missing argument throws in onCreate.
     */
    private lateinit var dataQuestion: ItemSortWord
    /**
     * Read from the arguments in onCreate and defaults to 0. It selects the presenter, the
     * onViewCreated branch and several result details. Other classes may read it, but only this
     * class sets it.
     */
    var questionType: Int = 0
        private set
    /**
     * At most one of these four holds the question, depending on the type: questionSortWord for 1,
     * learnQuestion for 0 and 3, prepQuestion for 5 and grammarReview for 6. The others stay null,
     * which the ?: chains further down rely on to pick their source.
     */
    private var questionSortWord: QuestionSortWord? = null
    private var prepQuestion: PrepQuestion7383? = null
    private var learnQuestion: QuestionLearn? = null
    private var grammarReview: ItemSortWordGrammarReview? = null
    /**
     * Holds the last checked result. The three result methods write it, and showCompleted reads it
     * later when reporting to the parent.
     */
    private var correct: Boolean = false
    /**
     * True only when the arguments say so; of the factories here, only the QuestionSortWord one
     * sets it. In this mode the check button is hidden and checking starts by itself through
     * scheduleRefresh.
     */
    private var challenge: Boolean = false
    /**
     * Filled by the presenter through showCorrectSentence. Its length sets where the result spans
     * begin and end in showAnswerResult, so it has to be set before that call.
     */
    private var correctSentence = ""
    /**
     * Created with the fragment, paused and resumed with it, and stopped when its view is
     * destroyed.
     */
    private var audioPlayer: AudioPlayer = AudioPlayer.factory.create()
    /**
     * Identifier passed to ResultView.updateResult. It is set per type in onCreate and left empty
     * for types 4 and 6.
     */
    private var grammarId = ""

    /**
     * Reads the type and challenge flag first because the when below depends on the type. A type
     * that matches no branch leaves every question field null and the presenter unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionType = arguments?.getInt("key_question_type") ?: 0
        challenge = arguments?.getBoolean("key.is.challenge") ?: false
        // The question type decides which data is read and which presenter drives the screen
        when (questionType) {
            // Types 0 and 3 share the lesson presenter, which is also given the type.
            0, 3 -> {
                learnQuestion = arguments?.getParcelable("key_question_data")
                presenter = LessonSortWordPresenter(this, learnQuestion, questionType)
                grammarId = learnQuestion?.item?.vocabularyId ?: ""
            }
            1 -> {
                questionSortWord = arguments?.getParcelable("key_question_data")
                presenter = GrammarSortWordPresenter(
                    this, questionSortWord
                )
                grammarId = questionSortWord?.grammar?.grammarId ?: ""
            }
            // Type 4 replays a stored ItemSortWord and builds no presenter. A missing argument
            // throws here rather than later at the lateinit read.
            4 -> {
                dataQuestion = arguments?.getParcelable("key_question_data")
                    ?: throw NullPointerException()
            }
            5 -> {
                prepQuestion = arguments?.getParcelable("key_question_data")
                presenter = PrepQuestionSortWordPresenter(this, prepQuestion)
                grammarId = prepQuestion?.itemPrep?.questionId ?: ""
            }
            // Type 6 replays a stored grammar review and also builds no presenter. A missing
            // argument fails only later, at the !! reads in onViewCreated.
            6 -> {
                grammarReview = arguments?.getParcelable("key_question_data")
            }
        }
    }

    /**
     * Picks a setup by type: stored results for 4 and 6, a presenter-driven question without a
     * check button for 3, and a question with a working check button for every other type.
     * setupRecyclers runs before any adapter use or loadQuestion, because the presenter calls back
     * into the adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In challenge mode the button is hidden, since checking is started from setNextEnabled
        // through scheduleRefresh.
        if (challenge) {
            view.findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
        }
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setTitle(getString(R.string.title_grammar73_80))
        when (questionType) {
            // The stored words go straight into the answer grid and the choices grid gets none.
            // The answer text is then rebuilt from them, and the result panel is shown with the
            // stored checked flag.
            4 -> {
                view.findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
                view.findViewById<CardView>(ViewIds.reviewLayout)
                    .cardElevation = resources
                    .getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
                view.findViewById<CardView>(ViewIds.reviewLayout)
                    .radius = resources
                    .getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
                setupRecyclers()
                answerAdapter.setWords(dataQuestion.words)
                updateAnswerText()
                showLearnResult(dataQuestion.isChecked)
            }
            // Type 3 loads a live question with the check button hidden, so the click handler
            // wired in the last branch is not set up here.
            3 -> {
                view.findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
                setupRecyclers()
                presenter.loadQuestion()
                view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setTypeDes(2)
            }
            // Same as type 4 but for a grammar review. The !! reads throw if the review argument
            // was missing.
            6 -> {
                view.findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
                view.findViewById<CardView>(ViewIds.reviewLayout)
                    .cardElevation = resources
                    .getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
                view.findViewById<CardView>(ViewIds.reviewLayout)
                    .radius = resources
                    .getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
                setupRecyclers()
                answerAdapter.setWords(grammarReview!!.words)
                updateAnswerText()
                showGrammarReviewResult(grammarReview!!.isChecked)
            }
            else -> {
                // Type 5 takes its title from the prep question, replacing the title set above for
                // all types.
                if (questionType == 5) {
                    view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setTitle(prepQuestion?.itemPrep?.question ?: "")
                }
                setupRecyclers()
                presenter.loadQuestion()
                // Kept in the closure, so each view creation starts from 0 and the first click
                // always passes the gap check.
                var lastClickTime = 0L
                view.findViewById<UPSTextView>(ViewIds.btnCheck).setOnClickListener {
                    // Clicks less than 200 ms after the last accepted click are dropped. With an
                    // accepted click at t=5000, a click at 5150 gives 150 < 200 and is ignored,
                    // while one at 5250 passes. lastClickTime is set only after an accepted click,
                    // so ignored clicks do not extend the window.
                    val threshold = 200
                    if (System.currentTimeMillis() - lastClickTime < threshold) {
                        return@setOnClickListener
                    }
                    // Plays a click sound before checking. With no context the sound is skipped,
                    // but the check still runs.
                    context?.let { audioPlayer.playUrl(it, "http://audio.example/audio/am_ban_phim.mp3") }
                    // The presenter checks the answer grid's current word order.
                    presenter.checkAnswer(answerAdapter.wordList)

                    lastClickTime = System.currentTimeMillis()
                }

                // Only this branch listens to the description panel, so help taps reach
                // onHelpClicked only for the types handled here.
                view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setUpListener(this)
            }
        }
    }

    /**
     * Posts a check and then a completion report, each 300 ms later on the current thread's
     * looper. With equal delays the two run in posting order, so checkAnswer comes before
     * showCompleted. Each block first checks that the fragment is still added and has a view, so a
     * screen closed within the delay does nothing.
     */
    private fun scheduleRefresh() {
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            presenter.checkAnswer(answerAdapter.wordList)
        }, 300)
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            showCompleted()
        }, 300)
    }

    /**
     * Builds both adapters with three-column grids, then adds drag listeners so a tile can be
     * moved between the grids. Each adapter gets a click callback that goes to the presenter and a
     * second callback that rebuilds the answer text, except for type 5.
     */
    private fun setupRecyclers() {
        // Tapping a choice passes its position and word to the presenter.
        randomAdapter = SortWordAdapter(
            { position, word -> presenter.onWordSelected(position, word) },
            { if (questionType != 5) updateAnswerText() })
        requireView().findViewById<RecyclerView>(ViewIds.listRandom).let {
            // Each call adds one more spacing decoration to the list, so this method runs once per
            // view creation.
            it.layoutManager = GridLayoutManager(activityContext, 3)
            it.addItemDecoration(
                GridSpacingItemDecoration(
                    activityContext,
                    resources.getDimensionPixelOffset(R.dimen.space_normal)
                )
            )
            it.adapter = randomAdapter

        }

        // Tapping an answer tile reaches the presenter only for WordAnswer items; other Word types
        // in this grid are ignored.
        answerAdapter = SortWordAdapter(
            { position, word -> if (word is WordAnswer) presenter.onWordRemoved(word) },
            { if (questionType != 5) updateAnswerText() })
        requireView().findViewById<RecyclerView>(ViewIds.listAnswer).let {
            it.layoutManager = GridLayoutManager(activityContext, 3)
            it.addItemDecoration(
                GridSpacingItemDecoration(
                    activityContext,
                    resources.getDimensionPixelOffset(R.dimen.space_normal)
                )
            )
            it.adapter = answerAdapter
        }

        // Handles drops onto the choices grid. Returning true for ACTION_DRAG_STARTED keeps this
        // listener receiving the rest of the drag's events; false is returned only for unknown
        // actions.
        requireView().findViewById<RecyclerView>(ViewIds.listRandom).setOnDragListener { v, event ->
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)

                    // Hide the dragged view so it looks "picked up" from its location.
                    (event.localState as? View)?.visibility = View.INVISIBLE

                    true
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENTERED")

                    true
                }
                DragEvent.ACTION_DRAG_LOCATION -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_LOCATION")

                    true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_EXITED")

                    true
                }
                DragEvent.ACTION_DROP -> {
                    // Gets the item containing the dragged data.
                    Log.d("ArrangePresenter", "onDrag: ACTION_DROP")
                    // Only the first clip item is read, and it is used only for the log.
                    val item: ClipData.Item? = event.clipData?.getItemAt(0)

                    // Gets the text data from the item.
                    val dragData = item?.text
                    Log.d("ArrangePresenter", "drop item: $dragData")

                    // localState is the tile view handed over when the drag began. A drop counts
                    // only if that view's parent is the other list and its tag holds its Int
                    // position, which is passed to clickWord on the source adapter. A tile dropped
                    // back on its own grid changes nothing.
                    val view = event.localState as? View

                    // A word dragged in from the answer list is moved back here.
                    if (view != null && v != view.parent && view.tag is Int) {
                        answerAdapter.clickWord(view.tag as Int)
                    }
                    true
                }
                // Every list that accepted the drag gets ENDED, so the tile is made visible again
                // whether or not the drop landed.
                DragEvent.ACTION_DRAG_ENDED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENDED ")

                    (event.localState as? View)?.visibility = View.VISIBLE
                    true
                }
                else -> {
                    Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
                    false
                }
            }
        }

        // Mirrors the listener above for the answer grid: a tile dropped here from the choices
        // grid is taken by calling clickWord with its position on randomAdapter.
        requireView().findViewById<RecyclerView>(ViewIds.listAnswer).setOnDragListener { v, event ->
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)

                    // Hide the dragged view so it looks "picked up" from its location.
                    (event.localState as? View)?.visibility = View.INVISIBLE

                    true
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENTERED")

                    true
                }
                DragEvent.ACTION_DRAG_LOCATION -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_LOCATION")

                    true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_EXITED")

                    true
                }
                DragEvent.ACTION_DROP -> {
                    // Gets the item containing the dragged data.
                    Log.d("ArrangePresenter", "onDrag: ACTION_DROP")
                    val item: ClipData.Item? = event.clipData?.getItemAt(0)

                    // Gets the text data from the item.
                    val dragData = item?.text
                    Log.d("ArrangePresenter", "drop item: $dragData")

                    val view = event.localState as? View

                    // A word dragged in from the random list is moved here.
                    if (view != null && v != view.parent && view.tag is Int) {
                        randomAdapter.clickWord(view.tag as Int)
                    }

                    true
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    Log.d("ArrangePresenter", "onDrag: ACTION_DRAG_ENDED ")

                    (event.localState as? View)?.visibility = View.VISIBLE
                    true
                }
                else -> {
                    Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
                    false
                }
            }
        }
    }

    /**
     * Called by the presenter to finish the question. It goes through the same delayed check and
     * report that challenge mode uses.
     */
    override fun showComplete() {
        scheduleRefresh()
    }

    /**
     * Copies the presenter's words into a new list of the base Word type, so the adapter holds its
     * own list.
     */
    override fun showWordChoices(words: List<WordRandom>) {
        val list = ArrayList<Word>()
        list.addAll(words)
        randomAdapter.setWords(list)
    }

    /**
     * Same copy as showWordChoices, but it replaces the whole answer grid.
     */
    override fun showWordAnswers(words: List<WordAnswer>) {
        val list = ArrayList<Word>()
        list.addAll(words)
        answerAdapter.setWords(list)
    }

    /**
     * checkResult is handed to the adapter along with the word; how it is shown is left to
     * placeWord.
     */
    override fun showWordAt(targetIndex: Int, wordAnswer: Word, checkResult: Int) {
        answerAdapter.placeWord(targetIndex, wordAnswer, checkResult)
    }

    /**
     * Puts a removed answer word back among the choices.
     */
    override fun removeWordAnswer(wordAnswer: WordAnswer) {
        randomAdapter.restoreWord(wordAnswer)
    }

    /**
     * Lets the presenter set the answer text directly. For type 5 this is the only way the text
     * changes, since the adapter callbacks skip updateAnswerText there.
     */
    override fun showSentence(sentence: String) {
        val textAnswer = requireView().findViewById<UPSTextView>(ViewIds.textAnswer)
        textAnswer.text = sentence
    }

    /**
     * Enables or disables the check button and swaps its background to match. In challenge mode
     * the button is hidden, so enabling it starts the delayed check and report instead.
     */
    override fun setNextEnabled(enabled: Boolean) {
        val btnCheck = requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
        btnCheck.isEnabled = enabled
        btnCheck.setBackgroundResource(if (enabled) R.drawable.bg_button_check_enable else R.drawable.bg_button_check_disable)
        if (enabled && challenge) {
            scheduleRefresh()
        }
    }

    private fun updateAnswerText() {
        var text = ""
        answerAdapter.wordList.forEach { word ->
            text = "$text ${word.text}"
        }
        val textAnswer = requireView().findViewById<UPSTextView>(ViewIds.textAnswer)
        textAnswer.text = text.replace("-", " ")
    }

    /**
     * Only stores the sentence. showAnswerResult shows it later, and its span positions use the
     * sentence's length.
     */
    override fun showCorrectSentence(correctSentence: String) {
        this.correctSentence = correctSentence
    }

    /**
     * Shows the presenter's verdict: calls setAllLevels with 1 when wrong and 0 when right, turns
     * the check button into a continue button, fills the result panel and sets the description
     * panel. The adapter is then disabled and refreshed, so the answer can no longer change.
     */
    override fun showAnswerResult(check: Boolean) {
        correct = check
        answerAdapter.setAllLevels(if (!check) 1 else 0)
        val view = requireView()
        val btnCheck = view.findViewById<UPSTextView>(ViewIds.btnCheck)
        btnCheck.setBackgroundResource(if (check) R.drawable.bg_button_continue_correct else R.drawable.bg_button_continue_incorrect)
        btnCheck.setText(R.string.continue_button)
        // Type 5 gets no right or wrong mark beside the answer text.
        if (questionType != 5) {
            val textAnswer = view.findViewById<UPSTextView>(ViewIds.textAnswer)
            val dra = if (check) R.drawable.ic_mark_right_small else R.drawable.ic_mark_wrong_study
            textAnswer.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(dra),
                null
            )
        }
        val result = view.findViewById<UPSTextView>(ViewIds.result)
        result.visibility = View.VISIBLE
        // Type 1 shows the presenter's sentence with the grammar explanation, type 5 the prep
        // answer with an empty second value, and other types the lesson example with its
        // explanation.
        val text = when (questionType) {
            1 -> getString(
                R.string.result_display,
                correctSentence,
                questionSortWord?.grammar?.explainSentence
            )
            5 -> getString(
                R.string.result_display,
                prepQuestion?.itemPrep?.answer ?: "",
                ""
            )
            else -> getString(
                R.string.result_display,
                learnQuestion?.item?.plainExampleSentence,
                learnQuestion?.item?.explainExampleSentence
            )
        }
        // Replacing - with a space keeps the length the same, so indices taken from text still fit
        // the spannable.
        val spannable = SpannableString(text.replace("-", " "))
        // Both spans are laid out from character 13 of the formatted text. The size span covers
        // correctSentence.length characters from there, and the colour span runs from its end to
        // one character short of the text end. For a 10-character sentence, that is 13 to 23
        // enlarged and 23 to length - 1 coloured. A shorter formatted text makes setSpan throw.
        spannable.setSpan(RelativeSizeSpan(1.2f), 13, correctSentence.length + 13, 0)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#78799C")),
            correctSentence.length + 13,
            text.length - 1,
            0
        )
        result.text = spannable

        if (check) {
            showCorrectState()
        } else {
            showWrongState()
        }
        // The parent is told the verdict at once only in challenge mode, through
        // ResultViewCallback if it implements that interface.
        if (challenge)
            (parentFragment as? ResultViewCallback)?.reportAnswer(check)

        answerAdapter.disable()
        answerAdapter.refresh()
    }

    /**
     * Replays a stored type 4 answer without a presenter. It uses the same result layout as
     * showAnswerResult, but hides the choices grid and takes its text from the stored
     * QuestionLearn. The cast throws if the stored question is of another type.
     */
    private fun showLearnResult(check: Boolean) {
        correct = check
        answerAdapter.setAllLevels(if (!check) 1 else 0)
        val question = dataQuestion.question as QuestionLearn
        val view = requireView()
        val btnCheck = view.findViewById<UPSTextView>(ViewIds.btnCheck)
        btnCheck.setBackgroundResource(if (check) R.drawable.bg_button_continue_correct else R.drawable.bg_button_continue_incorrect)
        btnCheck.setText(R.string.continue_button)
        val textAnswer = view.findViewById<UPSTextView>(ViewIds.textAnswer)
        val dra = if (check) R.drawable.ic_mark_right_small else R.drawable.ic_mark_wrong_study
        textAnswer.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(dra), null)
        val result = view.findViewById<UPSTextView>(ViewIds.result)
        result.visibility = View.VISIBLE
        view.findViewById<RecyclerView>(ViewIds.listRandom).visibility = View.GONE
        // Unlike showAnswerResult, this text keeps its hyphens.
        val text = getString(R.string.result_display, question.item.plainExampleSentence, question.item.explainExampleSentence)
        val spannable = SpannableString(text)
        // The size span reaches one character short of the end here. The colour span below starts
        // after plainExampleSentence, the first value formatted into the text, so the two spans
        // overlap and both styles apply.
        spannable.setSpan(RelativeSizeSpan(1.2f), 13, text.length - 1, 0)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#78799C")), question.item.plainExampleSentence.length + 13, text.length - 1, 0)
        result.text = spannable

        if (check) {
            showCorrectLearnState()
        } else {
            showWrongLearnState()
        }

        answerAdapter.disable()
        answerAdapter.refresh()
    }

    /**
     * Type 6 version of showLearnResult, reading the stored grammar review. If its question is not
     * a QuestionSortWord, only correct and the tile levels change, and the panel is left as it
     * was.
     */
    private fun showGrammarReviewResult(check: Boolean) {
        correct = check
        answerAdapter.setAllLevels(if (!check) 1 else 0)
        val question = grammarReview?.question as? QuestionSortWord
        question?.let {
            val view = requireView()
            val btnCheck = view.findViewById<UPSTextView>(ViewIds.btnCheck)
            btnCheck.setBackgroundResource(if (check) R.drawable.bg_button_continue_correct else R.drawable.bg_button_continue_incorrect)
            btnCheck.setText(R.string.continue_button)
            val textAnswer = view.findViewById<UPSTextView>(ViewIds.textAnswer)
            val dra = if (check) R.drawable.ic_mark_right_small else R.drawable.ic_mark_wrong_study
            textAnswer.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(dra), null)
            val result = view.findViewById<UPSTextView>(ViewIds.result)
            result.visibility = View.VISIBLE
            view.findViewById<RecyclerView>(ViewIds.listRandom).visibility = View.GONE
            val text = getString(R.string.result_display, it.grammar.sentence, it.grammar.explainSentence)
            val spannable = SpannableString(text)
            // Same span layout as showLearnResult, with the grammar sentence in place of the
            // example sentence: size from 13 to one short of the end, colour from just after the
            // sentence.
            spannable.setSpan(RelativeSizeSpan(1.2f), 13, text.length - 1, 0)
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#78799C")), it.grammar.sentence.length + 13, text.length - 1, 0)
            result.text = spannable
            if (check) {
                showCorrectLearnState()
            } else {
                showWrongLearnState()
            }
            answerAdapter.disable()
            answerAdapter.refresh()
        }
    }

    /**
     * Reports the finished question to the parent fragment through whichever callback interfaces
     * it implements. Each cast is optional, so a parent without those interfaces gets nothing. It
     * reads correct, so it has to follow the result call that sets it.
     */
    override fun showCompleted() {
        val callback = parentFragment
        (callback as? AnswerCallback)?.also {
            // Only type 1 questions report to AnswerCallback, passing the grammar category, or 0
            // if it is absent.
            if (questionSortWord != null) {
                val category = questionSortWord?.grammar?.categoriesTypeNumber ?: 0
                it.onAnswer(category, correct)
            }
        }
        // In challenge mode the parent also receives an ItemSortWordGrammarReview holding the
        // answer words and result, which is the data type 6 replays.
        if (challenge) {
            (callback as? ResultView)?.updateResult(grammarId, correct)
            questionSortWord?.let {
                val item = ItemSortWordGrammarReview(it, words = answerAdapter.wordList).apply {
                    isChecked = correct
                }
                ((parentFragment as? ResultViewCallback)?.showGrammarReview(item))
            }
        } else {
            (parentFragment as? ResultView)?.updateResult(
                grammarId,
                correct
            )
        }

        // Type 3 gives the parent an ItemSortWord made from the lesson question and answer words,
        // which is the data type 4 replays. The !! throws if learnQuestion is null.
        if (questionType == 3) {
            ((parentFragment as? ResultViewCallback)?.showExamItem(ItemSortWord(learnQuestion!!, answerAdapter.wordList).apply {
                isChecked = correct
            }))
        }
    }

    /**
     * Reachable only from the description panel wired in onViewCreated's last branch, where a
     * presenter exists.
     */
    override fun onHelpClicked() {
        presenter.showDetails()
    }

    override fun onCommentClicked() {
        /* Ignored */
    }

    /**
     * With no headword, the dialog shows only the explanation text. Otherwise the five values fill
     * the dialog's vocabulary form.
     */
    override fun showLessonInfo(headword: String?, explain: String?, spell: String?, additionalMeaning: String?, example: String?) {
        val dialog = if(headword == null) {
            HelpDialogFragment.newInstance(
                text = explain
            )
        } else {
            HelpDialogFragment.newInstance(
                vocabulary = headword,
                studyType = explain,
                spelling = spell,
                sentences = additionalMeaning,
                translation = example
            )
        }
        // Request code 1001 lets this fragment tell this dialog's result apart.
        dialog.setTargetFragment(this, 1001)
        dialog.show(fragmentManager, "")
    }

    /**
     * Sets the description panel after a live check. Types 3 and 6 only show the result state.
     * Other types store an id and a sentence taken from the first question source that is set, in
     * the order grammar question, lesson question, prep question, and then show the help buttons.
     */
    private fun showCorrectState() {
        val view = requireView()
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).submitAnswer(true)
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setTextHint(getString(R.string.result))
        if (questionType == 6 || questionType == 3) {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showCorrectResult()
        } else {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).storeQuestionData(
                    questionSortWord?.grammar?.grammarId ?: learnQuestion?.item?.vocabularyId ?: prepQuestion?.itemPrep?.questionId ?: "",
                    questionSortWord?.grammar?.sentence ?: learnQuestion?.item?.exampleSentence?.replace("-", " ") ?: prepQuestion?.itemPrep?.answer ?: "")
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showHelpButtons()
        }
    }

    /**
     * Wrong-answer twin of showCorrectState, showing the failed result state for types 3 and 6.
     */
    private fun showWrongState() {
        val view = requireView()
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).submitAnswer(false)
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setTextHint(getString(R.string.result))
        if (questionType == 6 || questionType == 3) {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showDeadResult()
        } else {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).storeQuestionData(
                questionSortWord?.grammar?.grammarId ?: learnQuestion?.item?.vocabularyId ?: prepQuestion?.itemPrep?.questionId ?: "",
                questionSortWord?.grammar?.sentence ?: learnQuestion?.item?.exampleSentence?.replace("-", " ") ?: prepQuestion?.itemPrep?.answer ?: "")
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showHelpButtons()
        }
    }

    /**
     * Called for stored results from types 4 and 6. The body matches showCorrectState, so type 6
     * shows the result state and type 4 takes the store path.
     */
    private fun showCorrectLearnState() {
        val view = requireView()
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).submitAnswer(true)
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setTextHint(getString(R.string.result))
        if (questionType == 6 || questionType == 3) {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showCorrectResult()
        } else {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).storeQuestionData(
                questionSortWord?.grammar?.grammarId ?: learnQuestion?.item?.vocabularyId ?: prepQuestion?.itemPrep?.questionId ?: "",
                questionSortWord?.grammar?.sentence ?: learnQuestion?.item?.exampleSentence?.replace("-", " ") ?: prepQuestion?.itemPrep?.answer ?: "")
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showHelpButtons()
        }
    }

    /**
     * Stored-result twin of showWrongState.
     */
    private fun showWrongLearnState() {
        val view = requireView()
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).submitAnswer(false)
        view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).setTextHint(getString(R.string.result))
        if (questionType == 6 || questionType == 3) {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showDeadResult()
        } else {
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).storeQuestionData(
                questionSortWord?.grammar?.grammarId ?: learnQuestion?.item?.vocabularyId ?: prepQuestion?.itemPrep?.questionId ?: "",
                questionSortWord?.grammar?.sentence ?: learnQuestion?.item?.exampleSentence?.replace("-", " ") ?: prepQuestion?.itemPrep?.answer ?: ""
            )
            view.findViewById<DescriptionView>(ViewIds.descriptionViewSort).showHelpButtons()
        }
    }


    /**
     * Audio is paused when the fragment stops and resumed when it returns; a full stop happens
     * only with the view.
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
     * Stops the audio and releases the description panel's own players along with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        requireView().findViewById<DescriptionView>(ViewIds.descriptionViewSort).releasePlayers()
    }

    companion object {

        /**
         * The only factory that sets the challenge flag, and it fixes the type at 1.
         */
        fun newInstance(questionData: QuestionSortWord, challenge: Boolean = false): SortWordFragment {
            return SortWordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "key_question_data",
                        questionData
                    )
                    putInt("key_question_type", 1)
                    putBoolean("key.is.challenge", challenge)
                }
            }
        }

        /**
         * type must be 0 or 3 for onCreate to read this question and build a presenter.
         */
        fun newInstance(questionData: QuestionLearn, type: Int): SortWordFragment {
            return SortWordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "key_question_data",
                        questionData
                    )
                    putInt("key_question_type", type)
                }
            }
        }

        /**
         * onCreate reads an ItemSortWord only when type is 4.
         */
        fun newInstance(questionData: ItemSortWord, type: Int): SortWordFragment {
            return SortWordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "key_question_data",
                        questionData
                    )
                    putInt("key_question_type", type)
                }
            }
        }

        /**
         * onCreate reads a grammar review only when type is 6.
         */
        fun newInstance(questionData: ItemSortWordGrammarReview, type: Int): SortWordFragment {
            return SortWordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "key_question_data",
                        questionData
                    )
                    putInt("key_question_type", type)
                }
            }
        }

        /**
         * Fixes the type at 5, the prep question path.
         */
        fun newInstance(questionData: PrepQuestion7383): SortWordFragment {
            return SortWordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "key_question_data",
                        questionData
                    )
                    putInt("key_question_type", 5)
                }
            }
        }
    }

}
