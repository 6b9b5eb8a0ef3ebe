/*
 * Runs a matching exercise that shows four English words in rows and offers their meanings,
 * shuffled, as tiles the learner places into the rows. The type argument selects the mode: 3
 * replays a stored result read-only, 4 builds the pairs from a prep question's word pairs, and any
 * other value builds them from a vocabulary question's lessons. Each drop calls onDropped, which
 * enables the check button once every row is filled. The first press grades the rows and
 * refreshResultState switches the screen to show the result; the second press passes the chosen
 * answer and overall correctness to the parent ResultView. For types 1 and 2 the button is hidden
 * and scheduleAutoAdvance grades and then reports after 300 ms delays; the counters and answered
 * flag are shared by all these paths and are never reset in this class.
 */
package com.project.ui.screens.study.connect_word.views

import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.connect_word.model.ItemResultConectWordsGrammar
import com.project.ui.screens.study.connect_word.model.ItemResultConectWordsVocabulary
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.PrepQuestion4042
import com.project.ui.screens.study.learning.models.QuestionWords
import com.wes.ups.R

class ConnectWordFragment : BaseFragment(), DescriptionView.DescriptionListener, ConnectWordDropView.OnDropListener {

    /**
     * Counts rows whose checkAnswer returned 1; the question counts as correct only when it equals
     * totalCount, so 3 of 4 correct rows is reported as wrong.
     */
    private var correctCount = 0
    private var totalCount = 0
    /**
     * Recomputed from zero on every onDropped call as the number of rows that currently hold a
     * tile.
     */
    private var filledCount = 0
    private var questionWords: QuestionWords? = null
    private var prepQuestion: PrepQuestion4042? = null
    private var questionReview: ItemResultConectWordsVocabulary? = null
    /**
     * False until the first grading. Once true, the check button reports instead of grading, and a
     * pending auto-advance sends the result instead of grading again.
     */
    private var answered = false
    /**
     * Taken from the "key.type" argument, with 1 used when it is missing.
     */
    private var type = 1

    private var audioPlayer: AudioPlayer = AudioPlayer.create()

    /**
     * Posts the delayed auto-advance callbacks; onDestroyView removes any that are still pending.
     */
    private val autoAdvanceHandler = Handler()

    // question data
    private val englishWords = ArrayList<String>()
    /**
     * Index i holds the meaning of englishWords[i], so this order also defines the correct answer
     * for row i when grading.
     */
    private val vietnameseWords = ArrayList<String>()

    /**
     * Drop rows in the same order they were added to llConnectWord, which is the order the grading
     * loops use.
     */
    private val connectViews = ArrayList<ConnectWordDropView>()
    /**
     * Filled by scheduleAutoAdvance with each row's right-hand text and passed into the result
     * items; the shuffled lists declared inside onViewCreated are separate locals with the same
     * name.
     */
    private var answerWords = ArrayList<String>()
    private var lessons = ArrayList<ItemLesson>()
    /**
     * Word pairs from the prep question; rows with fewer than two entries are skipped when
     * building the word lists.
     */
    private var answerRows: MutableList<ArrayList<String>> = ArrayList()
    /**
     * Becomes non-empty only for type 0, holding the vocabularyId of the first correctly matched
     * row; reporting falls back to the first answer's vocabularyId when it is empty.
     */
    private var selectedAnswer: String = ""

    override fun getLayoutId(): Int =
        R.layout.fragment_connect_words


    /**
     * The same "key.question.data" key is parsed as PrepQuestion4042 for type 4 and as
     * QuestionWords otherwise, so the factory's type must match the object it stored. The review
     * item is read in every mode and is null unless newReviewInstance was used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("key.type") ?: 1
        if (type == 4) {
            prepQuestion = arguments?.getParcelable("key.question.data")
        } else {
            questionWords = arguments?.getParcelable("key.question.data")
        }
        questionReview =
            arguments?.getParcelable("key.question.data.review")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when (type) {
            3 -> {
                // Review mode only displays a stored outcome, so the check button is hidden.
                val btnCheck: UPSTextView = requireView().findViewById(ViewIds.btnCheck)
                btnCheck.visibility = View.GONE

                val reviewLayout: CardView = requireView().findViewById(ViewIds.reviewLayout)
                reviewLayout.background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_description)

                // The existing layout params are copied into RelativeLayout params so that margins
                // can be set on the card.
                val params = RelativeLayout.LayoutParams(reviewLayout.layoutParams)
                val spaceLarger = resources.getDimensionPixelOffset(R.dimen.space_larger)
                params.setMargins(spaceLarger, spaceLarger, spaceLarger, spaceLarger)
                reviewLayout.layoutParams = params

                reviewLayout.cardElevation =
                    resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
                reviewLayout.radius =
                    resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()

                lessons = (questionReview?.question as QuestionWords).getAnswers()

                val model = questionReview!!

                var count = 0
                // Builds exactly four rows from the stored lists, so each list needs at least four
                // entries. Each row shows the stored answer and marks it right when it equals the
                // meaning at the same index, and count tallies those rows.
                for (i in 0 until 4) {
                    val view = context?.let { ConnectWordDropView((it)) } ?: continue
                    view.setTextWord(model.listEngArr[i])

                    view.showAnswer(model.listDataAswer[i], model.listDataAswer[i] == model.listViArr[i])
                    connectViews.add(view)
                    requireView().findViewById<LinearLayout>(ViewIds.llConnectWord).addView(view)
                    if (model.listDataAswer[i] == model.listViArr[i]) {
                        count += 1
                    }
                }
                val isChecked = model.isChecked
                // The overall verdict colouring comes from the stored isChecked flag.
                showCheckResult(isChecked, count, model.listViArr.size)

            }
            4 -> {
                requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
                    .setUpListener(this)
                requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
                    .setTitle(getString(R.string.keodapan))

                requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
                    .setTitle((prepQuestion?.itemPrep?.question ?: ""))
                requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
                    .updateDogImage(false)

                // Each pair is trimmed into englishWords and vietnameseWords at the same index, so
                // the two lists stay aligned.
                answerRows = prepQuestion?.itemPrep?.wordPairs?.toMutableList() ?: ArrayList()
                answerRows.toMutableList()
                for (i in answerRows) {
                    if (i.size > 1) {
                        englishWords.add(i[0].trim())
                        vietnameseWords.add(i[1].trim())
                    }
                }
                // A shuffled copy of the meanings becomes the tile order, so the tiles do not line
                // up with the rows.
                val answerWords = vietnameseWords.toMutableList()
                answerWords.shuffle()
                answerWords.shuffle()

                // Rows use the first four English words, so at least four usable pairs are
                // required.
                for (i in 0 until 4) {
                    val view = context?.let { ConnectWordDropView((it)) } ?: continue

                    view.setTextWord(englishWords[i])
                    view.setListener(this)

                    connectViews.add(view)
                    requireView().findViewById<LinearLayout>(ViewIds.llConnectWord).addView(view)
                }

                // Each answer view holds two tiles: index 0 gives tiles 0 and 1, and index 2 gives
                // tiles 2 and 3, so four tiles are spread across two views.
                var index = 0
                while (index < 4) {
                    val view = context?.let { ConnectWordAnswerView((it)) }

                    if (view != null) {
                        view.setListener(this)
                        view.setTextWordLeft(answerWords[index])
                        view.setTextWordLRight(answerWords[index + 1])
                        // Tapping a tile moves it into the first row that accepts it, as an
                        // alternative to dragging.
                        view.setClickCallback {
                            handleAnswerClick(it)
                        }
                        requireView().findViewById<LinearLayout>(ViewIds.llAnswerWord).addView(view)
                    }
                    index += 2
                }

                // ignore repeated taps within 200 ms
                var lastTypeButtonTime: Long = 0
                requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setOnClickListener {
                    var now = System.currentTimeMillis()
                    if (now - lastTypeButtonTime < 200) {
                        return@setOnClickListener
                    }

                    val mp3Url = "http://media.example/audio/am_ban_phim.mp3"
                    context?.let { audioPlayer.playUrl(it, mp3Url) }
                    // After grading, the same button acts as "continue" and reports the result to
                    // the parent.
                    if (answered) {
                        // In type 4 questionWords is null, so an empty selectedAnswer falls back
                        // to "".
                        val choosenAnswer = TextUtils
                            .isEmpty(selectedAnswer)
                            .let {
                                if (it) {
                                    questionWords?.getAnswers()?.get(0)?.vocabularyId ?: ""
                                } else {
                                    selectedAnswer
                                }
                            }
                        // A hard cast, so this fragment must be hosted by a parent that implements
                        // ResultView.
                        val resultView = parentFragment as ResultView
                        resultView.updateResult(choosenAnswer, correctCount == totalCount)
                    } else {
                        val llConnectWord =
                            requireView().findViewById<LinearLayout>(ViewIds.llConnectWord)
                        // Row i is checked against vietnameseWords[i], the meaning paired with
                        // englishWords[i]. For example, if rows 0, 2 and 3 return 1 and row 1 does
                        // not, correctCount is 3 and totalCount is 4, and the question is reported
                        // wrong.
                        for (i in 0 until llConnectWord.childCount) {
                            if (llConnectWord.getChildAt(i) is ConnectWordDropView) {
                                val childAt =
                                    llConnectWord.getChildAt(i) as ConnectWordDropView
                                val value = vietnameseWords[i]
                                val result = childAt.checkAnswer(value.trim())
                                if (result == 1) {
                                    if (TextUtils.isEmpty(selectedAnswer)) {
                                        selectedAnswer =
                                            if (type == 0) {
                                                questionWords?.getAnswers()?.get(i)?.vocabularyId
                                                    ?: ""
                                            } else {
                                                ""
                                            }
                                    }

                                    correctCount++
                                }
                                totalCount++
                            }
                        }
                        // The result UI is drawn before answered is set, and clearing the touch
                        // listeners then stops any further drags into the graded rows.
                        refreshResultState()
                        answered = true
                        for (i in connectViews) {
                            i.clearTouchListener()
                        }
                    }

                    // The timestamp is taken after the press is handled, so the 200 ms window
                    // starts when handling ends.
                    lastTypeButtonTime = System.currentTimeMillis()
                }

            }
            else -> {
                // Covers every type except 3 and 4, with the words taken from questionWords.
                requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
                    .setUpListener(this)
                requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
                    .setTitle(getString(R.string.keodapan))
                // Types 1 and 2 have no check button; grading and progression run through
                // scheduleAutoAdvance, which onDropped triggers once all rows are filled.
                if (type == 1 || type == 2) {
                    requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
                    requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
                        .setTypeDes(2)
                }

                // Each lesson must have non-null vocabulary and explain values, because both are
                // read with !!.
                lessons = questionWords?.getAnswers() ?: ArrayList()
                lessons.toMutableList()
                for (i in lessons) {
                    englishWords.add(i.vocabulary!!.trim())
                    vietnameseWords.add(i.explain!!.trim())
                }

                val answerWords = vietnameseWords.toMutableList()
                answerWords.shuffle()
                answerWords.shuffle()

                for (i in 0 until 4) {
                    val view = context?.let { ConnectWordDropView((it)) } ?: continue

                    view.setTextWord(englishWords[i])
                    view.setListener(this)
                    connectViews.add(view)
                    requireView().findViewById<LinearLayout>(ViewIds.llConnectWord).addView(view)
                }

                var index = 0
                while (index < 4) {
                    val view = context?.let { ConnectWordAnswerView((it)) }
                    if (view != null) {
                        view.setListener(this)
                        view.setTextWordLeft(answerWords[index])
                        view.setTextWordLRight(answerWords[index + 1])
                        view.setClickCallback {
                            handleAnswerClick(it)
                        }
                        requireView().findViewById<LinearLayout>(ViewIds.llAnswerWord).addView(view)
                    }
                    index += 2
                }
                // Works the same way as the type 4 handler but has no repeat-tap guard, and it
                // grades against lessons[i].explain.
                requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setOnClickListener {
                    val mp3Url = "http://media.example/audio/am_ban_phim.mp3"
                    context?.let { audioPlayer.playUrl(it, mp3Url) }
                    if (answered) {
                        val choosenAnswer = TextUtils
                            .isEmpty(selectedAnswer)
                            .let {
                                if (it) {
                                    questionWords?.getAnswers()?.get(0)?.vocabularyId
                                        ?: ""
                                } else {
                                    selectedAnswer
                                }
                            }
                        val resultView = parentFragment as ResultView
                        resultView.updateResult(choosenAnswer, correctCount == totalCount)
                    } else {
                        val llConnectWord =
                            requireView().findViewById<LinearLayout>(ViewIds.llConnectWord)
                        for (i in 0 until llConnectWord.childCount) {
                            if (llConnectWord.getChildAt(i) is ConnectWordDropView) {
                                val view =
                                    llConnectWord.getChildAt(i) as ConnectWordDropView
                                // Row i was built from lessons[i], so that lesson's trimmed
                                // meaning is the expected answer.
                                val value = lessons[i].explain!!.trim()
                                val result = view.checkAnswer(value)
                                if (result == 1) {
                                    if (TextUtils.isEmpty(selectedAnswer)) {
                                        selectedAnswer =
                                            if (type == 0) {
                                                questionWords?.getAnswers()?.get(i)?.vocabularyId
                                                    ?: ""
                                            } else {
                                                ""
                                            }
                                    }

                                    correctCount++
                                }
                                totalCount++
                            }
                        }
                        refreshResultState()
                        answered = true
                        for (i in connectViews) {
                            i.clearTouchListener()
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers the tapped tile to each row in turn and stops at the first row whose moveDragView
     * returns true, so a tile goes into at most one row. A null view is ignored.
     */
    private fun handleAnswerClick(view: View?) {
        if (view != null) {
            for (cw in connectViews) {
                if (cw.moveDragView(view, cw.frameAnswer)) {
                    return
                }
            }
        }
    }

    /**
     * Counts the rows whose frameAnswer holds a child. For example, with four meanings and three
     * filled rows the button stays disabled; filling the fourth enables it and, for types 1 and 2,
     * schedules auto-advance.
     */
    override fun onDropped() {
        filledCount = 0
        for (i in connectViews) {
            if ((i.frameAnswer?.childCount ?: 0) > 0) {
                filledCount++
            }
        }

        // The zero check keeps the button disabled when there are no meanings and no filled rows,
        // where 0 would otherwise equal the size.
        if (filledCount == 0 || filledCount != vietnameseWords.size) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).isEnabled = false
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
                .setBackgroundResource(R.drawable.bg_button_check_disable)
        } else {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).isEnabled = true
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck)
                .setBackgroundResource(R.drawable.bg_button_check_enable)

            if (type == 1 || type == 2) {
                scheduleAutoAdvance()
            }
        }
    }

    /**
     * Works in two stages. The first run, with answered false, grades the rows after 300 ms and
     * calls refreshResultState, which schedules a second run. That second run sees answered true
     * and sends the result item and the verdict to the parent.
     */
    private fun scheduleAutoAdvance() {
        autoAdvanceHandler.postDelayed({
            if (answered) {
                // Type 2 sends a grammar result item and the other types send a vocabulary one;
                // both need questionWords to be non-null.
                if (type != 4) {
                    if (type == 2) {
                        sendGrammarResult()
                    } else {
                        sendVocabularyResult()
                    }
                }
                (parentFragment as? ResultView)?.updateResult(
                    if (TextUtils.isEmpty(selectedAnswer)) questionWords?.getAnswers()?.get(0)?.vocabularyId ?: "" else selectedAnswer,
                    correctCount == totalCount
                )
            } else {
                val llConnectWord = requireView().findViewById<LinearLayout>(ViewIds.llConnectWord)
                for (i in 0 until llConnectWord.childCount) {
                    if (llConnectWord.getChildAt(i) is ConnectWordDropView) {
                        // Type 4 rows are checked against the prep meanings, and other types
                        // against the lesson meanings at the same index.
                        val correct = if (type == 4) {
                            vietnameseWords[i]
                        } else {
                            lessons[i].explain!!.trim()
                        }
                        val view = llConnectWord.getChildAt(i) as ConnectWordDropView
                        val result = view.checkAnswer(correct)

                        // Records what each row's right side shows, in row order, so the result
                        // item can replay the learner's matches.
                        val answer = llConnectWord.getChildAt(i) as ConnectWordDropView
                        answerWords.add(answer.getRightText())

                        if (result == 1) {
                            if (TextUtils.isEmpty(selectedAnswer)) {
                                selectedAnswer = if (type == 0) questionWords?.getAnswers()?.get(i)?.vocabularyId ?: "" else ""
                            }
                            correctCount++
                        }
                        totalCount++
                    }
                }
                // answered is set only after this call, but the auto-advance it schedules runs
                // 300 ms later, so by then it sees review mode and reports the result.
                refreshResultState()
                answered = true
                for (cwdv in connectViews) {
                    cwdv.clearTouchListener()
                }
                // The parent is told the answer is right only when every row was correct.
                if (correctCount == totalCount) {
                    (parentFragment as? ResultViewCallback)?.reportAnswer(true)
                } else {
                    (parentFragment as? ResultViewCallback)?.reportAnswer(false)
                }
            }
        }, 300)
    }

    /**
     * Used by review mode: the hint, button background and description verdict follow isCorrect.
     */
    private fun showCheckResult(isCorrect: Boolean, correct: Int, total: Int) {
        if (isCorrect) {
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription).setTextHint(getString(R.string.result))
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_continue_correct)
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription).submitAnswer(true)
        } else {
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription).setTextHint(getString(R.string.result))
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_continue_incorrect)
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription).submitAnswer(false)
        }
    }

    /**
     * Switches the button to its continue label and sets the verdict from the counters. It then
     * stores the question id and text on the description view for its help actions.
     */
    private fun refreshResultState() {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).text = getString(R.string.continue_button)
        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).setTextHint(getString(R.string.result))

        if (correctCount == totalCount) {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_continue_correct)
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription).submitAnswer(true)
        } else {
            requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_continue_incorrect)
            requireView().findViewById<DescriptionView>(ViewIds.viewDescription).submitAnswer(false)
        }

        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).showHelpButtons()
        // Uses the first vocabulary answer if there is one, otherwise the prep question, and "" if
        // neither exists.
        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).storeQuestionData(
            questionWords?.getAnswers()?.get(0)?.vocabularyId ?: prepQuestion?.itemPrep?.questionId ?: "",
            questionWords?.getAnswers()?.get(0)?.vocabulary ?: prepQuestion?.itemPrep?.question ?: ""
        )

        // For types 1 and 2 this schedules the second auto-advance stage, which reports the
        // result.
        if (type == 1 || type == 2) {
            scheduleAutoAdvance()
        }
    }

    override fun onCommentClicked() {
    }

    /**
     * Builds the help dialog's HTML: type 4 uses the prep question's comment, and other types use
     * a fixed header followed by one grey line per answer giving its vocabulary, pronunciation and
     * explanation.
     */
    override fun onHelpClicked() {
        val content: String = if (type == 4) {
            prepQuestion?.itemPrep?.comment ?: ""
        } else {
            var listAnswer = "<p><span style=\"color: #3366ff;\" data-sheets-value=\"{&quot;1&quot;:2,&quot;2&quot;:&quot;&bull; \u0110&aacute;p &aacute;n\\n&nbsp; &nbsp;- T\u1eeb v\u1ef1ng 1 /phi&ecirc;n &acirc;m/: Ngh\u0129a t\u1eeb\\n&nbsp; &nbsp;- T\u1eeb v\u1ef1ng 2 /phi&ecirc;n &acirc;m/: Ngh\u0129a t\u1eeb\\n&nbsp; &nbsp;- T\u1eeb v\u1ef1ng 3 /phi&ecirc;n &acirc;m/: Ngh\u0129a t\u1eeb\\n&nbsp; &nbsp;- T\u1eeb v\u1ef1ng 4 /phi&ecirc;n &acirc;m/: Ngh\u0129a t\u1eeb&quot;}\" data-sheets-userformat=\"{&quot;2&quot;:513,&quot;3&quot;:{&quot;1&quot;:0},&quot;12&quot;:0}\"><strong>&bull; \u0110&aacute;p &aacute;n</strong><br/>"
            questionWords?.getAnswers()?.forEach {
                listAnswer +=
                    "<br />&nbsp;<span style=\"color: #808080;\"> &nbsp;- ${it.vocabulary} ${it.pronunciation}: ${it.explain}</span><br/>"
            }
            "$listAnswer </p>"
        }
        val helpDialog = HelpDialogFragment.newInstance(content)
        // Setting the target fragment with request code 1001 lets the dialog send results back to
        // this fragment.
        helpDialog.setTargetFragment(this, 1001)
        helpDialog.show(fragmentManager, "")
    }

    /**
     * Packages the question, both word lists and the recorded answers for the parent's review
     * screen. isChecked is true only when every graded row was correct.
     */
    private fun sendVocabularyResult() {
        val result = ItemResultConectWordsVocabulary(
            questionWords!!,
            englishWords,
            vietnameseWords,
            answerWords
        )
        result.isChecked = correctCount == totalCount
        (parentFragment as? ResultViewCallback)?.showExamItem(result)
    }

    /**
     * Builds the grammar version of the result item from the same data and hands it to
     * showGrammarReview instead.
     */
    private fun sendGrammarResult() {
        val result = ItemResultConectWordsGrammar(
            questionWords!!,
            englishWords,
            vietnameseWords,
            answerWords
        )
        result.isChecked = correctCount == totalCount
        (parentFragment as? ResultViewCallback)?.showGrammarReview(result)
    }

    /**
     * Pauses the click sound when the fragment stops; onResume resumes it.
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
     * Stops the audio and drops any pending auto-advance so that it cannot run against a view that
     * has been torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        autoAdvanceHandler.removeCallbacksAndMessages(null)
        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).releasePlayers()
    }

    /**
     * newInstance and newPrepInstance store their data under the same key, so the type passed
     * decides how onCreate reads it: 4 for a prep question and other values for a vocabulary
     * question. onViewCreated shows the review item only when the type is 3.
     */
    companion object Factory {
        fun newInstance(question: QuestionWords, type: Int) : ConnectWordFragment {
            val fragment = ConnectWordFragment()
            val args = Bundle()
            args.putParcelable("key.question.data", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }

        fun newReviewInstance(questionReview: ItemResultConectWordsVocabulary, type: Int) : ConnectWordFragment {
            val fragment = ConnectWordFragment()
            val args = Bundle()
            args.putParcelable("key.question.data.review", questionReview)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }

        fun newPrepInstance(question: PrepQuestion4042, type: Int) : ConnectWordFragment {
            val fragment = ConnectWordFragment()
            val args = Bundle()
            args.putParcelable("key.question.data", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
