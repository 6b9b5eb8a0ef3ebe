package com.project.ui.screens.challenge

import com.project.BackendTest.Companion.idle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.screens.challenge.view.game.view.ChallengeGameFragment
import com.project.ui.screens.prechallenge.view.PreChallengeFragment
import com.project.ui.customcomponent.ItemPickWordView
import com.project.ui.screens.study.StudyWalk
import com.project.ui.screens.study.callback.ChoseRightWordMeaningFragment
import com.project.ui.screens.study.chooserightimage.view.ChooseRightImageFragment
import com.project.ui.screens.study.learning.view.type_learn_2.view.meaning.LearnByMeaningFragment
import com.project.ui.screens.study.pickword.PickWordFragment
import android.widget.ImageView
import com.project.ui.customview.CompleteChallengeDialog
import com.project.ui.screens.challengegame.view.ChallengeGameFragment as GameFragment
import stubserver.study
import com.wes.ups.R
import stubserver.home

/** The steps a learner takes from the program's start to the challenge screens, shared by the challenge tests. */
object ChallengeWalk {

    /** Starts the program for a learner of [grade], paid or on the trial, and returns Home. */
    fun start(phone: String, grade: Int = 6, paid: Boolean = false): HomeActivity {
        AppStart.learner(phone, grade, paid)
        return AppStart.home(paid)
    }

    /** Taps Home's practice button; returns once the challenge units are listed. */
    fun openChallenges(activity: FragmentActivity) {
        activity.findViewById<View>(R.id.btnHomePractice).performClick()
        BackendTest.await { unitRows(activity).isNotEmpty() }
    }

    /** The unit rows the game tab shows (none while it is made again or its units still load). */
    fun unitRows(activity: FragmentActivity): List<View> =
            find<ChallengeGameFragment>(activity)?.view?.let { rows(it.findViewById(R.id.listChallenge)) }.orEmpty()

    /** Taps the challenge row of [unitName], once the list shows it (the tab loads its units again on coming back). */
    fun tapUnit(activity: FragmentActivity, unitName: String) {
        BackendTest.await { unitRows(activity).any { unitName in texts(it) } }
        unitRows(activity).first { unitName in texts(it) }.performClick()
        idle()
    }

    /** From the unit list: unfolds the unit and taps its vocabulary (or grammar) challenge. */
    fun openPreChallenge(activity: FragmentActivity, unitName: String, grammar: Boolean = false) {
        tapUnit(activity, unitName)
        unitRows(activity).first { unitName in texts(it) }
                .findViewById<View>(if (grammar) R.id.playGrammar else R.id.playVocabulary).performClick()
        idle(500)
    }

    /** Taps start on the preparation screen (again while its data still loads) until [done]. */
    fun tapStartUntil(activity: FragmentActivity, done: () -> Boolean) = BackendTest.await {
        find<PreChallengeFragment>(activity)?.view?.findViewById<View>(R.id.startChallenge)?.performClick()
        idle(100)
        done()
    }

    /** From the unit list to a started vocabulary game of [unitName]. */
    fun startVocabularyGame(activity: FragmentActivity, unitName: String): GameFragment {
        openChallenges(activity)
        openPreChallenge(activity, unitName)
        tapStartUntil(activity) { find<GameFragment>(activity) != null }
        idle(500)
        return find<GameFragment>(activity)!!
    }

    /** Runs the game's clock until the [count]th answer is taken (the next question or the end shows). */
    fun awaitAnswered(activity: FragmentActivity, game: GameFragment, count: Int) {
        repeat(40) {
            idle(100)
            if (find<CompleteChallengeDialog>(activity) != null) return
            if (texts(game.view!!).any { it == "Câu ${count + 1}" } && question(game)?.view != null) return
        }
        error("answer $count not taken: ${texts(game.view!!)}")
    }

    /** Plays a started game with [answers] (right or wrong, in turn) and returns the end dialog. */
    fun play(activity: FragmentActivity, game: GameFragment, answers: List<Boolean>): CompleteChallengeDialog {
        answers.forEachIndexed { n, right ->
            answer(game, right)
            awaitAnswered(activity, game, n + 1)
        }
        return find<CompleteChallengeDialog>(activity) ?: error("the game goes on: ${texts(game.view!!)}")
    }

    /** The words of the course as a learner knows them: word -> (meaning, picture). */
    private val words: Map<String, Pair<String, String>> by lazy {
        BackendTest.server.study.content.getAsJsonArray("vocabulary1").map { it.asJsonObject }.associate {
            it.get("vocabulary").asString to (it.get("explain").asString to it.get("image").asString)
        }
    }

    /** The word a question screen asks about. */
    private fun askedWord(screen: View): String = texts(screen).mapNotNull { text ->
        words.keys.firstOrNull { text == it || text.startsWith("$it /") }
    }.first()

    /** The picture an image view shows (the address it was loaded from). */
    fun pictureOf(view: ImageView): String? {
        val request = view.getTag(R.id.glide_tag) ?: return null
        val field = generateSequence<Class<*>>(request.javaClass) { it.superclass }
                .mapNotNull { type -> type.declaredFields.firstOrNull { it.name == "model" } }.firstOrNull() ?: return null
        return field.apply { isAccessible = true }.get(request) as? String
    }

    /** The question on screen in the challenge game. */
    fun question(game: Fragment): Fragment? = game.childFragmentManager.findFragmentById(R.id.frameChallenge)

    /** Answers the vocabulary question on screen as a learner who knows the words: rightly or on purpose wrongly. */
    fun answer(game: Fragment, right: Boolean) {
        idle(200) // the screen lays its choices out first
        val screen = question(game)!!
        val view = screen.view!!
        val word = askedWord(view)
        val (meaning, picture) = words.getValue(word)
        val choice: View? = when (screen) {
            is PickWordFragment -> listOf(R.id.itemPickWord1, R.id.itemPickWord2, R.id.itemPickWord3, R.id.itemPickWord4)
                    .map { view.findViewById<ItemPickWordView>(it) }.firstOrNull { (it.textDisplay == meaning) == right }
            is ChoseRightWordMeaningFragment -> listOf(R.id.llChoseAnswer1, R.id.llChoseAnswer2, R.id.llChoseAnswer3, R.id.llChoseAnswer4)
                    .map { view.findViewById<View>(it) }.firstOrNull { (meaning in texts(it)) == right }
            is LearnByMeaningFragment -> {
                val shown = pictureOf(view.findViewById(R.id.imgHintPicture)) == picture
                view.findViewById<View>(if (shown == right) R.id.btnYes else R.id.btnNo)
            }
            is ChooseRightImageFragment -> rows(view.findViewById(R.id.listImageQuestion))
                    .firstOrNull { (pictureOf(it.findViewById(R.id.imageChoose)) == picture) == right }
            else -> error("no answer for ${screen.javaClass.simpleName}")
        }
        (choice ?: error("no choice for '$word' ($right) on ${screen.javaClass.simpleName}: ${texts(view)}")).performClick()
    }

    /** Every fragment the activity holds, child fragments and dialogs included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        val found = mutableListOf<Fragment>()
        fun walk(list: List<Fragment>): Unit = list.forEach {
            found += it
            if (it.isAdded) walk(it.childFragmentManager.fragments)
        }
        walk(activity.supportFragmentManager.fragments)
        return found.filter { it.isAdded && !it.isRemoving }
    }

    inline fun <reified T : Fragment> find(activity: FragmentActivity): T? =
            fragments(activity).filterIsInstance<T>().lastOrNull()

    /** The rows a list shows, laid out as on the screen. */
    fun rows(list: RecyclerView): List<View> = StudyWalk.rows(list)

    /** The texts shown inside a view, in order. */
    fun texts(view: View): List<String> = StudyWalk.texts(view)
}
