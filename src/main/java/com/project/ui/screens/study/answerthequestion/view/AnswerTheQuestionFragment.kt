/*
 * Shows one multiple-choice question in a mode chosen by an integer type in the arguments, and
 * grades the answer the user picks. A factory method packs a parcelable question and the type into
 * the arguments. onCreate reads them back into AnswerTheQuestionPresenter, and onViewCreated
 * builds the header, check button and answer list for that type before asking the presenter for
 * content, which comes back through the AnswerQuestionView methods. Results go to the parent
 * fragment through casts to ResultView, ResultViewCallback, ArenaGameCallback or PlayGameFragment,
 * so the parent must implement whichever one the type uses. An activity-scoped PlayArenaViewModel
 * changes arena options through its timeLeft value, and three AudioPlayer instances follow the
 * fragment lifecycle.
 */
package com.project.ui.screens.study.answerthequestion.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.base.fragment.BaseFragment
import com.project.MyApplication
import com.project.chat.msg.ItemQuestionArena
import com.project.text.setAngleSpans
import com.project.text.setBracketText
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionArenaView
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.ListSpacingItemDecoration
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.arena.home.view.maingame.ArenaGameCallback
import com.project.ui.screens.arena.home.view.maingame.model.ItemDataReviewArena
import com.project.ui.screens.arena.home.view.maingame.view.PlayGameFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.ui.screens.study.answerthequestion.model.ItemAnswerTheQuestion
import com.project.ui.screens.study.answerthequestion.model.ItemAnswerTheQuestionGrammar
import com.project.ui.screens.study.answerthequestion.presenter.AnswerTheQuestionPresenter
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.PrepQuestion135162
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

/**
 * Implements DescriptionListener for help and comment taps on the header, and AnswerQuestionView
 * for the presenter's callbacks.
 */
class AnswerTheQuestionFragment : BaseFragment(), DescriptionView.DescriptionListener, AnswerQuestionView {

    /**
     * Every factory except the ItemAnswerTheQuestion one stores the question under "key.data".
     * onCreate reads "key.data" as the class that matches the type, so the type passed in must
     * agree with the question's class.
     */
    companion object AnswerTheQuestionFactory {
        fun newInstance(question: QuestionWord, type: Int): AnswerTheQuestionFragment {
            val fragment = AnswerTheQuestionFragment()
            val args = Bundle()
            args.putParcelable("key.data", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: ItemAnswerTheQuestion, type: Int): AnswerTheQuestionFragment {
            val fragment = AnswerTheQuestionFragment()
            val args = Bundle()
            args.putParcelable("key.data.review", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: PrepQuestion135162, type: Int): AnswerTheQuestionFragment {
            val fragment = AnswerTheQuestionFragment()
            val args = Bundle()
            args.putParcelable("key.data", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: GrammarStudyAnswerQuestion, type: Int): AnswerTheQuestionFragment {
            val fragment = AnswerTheQuestionFragment()
            val args = Bundle()
            args.putParcelable("key.data", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Arena questions fix the type at 5, which is the value isArenaMode tests.
         */
        fun newInstance(question: ItemQuestionArena): AnswerTheQuestionFragment {
            val fragment = AnswerTheQuestionFragment()
            val args = Bundle()
            args.putParcelable("key.data", question)
            args.putInt("key.type", 5)
            fragment.arguments = args
            return fragment
        }

        /**
         * Arena review items fix the type at 6.
         */
        fun newInstance(question: ItemDataReviewArena): AnswerTheQuestionFragment {
            val fragment = AnswerTheQuestionFragment()
            val args = Bundle()
            args.putParcelable("key.data", question)
            args.putInt("key.type", 6)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(question: ItemAnswerTheQuestionGrammar, type: Int): AnswerTheQuestionFragment {
            val fragment = AnswerTheQuestionFragment()
            val args = Bundle()
            args.putParcelable("key.data", question)
            args.putInt("key.type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_answer_the_question
    /**
     * Created in onCreate, so view setup and lifecycle methods that use it must run after
     * onCreate.
     */
    private lateinit var presenter: AnswerTheQuestionPresenter
    /**
     * Stays null until onViewCreated picks a layout; showListData uses a safe call, so options
     * sent before then are dropped.
     */
    private var answerAdapter: AnswerQuestionAdapter? = null
    /**
     * Each player is paused in onPause and onStop and stopped when the page is hidden or the view
     * is destroyed.
     */
    private var questionPlayer: AudioPlayer = AudioPlayer.factory.create()
    /**
     * Grade from the check-button path (types 0 and 3); it is sent to the parent on the second
     * accepted click.
     */
    private var answerCorrect = false
    private var type = 1
    /**
     * Set after the first check click, so later clicks forward the stored grade instead of grading
     * again.
     */
    private var checked = false
    /**
     * Grade from the tap-to-answer path (types 1 and 4), written by showAnswerResult and readable
     * by the parent.
     */
    var lastAnswerCorrect = false
        private set
    /**
     * Latest choices list passed in by the adapter callback; it is used to build the review items
     * sent to the parent.
     */
    private var answers = arrayListOf<AnswerChoice>()
    private var streamPlayer: AudioPlayer = AudioPlayer.factory.create()
    private var keyboardPlayer: AudioPlayer = AudioPlayer.factory.create()

    // Arena properties
    private lateinit var arenaViewModel: PlayArenaViewModel
    /**
     * True only for type 5. Type 6 also shows the arena header, but showTitle and showQuestion
     * treat it as a standard type.
     */
    private val isArenaMode: Boolean get() = type == 5

    // Data holders
    private var questionWord: QuestionWord? = null
    private var prepQuestion: PrepQuestion135162? = null
    private var grammarQuestion: GrammarStudyAnswerQuestion? = null
    private var arenaQuestion: ItemQuestionArena? = null
    private var arenaReview: ItemDataReviewArena? = null

    /**
     * Set in onCreate; it is an empty string for every type except 0, 1 and 4.
     */
    var questionId: String? = ""
        private set

    /**
     * Player exceptions are logged and not rethrown, so a failing URL does not crash the click
     * handler. Nothing plays while the fragment has no context.
     */
    private fun playStream(url: String) {
        try {
            context?.let {
                streamPlayer.playFile(it, url)
            }
        } catch (e: Exception) {
            Log.e("play stream", e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize ViewModel
        val viewModelFactory = ViewModelFactory()
        // Scoped to the activity, so fragments of the same activity share this instance; the
        // activity must be attached at this point.
        arenaViewModel = ViewModelProviders.of(activity!!, viewModelFactory)
            .get(PlayArenaViewModel::class.java)

        // Falls back to 1 only when arguments is null; a bundle without the key gives 0 from
        // getInt.
        type = arguments?.getInt("key.type") ?: 1
        presenter = AnswerTheQuestionPresenter(this)
        // Runs for every type; the value is null unless the ItemAnswerTheQuestion factory built
        // this fragment.
        presenter.setAnswerItem(arguments?.getParcelable("key.data.review"))

        // Types 3 to 7 each read "key.data" as their own class. Types 0, 1, 2 and any other value
        // read it as a QuestionWord.
        when (type) {
            3 -> {
                prepQuestion = arguments?.getParcelable("key.data")
                presenter.setPrepQuestion(prepQuestion)
            }
            4 -> {
                grammarQuestion = arguments?.getParcelable("key.data")
                presenter.setGrammarQuestion(grammarQuestion)
            }
            5 -> {
                arenaQuestion = arguments?.getParcelable("key.data")
                presenter.setArenaItem(arenaQuestion)
            }
            6 -> {
                arenaReview = arguments?.getParcelable("key.data")
                presenter.setReviewItem(arenaReview)
            }
            7 -> {
                val grammarAnswer = arguments?.getParcelable<ItemAnswerTheQuestionGrammar>("key.data")
                presenter.setGrammarItem(grammarAnswer)
            }
            else -> {
                questionWord = arguments?.getParcelable("key.data")
                presenter.setWordQuestion(questionWord)
            }
        }

        // Set lesson name based on type
        questionId = when (type) {
            // Example: type 4 with grammarId "g1" gives questionId "g1", while type 3 gives ""
            // even when its prep question has an id.
            4 -> grammarQuestion?.grammar?.grammarId
            0, 1 -> questionWord?.lesson?.vocabularyId
            else -> ""
        }
    }

    /**
     * Every branch creates a fresh adapter and attaches it to listAnswer before asking the
     * presenter for content, because showListData only reaches an existing adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup sound button
        if (TextUtils.isEmpty(presenter.audioUrl)) {
            // The button is hidden when there is no audio URL; its click handler still turns a
            // null URL into an empty string.
            view.findViewById<ImageView>(R.id.btnSound).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.btnSound).visibility = View.VISIBLE
        }

        view.findViewById<ImageView>(R.id.btnSound).setOnClickListener {
            playStream(presenter.audioUrl ?: "")
        }

        // Setup view based on type
        when {
            // Type 2 is tested before arena mode, and type 6 needs its own branch because
            // isArenaMode covers only type 5.
            type == 2 -> showReviewView()
            isArenaMode -> setupArenaView()
            type == 6 -> {
                view.findViewById<DescriptionView>(R.id.header).visibility = View.GONE
                view.findViewById<DescriptionArenaView>(R.id.headerArena).visibility = View.VISIBLE
                view.findViewById<UPSTextView>(R.id.btnCheckAnswer).visibility = View.GONE
                (view.findViewById<CardView>(R.id.reviewLayout)).cardElevation = resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_extreme_larger).toFloat()
                (view.findViewById<CardView>(R.id.reviewLayout)).setRadius(resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_extreme_larger).toFloat())

                view.findViewById<DescriptionArenaView>(R.id.headerArena).setTitle(getString(R.string.choose_right_image_with_meaning_word))
                // The callback is empty, so taps in this review list report nothing.
                answerAdapter = AnswerQuestionAdapter {}

                val listView = view.findViewById<RecyclerView>(R.id.listAnswer)
                listView.layoutManager = LinearLayoutManager(context)
                listView.addItemDecoration(ListSpacingItemDecoration(MyApplication.getInstance(), resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_larger)))
                listView.adapter = answerAdapter
                presenter.loadOptions()
            }
            type == 7 -> {
                (view.findViewById<CardView>(R.id.reviewLayout)).cardElevation = resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_extreme_larger).toFloat()
                (view.findViewById<CardView>(R.id.reviewLayout)).setRadius(resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_extreme_larger).toFloat())

                view.findViewById<UPSTextView>(R.id.btnCheckAnswer).visibility = View.GONE
                answerAdapter = AnswerQuestionAdapter {}
                // The grammar review list accepts no answers; presenter.showGrammarItem fills it.
                answerAdapter?.disableAnswering()

                val listView = view.findViewById<RecyclerView>(R.id.listAnswer)
                listView.layoutManager = LinearLayoutManager(context)
                listView.addItemDecoration(ListSpacingItemDecoration(MyApplication.getInstance(), resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_larger)))
                listView.adapter = answerAdapter
                presenter.showGrammarItem()
            }
            else -> {
                // Standard setup for types 0, 1, 3, 4
                if (type == 1 || type == 4) {
                    // Types 1 and 4 grade on the first tap through the adapter callback, so they
                    // need no check button.
                    view.findViewById<UPSTextView>(R.id.btnCheckAnswer).visibility = View.GONE
                    view.findViewById<DescriptionView>(R.id.header).setTypeDes(2)
                    view.findViewById<DescriptionView>(R.id.header).setTitle(getString(R.string.title_answer_question))
                } else {
                    view.findViewById<DescriptionView>(R.id.header).setTitle(getString(R.string.title_answer_question_study))
                }

                view.findViewById<DescriptionView>(R.id.header).setUpListener(this)
                // The callback receives the adapter's current choices. Types 1 and 4 grade at
                // once; types 0 and 3 only enable the check button, which then does the grading.
                answerAdapter = AnswerQuestionAdapter {
                    if (type == 1 || type == 4) {
                        answers = it
                        showAnswerResult()
                    } else if (type == 0 || type == 3) {
                        view.findViewById<UPSTextView>(R.id.btnCheckAnswer)?.let {
                            it.isEnabled = true
                            it.setBackgroundResource(R.drawable.bg_button_check_enable)
                        }
                    }
                }

                val listView = view.findViewById<RecyclerView>(R.id.listAnswer)
                listView.layoutManager = LinearLayoutManager(context)
                listView.addItemDecoration(ListSpacingItemDecoration(MyApplication.getInstance(), resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_larger)))
                listView.adapter = answerAdapter

                if (type == 3) {
                    // Type 3 starts with position 3 already selected in the adapter.
                    answerAdapter?.setSelectedPosition(3)
                }

                presenter.loadOptions()

                // This local is captured by the listener below and updated only on accepted
                // clicks. Example: an accepted click at 1000 ms makes a click at 1150 ms give 150
                // < 200, so it is ignored; a click at 1250 ms is handled.
                var lastClickTime = 0L
                view.findViewById<UPSTextView>(R.id.btnCheckAnswer).setOnClickListener {
                    if (System.currentTimeMillis() - lastClickTime < 200) {
                        return@setOnClickListener
                    } else {
                        context?.let {
                            // The key-press sound plays on every accepted click, before any
                            // grading.
                            keyboardPlayer.playFile(it, "http://media.example/audio/am_ban_phim.mp3")
                        }

                        // The first click grades and switches the label to continue. Later clicks
                        // only report the stored result to the parent, which must implement
                        // ResultView.
                        if (!checked) {
                            view.findViewById<UPSTextView>(R.id.btnCheckAnswer).text = getString(R.string.continue_button)

                            // Each field takes the first non-null value from the word, prep and
                            // grammar questions, so normally only the question set for this type
                            // counts. It falls back to an empty string when all are null.
                            view.findViewById<DescriptionView>(R.id.header).storeQuestionData(
                                    wordId = questionWord?.lesson?.lessonId ?:
                                    prepQuestion?.itemPrep?.questionId ?:
                                    grammarQuestion?.grammar?.grammarId ?:
                                    "",
                                    questionText = questionWord?.lesson?.vocabulary ?:
                                    prepQuestion?.itemPrep?.questionContent ?:
                                    grammarQuestion?.grammar?.question ?:
                                    ""
                            )
                            view.findViewById<DescriptionView>(R.id.header).showHelpButtons()

                            // A null answer text is checked as an empty string, and a missing
                            // adapter counts as a wrong answer.
                            answerCorrect = answerAdapter?.checkAnswer(presenter.answerText ?: "") ?: false

                            if (answerCorrect) {
                                view.findViewById<UPSTextView>(R.id.btnCheckAnswer).setBackgroundResource(R.drawable.bg_button_continue_correct)
                                view.findViewById<DescriptionView>(R.id.header).submitAnswer(true)
                            } else {
                                view.findViewById<UPSTextView>(R.id.btnCheckAnswer).setBackgroundResource(R.drawable.bg_button_continue_incorrect)
                                view.findViewById<DescriptionView>(R.id.header).submitAnswer(false)
                            }
                            checked = true
                        } else {
                            (parentFragment as ResultView).updateResult(questionId ?: "", answerCorrect)
                        }

                        lastClickTime = System.currentTimeMillis()
                    }
                }
            }
        }

        // Registered for every type; the commands only change the list when an adapter exists.
        observeArenaState()
    }

    /**
     * Reacts to three specific timeLeft values by changing which options can be tapped; any other
     * value is ignored.
     */
    private fun observeArenaState() {
        // Observed with the view lifecycle as owner, so updates arrive only while it is started.
        arenaViewModel.timeLeft.observe(viewLifecycleOwner, Observer { timeLeft ->
            when (timeLeft) {
                1010 -> {
                    answerAdapter?.disableWrongOptions(presenter.answerText ?: "")
                    // Writing 1000 back means that when LiveData replays its latest value to an
                    // observer that becomes active again, the command does not run twice.
                    arenaViewModel.timeLeft.value = 1000
                }
                1110 -> {
                    answerAdapter?.enableAnswering()
                    arenaViewModel.timeLeft.value = 1000
                }
                1210 -> {
                    answerAdapter?.markCorrectAnswer(presenter.answerText ?: "")
                    arenaViewModel.timeLeft.value = 1000
                }
            }
        })
    }

    /**
     * In arena mode there is no check button. Each tap grades at once and reports to the parent as
     * ArenaGameCallback and as PlayGameFragment; both are safe casts, so a parent that is neither
     * receives nothing.
     */
    private fun setupArenaView() {
        requireView().findViewById<DescriptionView>(R.id.header).visibility = View.GONE
        requireView().findViewById<DescriptionArenaView>(R.id.headerArena).visibility = View.VISIBLE
        requireView().findViewById<UPSTextView>(R.id.btnCheckAnswer).visibility = View.GONE

        val headerView = requireView().findViewById<DescriptionArenaView>(R.id.headerArena)
        headerView.setTitle(getString(R.string.choose_right_image_with_meaning_word))

        answerAdapter = AnswerQuestionAdapter {
            answers = it
            val isCorrect = answerAdapter?.checkAnswer(presenter.answerText ?: "")
            // checkAnswer gives null only when answerAdapter is null, and then nothing is
            // reported.
            if (isCorrect != null) {
                (parentFragment as? ArenaGameCallback)?.onReviewChanged(isCorrect)
                (parentFragment as? PlayGameFragment)?.reportAnswer(isCorrect)
            }
        }

        val listView = requireView().findViewById<RecyclerView>(R.id.listAnswer)
        listView.layoutManager = LinearLayoutManager(context)
        listView.addItemDecoration(
                ListSpacingItemDecoration(MyApplication.getInstance(),
                        resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_larger)))
        listView.adapter = answerAdapter

        presenter.loadOptions()
    }

    /**
     * Type 2 shows a finished answer: the card is restyled, no check button is shown, and
     * presenter.showAnswerItem fills the list from the "key.data.review" item.
     */
    private fun showReviewView() {
        (requireView().findViewById<CardView>(R.id.reviewLayout)).cardElevation = resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_extreme_larger).toFloat()
        (requireView().findViewById<CardView>(R.id.reviewLayout)).setRadius(resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_extreme_larger).toFloat())

        requireView().findViewById<UPSTextView>(R.id.btnCheckAnswer).visibility = View.GONE
        answerAdapter = AnswerQuestionAdapter {}

        val listView = requireView().findViewById<RecyclerView>(R.id.listAnswer)
        listView.layoutManager = LinearLayoutManager(context)
        listView.addItemDecoration(ListSpacingItemDecoration(MyApplication.getInstance(), resources.getDimensionPixelOffset(com.wes.ups.R.dimen.space_larger)))
        listView.adapter = answerAdapter

        presenter.showAnswerItem()
    }

    /**
     * Only type 5 writes to the arena header; every other type, including 6, writes to the
     * standard header.
     */
    override fun showTitle(title: String) {
        if (isArenaMode) {
            requireView().findViewById<DescriptionArenaView>(R.id.headerArena).setTitle(title)
        } else {
            requireView().findViewById<DescriptionView>(R.id.header).setTitle(title)
        }
    }

    /**
     * Plays the question audio once the activity exists, for every type except 2; a null URL is
     * passed as an empty string.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (type != 2) {
            context?.let {
                questionPlayer.playFile(it, presenter.audioUrl ?: "")
            }
        }
    }

    /**
     * Used on a tap in types 1 and 4. It grades, restyles the button and header, and reports
     * through a hard cast to ResultViewCallback, so the parent must implement it. The final result
     * follows after a delay.
     */
    private fun showAnswerResult() {
        requireView().findViewById<UPSTextView>(R.id.btnCheckAnswer).text = getString(R.string.continue_button)

        val isCorrect = answerAdapter?.checkAnswer(presenter.answerText ?: "") == true

        if (isCorrect) {
            requireView().findViewById<UPSTextView>(R.id.btnCheckAnswer).setBackgroundResource(R.drawable.bg_button_continue_correct)
            requireView().findViewById<DescriptionView>(R.id.header).submitAnswer(true)
            (this.parentFragment as ResultViewCallback).reportAnswer(true)

            if (type == 1 || type == 4) {
                requireView().findViewById<DescriptionView>(R.id.header).showCorrectResult()
            }
            lastAnswerCorrect = true
        } else {
            requireView().findViewById<UPSTextView>(R.id.btnCheckAnswer).setBackgroundResource(R.drawable.bg_button_continue_incorrect)
            requireView().findViewById<DescriptionView>(R.id.header).submitAnswer(false)
            (this.parentFragment as ResultViewCallback).reportAnswer(false)

            if (type == 1 || type == 4) {
                requireView().findViewById<DescriptionView>(R.id.header).showDeadResult()
            }
            lastAnswerCorrect = false
        }

        // Runs 300 ms later. The guard drops the callback if the fragment was removed or its view
        // was destroyed in the meantime.
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            if (type == 2) {
                val dataReview = ItemAnswerTheQuestion(questionWord!!, answers)
                dataReview.isChecked = lastAnswerCorrect
                (parentFragment as? ResultViewCallback)?.showExamItem(dataReview)
            }

            // Grammar results also send a review item. Every type reports through updateResult.
            if (type == 4) {
                // When grammarQuestion is null this branch sends neither the grammar review nor
                // updateResult.
                grammarQuestion?.let { question ->
                    val grammarItem = ItemAnswerTheQuestionGrammar(question, answers)
                    grammarItem.isChecked = lastAnswerCorrect
                    (parentFragment as? ResultViewCallback)?.showGrammarReview(grammarItem)
                    (parentFragment as? ResultView)?.updateResult(questionId ?: "", lastAnswerCorrect)
                }
            } else {
                (parentFragment as? ResultView)?.updateResult(questionId ?: "", lastAnswerCorrect)
            }
        }, 300)
    }

    /**
     * Type 5 text gets angle-bracket spans and the other types get bracket text; nothing happens
     * once the view is gone.
     */
    override fun showQuestion(question: String) {
        if (type == 5) {
            view?.findViewById<UPSTextView>(R.id.tvQuestion)?.let {
                it.setAngleSpans(question)
            }
        } else {
            view?.findViewById<UPSTextView>(R.id.tvQuestion)?.let {
                it.setBracketText(question, false)
            }
        }
    }

    /**
     * The autoSort flag goes to the adapter unchanged.
     */
    override fun showListData(list: ArrayList<AnswerChoice>, autoSort: Boolean) {
        answerAdapter?.setListData(list, autoSort)
    }

    /**
     * On each start, an arena item is sent to the parent as a review item built from the adapter's
     * current list. Nothing is sent when the presenter has no arena item or no adapter has been
     * set.
     */
    override fun onStart() {
        super.onStart()
        val arenaReview = presenter.getArenaItem()
        val answers = answerAdapter?.getListData()

        if (arenaReview != null && answers != null) {
            val dataReview = ItemDataReviewArena(arenaReview, answers)
            (parentFragment as? ArenaGameCallback)?.onReviewSelected(dataReview)
        }
    }

    override fun onStop() {
        super.onStop()
        streamPlayer.pause()
        questionPlayer.pause()
        keyboardPlayer.pause()
    }

    /**
     * Called when a parent, such as a pager adapter, changes this page's visibility; hiding the
     * page stops all three players.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        if (!visible) {
            streamPlayer.stop()
            questionPlayer.stop()
            keyboardPlayer.stop()
        }
    }

    /**
     * Pausing keeps each player's state, unlike the stop in setMenuVisibility and onDestroyView.
     */
    override fun onPause() {
        super.onPause()
        streamPlayer.pause()
        questionPlayer.pause()
        keyboardPlayer.pause()
    }

    /**
     * The players stop first. The header's own players are released through the view, which is
     * still set during onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        streamPlayer.stop()
        questionPlayer.stop()
        keyboardPlayer.stop()
        requireView().findViewById<DescriptionView>(R.id.header).releasePlayers()
    }

    /**
     * Type 0 opens help with the vocabulary, explanation, pronunciation, question and answer from
     * the presenter; type 3 and all other types pass only the question text. Each dialog targets
     * this fragment with request code 1001.
     */
    override fun onHelpClicked() {
        when (type) {
            3 -> {
                val helpDialog = HelpDialogFragment.newInstance(presenter.questionText ?: "")
                helpDialog.setTargetFragment(this, 1001)
                helpDialog.show(fragmentManager, "")
            }
            0 -> {
                val helpDialog = HelpDialogFragment.newInstance(
                        vocabulary = presenter.vocabulary,
                        studyType = presenter.explanation,
                        spelling = presenter.pronunciation,
                        sentences = presenter.questionText ?: "",
                        translation = presenter.answerText ?: ""
                )
                helpDialog.setTargetFragment(this, 1001)
                helpDialog.show(fragmentManager, "")
            }
            else -> {
                val helpDialog = HelpDialogFragment.newInstance(presenter.questionText ?: "")
                helpDialog.setTargetFragment(this, 1001)
                helpDialog.show(fragmentManager, "")
            }
        }
    }

    /**
     * Comment taps from the header are ignored.
     */
    override fun onCommentClicked() {
    }

    /**
     * Shows a review result chosen by the presenter: the header hint gets the result string, and
     * the header is marked correct and shows its correct state.
     */
    override fun showCorrectReview() {
        view?.findViewById<DescriptionView>(R.id.header)?.apply {
            // Set button text to "Result"
            setTextHint(getString(R.string.result))

            submitAnswer(true)

            showCorrectResult()
        }
    }

    /**
     * Same as showCorrectReview, except that the header is marked wrong and shows the dead result
     * state.
     */
    override fun showWrongReview() {
        view?.findViewById<DescriptionView>(R.id.header)?.apply {
            // Set button text to "Result"
            setTextHint(getString(R.string.result))

            submitAnswer(false)

            showDeadResult()
        }
    }
}
