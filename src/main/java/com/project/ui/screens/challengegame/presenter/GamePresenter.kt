/*
 * Drives a timed challenge game. It holds either a lesson list or a grammar data set, builds one
 * randomly chosen question at a time and hands it to the view, then records answers and posts a
 * score. The caller first calls loadVocabulary or loadGrammar to set the source and mode, then
 * start, which asks for the first question with 60 seconds. Later questions come from
 * nextVocabularyQuestion or nextGrammarQuestion with the seconds left. Each builder tags its
 * question with a numeric type, and the dispatch methods map that type to one view method.
 * checkAnswer fills the correct and wrong id lists, and saveResult turns them into a mark out of
 * 10.
 */
package com.project.ui.screens.challengegame.presenter

import android.text.TextUtils
import android.util.Log
import com.base.api.Api
import com.base.util.Logger
import com.project.model.GrammarRecord
import com.project.model.VocabularyResult
import com.project.models.GrammarData
import com.project.models.ItemGrammar456
import com.project.models.ItemGrammarTrueFalse
import com.project.models.ItemVocabulary3ByLesson
import com.project.ui.screens.challengegame.view.ChallengeGameView
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.Question
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.models.QuestionWords
import kotlin.random.Random

class GamePresenter(private val view: ChallengeGameView) : ChallengeGamePresenter {

    /**
     * Ids reported by checkAnswer. saveResult counts both lists for the mark and sends them in the
     * record. Duplicates are kept, so an id answered twice counts twice.
     */
    private val correctIds = arrayListOf<String>()
    private val wrongIds = arrayListOf<String>()
    /**
     * Stays -1 until loadVocabulary or loadGrammar runs, and start does nothing for any value
     * other than the two mode constants.
     */
    private var mode = -1
    /**
     * Pool for every vocabulary builder: the correct lesson and the distractors are all drawn from
     * it.
     */
    private var lessons = arrayListOf<ItemLesson>()
    /**
     * Source lists for the grammar builders. nextGrammarQuestion checks the relevant list before a
     * builder draws from it.
     */
    private var grammarData =
        GrammarData()

    companion object {
        const val MODE_VOCABULARY = 0
        const val MODE_GRAMMAR = 1
    }

    /**
     * Only stores the data and mode, so no question is shown until start is called.
     */
    override fun loadVocabulary(listData: ArrayList<ItemLesson>, mode: Int) {
        this.lessons = listData
        this.mode = mode
    }

    override fun loadGrammar(listData: GrammarData, mode: Int) {
        this.grammarData = listData
        this.mode = mode
    }

    /**
     * Both paths begin at 60 seconds, above the short-time thresholds of 10 and 18, so the first
     * question comes from the full mix.
     */
    override fun start() {
        if (mode == MODE_VOCABULARY) {
            nextVocabularyQuestion(60)
        } else if (mode == MODE_GRAMMAR) {
            nextGrammarQuestion(60)
        }
    }

    /**
     * Maps the type set by a builder to a view method and casts to the class that type was built
     * with. A type outside the list throws, and a mismatched class would fail the cast. Types 18
     * and 19 share one view method.
     */
    private fun dispatchVocabularyQuestion(question: Question) {
        Logger.instance.logDebug("nextQuestionVocabulary: ${question.questionType}")
        when (question.questionType) {
            2 -> view.showWordSingle(question as QuestionWord)
            14 -> view.showWordsChoice(question as QuestionWords)
            17 -> view.showWordCircle(question as QuestionWord)
            13 -> view.showWordsImage(question as QuestionWords)
            21 -> view.showWordImage(question as QuestionWord)
            18, 19 -> view.showWordAnswer(question as QuestionWord)
            6 -> view.showLearn(question as QuestionLearn)
            15 -> view.showLearnAlt(question as QuestionLearn)
            3 -> view.showWordLearn(question as QuestionWord)
            22 -> view.showWordPicture(question as QuestionWord)
            20 -> view.showWordComplete(question as QuestionWord)
            23 -> view.showWordMissing(question as QuestionWord)
            else -> throw Exception("GamePresenter: Không có định dạng study phù hợp")
        }
    }

    /**
     * Same mapping for grammar types. Types 48 and 49 both go to showMissingWordSingle, and a type
     * 54 ItemGrammarTrueFalse entry is passed on as it is.
     */
    private fun dispatchGrammarQuestion(question: Question) {
        Logger.instance.logDebug("nextQuestionGrammar: $question")
        when (question.questionType) {
            45 -> view.showSortWord(question as QuestionSortWord)
            48 -> view.showMissingWordSingle(question as QuestionSelectMissingWord)
            47 -> view.showMissingWordCircle(question as QuestionSelectMissingWord)
            49 -> view.showMissingWordSingle(question as QuestionSelectMissingWord)
            50 -> view.showMissingWordPair(question as QuestionSelectMissingWord)
            53 -> view.showStudyAnswer(question as GrammarStudyAnswerQuestion)
            54 -> view.showTrueFalse(question as ItemGrammarTrueFalse)
            38 -> view.showWords(question as QuestionWords)
            39 -> view.showClassifyWords(question as QuestionClassifyWords)
            40 -> view.showClassifyWordsAlt(question as QuestionClassifyWords)
            56 -> view.showArrangeSentences(question as GrammarChooseArrangeSentences)
            57 -> view.showArrangeSentencesAlt(question as GrammarChooseArrangeSentences)
            55 -> view.showChoiceCorrect(question as GrammarChoiceCorrect)

            else -> throw Exception("GamePresenter: Không có định dạng grammar phù hợp")

        }
    }

    /**
     * At a secondsLeft of 10 or less, only types 13 or 14 are offered, half the time each. Otherwise
     * the four branches are equally likely, and branch 2 splits again, so each type 21 variant
     * comes up one time in eight.
     */
    override fun nextVocabularyQuestion(secondsLeft: Long) {
        // Every builder draws from lessons with random(), which throws NoSuchElementException on
        // an empty list. The builders with three distractors and type 13 need at least four
        // distinct lessons.
        var question: Question? = null

        if (secondsLeft <= 10) {
            question = if (randomInRange(0, 1) == 0) createWordsQuestionType13() else createWordsQuestionType14()
        } else when ((0..3).random()) {
            0 -> question = createWordQuestionType2()
            1 -> question = createWordQuestionType3()
            2 -> {
                question = if (randomInRange(0, 1) == 0) createWordQuestionOneOption() else createWordQuestionThreeOptions()
            }
            3 -> question = createWordQuestionType22()
            else -> Unit
        }

        if (question != null) {
            dispatchVocabularyQuestion(question)
        }
    }

    /**
     * At a secondsLeft of 18 or less, only type 48 is built while listGrammar5 has items. Otherwise a value in 100..110 picks the
     * builder. 100/101 and 102/105 each cover two values, so those branches come up 2 times in 11
     * and every other branch 1 time in 11.
     */
    override fun nextGrammarQuestion(secondsLeft: Long) {
        var question: Question? = null

        // Near the end of the time only type 48 is shown. When listGrammar5 is empty, the full mix
        // is used even then.
        if (secondsLeft.toInt() <= 18 && grammarData.listGrammar5.isNotEmpty()) {
            question = createSelectMissingWordQuestion48()
        } else {
            val type = (100..110).random()
            Logger.instance.logDebug("nextChallengeGrammar : $type")
            when (type) {
                110 -> {
                    if (grammarData.listGrammar148.isNotEmpty())
                        // Types 56 and 57 are each picked half the time when both lists have items.
                        question = if (grammarData.listGrammar153.isEmpty() || Random.nextBoolean()) createArrangeSentencesQuestion148() else createArrangeSentencesQuestion153()
                }
                100, 101 -> {
                    // A random listGrammar4 entry becomes a type 45 sort-word question.
                    if (grammarData.listGrammar4.isNotEmpty()) question = createSortWordQuestion(grammarData.listGrammar4.random())

                }
                109 -> {
                    if (grammarData.listVocabulary3.isNotEmpty()) {
                        val vocabularies = grammarData.listVocabulary3
                        when {
                            // Four or more cards allow the four-card type 40 half the time, and
                            // two or three allow only the pair, type 39. With one card, question
                            // stays null and the method picks again.
                            vocabularies.size >= 4 -> {
                                question = if (Random.nextBoolean()) createClassifyWordsPair(vocabularies) else createClassifyWordsQuad(vocabularies)
                            }
                            vocabularies.size >= 2 -> {
                                question = createClassifyWordsPair(vocabularies)
                            }
                        }
                    }
                }

                107 -> {
                    // A true/false entry is itself a Question and is dispatched without wrapping.
                    if (grammarData.listGrammarTrueFalse.isNotEmpty()) question = grammarData.listGrammarTrueFalse.random()
                }
                103 -> {
                    if (grammarData.listGrammar5.isNotEmpty()) question = createSelectMissingWordQuestion48()
                }
                102, 105 -> {
                    // Goes through createSelectMissingWordQuestion, which picks 47 or 50 from the
                    // entry's image.
                    if (grammarData.listGrammar5.isNotEmpty()) question = createSelectMissingWordQuestion(grammarData.listGrammar5.random())
                }
                104 -> {
                    if (grammarData.listGrammar5.isNotEmpty()) question = createSelectMissingWordQuestion49()
                }
                106 -> {
                    if (grammarData.listGrammar132.isNotEmpty()) question = createAnswerQuestion()
                }
                108 -> {
                    // createChoiceCorrectQuestion needs an entry with a non-empty trueSentence,
                    // so that is checked here.
                    if (grammarData.listGrammarTrueFalse.any { it.trueSentence != "" }) question = createChoiceCorrectQuestion()
                }
                else -> throw Exception("nextChallengeGrammar: Type invalid")
            }
        }

        // When hasGrammarSource is false, nothing is dispatched and no new question reaches the
        // view. Each retry is a recursive call, so each empty draw adds a stack frame until a
        // branch with data comes up.
        if (question != null) {
            dispatchGrammarQuestion(question)
        } else if (hasGrammarSource()) {
            // the chosen source list was empty, pick again
            nextGrammarQuestion(secondsLeft)
        }
    }

    /**
     * Takes the first two entries in list order, not a random pair, so the same cards come up each
     * time. The caller ensures there are at least two.
     */
    private fun createClassifyWordsPair(vocabularies: ArrayList<ItemVocabulary3ByLesson>): QuestionClassifyWords {
        val cards = arrayListOf<ItemVocabulary3ByLesson>()
        for (i in 0..1) {
            cards.add(vocabularies[i])
        }
        return QuestionClassifyWords(cards, 39)
    }

    /**
     * Works like the pair builder but takes the first four entries. The caller only calls it with
     * at least four.
     */
    private fun createClassifyWordsQuad(vocabularies: ArrayList<ItemVocabulary3ByLesson>): QuestionClassifyWords {
        val cards = arrayListOf<ItemVocabulary3ByLesson>()
        for (i in 0..3) {
            cards.add(vocabularies[i])
        }
        return QuestionClassifyWords(cards, 40)
    }

    /**
     * Copies lessons, removes the first entry equal to excludeLesson, then draws without
     * replacement. Example: five lessons with numberOfLesson 3 leave four candidates, and three
     * distinct ones are drawn. If fewer than numberOfLesson candidates remain, others.random()
     * throws NoSuchElementException.
     */
    private fun pickOtherLessons(excludeLesson: ItemLesson, numberOfLesson: Int): ArrayList<ItemLesson> {
        val others = lessons.toMutableList() // Tạo một bản sao của danh sách lessons
        others.remove(excludeLesson) // Loại bỏ excludeLesson khỏi danh sách bản sao
        val selectedLessons = arrayListOf<ItemLesson>()
        for (i in 0 until numberOfLesson) {
            val newLesson = others.random() // Chọn ngẫu nhiên một bài học từ danh sách bản sao
            selectedLessons.add(newLesson)
            others.remove(newLesson) // Loại bỏ bài học đã được chọn khỏi danh sách bản sao để đảm bảo không trùng lặp
        }
        return selectedLessons
    }

    /**
     * This builder and createWordQuestionThreeOptions both produce type 21 and differ only in the
     * number of distractors, one here and three there.
     */
    private fun createWordQuestionOneOption(): QuestionWord {
        //choose for correct answer
        val correctLesson = pickRandomLesson()
        val otherLessons = pickOtherLessons(correctLesson, 1)
        return QuestionWord(correctLesson, otherLessons, 21)
    }

    private fun createWordQuestionThreeOptions(): QuestionWord {
        //choose for correct answer
        val correctLesson = pickRandomLesson()
        val otherLessons = pickOtherLessons(correctLesson, 3)
        return QuestionWord(correctLesson, otherLessons, 21)
    }

    private fun createWordQuestionType2(): QuestionWord {
        //choose for correct answer
        val correctLesson = pickRandomLesson()
        val otherLessons = pickOtherLessons(correctLesson, 3)
        return QuestionWord(correctLesson, otherLessons, 2)
    }

    private fun createWordQuestionType3(): QuestionWord {
        //choose for correct answer
        val correctLesson = pickRandomLesson()
        val otherLessons = pickOtherLessons(correctLesson, 1)
        return QuestionWord(correctLesson, otherLessons, 3)
    }

    private fun createWordQuestionType22(): QuestionWord {
        //choose for correct answer
        val correctLesson = pickRandomLesson()
        val otherLessons = pickOtherLessons(correctLesson, 3)
        return QuestionWord(correctLesson, otherLessons, 22)
    }


    private fun createWordsQuestionType13(): QuestionWords {
        //choose for correct answer
        val correctLesson = pickRandomLesson()
        // The correct lesson is appended after the three distractors, so it is always the last of
        // the four in the list.
        val lessons = pickOtherLessons(correctLesson, 3).apply { add(correctLesson) }
        return QuestionWords(lessons, 13)
    }

    private fun createWordsQuestionType14(): QuestionWords {
        val correctLesson = pickRandomLesson()
        // Three lessons in total, with the correct one last.
        val lessons = pickOtherLessons(correctLesson, 2).apply { add(correctLesson) }
        return QuestionWords(lessons, 14)
    }

    private fun createSortWordQuestion(sortSentence: ItemGrammar456): QuestionSortWord {
        return QuestionSortWord(sortSentence, 45)
    }

    /**
     * TextUtils.isEmpty is true for a null or empty image. An entry with an image always gets type
     * 50, and one without gets 47 or 50 with equal chance.
     */
    private fun createSelectMissingWordQuestion(missingWord: ItemGrammar456): QuestionSelectMissingWord {
        return when {
            TextUtils.isEmpty(missingWord.image) && Random.nextBoolean() ->
                QuestionSelectMissingWord(missingWord, 47)
            else ->
                QuestionSelectMissingWord(missingWord, 50)
        }
    }

    /**
     * Only reached after the caller checks listGrammar148, since random() throws on an empty list.
     */
    private fun createArrangeSentencesQuestion148(): GrammarChooseArrangeSentences {
        val q = grammarData.listGrammar148.random()
        return GrammarChooseArrangeSentences(q, 56)
    }

    /**
     * Only reached when listGrammar153 is non-empty, because the caller's isEmpty() check sends an
     * empty list to the 148 builder instead.
     */
    private fun createArrangeSentencesQuestion153(): GrammarChooseArrangeSentences {
        val q = grammarData.listGrammar153.random()
        return GrammarChooseArrangeSentences(q, 57)
    }

    /**
     * Both callers check listGrammar5 first.
     */
    private fun createSelectMissingWordQuestion48(): QuestionSelectMissingWord {
        val q = grammarData.listGrammar5.random()
        return QuestionSelectMissingWord(q, 48)
    }

    private fun createSelectMissingWordQuestion49(): QuestionSelectMissingWord {
        val q = grammarData.listGrammar5.random()
        return QuestionSelectMissingWord(q, 49)
    }

    private fun createAnswerQuestion(): GrammarStudyAnswerQuestion {
        val answerGrammar = pickGrammar132Item()
        return GrammarStudyAnswerQuestion(answerGrammar, 53)
    }

    /**
     * Works on a copy of listGrammarTrueFalse, so removing the chosen entries leaves grammarData
     * unchanged.
     */
    private fun createChoiceCorrectQuestion(): GrammarChoiceCorrect {
        val listTF = grammarData.listGrammarTrueFalse.toMutableList() as ArrayList<ItemGrammarTrueFalse>
        // the correct answer needs a non-empty true sentence
        var trueGrammar: ItemGrammarTrueFalse
        // The loop ends only because the caller has checked that an entry with a non-empty
        // trueSentence exists.
        do {
            trueGrammar = listTF.random()
        } while (trueGrammar.trueSentence == "")
        listTF.remove(trueGrammar)
        val choices: ArrayList<ItemGrammarTrueFalse>
        // With two or fewer left, every remaining entry becomes a choice whatever its
        // falseSentence. With more, up to three distinct entries with a non-empty falseSentence
        // are drawn, fewer when fewer such entries remain.
        if (listTF.size <= 2) {
            // Example: three entries leave two after the true one is removed, and both become
            // choices even with an empty falseSentence.
            choices = listTF
        } else {
            choices = arrayListOf()
            for (i in 0..2) {
                // Stops early when no remaining entry has a falseSentence, which guarantees the
                // inner loop below finds one and ends.
                if (listTF.none { it.falseSentence != "" }) break
                do {
                    val choice = listTF.random()
                    if (choice.falseSentence != "") {
                        choices.add(choice)
                        listTF.remove(choice)
                        break
                    }
                } while (true)
            }
        }
        return GrammarChoiceCorrect(trueGrammar, choices, 55)
    }

    private fun pickRandomLesson() = lessons.random()

    private fun pickGrammar132Item() = grammarData.listGrammar132.random()

    /**
     * Mirrors the emptiness checks of the branches in nextGrammarQuestion, so a retry there
     * happens only when some branch can build a question. listGrammar153 is left out because its
     * branch also needs listGrammar148.
     */
    private fun hasGrammarSource() = grammarData.listGrammar4.isNotEmpty() || grammarData.listGrammar5.isNotEmpty() ||
        grammarData.listGrammar132.isNotEmpty() || grammarData.listGrammar148.isNotEmpty() ||
        grammarData.listGrammarTrueFalse.isNotEmpty() || grammarData.listVocabulary3.size >= 2

    /**
     * Both ends are inclusive, so randomInRange(0, 1) returns 0 or 1 with equal chance.
     */
    private fun randomInRange(from: Int, to: Int) = (from..to).random()

    /**
     * Logs each answer and files its id into one of the two lists read by saveResult.
     */
    override fun checkAnswer(id: String, checkResult: Boolean) {
        Log.e("statistic.challenge", "$id - $checkResult")
        if (checkResult) correctIds.add(id) else wrongIds.add(id)
    }

    /**
     * Picks the record type from the mode argument, not the stored field. The mark is the correct
     * share times 10: 3 correct and 1 wrong give 3 / 4 * 10 = 7.5. With no answers, maxOf(1, ...)
     * keeps the divisor at 1 and the mark is 0. Nothing is sent when api is null.
     */
    override fun saveResult(api: Api?, lessonId: String, mode: Int) {
        if (mode == MODE_VOCABULARY) {
            val score = (correctIds.size.toFloat() / maxOf(1, correctIds.size + wrongIds.size) * 10)
            val record = VocabularyResult(
                lessonId = lessonId,
                correct = correctIds,
                listFalse = wrongIds,
                type = 2,
                mark = score
            )

            // Both callbacks only log the outcome. Nothing is retried or reported to the view.
            api?.statisticVocabulary("statistic.vocabulary", record,
                { tag, error ->
                    error.printStackTrace()
                    Log.e("statistic.vocabulary", Unit.toString())
                },
                { tag, response ->
                    Log.e("statistic.vocabulary", "success")
                })
        } else {
            // categoriesType comes from the first listGrammar132 entry; 0 when that list is empty.
            val type = grammarData.listGrammar132.firstOrNull()?.categoriesType ?: 0
            val score =
                (correctIds.size.toFloat() / maxOf(1, correctIds.size + wrongIds.size) * 10)
            // Uses the same mark formula as the vocabulary branch and adds the grammar category
            // type.
            val record = GrammarRecord(
                lessonId = lessonId,
                correct = correctIds,
                listFailId = wrongIds,
                grammarType = type,
                type = 2,
                mark = score
            )

            api?.statisticGrammar("statistic.grammar", record,
                { tag, error ->
                    error.printStackTrace()
                    Log.e("statistic.grammar", Unit.toString())
                },
                { tag, response ->
                    Log.e("statistic.grammar", "success")
                })
        }
    }
}
