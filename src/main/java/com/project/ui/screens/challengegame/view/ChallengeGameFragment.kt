/*
 * Runs one timed challenge round on top of a GamePresenter that is given this fragment as its
 * view. onCreate reads the vocabulary lessons, grammar data, game type, unit name and lesson id
 * from the arguments and hands the lessons and grammar data to the presenter, and each show method
 * then swaps in a child question screen. A 60-second CountDownTimer drives the countdown display
 * and records the seconds left, which go with each next-question request. reportAnswer keeps score
 * and lives, and updateResult advances or ends the game. The end saves and submits the result
 * before a completion dialog whose outcome returns through onActivityResult.
 */
package com.project.ui.screens.challengegame.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ProgressBar
import com.base.fragment.BaseFragment
import com.base.util.Logger
import com.base.util.replaceChallengeFragment
import com.base.util.replaceFragmentInFragment
import com.project.models.GrammarData
import com.project.models.ItemGrammarTrueFalse
import com.project.text.showDialog
import com.project.ui.actionbar.ActionBarGameChallenge
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.CompleteChallengeDialog
import com.project.ui.customview.ConfirmQuitDialog
import com.project.ui.screens.challengegame.presenter.ChallengeGamePresenter
import com.project.ui.screens.challengegame.presenter.GamePresenter
import com.project.ui.screens.challengegame.presenter.SubmitScoreErrorLogger
import com.project.ui.screens.challengegame.presenter.SubmitScoreResponseLogger
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.view.ExamResultFragment
import com.project.ui.screens.challengegame.view.result.view.GrammarResultFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.answerthequestion.view.AnswerTheQuestionFragment
import com.project.ui.screens.study.arrange_sentences.views.ArrangeSentencesFragment
import com.project.ui.screens.study.arrange_sentences.views.ArrangeSentencesFragment2
import com.project.ui.screens.study.callback.ChoseRightWordMeaningFragment
import com.project.ui.screens.study.choicecorrectgrammar.view.ChoiceCorrectGrammarFragment
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextForImageTriangleFragment
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextRandomFragment
import com.project.ui.screens.study.chooserightimage.view.ChooseRightImageFragment
import com.project.ui.screens.study.classify_word.views.ClassifyWordFragment
import com.project.ui.screens.study.classify_word.views.ClassifyWordFragment2
import com.project.ui.screens.study.complete_sentences.fragment.CompleteSentencesFragment
import com.project.ui.screens.study.connect_word.views.ConnectWordFragment
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.models.QuestionWords
import com.project.ui.screens.study.learning.view.type_learn_2.view.meaning.LearnByMeaningFragment
import com.project.ui.screens.study.missingwordsingle.circle.fillwordcircle.FillWordCircleFragment
import com.project.ui.screens.study.missingwordsingle.rectangle.single.SelectMissingWordSingleFragment
import com.project.ui.screens.study.pickword.PickWordFragment
import com.project.ui.screens.study.sortword.view.SortWordFragment
import com.project.ui.screens.study.truefalse.fragment.TrueFalseFragment
import com.wes.ups.R
import com.willy.ratingbar.ScaleRatingBar

class ChallengeGameFragment : BaseFragment(), ChallengeGameView, ResultViewCallback, ResultView {

    /**
     * Assigned only in getBinder; onViewCreated and both updateResult forms use it, so getBinder
     * has to run before them.
     */
    private lateinit var actionbarController: ActionBarGameChallenge
    /**
     * Grows by pointsPerCorrect for each correct answer and is what endGame submits and the
     * completion dialog shows.
     */
    private var score: Int = 0
    /**
     * Compared against GamePresenter.MODE_GRAMMAR and MODE_VOCABULARY to route answers and to pick
     * the completion dialog's count; it is also the mode passed to the presenter.
     */
    private var gameType: Int = 0
    /**
     * Stays 0 until the timer's first tick.
     */
    private var secondsLeft: Long = 0L

    private lateinit var presenter: ChallengeGamePresenter
    /**
     * Set once a quit or close is confirmed; after that isInterceptingBack lets back presses
     * through.
     */
    private var quitRequested: Boolean = false
    /**
     * Filled by showExamItem and showGrammarReview; the list sizes feed the completion dialog and
     * the lists themselves go to the result screens.
     */
    private var vocabularyResults = ArrayList<ItemDataExam>()
    private var grammarResults = ArrayList<DataGrammarReview>()
    override fun getLayoutId() = R.layout.layout_game_challenge_screen
    override fun hasActionBar() = true

    override fun getBinder(): com.base.view.ActionBarProvider {
        actionbarController = ActionBarGameChallenge(this)
        return actionbarController
    }

    /**
     * Example: three correct answers give a score of 60.
     */
    private val pointsPerCorrect = 20
    private val totalTime = 60000L // 60 seconds
    private val tickInterval = 1000L // 1 second
    /**
     * Question number shown in the action bar tag; starts at 1 and rises each time a next question
     * is requested after an answer.
     */
    private var level = 1

    /**
     * Its callbacks reach the view through view!!, which is why onDestroyView cancels it; onFinish
     * ends the game when the full 60 seconds run out.
     */
    private val countDownTimer = object : CountDownTimer(totalTime, tickInterval) {
        override fun onFinish() {
            endGame()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder: 9,400 ms left gives 9, which is shown as "09"
            // and also turns the bar red.
            val seconds = millisUntilFinished / 1000
            val timeString = if (seconds < 10) "0$seconds" else seconds.toString()
            // The bar's progress tracks whole seconds left rather than milliseconds.
            view!!.findViewById<ProgressBar>(R.id.progressCountdown).progress = seconds.toInt()
            view!!.findViewById<UPSTextView>(R.id.countdown).text = String.format(getString(R.string.countdown, timeString))
            // Nothing here switches the tint back, so it stays red for the rest of the round.
            if (seconds < 10) {
                view!!.findViewById<ProgressBar>(R.id.progressCountdown).progressDrawable
                    .setColorFilter(Color.parseColor("#9E3332"), PorterDuff.Mode.SRC_IN);
            }
            // Remaining seconds, reported to the presenter with each answer
            secondsLeft = seconds
        }
    }
    /**
     * A wrong answer on the last life ends the game.
     */
    private var lives = 3
    /**
     * Shown in the action bar next to the question tag.
     */
    private var unitName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to an empty list, a new GrammarData, type 0 and empty
        // strings, so later code never sees null in these fields.
        vocabularyLessons = arguments?.getParcelableArrayList("key.data.vocabulary") ?: ArrayList()
        grammarData = arguments?.getParcelable("key.data.grammar") ?: GrammarData()
        gameType = arguments?.getInt("key.data.type") ?: 0
        unitName = arguments?.getString("key.data.unit") ?: ""
        lessonGrades = arguments?.getString("key.lesson.grades") ?: ""

        // The presenter has to exist before onViewCreated calls start and before any answer
        // arrives.
        presenter = GamePresenter(this)
        // Both datasets are handed over with the same mode; this fragment does not pick between
        // them.
        presenter.loadVocabulary(vocabularyLessons, gameType)
        presenter.loadGrammar(grammarData, gameType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The round starts with the blue tint; onTick replaces it with red in the last ten
        // seconds.
        view.findViewById<ProgressBar>(R.id.progressCountdown).progressDrawable
            .setColorFilter(Color.parseColor("#4553B7"), PorterDuff.Mode.SRC_IN);
        // The timer starts before presenter.start, so the countdown is already running when the
        // first question is requested.
        countDownTimer.start()
        view.findViewById<UPSTextView>(R.id.scoreGame).text = score.toString()
        actionbarController.setTag(getString(R.string.question_game_number, level))
        actionbarController.setUnitNumber(unitName)
        presenter.start()
        view.findViewById<ScaleRatingBar>(R.id.lifeBar).rating = lives.toFloat()
        // A scaleX of -1 draws the life bar mirrored, so its filled stars start from the opposite
        // edge.
        view.findViewById<ScaleRatingBar>(R.id.lifeBar).scaleX = -1f
    }

    /**
     * Set when the game ends after state is saved. The completion dialog is then shown in onResume.
     */
    private var completeDialogPending = false

    override fun onResume() {
        super.onResume()
        if (completeDialogPending) {
            // Cleared before showing so that a later resume does not open the dialog a second
            // time.
            completeDialogPending = false
            showCompleteDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops ticks that would otherwise call view!! after the view is gone, and keeps onFinish
        // from ending the game afterwards.
        countDownTimer.cancel()
    }


    override fun setState(state: Int) {
        super.setState(state)

        // State 0 opens the same quit confirmation as the back key, targeted at this fragment with
        // request code 1001.
        when (state) {
            0 -> {
                val quitLessonDialog = ConfirmQuitDialog()
                quitLessonDialog.setTargetFragment(this, 1001)
                quitLessonDialog.show(fragmentManager, "")
            }
        }
    }


    override fun updateResult(id: String, correct: Boolean, timer: Int?, skip: Boolean, isComplete: Boolean) {
        Logger.instance.logDebug("updateResult ${secondsLeft}")
        // Hands the answer to the presenter before deciding whether to continue.
        presenter.checkAnswer(id, correct)
        // lives is read as reportAnswer left it, so an answer's lost life only ends the game here
        // if reportAnswer ran first; on zero no new question is requested and level stays as it
        // was.
        if (lives == 0) return endGameEarly()
        // Passes the seconds recorded by the most recent tick.
        presenter.nextVocabularyQuestion(secondsLeft)
        // Example: after the first answer level becomes 2 and the tag shows question 2.
        level++
        actionbarController.setTag(getString(R.string.question_game_number, level))
    }

    /**
     * The question screens report through this form; a vocabulary game goes on through the one above.
     */
    override fun updateResult(id: String, correct: Boolean) {
        // Any type other than grammar, vocabulary included, goes to the five-argument form with a
        // null timer and false flags.
        if (gameType != GamePresenter.MODE_GRAMMAR) return updateResult(id, correct, null, false, false)
        Logger.instance.logDebug("updateResultGrammar ${secondsLeft}")
        presenter.checkAnswer(id, correct)
        // Same lives check as the vocabulary path, followed by a grammar question instead of a
        // vocabulary one.
        if (lives == 0) return endGameEarly()
        presenter.nextGrammarQuestion(secondsLeft)
        level++
        actionbarController.setTag(getString(R.string.question_game_number, level))
    }

    /**
     * A correct answer adds 20 points. A wrong answer costs a life: starting from 3, the third
     * wrong answer ends the game once the screen has reported it through updateResult.
     */
    override fun reportAnswer(correct: Boolean) {
        if (correct) {
            score += pointsPerCorrect
            view!!.findViewById<UPSTextView>(R.id.scoreGame).text = score.toString()
        } else {
            // The guard keeps lives at 0 instead of going negative, so further wrong answers leave
            // the bar unchanged.
            if (lives > 0) {
                lives--
                view!!.findViewById<ScaleRatingBar>(R.id.lifeBar).rating = lives.toFloat()
            }
        }
    }

    /**
     * Each show method only installs the question screen through replaceChallengeFragment; score,
     * lives and level change only when an answer is reported back.
     */
    override fun showWordSingle(question: QuestionWord) {
        replaceChallengeFragment(
            PickWordFragment.newInstance(question, 1)
        )
    }

    override fun showSortWord(question: QuestionSortWord) {
        replaceChallengeFragment(
            SortWordFragment.newInstance(question, true)
        )
    }

    override fun showWordImage(question: QuestionWord) {
        replaceChallengeFragment(
            ChooseRightImageFragment.newInstance(question, 1)
        )
    }

    /**
     * Shares SelectMissingWordSingleFragment with showWordMissing, which passes a QuestionWord and
     * 5 instead.
     */
    override fun showMissingWordSingle(question: QuestionSelectMissingWord) {
        replaceChallengeFragment(
            SelectMissingWordSingleFragment.newInstance(question, 8)
        )

    }

    override fun showWordPicture(question: QuestionWord) {
        replaceChallengeFragment(
            ChoseRightWordMeaningFragment.FACTORY.newInstance(question, 1)
        )
    }

    override fun showWordLearn(question: QuestionWord) {

        replaceChallengeFragment(
            LearnByMeaningFragment.newInstance(question, 1)
        )

    }

    override fun showLearn(question: QuestionLearn) {

    }


    /**
     * Reuses SortWordFragment as showSortWord does, but with a QuestionLearn and the value 3
     * instead of true.
     */
    override fun showLearnAlt(question: QuestionLearn) {
        replaceChallengeFragment(
            SortWordFragment.newInstance(question, 3)
        )
    }

    override fun showMissingWordPair(question: QuestionSelectMissingWord) {
        replaceChallengeFragment(
            CompleteSentencesFragment.newInstance(question, 6)
        )

    }

    /**
     * Uses the one-argument newInstance of CompleteSentencesFragment, unlike showMissingWordPair.
     */
    override fun showWordComplete(question: QuestionWord) {
        replaceChallengeFragment(
            CompleteSentencesFragment.newInstance(question)
        )


    }

    override fun showWordMissing(question: QuestionWord) {
        replaceChallengeFragment(
            SelectMissingWordSingleFragment.newInstance(question, 5)
        )
    }

    /**
     * Uses FillWordCircleFragment.newInstance, whereas showMissingWordCircle uses newGameInstance.
     */
    override fun showWordCircle(question: QuestionWord) {
        replaceChallengeFragment(
            FillWordCircleFragment.newInstance(question, 5)
        )
    }

    override fun showArrangeSentences(question: GrammarChooseArrangeSentences) {
        replaceChallengeFragment(
            ArrangeSentencesFragment.newInstance(question, 1)
        )
    }

    override fun showArrangeSentencesAlt(question: GrammarChooseArrangeSentences) {
        replaceChallengeFragment(
            ArrangeSentencesFragment2.newLearningInstance(question, 1)
        )
    }

    override fun showWords(question: QuestionWords) {
        replaceChallengeFragment(
            ConnectWordFragment.newInstance(question, 2)
        )
    }

    override fun showClassifyWords(question: QuestionClassifyWords) {
        replaceChallengeFragment(
            ClassifyWordFragment.newInstance(question, 3)
        )
    }

    override fun showClassifyWordsAlt(question: QuestionClassifyWords) {
        replaceChallengeFragment(
            ClassifyWordFragment2.newInstance(question, 4)
        )
    }

    override fun showTrueFalse(question: ItemGrammarTrueFalse) {
        replaceChallengeFragment(
            TrueFalseFragment.newInstance(question, 3)
        )

    }

    override fun showWordsImage(question: QuestionWords) {
        replaceChallengeFragment(
            ChoiceTextRandomFragment.newInstance(question, 2)
        )
    }

    override fun showWordsChoice(question: QuestionWords) {
        replaceChallengeFragment(
            ChoiceTextForImageTriangleFragment.newInstance(question, 2)
        )
    }

    override fun showWordAnswer(question: QuestionWord) {
        replaceChallengeFragment(
            AnswerTheQuestionFragment.newInstance(question, 4)
        )
    }

    override fun showChoiceCorrect(question: GrammarChoiceCorrect) {
        replaceChallengeFragment(
            ChoiceCorrectGrammarFragment.newInstance(question, 2)
        )
    }

    /**
     * Same screen and value as showWordAnswer, built from a grammar question model.
     */
    override fun showStudyAnswer(question: GrammarStudyAnswerQuestion) {
        replaceChallengeFragment(
            AnswerTheQuestionFragment.newInstance(question, 4)
        )
    }

    override fun showMissingWordCircle(question: QuestionSelectMissingWord) {
        replaceChallengeFragment(
            FillWordCircleFragment.newGameInstance(question, 4)
        )
    }


    /**
     * Reached from the timer's onFinish or from endGameEarly; each run saves the result through
     * the presenter and submits the score before the dialog.
     */
    fun endGame() {

        // lessonGrades holds the lessonId that newInstance stored under key.lesson.grades.
        presenter.saveResult(api, lessonGrades, gameType)
        // With a null api no score is submitted; the Int score is sent as a Double.
        api?.submitScoreChallenge("submit.score.challenge", score.toDouble(), SubmitScoreErrorLogger, SubmitScoreResponseLogger)

        // After state is saved, the dialog waits for onResume.
        if (isStateSaved) {
            completeDialogPending = true
            return
        }
        showCompleteDialog()
    }

    private fun showCompleteDialog() {
        // A gameType that matches neither mode shows no dialog.
        if (gameType == GamePresenter.MODE_VOCABULARY) {
            // Example: five recorded vocabulary answers and a score of 60 give a dialog built from
            // 60 and 5.
            val dialog =
                CompleteChallengeDialog.newInstance(score, vocabularyResults.size, gameType)
            // Request code 1001 is not checked in onActivityResult; only the result code and the
            // Intent action matter there.
            dialog.setTargetFragment(this, 1001)
            dialog.showDialog(fragmentManager, "")
        } else if (gameType == GamePresenter.MODE_GRAMMAR) {
            val dialog = CompleteChallengeDialog.newInstance(score, grammarResults.size, gameType)
            dialog.setTargetFragment(this, 1001)
            dialog.show(fragmentManager, "")
        }

    }

    private fun endGameEarly() {
        // Cancelling first keeps onFinish from calling endGame a second time, which would save and
        // submit twice.
        countDownTimer.cancel()
        endGame()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than RESULT_OK, such as a cancelled dialog, leaves the game as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // A null Intent gives a null action, which matches no branch.
        val action = data?.action
        when (action) {
            "view.result.vocabulary" -> {
                // Not added to the back stack, so back from the result screen does not return to
                // the finished game.
                replaceFragmentInFragment(
                    ExamResultFragment.newInstance(vocabularyResults),
                    addToBackStack = false
                )
            }
            "view.result.grammar" -> {
                replaceFragmentInFragment(
                    GrammarResultFragment.newInstance(grammarResults),
                    addToBackStack = false
                )
            }
            "close.dialog", "key.quit.game" -> {
                // From here on isInterceptingBack returns false.
                quitRequested = true
                isReady()
            }
        }
    }

    override fun showExamItem(item: ItemDataExam) {
        // Records are appended in arrival order; this fragment never clears the list.
        Logger.instance.logDebug("saveAnswerVocabulary: $item")
        vocabularyResults.add(item);
    }

    override fun showGrammarReview(grammarReview: DataGrammarReview) {
        Logger.instance.logDebug("saveAnswerGrammar: $grammarReview")
        grammarResults.add(grammarReview)
    }

    companion object {
        /**
         * Packs the arguments under the keys onCreate reads; a null list or data is allowed
         * because onCreate falls back to defaults.
         */
        fun newInstance(
            lessonId: String,
            list: ArrayList<ItemLesson>?,
            data: GrammarData?,
            gameType: Int,
            unitName: String
        ): ChallengeGameFragment {
            val fragment = ChallengeGameFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key.data.vocabulary", list)
            bundle.putParcelable("key.data.grammar", data)
            bundle.putInt("key.data.type", gameType)
            bundle.putString("key.data.unit", unitName)
            bundle.putString("key.lesson.grades", lessonId)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun isInterceptingBack(): Boolean {
            // Before a quit is confirmed, every back press opens a new quit dialog and is
            // consumed; afterwards back is handled normally.
            return if (!quitRequested) {
                val quitLessonDialog = ConfirmQuitDialog()
                quitLessonDialog.setTargetFragment(this, 1001)
                quitLessonDialog.show(fragmentManager, "")
                true
            } else false
        }

    /**
     * Assigned from arguments in onCreate; these defaults only hold before that.
     */
    private var vocabularyLessons: ArrayList<ItemLesson> = ArrayList()
    private var lessonGrades: String = ""
    private var grammarData: GrammarData = GrammarData()


}
