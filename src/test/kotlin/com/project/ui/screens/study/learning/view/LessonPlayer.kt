/*
 * Answers the question screens that LearningFragment hosts in its child fragment manager, the way
 * a learner would. play finds the screen shown now and snapshots the right and wrong counters of
 * the activity's StatusDesViewModel. It then lets answer act on the screen according to its
 * class's simple name, and turns the change in the counters into the feedback recorded in answers.
 * proceed then taps the screen's continue button until another screen replaces it. Handlers read
 * the question from the fragment's arguments through arg, and reach private view state by
 * reflection.
 */
package com.project.ui.screens.study.learning.view

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.DragEvent
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.models.ItemGrammarTrueFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import android.widget.EditText
import android.widget.TextView
import com.project.models.ItemVocabulary3ByLesson
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.models.QuestionWords
import com.project.BackendTest
import com.project.ui.screens.study.StudyWalk
import com.project.BackendTest.Companion.idle
import com.project.ui.screens.study.chooserightimage.view.ChooseImageAdapter
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.models.PrepQuestion135162
import com.project.ui.screens.study.learning.models.PrepQuestion140147
import com.project.ui.screens.study.learning.models.PrepQuestion144147
import com.project.ui.screens.study.learning.models.PrepQuestion4042
import com.project.ui.screens.study.learning.models.PrepQuestion7383
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.viewmodel.StatusDesViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

/**
 * Plays the question screens LearningFragment shows as a learner does: reads the question the
 * screen was given (what the learner sees), taps the right or a wrong answer, the check button,
 * then continue; records the feedback each answer got.
 */
class LessonPlayer(private val activity: FragmentActivity) {

    /** One answered question: its screen, the answer given and the feedback shown. */
    data class Answer(val screen: String, val gaveRight: Boolean, val feedbackRight: Boolean?)

    /**
     * Filled by play in screen order; DescriptionFragment2 pages are answered but never recorded
     * here.
     */
    val answers = mutableListOf<Answer>()
    /** The speech recognizer of each recording screen answered, in order. */
    val recognizers = mutableListOf<SpeechRecognizer>()
    /**
     * Set by play and read by proceed; the default never holds, so a proceed outside play stops
     * only when the screen changes.
     */
    private var ended: () -> Boolean = { false }

    private val lesson get() = StudyWalk.find<LearningFragment>(activity)

    /** The question screen LearningFragment shows now, or null once it has left. */
    fun current(): Fragment? = lesson?.childFragmentManager?.findFragmentById(R.id.frameLearning)
            ?: lesson?.childFragmentManager?.fragments?.lastOrNull { it.isAdded && it.view != null }

    /**
     * ViewModelProviders.of on the activity returns the activity-scoped instance, so these are the
     * counters that screens update when they obtain the model from the same activity.
     */
    private val status get() = ViewModelProviders.of(activity, ViewModelFactory()).get(StatusDesViewModel::class.java)
    private fun counts() = (status.trueCount.value ?: 0) to (status.falseCount.value ?: 0)

    /** Answers screens until LearningFragment leaves or [until] holds; [right] says how to answer each. */
    fun play(right: (String) -> Boolean = { true }, until: () -> Boolean = { false }, limit: Int = 60) {
        ended = until
        // limit caps the number of screens played; when it runs out the loop simply ends without
        // failing.
        repeat(limit) {
            if (until()) return
            val screen = current() ?: return
            val name = screen.javaClass.simpleName
            val before = counts()
            val gaveRight = right(name)
            try {
                answer(screen, gaveRight)
            } catch (e: Throwable) {
                // Rethrown as an AssertionError whose message lists the answers given so far.
                throw AssertionError("after $answers", e)
            }
            val after = counts()
            // Worked example: counts (3, 1) before and (4, 1) after give true, (3, 2) gives false,
            // and unchanged counts give null; the right counter is tested first.
            val feedback = when {
                after.first > before.first -> true
                after.second > before.second -> false
                else -> null
            }
            if (name != "DescriptionFragment2") answers += Answer(name, gaveRight, feedback)
            proceed(screen)
        }
    }

    /** Taps the answer on [screen]; returns once its feedback shows. */
    fun answer(screen: Fragment, right: Boolean) {
        val v = screen.view!!
        // Null for screens not given a QuestionWord; the handlers that need one dereference it
        // with !!.
        val word = arg<QuestionWord>(screen)
        // Dispatch is by simple class name, so a screen class not listed here falls through to the
        // error at the end.
        when (screen.javaClass.simpleName) {
            "DescriptionFragment2" -> {
                val pager = v.findViewById<ViewPager>(R.id.listDescription)
                // Paging to the last description page is all this screen needs; proceed then taps
                // nextQuestion.
                pager.currentItem = pager.adapter!!.count - 1
                idle()
            }
            "ChooseRightImageFragment" -> {
                idle(200)
                val list = v.findViewById<RecyclerView>(R.id.listImageQuestion)
                val items = (list.adapter as ChooseImageAdapter).getItems()!!
                // A right answer picks the first item whose link is the word's image, a wrong
                // answer the first item whose link differs; the result is -1 when none fits, and
                // the next line then throws.
                val index = items.indexOfFirst { (it.link == word!!.lesson.image) == right }
                StudyWalk.rows(list)[index].performClick()
                idle()
                tap(v, R.id.btnCheckImage)
            }
            "PickWordFragment" -> {
                choose(v, listOf(R.id.itemPickWord1, R.id.itemPickWord2, R.id.itemPickWord3, R.id.itemPickWord4), word!!.lesson.explain, right)
                tap(v, R.id.btnCheck)
            }
            "ChoseRightWordMeaningFragment" -> {
                // Without a QuestionWord, the GrammarStudyAnswerQuestion's trueAnswer is the right
                // text.
                val rightText = word?.lesson?.explain ?: arg<GrammarStudyAnswerQuestion>(screen)!!.grammar.trueAnswer
                choose(v, listOf(R.id.llChoseAnswer1, R.id.llChoseAnswer2, R.id.llChoseAnswer3, R.id.llChoseAnswer4), rightText, right)
                tap(v, R.id.btnCheckChoseRightWordMean)
            }
            "LearnByMeaningFragment" -> {
                // The picture shown is the word's own or another word's: the learner says yes or no.
                val shown = field(field(screen, "presenter"), "expectedAnswer")
                // A right answer says yes exactly when the shown picture is the word's own, and a
                // wrong answer says the opposite.
                tap(v, if ((shown == word!!.lesson.image) == right) R.id.btnYes else R.id.btnNo)
                tap(v, R.id.btnCheck)
            }
            "ListenTypingFragment" -> {
                val text = arg<QuestionLearn>(screen)!!.item.vocabulary
                v.findViewById<EditText>(R.id.tvAnswerWord).setText(if (right) text else text + "x")
                idle()
                tap(v, R.id.btnCheck)
                // typing on after the check changes nothing
                v.findViewById<EditText>(R.id.tvAnswerWord).append("a")
            }
            "OrderWordFragment" -> {
                // Spaces are dropped so that each letter lines up with one slot of the board.
                val text = arg<QuestionLearn>(screen)!!.item.vocabulary.replace(" ", "")
                // letters given as hints already stand in their slots: a tap would take them out
                val board = v.findViewById<View>(R.id.orderWordView)
                // arrangedChars holds what stands in each slot, with null for an empty slot.
                val placed = field(board as Any, "arrangedChars") as List<*>
                val chars = allViews(board).filterIsInstance<TextView>()
                        .filter { it.text.length == 1 && !(right && field(it as Any, "wordChar") in placed) }.toMutableList()
                // A right answer fills the empty slots in order: text mother with slots m, null,
                // null, h, null, null gives taps o, t, e, r. A wrong answer taps all the letters
                // reversed.
                val order = if (right) text.indices.filter { placed[it] == null }.map { text[it] } else text.toList().reversed()
                for (c in order) {
                    // Letters match ignoring case, and each tile used is removed so that a
                    // repeated letter takes a different tile.
                    val view = chars.first { it.text.toString().equals(c.toString(), true) }
                    chars.remove(view)
                    view.performClick()
                    idle(50)
                }
                idle()
                tap(v, R.id.btnCheck)
            }
            "ChoiceTextForImageSquareFragment", "ChoiceTextRandomFragment", "ChoiceTextForImageTriangleFragment", "ChoiceTextLeftRightFragment" -> {
                match(v.findViewById(R.id.choiceView), arg<QuestionWords>(screen)!!.getAnswers(), right)
            }
            "ConnectWordFragment" -> {
                // each meaning tapped fills the first empty row: in the rows' order, or reversed
                val meanings = arg<PrepQuestion4042>(screen)!!.itemPrep.wordPairs.filter { it.size > 1 }.take(4).map { it[1].trim() }
                // Meanings are taken from word pairs with at least two entries, the first four of
                // them, using the trimmed second entry; a wrong answer taps them in reverse so
                // each one fills the wrong row.
                for (meaning in if (right) meanings else meanings.reversed()) {
                    // touch is used rather than performClick because these answer views listen to
                    // touches.
                    touch(allViews(v.findViewById(R.id.llAnswerWord)).filterIsInstance<TextView>().first { it.text.toString() == meaning })
                    idle(100)
                }
                tap(v, R.id.btnCheck)
            }
            "ClassifyWordFragment", "ClassifyWordFragment2" -> {
                classify(screen, right)
            }
            "FillWordCircleFragment" -> {
                // The right text is the word itself or, for a prep question, the first bracketed
                // choice from prepAnswer.
                choose(v, listOf(R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4), word?.lesson?.vocabulary ?: prepAnswer(screen)!!, right)
                tap(v, R.id.btnCheckResult)
            }
            "SelectMissingWordSingleFragment", "AnswerTheQuestionFragment", "CompleteSentencesFragment", "ChoiceCorrectGrammarFragment" -> {
                idle()
                // lists of choices laid out whole, as the learner scrolls them
                allViews(v).filterIsInstance<RecyclerView>().forEach { StudyWalk.rows(it) }
                // Takes the first choice in brackets: "She [is, are] here" gives "is".
                val missing = arg<QuestionSelectMissingWord>(screen)?.grammar?.sentence?.substringAfter("[")?.substringBefore(",")?.substringBefore("]")
                val rightTexts = listOfNotNull(word?.lesson?.vocabulary, word?.lesson?.explain, word?.lesson?.explainExampleSentence, missing,
                        arg<GrammarChoiceCorrect>(screen)?.trueGrammar?.trueSentence, prepAnswer(screen),
                        arg<PrepQuestion135162>(screen)?.itemPrep?.trueAnswer, arg<PrepQuestion144147>(screen)?.trueItem?.trueAnswer)
                // Candidates are shown views with text that are clickable or direct children of a
                // list, minus the continue button and imgDog; containers come before the views
                // inside them.
                val options = allViews(v).filter { it.isShown && texts(it).isNotEmpty() && (it.hasOnClickListeners() || it.parent is RecyclerView) &&
                        it.id != continueButton(screen) && it.id != R.id.imgDog }
                // A right answer takes the first option with any right text, a wrong answer the
                // first option with none.
                val option = options.firstOrNull { o -> texts(o).any { it in rightTexts } == right } ?: error("no option in ${describe(v)}")
                option.performClick()
                idle()
                tap(v, continueButton(screen))
            }
            "SortWordFragment" -> {
                idle()
                val learn = arg<QuestionLearn>(screen)
                val list = v.findViewById<RecyclerView>(R.id.listRandom)
                // Takes the first text of each row, or an empty string for a row without text.
                val pieces = StudyWalk.rows(list).map { texts(it).firstOrNull().orEmpty() }
                // The target is the first candidate sentence that contains every piece as a
                // substring, or empty when none does.
                val target = listOfNotNull(learn?.item?.vocabulary, learn?.item?.plainExampleSentence, arg<QuestionSortWord>(screen)?.grammar?.sentence,
                        arg<PrepQuestion7383>(screen)?.itemPrep?.answer).firstOrNull { t ->
                    pieces.isNotEmpty() && pieces.all { it in t } } ?: ""
                val unused = pieces.indices.toMutableList()
                // Each target token claims the first leftover piece equal to it, and unclaimed
                // pieces go last: pieces my, This, is with target This is my give order 1, 2, 0.
                var order = target.trim().split(" ").mapNotNull { token -> unused.firstOrNull { pieces[it] == token }?.also { unused.remove(it) } } + unused
                if (!right) order = order.reversed()
                for (i in order.indices) {
                    // each tap moves the word down into the answer, so the rows left shift
                    val rows = StudyWalk.rows(list)
                    val wanted = pieces[order[i]]
                    touch(rows.first { texts(it).firstOrNull() == wanted })
                    idle(200)
                }
                idle()
                tap(v, R.id.btnCheck)
            }
            "ArrangeSentencesFragment" -> {
                val grammar = arg<GrammarChooseArrangeSentences>(screen)!!.grammar
                val tiles = allViews(v.findViewById(R.id.layout_words)).filterIsInstance<TextView>().filter { it.isShown }.toMutableList()
                // answer1 belongs in the top row and answer2 in the bottom one; a wrong answer
                // swaps the rows.
                for ((answer, row) in listOf(grammar.answer1 to R.id.ll_top_sentences, grammar.answer2 to R.id.ll_bottom_sentences)) {
                    val target = if (right) row else if (row == R.id.ll_top_sentences) R.id.ll_bottom_sentences else R.id.ll_top_sentences
                    // Hyphens count as spaces, and tokens with no tile left are skipped; each used
                    // tile is removed so that repeated words take separate tiles.
                    for (token in answer.trim().replace("-", " ").split(" ")) {
                        val tile = tiles.firstOrNull { it.text.toString() == token } ?: continue
                        tiles.remove(tile)
                        drop(v.findViewById(target), tile)
                        idle(100)
                    }
                }
                idle()
                tap(v, R.id.btnCheck)
            }
            "TrueFalseFragment" -> {
                // The statement counts as true when its true sentence, or for a prep question its
                // trueAnswer, is not empty.
                val shownTrue = arg<ItemGrammarTrueFalse>(screen)?.trueSentence?.isNotEmpty() ?: arg<PrepQuestion140147>(screen)!!.itemPrep.trueAnswer.isNotEmpty()
                tap(v, if (shownTrue == right) R.id.btnYes else R.id.btnNo)
                tap(v, R.id.btnCheck)
            }
            "ArrangeSentencesFragment2" -> {
                val grammar = arg<GrammarChooseArrangeSentences>(screen)!!.grammar
                // The pieces of answer1 split at underscores, as texts1 shows; a tile among them
                // belongs in the top row.
                val firstWords = texts1(grammar.answer1)
                val tiles = listOf(R.id.tvWord1, R.id.tvWord2, R.id.tvWord3, R.id.tvWord4, R.id.tvWord5, R.id.tvWord6)
                        .map { v.findViewById<TextView>(it) }.filter { it.isShown && it.text.isNotEmpty() }
                for (tile in tiles) {
                    val top = tile.text.toString().trim() in firstWords
                    // A right answer drops top tiles on the top row and the rest on the bottom; a
                    // wrong answer swaps them.
                    drop(v.findViewById(if (top == right) R.id.hsv_top_sentences else R.id.hsv_bottom_sentences), tile)
                    idle(100)
                }
                idle()
                tap(v, R.id.btnCheck)
            }
            "AudioRecordingFragment", "AudioRecognitionFragment" -> {
                val item = arg<QuestionLearn>(screen)!!.item
                // The record tap is expected to create the recognizer that
                // getLatestSpeechRecognizer returns below.
                tap(v, R.id.btRecord)
                // A recording screen expects the word and the other screen the example sentence; a
                // wrong answer says zzz instead.
                val said = if (screen is com.project.ui.screens.study.audio_recognition.view.AudioRecordingFragment) item.vocabulary else item.displayExampleSentence
                val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(if (right) said else "zzz")) }
                // The recognizer is kept so that the test can later check that each screen it left
                // released its recognizer.
                recognizers += ShadowSpeechRecognizer.getLatestSpeechRecognizer()
                shadowOf(recognizers.last()).triggerOnResults(results)
                idle()
            }
            else -> error("no player for $screen: ${describe(v)}")
        }
    }

    /** The right word of a picture or listen-and-write prep question: the first of its bracketed choices. */
    private fun prepAnswer(screen: Fragment): String? =
            arg<PrepQuestion8499>(screen)?.itemPrep?.answer?.substringAfter("[")?.substringBefore(",")?.substringBefore("]")

    /** The check button that also continues on each screen. */
    private fun continueButton(screen: Fragment): Int = when (screen.javaClass.simpleName) {
        "DescriptionFragment2" -> R.id.nextQuestion
        "ChooseRightImageFragment" -> R.id.btnCheckImage
        "FillWordCircleFragment" -> R.id.btnCheckResult
        "AnswerTheQuestionFragment", "ChoiceCorrectGrammarFragment" -> R.id.btnCheckAnswer
        "CompleteSentencesFragment" -> R.id.btnCheckComplete
        "AudioRecordingFragment", "AudioRecognitionFragment" -> R.id.btnNext
        "ChoseRightWordMeaningFragment" -> R.id.btnCheckChoseRightWordMean
        "ChoiceTextForImageSquareFragment", "ChoiceTextRandomFragment", "ChoiceTextForImageTriangleFragment", "ChoiceTextLeftRightFragment" -> R.id.btnContinued
        else -> R.id.btnCheck
    }

    /** Taps continue until the next screen replaces [screen]. */
    private fun proceed(screen: Fragment) {
        val v = screen.view!!
        val next = continueButton(screen)
        try {
            BackendTest.await {
                // Clicks only while this screen is still current and its button shown, so a late
                // round never taps the next screen; each round then idles 400 ms.
                if (current() === screen) v.findViewById<View>(next)?.takeIf { it.isShown }?.performClick()
                idle(400)
                current() !== screen || ended()
            }
        } catch (e: IllegalStateException) {
            // A wait that fails with IllegalStateException becomes an AssertionError naming the
            // screen, the answers so far and the view tree.
            throw AssertionError("${screen.javaClass.simpleName} did not move on after $answers: ${describe(v)}", e)
        }
    }

    /** Taps the option among [options] showing [rightText], or one not showing it. */
    private fun choose(v: View, options: List<Int>, rightText: String, right: Boolean) {
        val views = options.map { v.findViewById<View>(it) }
        // A right answer takes the first option holding rightText, a wrong answer the first
        // without it; first throws if none fits.
        val option = views.first { (rightText in texts(it)) == right }
        option.performClick()
        idle()
    }

    /** Pairs each word with its picture by tapping both; a wrong answer first taps a word with another picture. */
    private fun match(view: View, words: List<ItemLesson>, right: Boolean) {
        // Recomputed on each call, since pairing changes which pieces are shown and clickable; the
        // container itself is left out.
        fun pieces() = allViews(view).filter { it.hasOnClickListeners() && it.isShown && it !== view }
        // Label and picture are read from whichever of these private fields the piece class has,
        // and are empty when it has neither.
        fun textOf(p: View) = field(p, "text", "labelText")
        fun urlOf(p: View) = field(p, "url", "imageUrl")
        if (!right) {
            // A wrong answer first pairs a word with a picture whose url is not the word's image.
            val text = pieces().first { textOf(it).isNotEmpty() }
            val lesson = words.first { it.vocabulary == textOf(text) }
            val other = pieces().first { urlOf(it).isNotEmpty() && urlOf(it) != lesson.image }
            text.performClick(); idle(50); other.performClick(); idle(300)
        }
        repeat(words.size) {
            // Once no word piece is left, the remaining rounds are skipped.
            val text = pieces().firstOrNull { textOf(it).isNotEmpty() } ?: return@repeat
            val lesson = words.first { it.vocabulary == textOf(text) }
            val image = pieces().first { urlOf(it) == lesson.image }
            text.performClick(); idle(50); image.performClick(); idle(300)
        }
        idle(500)
    }

    /** Drags each word into its group (a wrong answer swaps the first two words' groups), then checks. */
    private fun classify(screen: Fragment, right: Boolean) {
        val v = screen.view!!
        val groups = arg<QuestionClassifyWords>(screen)!!.vocabularies
        @Suppress("UNCHECKED_CAST")
        val vocabularies = (groups as List<ItemVocabulary3ByLesson>)
        val targets: List<ViewGroup> = if (screen.javaClass.simpleName == "ClassifyWordFragment")
            listOf(R.id.frameAnswer1, R.id.frameAnswer2, R.id.frameAnswer3, R.id.frameAnswer4).map { v.findViewById<ViewGroup>(it) }
        else listOf(R.id.llAnswer1, R.id.llAnswer2, R.id.llAnswer3, R.id.llAnswer4).map { v.findViewById<ViewGroup>(it) }
        // On ClassifyWordFragment two frames share a group, so indexes 0 and 1 give group 0 and
        // indexes 2 and 3 give group 1; on the other screen each target is its own group.
        fun groupOf(target: Int) = if (screen.javaClass.simpleName == "ClassifyWordFragment") target / 2 else target
        // The words to sort are shown texts that are not already inside a target and are listed in
        // some group's relateWords.
        val words = allViews(v).filterIsInstance<TextView>().filter { w -> w.isShown && targets.none { isInside(w, it) } &&
                vocabularies.any { w.text.toString() in it.relateWords } }.toMutableList()
        val placements = words.map { w -> w to vocabularies.indexOfFirst { w.text.toString() in it.relateWords } }.toMutableList()
        // A wrong answer swaps the groups of the first word and of the first word from another
        // group; when all words share one group, nothing is swapped.
        val other = placements.indexOfFirst { it.second != placements[0].second }
        if (!right && other > 0) {
            val (a, b) = placements[0] to placements[other]
            placements[0] = a.first to b.second; placements[other] = b.first to a.second
        }
        val used = mutableSetOf<ViewGroup>()
        for ((w, group) in placements) {
            // On ClassifyWordFragment each frame takes one word, so used frames are skipped; the
            // other screen's lists take many words. first throws if no target fits.
            val target = targets.indices.first { groupOf(it) == group && (targets[it] !in used || screen.javaClass.simpleName != "ClassifyWordFragment") }
            used += targets[target]
            drop(targets[target], w)
            idle(50)
        }
        idle()
        tap(v, R.id.btnCheck)
    }

    /** A finger's tap (down, then up) on a view that listens to touches. */
    private fun touch(view: View) {
        // Both events share the down time and the point (5, 5) inside the view, with the up event
        // 50 ms later.
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    private fun tap(v: View, id: Int) {
        v.findViewById<View>(id).performClick()
        idle(400)
    }

    /**
     * arg finds the question by its type among all the argument values, so it does not depend on
     * the bundle keys; if several values share the type, the first one met wins.
     */
    companion object {
        /** The first argument of [screen] of type T: the question the screen was given. */
        inline fun <reified T> arg(screen: Fragment): T? =
                screen.arguments?.let { b -> b.keySet().map { @Suppress("DEPRECATION") b.get(it) }.filterIsInstance<T>().firstOrNull() }

        /** The pieces of an arranged sentence ("She is_my mother" gives "She is", "my mother"). */
        fun texts1(answer: String) = answer.trim().replace("-", " ").split("_").filter { it.isNotEmpty() }.map { it.trim() }

        fun allViews(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

        fun texts(v: View): List<String> = allViews(v).filterIsInstance<TextView>().map { it.text.toString() }

        fun isInside(v: View, parent: View): Boolean {
            var p = v.parent
            while (p != null) { if (p === parent) return true; p = p.parent }
            return false
        }

        /** A value the view or model keeps under one of [names] (what it shows), "" when none. */
        fun field(o: Any, vararg names: String): Any {
            // Walks from the object's class up through its superclasses; in each class the names
            // are tried in order, and the first field found is returned, with null read as empty.
            var c: Class<*>? = o.javaClass
            while (c != null) {
                for (n in names) c.declaredFields.firstOrNull { it.name == n }?.let { f -> f.isAccessible = true; return f.get(o) ?: "" }
                c = c.superclass
            }
            return ""
        }
        /**
         * This overload is chosen for View arguments and turns the value into a String.
         */
        private fun field(o: View, vararg names: String): String = field(o as Any, *names).toString()

        /** Lets go of [dragged] over [target]: the host hands the drop to the target's drag listener. */
        fun drop(target: View, dragged: View) {
            // Reads the drag listener from View's private mListenerInfo; the cast fails when the
            // target has no drag listener set.
            val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(target)
            val listener = info.javaClass.getDeclaredField("mOnDragListener").apply { isAccessible = true }.get(info) as View.OnDragListener
            // Only ACTION_DROP is delivered, with no drag-started or entered event before it.
            listener.onDrag(target, dragEvent(DragEvent.ACTION_DROP, dragged))
        }

        /** A drag event as the host delivers it when the learner lets go of [dragged] over a view. */
        fun dragEvent(action: Int, dragged: View): DragEvent {
            // Takes the obtain overload with the most parameters that this platform level
            // provides.
            val obtain = DragEvent::class.java.declaredMethods.filter { it.name == "obtain" }.maxByOrNull { it.parameterCount }!!
            obtain.isAccessible = true
            var intDone = false
            val args = obtain.parameterTypes.map { t ->
                when (t) {
                    // The first int parameter gets the action and later ints get 0; floats become
                    // 0, booleans false, Object parameters the dragged view and all other types
                    // null.
                    Int::class.javaPrimitiveType -> if (!intDone) { intDone = true; action } else 0
                    Float::class.javaPrimitiveType -> 0f
                    Boolean::class.javaPrimitiveType -> false
                    Any::class.java -> dragged
                    else -> null
                }
            }
            return obtain.invoke(null, *args.toTypedArray()) as DragEvent
        }

        fun describe(view: View): String {
            val out = StringBuilder()
            fun walk(v: View, depth: Int) {
                if (v.visibility != View.VISIBLE) return
                val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "?" } else ""
                val text = (v as? TextView)?.text?.toString().orEmpty()
                // Only views with an id or text are printed, indented two spaces per depth; hidden
                // views and their subtrees are skipped.
                if (id.isNotEmpty() || text.isNotEmpty())
                    out.append("\n" + "  ".repeat(depth) + "${v.javaClass.simpleName} #$id '$text' click=${v.hasOnClickListeners()}")
                if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it), depth + 1) }
            }
            walk(view, 0)
            return out.toString()
        }
    }
}
