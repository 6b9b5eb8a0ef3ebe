/*
 * Runs one arena match screen: it reads room, question and player state from activity-scoped view
 * models, shows a child fragment per question, times each question with a countdown and submits
 * scores through the chat manager of HomeActivity. Server events arrive through
 * arenaMsgViewModel.messages; a next-question event submits any pending answer and, 500 ms later,
 * advances playArenaViewModel.currentQuestion, whose observer shows the question and restarts the
 * timer. reportAnswer submits each question at most once, guarded by answered and
 * lastSentQuestion. The end-game event loads the summary into a result dialog, and back presses
 * pass through a quit confirmation before the room is cancelled.
 */
package com.project.ui.screens.arena.home.view.maingame.view

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.base.util.CircleImageLoader
import com.base.util.Logger
import com.base.util.handleBackPress
import com.base.util.replaceArenaFragment
import com.base.util.replaceFragmentInFragment
import com.google.gson.Gson
import com.project.api.UPSResponse
import com.project.chat.msg.EndGameMsg
import com.project.chat.msg.ItemQuestionArena
import com.project.chat.msg.NextQuestionMsg
import com.project.chat.msg.OtherGameMsg
import com.project.chat.msg.RoomEventMsg
import com.project.chat.`object`.UserScore
import com.project.model.ArenaTimeSlot
import com.project.models.ItemFriend
import com.project.text.slideIn
import com.project.text.slideOut
import com.project.ui.EventNames
import com.project.ui.actionbar.ActionBarArena
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.audio.DialogHelper
import com.project.ui.customview.ArenaResultDialog
import com.project.ui.customview.LostGameDialog
import com.project.ui.customview.QuitGameDialog
import com.project.ui.customview.ResultDialogFragment
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.arena.home.view.maingame.ArenaGameCallback
import com.project.ui.screens.arena.home.view.maingame.model.DataArenaReview
import com.project.ui.screens.arena.home.view.result_arena.view.ResultArenaFragment
import com.project.ui.screens.arena.listen_complete_paragraph.view.ListenCompleteParagraphFragment
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.study.answerthequestion.view.AnswerTheQuestionFragment
import com.project.ui.screens.study.arenaopposite.view.ChoiceOppositeFragment
import com.project.ui.screens.study.chooserightanswer.ChooseRightAnswerFragment
import com.project.ui.screens.study.chooserightimage.view.ChooseRightImageFragment
import com.project.ui.screens.study.truefalse.fragment.TrueFalseFragment
import com.project.viewmodel.ArenaMsgViewModel
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.InvitePlayerViewModel
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class PlayGameFragment : BaseFragment(), View.OnClickListener, ArenaGameCallback, ArenaViewCallback, ErrorDialog.ActionListener {


    /**
     * Review entries collected through onReviewSelected; they are handed to ResultArenaFragment
     * when a result screen returns the "view.result" action.
     */
    private val reviewList: ArrayList<DataArenaReview> = ArrayList()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds left on the current question, written on each tick and read by reportAnswer to
     * scale the score.
     */
    private var remainingSeconds: Long = 0
    /**
     * Set in onCreate and sent with the end time in the arena time statistic when the game ends.
     */
    private var startTimeMillis: Long = 0
    private lateinit var playArenaViewModel: PlayArenaViewModel
    private lateinit var arenaMsgViewModel: ArenaMsgViewModel
    private lateinit var invitePlayerViewModel: InvitePlayerViewModel
    private lateinit var backgroundAudioViewModel: BackgroundAudioViewModel
    /**
     * Starts at -1 and is replaced in onCreate from the arguments; 1 selects the one-opponent
     * layout and 2 the eight-player list.
     */
    private var gameType = -1
    private lateinit var adapter: PlayerScoreAdapter
    /**
     * otherTime, otherScore and lastOtherUserId hold the last opponent result handled, so an
     * identical repeat of that result is ignored.
     */
    private var otherTime = 0
    private var otherScore: Int = 0
    private var lastOtherUserId = ""
    /**
     * Index of the question now shown; -1 lets index 0 pass the "only move forward" check in the
     * question observer.
     */
    private var prevQuestion = -1

    private var active: Boolean = true
    /**
     * True once the current question has been reported; reset when the next question is shown, and
     * it blocks a second report and most support buttons.
     */
    private var answered: Boolean = false
    /**
     * Set by the multiScore button; submitAnswer doubles the sent score and clears it, so it
     * applies to one question only.
     */
    private var multiScoreMode: Boolean = false
    private var supportWidth: Int = 0

    override fun hasActionBar(): Boolean {
        return active
    }

    private lateinit var actionBarController: ActionBarArena
    /**
     * Keeps the created ActionBarArena so the question observer can write the question number into
     * it.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarArena(this)
        return actionBarController
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_play_game
    }

    /**
     * Picks the status text from gameType: type 1 gets its own label and every other value gets
     * the second one.
     */
    override fun getStatus(): String {
        return if (gameType == 1) "Thi đấu 1 vs 1" else "Thi đấu 1 vs 8"
    }

    /**
     * All four view models are taken from the activity, so they are shared with other fragments of
     * the same activity; activity!! requires the fragment to be attached here.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        playArenaViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(PlayArenaViewModel::class.java)
        arenaMsgViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(ArenaMsgViewModel::class.java)
        invitePlayerViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(InvitePlayerViewModel::class.java)
        backgroundAudioViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)

        // The local user is built from preferences and appended to the friends list in place; this
        // adds nothing when the list has no value yet.
        val itemFriend = ItemFriend().apply {
            userId = UserPreferences.getInstance().userId
            userName = UserPreferences.getInstance().userName
            userAvatarPath = UserPreferences.getInstance().avatarUrl ?: ""
        }
        invitePlayerViewModel.friends.value?.add(itemFriend)
        // A missing argument or key gives type 0, which matches neither the type 1 nor the type 2
        // layout.
        gameType = arguments?.getInt(KEY_TYPE) ?: 0

        startTimeMillis = System.currentTimeMillis()

    }

    /**
     * Chooses the layout by gameType; for type 2 the adapter is built before observeViewModels
     * runs, since the friends, score and answer paths use it.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        if (gameType == 1) {
            view.findViewById<LinearLayout>(R.id.llplayEight).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.llplayFirst).visibility = View.VISIBLE
        } else if (gameType == 2) {
            view.findViewById<LinearLayout>(R.id.llplayFirst).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.llplayEight).visibility = View.VISIBLE
            adapter = PlayerScoreAdapter()
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            view.findViewById<RecyclerView>(R.id.listUserPlay).layoutManager = layoutManager
            view.findViewById<RecyclerView>(R.id.listUserPlay).adapter = adapter
        }
        // measure(0, 0) measures the support tab with unspecified size so its width is known
        // before layout.
        view.findViewById<RelativeLayout>(R.id.layoutShowSupport).measure(0, 0)
        supportWidth = view.findViewById<RelativeLayout>(R.id.layoutShowSupport).measuredWidth
        // Tapping the tab slides the support panel in and hides the tab; the hide icon reverses
        // both steps.
        view.findViewById<RelativeLayout>(R.id.layoutShowSupport).setOnClickListener {
            view.findViewById<RelativeLayout>(R.id.layoutSupport).slideIn()
            view.findViewById<RelativeLayout>(R.id.layoutShowSupport).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.imgHideSupport).setOnClickListener {
            view.findViewById<RelativeLayout>(R.id.layoutShowSupport).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.layoutSupport).slideOut()
        }
        // All four support buttons share onClick, which tells them apart by comparing the clicked
        // view.
        view.findViewById<LinearLayout>(R.id.removeHalfWrongAnswer).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.reSubmit).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.multiScore).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.showTrueAnswer).setOnClickListener(this)
        observeViewModels()
    }

    /**
     * Running totals for the one-opponent layout, left for the current user and right for the
     * opponent; onDestroyView resets both.
     */
    private var rightScore: Int = 0
    private var leftScore: Int = 0
    /**
     * Once true, isInterceptingBack stops asking for confirmation and lets the back press cancel
     * the room.
     */
    private var quitConfirmed:Boolean=false
    /**
     * Index of the last question sent by submitAnswer, so reportAnswer never submits the same
     * index twice.
     */
    private var lastSentQuestion = -1
    private var questionTimeLimit: Int = 0
    /**
     * Highest index seen in a next-question event; a later event with an equal or lower index is
     * not scheduled again.
     */
    private var lastQuestionIndex=-1
    /**
     * Holds the delayed next-question and summary posts so onDestroyView can remove them before
     * they run on a dead view.
     */
    private var delayHandler: Handler = Handler()
    /**
     * Builds the question timer, then registers observers for server messages, players, the
     * question list and the current index; all are tied to this fragment's lifecycle.
     */
    private fun observeViewModels() {
        val roomInfo = invitePlayerViewModel.roomInfo.value
        // Without room info the limit is 0, so the timer runs for 0 ms.
        questionTimeLimit = roomInfo?.questionTime ?: 0

        // Initialize the countdown timer
        countDownTimer = object : CountDownTimer((questionTimeLimit * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, e.g. 14,999 ms left shows and scores as 14.
                remainingSeconds = millisUntilFinished / 1000

                Handler(Looper.getMainLooper()).post {
                    this@PlayGameFragment.view?.findViewById<TextView>(R.id.tvTimeout)?.text = remainingSeconds.toString()
                    this@PlayGameFragment.view?.findViewById<TextView>(R.id.txtTime)?.text = remainingSeconds.toString()
                }
            }

            // Time ran out: the current index is reported as answered to the server, then
            // reportAnswer(false) submits score 0 unless the question was already reported.
            override fun onFinish() {
                sendCurrentQuestion()
                reportAnswer(false)
            }
        }
        arenaMsgViewModel.messages.observe(this, Observer { msg ->
            when (msg?.getMessageType()) {
                EventNames.arenaAnsweredEvent -> {
                }
                // Only a kick whose fromId equals the local user id ends the game for this player,
                // with the lost-game dialog.
                EventNames.arenaKickOutRoomEvent -> {
                    Logger.instance.logDebug("Handle ARENA_KICK_OUT_ROOM")
                    val eventMsg = msg as RoomEventMsg
                    if (eventMsg.fromId != UserPreferences.getInstance().userId) return@Observer
                    Handler(Looper.getMainLooper()).post {
                        val lostGameDialog = LostGameDialog.newInstance(getString(R.string.message_lost_by_kick))
                        lostGameDialog.show(childFragmentManager, "")
                    }
                }

                // An exact repeat of the last handled user, score and question number is dropped
                // so the same score is not counted twice.
                EventNames.arenaOtherResultEvent -> {
                    val otherGameMsg = msg as OtherGameMsg
                    val userScore = otherGameMsg.userScore!!
                    if (lastOtherUserId == userScore.userId && otherScore == userScore.score && otherTime == userScore.questionNumber)
                        return@Observer
                    Logger.instance.logDebug("Handle ARENA_OTHER_RESULT: ${userScore.score} - ${userScore.userId} - ${userScore.questionNumber}")
                    // Type 2 passes the result to the player list; otherwise addScore adds the
                    // score to the running total of the left or right side, matched by user id.
                    if (gameType == 2) {
                        adapter.updateScore(userScore)
                    } else {
                        addScore(userScore.score, userScore.userId)
                    }
                    lastOtherUserId = userScore.userId
                    otherScore = userScore.score
                    otherTime = userScore.questionNumber
                }
                EventNames.arenaNextQuestionEvent -> {
                    val nextQuestionMsg = msg as NextQuestionMsg
                    // Stop the timer before reportAnswer(false). An unanswered question is then
                    // submitted with score 0 before the next one appears 500 ms later.
                    countDownTimer?.cancel()
                    reportAnswer(false)
                    // Example: lastQuestionIndex 2 and data 3 schedule question 3 after 500 ms; a
                    // repeated 3 schedules nothing, but the index is still stored.
                    if (lastQuestionIndex < nextQuestionMsg.data) {
                        delayHandler.postDelayed({
                            playArenaViewModel.currentQuestion.value = nextQuestionMsg.data
                            Logger.instance.logDebug("Handle ARENA_NEXT_QUESTION: ${nextQuestionMsg.data}")
                        }, 500)
                    }

                    lastQuestionIndex = nextQuestionMsg.data

                }

                // The last answer is reported before the timer stops, then the loading dialog
                // stays for 1 second before the summary request.
                EventNames.arenaEndGameEvent -> {
                    val endGameMsg = msg as EndGameMsg
                    reportAnswer(false)
                    countDownTimer?.cancel()
                    showLoadingDialog()
                    delayHandler.postDelayed({
                        this.dismissLoadingDialogDelayed()
                        loadSummary()
                    }, 1000)
                    // Records the room's play time from the start time taken in onCreate to now;
                    // both callbacks only log.
                    api?.statisticTimeArena("request.statistic.arena", ArenaTimeSlot(invitePlayerViewModel.roomId, startTimeMillis, System.currentTimeMillis()), errorCallback = { _, error ->
                        error.printStackTrace()
                        Log.e("request.statistic.arena", Unit.toString())
                    }, successCallback = { _, _ ->
                        Log.e("request.statistic.arena", "success")
                    })


                }
            }
        })

        // Shows the current user's avatar and name on the left; a missing avatar path becomes an
        // empty string so the placeholder image is used.
        invitePlayerViewModel.currentUser.observe(this, Observer { friend ->
            context?.let {
                CircleImageLoader.loadCircleBitmap(it, friend?.userAvatarPath
                        ?: "", R.drawable.dummy_circle_avatar, this.view?.findViewById<CircleImageView>(R.id.ivUserLeft)!!)
                this.view?.findViewById<TextView>(R.id.tvNameLeft)?.text = friend?.userName
            }
        })

        // Type 2 rebuilds the player list: the room's current user comes first unless that is the
        // local user, then friends with a non-empty id, skipping any id already added. Other types
        // show the first friend on the right.
        invitePlayerViewModel.friends.observe(this, Observer { list ->
            if (gameType == 2) {
                val listUser= arrayListOf<ItemFriend>()
                val currentUser=invitePlayerViewModel.currentUser.value
                if (currentUser?.userId!=UserPreferences.getInstance().userId){
                    listUser.add(currentUser!!)
                }

                list?.forEach {
                    if(TextUtils.isEmpty(it.userId))
                        return@forEach
                    if(listUser.firstOrNull { itemFriend->itemFriend.userId==it.userId }!=null)
                        return@forEach
                    listUser.add(it)
                }
                adapter.addAll(elements = listUser)
                Logger.instance.logDebug("listUser :"+ Gson().toJson(listUser))
            } else {
                if (!list.isNullOrEmpty()) {
                    val user = list?.first()
                    context?.let {
                        CircleImageLoader.loadCircleBitmap(it, user?.userAvatarPath, R.drawable.dummy_circle_avatar, this.view?.findViewById<CircleImageView>(R.id.ivUserRight)!!)
                        this.view?.findViewById<TextView>(R.id.tvNameRight)?.text = user?.userName
                    }
                }
            }
        })

        // Questions are kept locally; the index observer does nothing until this list is filled.
        playArenaViewModel.questions.observe(this, Observer { questions ->
            if (questions != null)
                this.listQuestion = questions
        })
        // A null index counts as 0, and an index not above prevQuestion is ignored, so only
        // forward moves show a new question.
        playArenaViewModel.currentQuestion.observe(this, Observer { index ->
            if (listQuestion.isEmpty()) return@Observer

            if (prevQuestion>=(index ?: 0)) return@Observer
            Logger.instance.logDebug("lastCurrentQuestion: $index")
            // The shown number is one-based, e.g. index 0 of 10 questions is formatted with 1 and
            // 10.
            actionBarController.setIndexNumber(getString(R.string.question_arena_number, (index
                    ?: 0) + 1, listQuestion.size))
            val question = listQuestion[index ?: 0]
            // Each displayType code maps to one child question fragment; 442 and 445 share
            // AnswerTheQuestionFragment. An unknown code keeps the previous fragment, but the
            // steps below still run.
            when (question.displayType) {
                441 -> {
                    replaceArenaFragment(ChooseRightImageFragment.newInstance(question))
                }
                442 -> {
                    replaceArenaFragment(AnswerTheQuestionFragment.newInstance(question))
                }
                443 -> {
                    replaceArenaFragment(TrueFalseFragment.newArenaInstance(question))
                }
                445 -> {
                    replaceArenaFragment(AnswerTheQuestionFragment.newInstance(question))
                }
                446 -> {
                    replaceArenaFragment(ChoiceOppositeFragment.newInstance(question))
                }
                447 -> {
                    replaceArenaFragment(ListenCompleteParagraphFragment.newInstance(question))
                }
                24 -> {
                    replaceArenaFragment(ChooseRightAnswerFragment.newInstance(question))
                }
            }

            // Opens the new question for answering, records it as shown and starts the countdown
            // again.
            answered = false
            prevQuestion = index ?: 0
            countDownTimer?.start()
        })

    }

    private var listQuestion: ArrayList<ItemQuestionArena> = ArrayList()

    /**
     * Compares against the room's current user from the view model, not against the id in
     * preferences.
     */
    private fun isCurrentUser(userId: String?): Boolean {
        return userId == invitePlayerViewModel.currentUser.value?.userId
    }

    /**
     * Scores add up: an id matching the current user adds to the left total, any other id, null
     * included, to the right.
     */
    private fun addScore(score: Int, userId: String?) {
        if (isCurrentUser(userId)) {
            leftScore += score
            view?.findViewById<TextView>(R.id.tvScoreLeft)?.text = "${leftScore}"
        } else {
            rightScore += score
            view?.findViewById<TextView>(R.id.tvScoreRight)?.text = "${rightScore}"
        }


    }

    /**
     * Fetches the final scores for the room; a failed request or an empty list shows a dialog that
     * cannot be cancelled, with this fragment as listener, so its action runs onActionClicked and
     * leaves the game.
     */
    private fun loadSummary() {
        api?.getSummaryResult("GET_SUMMARY_RESULT", room = invitePlayerViewModel.roomId, errorCallback = { _, _ ->
            DialogHelper.createErrorDialog("Lỗi hệ thống, không cập nhật được kết quả", "Thoát", listener = this).also { dialog ->
                dialog.dialog?.setCanceledOnTouchOutside(false)
                dialog.isCancelable = false
            }.show(childFragmentManager, "error_dialog")
        }, successCallback = { _, response: UPSResponse<ArrayList<UserScore>> ->
            if (response.data.isNullOrEmpty()) {
                DialogHelper.createErrorDialog("Không lấy được kết quả", "Thoát", listener = this).also { dialog ->
                    dialog.dialog?.setCanceledOnTouchOutside(false)
                    dialog.isCancelable = false
                }.show(childFragmentManager, "error_dialog")

            } else {
                showResultDialog(response.data)
            }
        })
    }

    /**
     * Fills a missing name or avatar in each score from the current user or, for other ids, from a
     * friend with the same id; then type 1 opens ArenaResultDialog and type 2
     * ResultDialogFragment. Other types show nothing.
     */
    private fun showResultDialog(data: ArrayList<UserScore>?) {
        if (data.isNullOrEmpty())
            return
        data.forEach { userScore ->
            val currentUser = invitePlayerViewModel.currentUser.value
            if (userScore.userId == currentUser?.userId) {
                if (userScore.userName.isNullOrEmpty())
                    userScore.userName = currentUser!!.userName
                if (userScore.userAvatar.isNullOrEmpty())
                    userScore.userAvatar = currentUser!!.userAvatarPath
            }else{
                invitePlayerViewModel.friends.value?.forEach {friend->
                    if (userScore.userId==friend.userId){
                        if (userScore.userName.isNullOrEmpty())
                            userScore.userName = friend.userName
                        if (userScore.userAvatar.isNullOrEmpty())
                            userScore.userAvatar = friend.userAvatarPath
                    }
                }
            }
        }
        if (gameType == 1) {
            ArenaResultDialog.newInstance(data).show(childFragmentManager, "")
        } else if (gameType == 2) {
            ResultDialogFragment.newInstance(data).show(childFragmentManager, "")
        }
    }

    /**
     * Each question is reported once: a repeat for the same index or after answered is set returns
     * early. Only a finished answer scores, scaled by time left, e.g. 15 of 20 seconds gives 15 *
     * 100 / 20 = 75; a timeout or event gives 0.
     */
    override fun reportAnswer(isDone:Boolean) {
        val currentQuestion = playArenaViewModel.currentQuestion.value ?: 0
        if (currentQuestion == lastSentQuestion||answered) return
        answered=true
        var score = 0
        if (isDone) {
            score = ((remainingSeconds * 100) / questionTimeLimit).toInt()
        }
        Logger.instance.logDebug("onChoice:$currentQuestion")
        // Read before submitAnswer, because that call clears multiScoreMode; the local display
        // then doubles the score just as the sent value was doubled.
        val doubled = multiScoreMode && activity is HomeActivity
        submitAnswer(score)
        if (doubled) score *= 2
        // Type 1 adds the score through addScore, which shows it on the left only when the room's
        // current user matches the id in preferences; other types update the list entry of the
        // local user.
        if (gameType == 1) {
            addScore(score, UserPreferences.getInstance().userId)
        } else {
            adapter.updateScore(UserScore(userId = UserPreferences.getInstance().userId, userName = UserPreferences.getInstance().userName, userAvatar = UserPreferences.getInstance().avatarUrl, questionNumber = 0, score = score, ranking = 0))
            Logger.instance.logDebug("diemUser: ${UserPreferences.getInstance().userId} --- ${score}  --  $leftScore")
        }
    }

    /**
     * Sends only from HomeActivity; from any other activity lastSentQuestion and multiScoreMode
     * stay unchanged. The question type comes from the list at the current index, 0 when the list
     * is missing.
     */
    private fun submitAnswer(score: Int) {
        val currentQuestion = playArenaViewModel.currentQuestion.value ?: 0
        if (activity !is HomeActivity) {
            return
        }
        val questionList = playArenaViewModel.questions.value
        lastSentQuestion=currentQuestion
        // Double-score mode sends twice the score and clears the mode, so it is spent on this one
        // question.
        if (multiScoreMode) {
            val chatService = (activity as HomeActivity).chatService
            val messageHandler = chatService?.chatManager
            messageHandler?.sendSubmit(invitePlayerViewModel.roomId, currentQuestion, questionList?.get(currentQuestion)?.typeQuestions
                    ?: 0, score * 2)
            multiScoreMode = false
            Logger.instance.logDebug("activeMultiScore:$currentQuestion ---")
        } else {
            val chatService = (activity as HomeActivity).chatService
            val messageHandler = chatService?.chatManager
            messageHandler?.sendSubmit(invitePlayerViewModel.roomId, currentQuestion, questionList?.get(currentQuestion)?.typeQuestions
                    ?: 0, score)
            Logger.instance.logDebug("activeMultiScore:$currentQuestion")
        }
    }

    /**
     * Tells the server that the current index has been answered; called only when the timer runs
     * out, before the score is reported.
     */
    private fun sendCurrentQuestion() {
        if (activity !is HomeActivity) {
            return
        }
        val currentQuestion = playArenaViewModel.currentQuestion.value ?: 0
        val chatService = (activity as HomeActivity).chatService
        val messageHandler = chatService?.chatManager
        messageHandler?.sendAnswered(currentQuestion)
    }

    /**
     * Returns true so isInterceptingBack can use it in its condition to show the dialog and
     * intercept the press in one step.
     */
    private fun showQuitDialog(): Boolean {
        QuitGameDialog().show(childFragmentManager, "ConfirmQuitGame")
        return true
    }

    companion object {
        private const val KEY_TYPE = "key.type"

        /**
         * Stores the game type under KEY_TYPE, which onCreate reads back.
         */
        fun create(type: Int): PlayGameFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            return PlayGameFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * A result of RESULT_OK with request code 1111 or 2222 leaves the game. For 3333 or 8888 the
     * action "view.result" opens the review screen with reviewList, without adding to the back
     * stack, and any other action leaves. Request code 1234 leaves with any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            quitConfirmed = true
            handleBackPress()
        } else if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            quitConfirmed = true
            handleBackPress()
        }else if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            if("view.result"==data?.action){
                replaceFragmentInFragment(ResultArenaFragment.newInstance(reviewList), addToBackStack = false)
            }else{
                quitConfirmed = true
                handleBackPress()
            }
        } else if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
            if("view.result"==data?.action){
                replaceFragmentInFragment(ResultArenaFragment.newInstance(reviewList), addToBackStack = false)
            }else{
                quitConfirmed = true
                handleBackPress()
            }
        }
        if (requestCode == 1234) {
            quitConfirmed = true
            handleBackPress()
        }

    }

    /**
     * Before confirmation, the first back press shows the quit dialog and later presses are
     * swallowed while a fragment tagged ConfirmQuitGame exists, so dialogs do not stack. Once
     * confirmed, the room is cancelled and the default back handling runs.
     */
    override fun isInterceptingBack(): Boolean {
        return if (!quitConfirmed && (childFragmentManager.findFragmentByTag("ConfirmQuitGame") != null || showQuitDialog())) {
            true
        } else {
            cancelArena()
            super.isInterceptingBack()
        }

    }

    /**
     * Sends the cancel request and ignores both outcomes; the screen leaves whether or not it
     * succeeds.
     */
    private fun cancelArena() {
        api?.arenaCancel("REQUEST_CANCEL_ARENA", invitePlayerViewModel.roomId, error = {
            _, _ ->
        }, success = { _, _: UPSResponse<Any> ->
        })
    }

    /**
     * Action of the error dialogs from loadSummary: leaving without asking again.
     */
    override fun onActionClicked() {
        quitConfirmed = true
        handleBackPress()
    }

    /**
     * Removing all pending posts stops a scheduled question change or summary load from running
     * after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rightScore = 0
        leftScore = 0
        delayHandler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
    }

    override fun onReviewSelected(data: DataArenaReview) {
        reviewList.add(data)
        Logger.instance.logDebug("saveDataReviewArena: $data")
    }

    /**
     * Changes only the newest review entry; with no entries it does nothing.
     */
    override fun onReviewChanged(isReview:Boolean) {
        if (reviewList.isNotEmpty())
            reviewList.last().reviewed = isReview
    }

    /**
     * Each support button publishes a fixed code into timeLeft of the activity-scoped
     * playArenaViewModel. Remove-half and show-answer are ignored after answering and disable
     * their button; reSubmit neither checks answered nor disables itself.
     */
    override fun onClick(v: View?) {
        if (v == view?.findViewById<LinearLayout>(R.id.removeHalfWrongAnswer)) {
            if (answered) return
            disableView(view?.findViewById<LinearLayout>(R.id.removeHalfWrongAnswer)!!)
            playArenaViewModel.timeLeft.value = 1010
        } else if (v == view?.findViewById<LinearLayout>(R.id.reSubmit)) {
            playArenaViewModel.timeLeft.value = 1110
        } else if (v == view?.findViewById<LinearLayout>(R.id.multiScore)) {
            // Double score cannot start after the question is answered; an error dialog is shown
            // instead and the button stays enabled.
            if (answered) {
                DialogHelper.showErrorDialog(childFragmentManager, getString(R.string.notify_multi_score_not_success), getString(R.string.close), getString(R.string.notification))
            } else {
                multiScoreMode = true
                disableView(view?.findViewById<LinearLayout>(R.id.multiScore)!!)
            }

        } else if (v == view?.findViewById<LinearLayout>(R.id.showTrueAnswer)) {
            if (answered) return
            disableView(view?.findViewById<LinearLayout>(R.id.showTrueAnswer)!!)
            playArenaViewModel.timeLeft.value = 1210
        }
    }

    /**
     * Disables the button and shows the passive background; nothing in this class enables it
     * again, so each such help works once per view.
     */
    private fun disableView(v: View) {
        v.isEnabled = false
        v.setBackgroundResource(R.drawable.bg_support_arena_passive)
    }
}
