/*
 * Shows one picture-choice question in one of four modes picked by the int type argument: word
 * questions (0 checked with a button, 1 graded on tap), a live arena question (2) and a read-only
 * arena review (3). onCreate reads the parcelled question into the field that matches the type,
 * and onViewCreated sets up the header for that mode. A global layout listener then measures the
 * free area so that a delayed setup can size an image grid of 2, 4, 6 or 9 cells. Image taps go
 * through ChooseImageAdapter into grading, which marks the cells, sets the answered and correct
 * flags and reports to the parent fragment through ResultViewCallback, ResultView,
 * ArenaGameCallback or PlayGameFragment. In the arena modes the Activity-wide PlayArenaViewModel
 * also sends commands through its timeLeft value, and three AudioPlayer instances are paused,
 * resumed and stopped with the fragment lifecycle.
 */
package com.project.ui.screens.study.chooserightimage.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.base.fragment.BaseFragment
import com.project.chat.msg.ItemQuestionArena
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionArenaView
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.arena.home.view.maingame.ArenaGameCallback
import com.project.ui.screens.arena.home.view.maingame.view.PlayGameFragment
import com.project.ui.screens.arena.home.view.result_arena.model.ItemDataChooseImageArena
import com.project.ui.screens.challengegame.view.result.model.ItemDataChooseImage
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.chooserightimage.model.ImageChoice
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

/**
 * Implements DescriptionListener so that, in word mode, the DescriptionView header can call
 * onHelpClicked and onCommentClicked after setUpListener(this).
 */
class ChooseRightImageFragment : BaseFragment(), DescriptionView.DescriptionListener {

    /**
     * Each overload stores its question under the same key with a default type. onCreate reads
     * that key by type, so a caller that passes its own type must keep it matching the question
     * class, or the parcel is read into a field of the wrong class.
     */
    companion object Factory {
        fun newInstance(
            question: QuestionWord,
            type: Int = 0
        ): ChooseRightImageFragment = ChooseRightImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key.question_choose.image", question)
                putInt("key.type", type)
            }
        }

        fun newInstance(
            question: ItemQuestionArena,
            type: Int = 2
        ): ChooseRightImageFragment = ChooseRightImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key.question_choose.image", question)
                putInt("key.type", type)
            }
        }

        fun newInstance(
            question: ItemDataChooseImageArena,
            type: Int = 3
        ): ChooseRightImageFragment = ChooseRightImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key.question_choose.image", question)
                putInt("key.type", type)
            }
        }
    }

    /**
     * Pixel budget for the image grid, filled by layoutListener; both stay 0 until the first
     * layout pass runs it.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var questionId: String = ""
    override fun getLayoutId(): Int = R.layout.layout_choose_right_image

    private var questionWord: QuestionWord? = null
    private var arenaQuestion: ItemQuestionArena? = null
    private var chooseImageArena: ItemDataChooseImageArena? = null
    /**
     * Replaced by each grid setup and null until the delayed setup runs, so taps, commands and
     * onStop all reach it through safe calls.
     */
    private var imageAdapter: ChooseImageAdapter? = null

    /**
     * answered turns true once grading has run or an arena round has ended; after that, taps are
     * ignored and a further check or grading call forwards the stored correct value to the parent
     * ResultView.
     */
    private var answered = false
    private var correct = false

    // 0 and 1: word questions, 2: arena question, 3: arena review
    private var type: Int = 0

    private var questionPlayer: AudioPlayer = AudioPlayer.factory.create()
    private var answerPlayer: AudioPlayer = AudioPlayer.factory.create()
    private var hintPlayer: AudioPlayer = AudioPlayer.factory.create()

    fun updateViewWidth(width: Int) {
        viewWidth = width
    }

    fun updateViewHeight(height: Int) {
        viewHeight = height
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle falls back to type 0.
        type = arguments?.getInt("key.type") ?: 0
        // Types 0 and 1 both read a QuestionWord. Only those types fill questionId, which the second
        // tap sends to the parent ResultView.
        when (type) {
            2 -> {
                arenaQuestion = arguments?.getParcelable("key.question_choose.image")
            }

            3 -> {
                chooseImageArena = arguments?.getParcelable("key.question_choose.image")
            }

            else -> {
                questionWord = arguments?.getParcelable("key.question_choose.image")
                // Empty when the lesson or its vocabularyId is absent.
                questionId = questionWord?.lesson?.vocabularyId.orEmpty()
            }
        }
        // Lấy reference tới ViewModel của Activity
        playArenaViewModel = ViewModelProviders.of(
            activity!!,
            ViewModelFactory()
        ).get(PlayArenaViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Live arena: the check button is hidden because a tap ends the round directly, and the
        // sound icon plays the arena question's audio path.
        if (isArenaType()) {
            requireView().findViewById<DescriptionView>(R.id.descriptionView).visibility = View.GONE
            requireView().findViewById<DescriptionArenaView>(R.id.headerArena).visibility = View.VISIBLE
            requireView().findViewById<UPSTextView>(R.id.btnCheckImage).visibility = View.GONE
            requireView().findViewById<DescriptionArenaView>(R.id.headerArena).setTitle(getString(R.string.choose_right_image_with_meaning_word))
            requireView().findViewById<UPSTextView>(R.id.wordQuestion).text =
                arenaQuestion?.question
            requireView().findViewById<ImageView>(R.id.icSound).setOnClickListener {
                try {
                    val vocabulary = if (isArenaType()) {
                        arenaQuestion?.audioPath
                    } else {
                        questionWord?.lesson?.audio1
                    }
                    context?.let { questionPlayer.playFile(it, vocabulary) }
                } catch (e: Exception) {
                    Log.e("play stream", e.toString())
                }
            }
        } else if (type == 3) {
            requireView().findViewById<DescriptionView>(R.id.descriptionView).visibility = View.GONE
            requireView().findViewById<DescriptionArenaView>(R.id.headerArena).visibility = View.VISIBLE
            requireView().findViewById<UPSTextView>(R.id.btnCheckImage).visibility = View.GONE
            requireView().findViewById<DescriptionArenaView>(R.id.headerArena).setTitle(getString(R.string.choose_right_image_with_meaning_word))
            requireView().findViewById<CardView>(R.id.reviewLayout).cardElevation = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            requireView().findViewById<CardView>(R.id.reviewLayout).radius = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
            requireView().findViewById<UPSTextView>(R.id.wordQuestion).text =
                chooseImageArena?.data?.question
            requireView().findViewById<ImageView>(R.id.icSound).setOnClickListener {
                try {
                    context?.let { questionPlayer.playFile(it, chooseImageArena?.data?.audioPath) }
                } catch (e: Exception) {
                    Log.e("play stream", e.toString())
                }
            }
        } else {
            // Word mode: DescriptionView is the header with this fragment as its listener, the
            // word is shown with its pronunciation, and the check button and sound icon are wired.
            requireView().findViewById<DescriptionArenaView>(R.id.headerArena).visibility = View.GONE
            requireView().findViewById<DescriptionView>(R.id.descriptionView).visibility = View.VISIBLE
            requireView().findViewById<DescriptionView>(R.id.descriptionView).setUpListener(this)
            requireView().findViewById<DescriptionView>(R.id.descriptionView).setTitle(getString(R.string.choose_right_image_with_meaning_word))
            val vocabulary = questionWord?.lesson?.vocabulary.orEmpty()
            val spelling = questionWord?.lesson?.pronunciation.orEmpty()
            showStyledWord(vocabulary, spelling)
            setupCheckButton()
        }

        // The listener fires on every layout pass, so the sizes follow later changes to the
        // group's size, but only grids built after a pass use the new values.
        requireView().findViewById<LinearLayout>(R.id.layoutGroup)?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        // The 100 ms delay gives the first layout pass time to fill viewWidth and viewHeight
        // before cell sizes are computed from them; if it has not run yet, the cells are built
        // from zeros.
        Handler().postDelayed({
            if (isArenaType() || type == 3) {
                setupArenaImages()
            } else {
                setupWordImages()
            }
        }, 100L)
        // Type 1 grades on tap, so its check button is hidden and 2 is passed to setTypeDes on the
        // header.
        if (type == 1) {
            requireView().findViewById<DescriptionView>(R.id.descriptionView).setTypeDes(2)
            requireView().findViewById<UPSTextView>(R.id.btnCheckImage).visibility = View.GONE
        }
    }

    /**
     * Only type 2 is the live arena; the review type 3 is tested separately wherever it matters.
     */
    private fun isArenaType(): Boolean {
        return type == 2
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            // Plays the question audio once when the Activity is ready: the arena path for type 2,
            // otherwise the lesson's audio1, with an empty path when neither is set.
            val vocabulary = if (isArenaType()) arenaQuestion?.audioPath.orEmpty() else questionWord?.lesson?.audio1.orEmpty()
            answerPlayer.playFile(it, vocabulary)
        }
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Width is the group width minus space_extreme_large on each side; for example, a 720 px
        // group with a 24 px margin gives 720 - 48 = 672. Height removes the word row,
        // space_extreme_largest and a further 30 px.
        updateViewWidth(requireView().findViewById<LinearLayout>(R.id.layoutGroup).width - resources.getDimensionPixelSize(R.dimen.space_extreme_large) * 2)
        updateViewHeight(requireView().findViewById<LinearLayout>(R.id.layoutGroup).height - requireView().findViewById<RelativeLayout>(R.id.layoutWord).height - resources.getDimensionPixelSize(R.dimen.space_extreme_largest) - 30)
    }

    /**
     * Wires the type 0 check button as a two-step control. The first tap grades the selected
     * image, recolours the button and changes its text to continue; the second tap forwards the
     * stored result and questionId to the parent ResultView.
     */
    private fun setupCheckButton() {
        // Time of the last handled tap, kept in the listener's closure; because it starts at 0,
        // the first tap always passes the debounce.
        var time: Long = 0
        requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setOnClickListener {
            // ignore repeated taps within 200 ms
            if (System.currentTimeMillis() - time < 200) {
                return@setOnClickListener
            }
            // Plays a fixed key-press sound on every handled tap, whether it grades or continues.
            context?.let { hintPlayer.playFile(it, "http://media.example/audio/am_ban_phim.mp3") }
            if (!answered) {
                // The answer is correct when the selected cell's link equals the lesson image;
                // with no selection the left side is null, so the tap grades as wrong.
                correct = imageAdapter?.findSelected()?.link == questionWord?.lesson?.image.orEmpty()
                if (imageAdapter?.findSelected()?.link == questionWord?.lesson?.image.orEmpty()) {
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setBackgroundResource(R.drawable.bg_button_continue_correct)
                    showCorrectResult()
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setText(R.string.continue_button)
                } else {
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setBackgroundResource(R.drawable.bg_button_continue_incorrect)
                    showWrongResult()
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setText(R.string.continue_button)
                }
                // markResult receives both the verdict and the right link, so the adapter can mark
                // the chosen cell and the correct one.
                imageAdapter?.markResult(
                    imageAdapter?.findSelected()?.link == questionWord?.lesson?.image.orEmpty(),
                    questionWord?.lesson?.image.orEmpty()
                )
                // Only a ResultViewCallback parent receives the review item and the answer. The
                // item holds the question, every shown choice and the selected one, with isChecked
                // set to the verdict.
                if (parentFragment is ResultViewCallback) {
                    questionWord?.let {
                        imageAdapter?.let { adapter ->
                            adapter.getItems()?.let { adapterItems ->
                                val data = ItemDataChooseImage(
                                    it, adapterItems,
                                    adapter.findSelected()
                                )
                                data.isChecked =
                                    it.lesson.image == adapter.findSelected()?.link
                                (parentFragment as ResultViewCallback).showExamItem(data)
                                (parentFragment as ResultViewCallback).reportAnswer(imageAdapter?.findSelected()?.link == it.lesson.image)
                            }

                        }
                    }
                }
                // Set last, so the next handled tap takes the continue branch.
                answered = true
            } else {
                (parentFragment as ResultView).updateResult(questionId, correct)
            }
            time = System.currentTimeMillis()
        }

        // sự kiện click nút loa
        requireView().findViewById<ImageView>(R.id.icSound).setOnClickListener {
            // Plays the lesson audio. An exception from playFile is only logged, and the tap has
            // no other effect.
            try {
                val audioPath: String? =
                    if (isArenaType()) {
                        if (arenaQuestion?.audioPath != null)
                        arenaQuestion?.audioPath
                        else chooseImageArena?.data?.audioPath
                    }
                    else  questionWord?.lesson?.audio1
                context?.let { questionPlayer.playFile(it, audioPath) }
            } catch (e: Exception) {
                Log.e("play stream", e.toString())
            }
        }
    }

    /**
     * Builds the grid for both arena modes. Type 2 makes a list from trueAnswer plus each false
     * answer and sizes it as falseAnswers + 1; type 3 uses the stored listData and its size.
     */
    private fun setupArenaImages() {
        val images = arrayListOf<ImageChoice>()
        // The true answer is added as a plain ImageChoice, and each false answer is added with 1.
        images.add(ImageChoice(arenaQuestion?.trueAnswer.orEmpty()))
        arenaQuestion?.falseAnswers?.forEach {
            images.add(ImageChoice(it, 1))
        }
        // Shuffled so that the right image's position changes from round to round.
        images.shuffle()
        val numberList = arenaQuestion?.falseAnswers?.size ?: 0
        var imgSize: Int? = chooseImageArena?.listData?.size
        imgSize = if (isArenaType()) {
            numberList + 1
        } else imgSize
        // Columns and cell sizes follow the count. With 4 images, viewWidth 600, viewHeight 800
        // and a space_small of 8, each cell is 600 / 2 = 300 wide and (800 - 8) / 2 = 396 high.
        // Other counts match no branch, so no new adapter is built and imageAdapter keeps its
        // previous value.
        when (imgSize) {
            2 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 1)
                // The tap handler acts only in the live arena and only before the round ends; in
                // review mode, taps do nothing.
                imageAdapter = ChooseImageAdapter(viewWidth, viewHeight / 2) { position ->
                    if (isArenaType() && !answered) {
                        imageAdapter?.select(position)
                        finishArenaRound()
                    }
                }
            }

            4 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 2)
                imageAdapter = ChooseImageAdapter(
                    viewWidth / 2,
                    (viewHeight - resources.getDimensionPixelSize(R.dimen.space_small)) / 2
                ) { position ->
                    if (isArenaType() && !answered) {
                        imageAdapter?.select(position)
                        finishArenaRound()
                    }
                }
            }

            6 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 2)
                imageAdapter = ChooseImageAdapter(
                    viewWidth / 2,
                    (viewHeight - resources.getDimensionPixelSize(R.dimen.space_normal) * 2) / 3
                ) { position ->
                    if (isArenaType() && !answered) {
                        imageAdapter?.select(position)
                        finishArenaRound()
                    }
                }
            }

            9 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 3)
                imageAdapter = ChooseImageAdapter(
                    viewWidth / 3,
                    (viewHeight - resources.getDimensionPixelSize(R.dimen.space_small)) / 3
                ) { position ->
                    if (isArenaType() && !answered) {
                        imageAdapter?.select(position)
                        finishArenaRound()
                    }
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.adapter = imageAdapter
        // Type 2 shows the freshly shuffled list; type 3 shows the items saved in the review data.
        if (isArenaType()) imageAdapter?.setItems(images) else
            chooseImageArena?.listData?.let { imageAdapter?.setItems(it) }
        // Subscribes only after the adapter exists, so that commands have cells to act on; this
        // also runs in review mode.
        observeViewModel()
    }

    /**
     * Set in onCreate from the Activity's ViewModelProviders scope, so it is shared with the arena
     * game. It is first read by observeViewModel, which runs only from the delayed grid setup
     * after onCreate.
     */
    private lateinit var playArenaViewModel: PlayArenaViewModel // ViewModel được chia sẻ
    private fun observeViewModel() {
        // commands from the arena game: 1010, 1110 and 1210; 1000 clears the command
        playArenaViewModel.timeLeft.removeObservers(this)
        // LiveData hands its current value to a new observer, so each handled command is
        // overwritten with 1000; this stops it from running again on the next subscription.
        playArenaViewModel.timeLeft.observe(this, Observer { timeLeft ->
            when (timeLeft) {
                1010 -> {
                    imageAdapter?.hideRandomWrong(arenaQuestion?.trueAnswer.orEmpty())
                    playArenaViewModel.timeLeft.value = 1000
                }

                1110 -> {
                    imageAdapter?.resetAll()
                    playArenaViewModel.timeLeft.value = 1000
                }

                1210 -> {
                    // Reveals the right image and ends the round as if a tap had been made; this
                    // happens even if a tap already ended the round, so finishArenaRound can run
                    // twice.
                    imageAdapter?.revealAnswer(arenaQuestion?.trueAnswer.orEmpty())
                    playArenaViewModel.timeLeft.value = 1000
                    finishArenaRound()
                }
            }
        })
    }

    /**
     * Uses the same grid rules as the arena, with the count taken as otherLessons + 1 for the
     * lesson's own image. A tap selects a cell and then, for type 0, enables the check button; for
     * type 1 it starts grading at once through checkWordAnswer.
     */
    private fun setupWordImages() {
        when ((questionWord?.otherLessons?.size ?: 0) + 1) {
            2 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 1)
                imageAdapter = ChooseImageAdapter(viewWidth, viewHeight / 2) { position ->
                    if (!answered) {
                        imageAdapter?.select(position)
                        if (type == 0) {
                            enableCheckButton()
                        } else if (type == 1) {
                            checkWordAnswer()
                        }
                    }
                }
            }

            4 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 2)
                imageAdapter = ChooseImageAdapter(
                    viewWidth / 2,
                    (viewHeight - resources.getDimensionPixelSize(R.dimen.space_small)) / 2
                ) { position ->
                    if (!answered) {
                        imageAdapter?.select(position)
                        if (type == 0) {
                            enableCheckButton()
                        } else if (type == 1) {
                            checkWordAnswer()
                        }
                    }
                }
            }

            6 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 2)
                imageAdapter = ChooseImageAdapter(
                    viewWidth / 2,
                    (viewHeight - resources.getDimensionPixelSize(R.dimen.space_normal) * 2) / 3
                ) { position ->
                    if (!answered) {
                        imageAdapter?.select(position)
                        if (type == 0) {
                            enableCheckButton()
                        } else if (type == 1) {
                            checkWordAnswer()
                        }
                    }
                }
            }

            9 -> {
                view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.layoutManager =
                        GridLayoutManager(activityContext, 3)
                imageAdapter = ChooseImageAdapter(
                    viewWidth / 3,
                    (viewHeight - resources.getDimensionPixelSize(R.dimen.space_small)) / 3
                ) { position ->
                    if (!answered) {
                        imageAdapter?.select(position)
                        if (type == 0) {
                            enableCheckButton()
                        } else if (type == 1) {
                            checkWordAnswer()
                        }
                    }
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.listImageQuestion)?.adapter = imageAdapter

        // danh sách ảnh
        val images = arrayListOf<ImageChoice>()
        // The lesson's own image is the right answer, and each other lesson's image is added with
        // 1.
        images.add(ImageChoice(questionWord?.lesson?.image.orEmpty()))
        questionWord?.let {
            it.otherLessons?.forEach { lessonItem ->
                images.add(ImageChoice(lessonItem.image, 1))
            }
        }
        images.shuffle()
        // Items are set after the adapter is attached to the RecyclerView.
        imageAdapter?.setItems(images)
    }

    /**
     * Lets only one grading run be queued while the question is unanswered; without it, each tap
     * during the 300 ms wait would queue another run.
     */
    private var gradingPosted = false
    /**
     * Works in two phases keyed on answered. While unanswered, it queues grading once, and 300 ms
     * later it compares the selection with the lesson image, marks the cells, reports to a
     * ResultViewCallback parent and sets answered. Once answered, it queues updateResult on the
     * parent ResultView. In type 1, grading calls a verdict helper that calls back here 300 ms
     * later, so a tap at 0 ms reaches updateResult at about 900 ms.
     */
    private fun checkWordAnswer() {
        if (!answered) {
            if (gradingPosted) return
            gradingPosted = true
        }
        Handler().postDelayed({
            // The fragment may have been removed while the delay ran; in that case nothing
            // happens.
            if (!isAdded || view == null) return@postDelayed
            if (!answered) {
                correct =
                    imageAdapter?.findSelected()?.link == questionWord?.lesson?.image.orEmpty()
                if (correct) {
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setBackgroundResource(R.drawable.bg_button_continue_correct)
                    showCorrectResult()
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setText(R.string.continue_button)
                } else {
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setBackgroundResource(R.drawable.bg_button_continue_incorrect)
                    showWrongResult()
                    requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setText(R.string.continue_button)
                }
                imageAdapter?.markResult(
                    imageAdapter?.findSelected()?.link == questionWord?.lesson?.image.orEmpty(),
                    questionWord?.lesson?.image.orEmpty()
                )
                if (parentFragment is ResultViewCallback) {
                    questionWord?.let {
                        val data = ItemDataChooseImage(
                            it, imageAdapter?.getItems()!!,
                            imageAdapter?.findSelected()
                        )
                        data.isChecked = it.lesson.image == imageAdapter?.findSelected()?.link
                        (parentFragment as ResultViewCallback).showExamItem(data)
                        (parentFragment as ResultViewCallback).reportAnswer(imageAdapter?.findSelected()?.link == it.lesson.image)
                    }
                }
                // Set after the verdict helper has queued its follow-up. That follow-up runs
                // later, so it sees true and goes to the forwarding phase.
                answered = true
            } else {
                (parentFragment as ResultView).updateResult(questionId, correct)
            }
        }, 300L)
    }

    /**
     * True once a live arena round has ended; onStop uses it to decide whether to hand over review
     * data for an unanswered round.
     */
    private var finished = false
    /**
     * Ends a live arena round. The flags are set at once so that later taps are dropped, and 300
     * ms later the selection is graded against trueAnswer, the cells are marked and the parent
     * receives the review item, the verdict and, if it is a PlayGameFragment, the answer report.
     * Safe casts skip any parent that does not implement or extend these types.
     */
    private fun finishArenaRound() {
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            // With no selection the link is null, so the round counts as wrong.
            correct = imageAdapter?.findSelected()?.link == arenaQuestion?.trueAnswer.orEmpty()
            imageAdapter?.markResult(correct, arenaQuestion?.trueAnswer.orEmpty())
            arenaQuestion?.let { question ->
                imageAdapter?.getItems()?.let { items ->
                    val result = ItemDataChooseImageArena(question, items)
                    (parentFragment as? ArenaGameCallback)?.onReviewSelected(result)
                    (parentFragment as? ArenaGameCallback)?.onReviewChanged(correct)
                    (parentFragment as? PlayGameFragment)?.reportAnswer(correct)
                }
            }
        }, 300L)
        answered = true
        finished = true
    }

    private fun enableCheckButton() {
        // Guarded by answered, so a graded question never regains the enabled look.
        if (answered) return
        requireView().findViewById<UPSTextView>(R.id.btnCheckImage).isEnabled = true
        requireView().findViewById<UPSTextView>(R.id.btnCheckImage).setBackgroundResource(R.drawable.bg_button_check_enable)
    }

    /**
     * Styles only the first vocabulary.length characters: 1.3 times the size, a fixed colour and
     * bold. The space and the pronunciation keep the view's own style; for example, "cat" and
     * "/kæt/" give "cat /kæt/", with the spans covering 0 to 3.
     */
    private fun showStyledWord(vocabulary: String, spelling: String) {
        val spannable = SpannableString("$vocabulary $spelling").apply {
            // Phần vocabulary
            setSpan(
                RelativeSizeSpan(1.3f), 0, vocabulary.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor("#111245")),
                0, vocabulary.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0, vocabulary.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        requireView().findViewById<UPSTextView>(R.id.wordQuestion).text = spannable
    }

    /**
     * Sets the result hint and passes the verdict to DescriptionView. Type 0 then shows the help
     * buttons and stores the lesson id and word, and waits for the continue tap. Other types show
     * the result and call checkWordAnswer 300 ms later; by then answered is true, so that call
     * forwards the result.
     */
    private fun showCorrectResult() {
        requireView().findViewById<DescriptionView>(R.id.descriptionView).setTextHint(getString(R.string.result))
        requireView().findViewById<DescriptionView>(R.id.descriptionView).submitAnswer(true)
        if (type == 0) {
            requireView().findViewById<DescriptionView>(R.id.descriptionView).showHelpButtons()
            requireView().findViewById<DescriptionView>(R.id.descriptionView).storeQuestionData(
                questionWord?.lesson?.vocabularyId.orEmpty(),
                questionWord?.lesson?.vocabulary.orEmpty()
            )
        } else {
            requireView().findViewById<DescriptionView>(R.id.descriptionView).showCorrectResult()
            Handler().postDelayed({
                if (!isAdded || view == null) return@postDelayed
                checkWordAnswer()
            }, 300L)
        }
    }

    /**
     * Mirrors showCorrectResult but shows the dead result on the automatic path.
     */
    private fun showWrongResult() {
        requireView().findViewById<DescriptionView>(R.id.descriptionView).setTextHint(getString(R.string.result))
        requireView().findViewById<DescriptionView>(R.id.descriptionView).submitAnswer(false)
        if (type == 0) {
            requireView().findViewById<DescriptionView>(R.id.descriptionView).showHelpButtons()
            requireView().findViewById<DescriptionView>(R.id.descriptionView).storeQuestionData(
                questionWord?.lesson?.vocabularyId.orEmpty(),
                questionWord?.lesson?.vocabulary.orEmpty()
            )
        } else {
            requireView().findViewById<DescriptionView>(R.id.descriptionView).showDeadResult()
            Handler().postDelayed({
                if (!isAdded || view == null) return@postDelayed
                checkWordAnswer()
            }, 300L)
        }
    }

    override fun onStop() {
        super.onStop()
        // If a live round is left before it ends, the parent still receives the review item with
        // the current choices, but no verdict.
        if (!finished)  {
            arenaQuestion?.let { question ->
                imageAdapter?.getItems()?.let { items ->
                    val result = ItemDataChooseImageArena(question, items)
                    (parentFragment as? ArenaGameCallback)?.onReviewSelected(result)
                }
            }
        }
        questionPlayer.pause()
        answerPlayer.pause()
        hintPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        questionPlayer.resume()
        answerPlayer.resume()
        hintPlayer.resume()
    }

    /**
     * Removes the layout listener, stops all three players and releases the header's own players.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<LinearLayout>(R.id.layoutGroup)?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        questionPlayer.stop()
        answerPlayer.stop()
        hintPlayer.stop()
        requireView().findViewById<DescriptionView>(R.id.descriptionView).releasePlayers()
    }

    /**
     * Opens the help dialog with the lesson's word, explanation, pronunciation and example
     * sentences; each of these is null when no word question is held. This fragment is set as the
     * dialog's target with request code 1001.
     */
    override fun onHelpClicked() {
        val vocabulary = questionWord?.lesson?.vocabulary
        val description = questionWord?.lesson?.explain
        val spelling = questionWord?.lesson?.pronunciation
        val descriptionSentence = questionWord?.lesson?.exampleSentence
        val spellingSentence = questionWord?.lesson?.explainExampleSentence

        HelpDialogFragment.newInstance(
            vocabulary, description, spelling, descriptionSentence, spellingSentence
        )
            .apply {
                setTargetFragment(
                    this@ChooseRightImageFragment,
                    1001
                )
            }
            .show(fragmentManager, "")
    }

    override fun onCommentClicked() {}

}
