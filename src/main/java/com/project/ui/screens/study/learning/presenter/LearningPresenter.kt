package com.project.ui.screens.study.learning.presenter

import android.text.TextUtils
import android.util.Log
import com.base.api.Api
import com.base.util.Logger
import com.project.model.ExamRecord
import com.project.model.GrammarRecord
import com.project.model.LessonTimeRecord
import com.project.model.VocabularyRecord
import com.project.model.VocabularyResult
import com.project.model.category.CategoryAnswer
import com.project.model.category.CategoryResults
import com.project.models.GrammarData
import com.project.models.ItemGrammar148151
import com.project.models.ItemGrammar456
import com.project.models.ItemGrammarTrueFalse
import com.project.models.ItemVocabulary3ByLesson
import com.project.models.PrepExamData
import com.project.ui.screens.challenge.view.game.model.ItemGrammar132
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion135162
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion140147
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4042
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4348
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion7383
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion8499
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.LearningHost
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.PrepQuestion135162
import com.project.ui.screens.study.learning.models.PrepQuestion140147
import com.project.ui.screens.study.learning.models.PrepQuestion144147
import com.project.ui.screens.study.learning.models.PrepQuestion163174
import com.project.ui.screens.study.learning.models.PrepQuestion4042
import com.project.ui.screens.study.learning.models.PrepQuestion4348
import com.project.ui.screens.study.learning.models.PrepQuestion7383
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.PrepSentence
import com.project.ui.screens.study.learning.models.Question
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.models.QuestionList
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.models.QuestionWords
import kotlin.random.Random

/**
 * Keeps all session state in its own fields. Nothing here resets steps, the two indices, the
 * answer lists or score, so every start* call and every reported answer adds to whatever an
 * earlier one left behind.
 */
class LearningPresenter(private val  view: LearningHost.LearningView) : LearningHost.LearningListener {


    /**
     * Source for every vocabulary and lesson question in the lesson flow. It is lateinit and
     * assigned only by showLessons, so startLessonSteps has to come after that call.
     */
    private lateinit var listLesson: ArrayList<ItemLesson>
    private lateinit var allLessons: ArrayList<ItemLesson>
    /**
     * Filled by showGrammarList and read only when the lesson flow builds its type 27 arrange
     * question. It starts empty, so that question is left out when nothing was pushed.
     */
    private var listGrammar148 = ArrayList<ItemGrammar148151>()
    /**
     * Filled by showVocabulary. The type 9 and 10 classify questions in the word-mix step take
     * their items from the front of this list.
     */
    private var listVocabulary = ArrayList<ItemVocabulary3ByLesson>()
    /**
     * Filled by setPronounceLessons and read only by the two pronounce steps. It defaults to
     * empty, which makes both of those steps empty.
     */
    private var listPronounce = ArrayList<ItemLesson>()

    /**
     * Set by showGrammar. It is read by the grammar and summary flows and by sendGrammarStatistic,
     * so all three depend on that call having happened.
     */
    private lateinit var grammarData: GrammarData
    /**
     * Set together with examType by showPrepExam. startPrepSteps needs it before it runs.
     */
    private lateinit var prepExamData: PrepExamData

    /**
     * Stays -1 until showPrepExam runs. A value of 9 switches startPrepSteps to the paragraph
     * flow, and a value of 1 stops nextPrepQuestion from drawing code 6.
     */
    private var examType = -1


    /**
     * One QuestionList per step, in the order the start* method added them. currentStepIndex
     * points into this list and currentQuestionIndex points into the questions of that step.
     */
    private val steps = ArrayList<QuestionList>()
    private var currentStepIndex = 0
    private var currentQuestionIndex = 0

    /**
     * Sum of every non-null score passed to addIdStatistic. getScore and sendPronounceStatistic
     * switch formulas depending on whether it is above zero.
     */
    private var score = 0


    /**
     * One id per answered item, appended by addIdStatistic. Duplicates are kept, and each entry
     * counts toward the totals used for the marks.
     */
    private val correctIds = ArrayList<String>()
    private val wrongIds = ArrayList<String>()

    private val items = ArrayList<Any>()

    /**
     * Category answers collected by addSumGrammarAnswer, and sent as one batch by
     * submitSumGrammar.
     */
    private val sumGrammarAnswers = ArrayList<CategoryAnswer>()

    /**
     * Builds four steps from listLesson, listVocabulary and listGrammar148: learn, vocabulary,
     * word mix and lesson questions. It then shows the first question. The step count given to the
     * view matches the four steps added.
     */
    override fun startLessonSteps() {
        view.setStepCount(4)
        createQuestions1234()
        this.showCurrentQuestion()
    }

    /**
     * Builds three steps from grammarData (classify, grammar set A and grammar set B) and shows
     * the first question.
     */
    override fun startGrammarSteps() {
        view.setStepCount(3)
        createQuestions567()
        this.showCurrentQuestion()
    }

    /**
     * Builds the prep-exam steps from prepExamData, choosing the layout by examType, and then
     * shows the first question. When there is nothing to show it returns without touching the view
     * at all.
     */
    override fun startPrepSteps() {

        when (examType) {
            // Exam type 9 is built from the paragraph sentences only
            9 -> {
                // createSentenceQuestionsA and B both return null exactly when listPrep163174 is
                // empty, and a list otherwise, so count ends up as either 0 or 2.
                var count = 0
                if(createSentenceQuestionsA().isNullOrEmpty().not()) count++
                if(createSentenceQuestionsB().isNullOrEmpty().not()) count++
                if(count==0) return
                // The view is told the step count only after the early return, so no progress UI
                // appears for an empty paragraph list.
                view.setStepCount(count)
                // Both creators are called again here, and each draws a fresh random paragraph
                // group. The group a step holds may therefore differ from the one drawn while
                // counting, and the two steps can land on the same paragraph.
                steps.add(QuestionList(createSentenceQuestionsA() ?: arrayListOf()))
                steps.add(QuestionList(createSentenceQuestionsB() ?: arrayListOf()))
            }
            else -> {
                // Three random prep steps that try 4, 4 and 5 questions. Each draw that finds no
                // usable data is dropped, so a step may come out shorter or even empty.
                view.setStepCount(3)
                steps.add(QuestionList(createPrepQuestionsA()))
                steps.add(QuestionList(createPrepQuestionsB()))
                steps.add(QuestionList(createPrepQuestionsC()))
            }
        }
        this.showCurrentQuestion()
    }

    /**
     * The summary flow reuses grammarData in three steps: a mixed set, set C and set D.
     */
    override fun startSummarySteps() {
        view.setStepCount(3)
        createQuestionsA()
        this.showCurrentQuestion()
    }

    /**
     * Two pronounce steps built from listPronounce: plain learn cards (type 28), then cards for
     * lessons that have an example sentence (type 29).
     */
    override fun startPronounceSteps() {
        view.setStepCount(2)
        createQuestionsAandB()
        this.showCurrentQuestion()
    }

    /**
     * Called by the view when the current question is finished, and also by showCurrentQuestion to
     * pass over an empty step. The first check covers calls that arrive after the last step has
     * already been passed.
     */
    override fun onComplete() {
        if (currentStepIndex >= steps.size) {
            view.finishLearning()
            return
        }

        // Moving to the next question comes first. A type 0 step has already set the index to the
        // step size, so this increment pushes it past the end and the step advances.
        currentQuestionIndex++

        val step = steps[currentStepIndex]

        // On leaving a step the question index goes back to 0, so the next step starts at its
        // first question.
        if (currentQuestionIndex >= step.questions.size) {
            currentQuestionIndex = 0
            currentStepIndex++
            view.onStepCompleted()
        } else {
            // Progress within the current step. Example: after the first of four questions, 1 / 4f
            // * 100 gives 25.
            val percent = (currentQuestionIndex / step.questions.size.toFloat() * 100).toInt()
            view.updateProgress(percent)
        }

        // The step may have just advanced past the last one. In that case the session ends instead
        // of showing anything.
        if (currentStepIndex >= steps.size) {
            view.finishLearning()
        } else {
            this.showCurrentQuestion()
        }
    }

    /**
     * Renders the question at the two current indices. It expects currentStepIndex to be inside
     * steps, which every start* method guarantees by adding its steps before it calls this.
     */
    private fun showCurrentQuestion() {
        val step = steps[currentStepIndex]

        // An empty step is skipped by going through onComplete. There the index goes from 0 to 1,
        // which is at least the size of 0, so the step advances, and this can repeat across
        // several empty steps.
        if (step.questions.isEmpty()) {
            this.onComplete()
            return
        }

        val question = step.questions[currentQuestionIndex]

        Logger.instance.logDebug("typeQuestions - Question: ${question.questionType} -- $question")

        // Routes on the code each create* method below stamps on its question. The cast in each
        // branch has to match the class that method builds; for example, 21 is a QuestionWord from
        // createWordQuestionA or B.
        when (question.questionType) {
            // The learn step is shown as a whole list at once
            0 -> {
                // A fresh learn list is built here rather than using the stored step, so it
                // contains the same first lessons of listLesson. Setting the index to the step
                // size makes the next onComplete leave the step.
                view.showQuestions(createLearnQuestions())
                currentQuestionIndex = step.questions.size
            }

            2 -> {
                view.showWordSingle(question as QuestionWord)
            }

            3 -> {
                view.showWordCircle(question as QuestionWord)
            }

            6 -> {
                view.showLearnAlt(question as QuestionLearn)
            }

            7 -> {
                view.showLearn(question as QuestionLearn)
            }

            8 -> {
                view.showWords(question as QuestionWords)
            }

            9 -> {
                view.showClassifyWords(question as QuestionClassifyWords)
            }

            10 -> {
                view.showClassifyWordsAlt(question as QuestionClassifyWords)
            }

            11 -> {
                view.showWordsImage(question as QuestionWords)
            }

            12 -> {
                view.showWordsChoice(question as QuestionWords)
            }

            13 -> {
                view.showWordsRandom(question as QuestionWords)
            }

            14 -> {
                view.showWordsTriangle(question as QuestionWords)
            }

            15 -> {
                view.nextLearn(question as QuestionLearn)
            }

            17 -> {
                view.showWordLearn(question as QuestionWord)
            }

            19 -> {
                view.showWordAnswer(question as QuestionWord)
            }

            20 -> {
                view.showWordComplete(question as QuestionWord)
            }

            21 -> {
                view.showWordImage(question as QuestionWord)
            }

            22 -> {
                view.showWordMissing(question as QuestionWord)
            }

            23 -> {
                view.showWordPicture(question as QuestionWord)
            }

            // Codes 26 and 56 share the arrange screen, and 27 and 57 share its alternative.
            26 -> {
                view.showArrangeSentences(question as GrammarChooseArrangeSentences)
            }

            27 -> {
                view.showArrangeSentencesAlt(question as GrammarChooseArrangeSentences)
            }

            28 -> {
                view.finishLearn(question as QuestionLearn)
            }

            29 -> {
                view.skipLearn(question as QuestionLearn)
            }

            39 -> {
                view.showClassifyWords(question as QuestionClassifyWords)
            }

            40 -> {
                // Type 40 (built next to 39) reuses the type-10 classify screen.
                view.showClassifyWordsAlt(question as QuestionClassifyWords)
            }

            45 -> {
                view.showSortWord(question as QuestionSortWord)
            }

            47 -> {
                view.showMissingWordSingle(question as QuestionSelectMissingWord)
            }

            50 -> {
                view.showMissingWordPair(question as QuestionSelectMissingWord)
            }

            52 -> {
                view.showStudyAnswer(question as GrammarStudyAnswerQuestion)
            }

            // Code 54 questions are ItemGrammarTrueFalse entries taken straight from
            // grammarData.listGrammarTrueFalse and added to a step without wrapping.
            54 -> {
                view.showTrueFalse(question as ItemGrammarTrueFalse)
            }

            55 -> {
                view.showChoiceCorrect(question as GrammarChoiceCorrect)
            }

            56 -> {
                view.showArrangeSentences(question as GrammarChooseArrangeSentences)
            }

            57 -> {
                view.showArrangeSentencesAlt(question as GrammarChooseArrangeSentences)
            }

            68 -> {
                view.showPrep4042(question as PrepQuestion4042)
            }

            69 -> {
               view.showPrep4348(question as PrepQuestion4348)
            }

            // Code 70 comes from createPrep4348MixQuestion (four picked items). Code 69 carries
            // the whole list.
            70 -> {
                view.checkPrep4348(question as PrepQuestion4348)
            }

            75 -> {
                view.showPrep7383(question as PrepQuestion7383)
            }

            77 -> {
                view.showPrep8499(question as PrepQuestion8499)
            }

            // Codes 77, 78 and 80 all carry a PrepQuestion8499. nextPrepQuestion chooses among
            // them by the item's media and by which of its type codes it drew.
            78 -> {
                view.checkPrep8499(question as PrepQuestion8499)
            }

            80 -> {
                view.nextPrep8499(question as PrepQuestion8499)
            }

            83 -> {
                view.showPrep135162(question as PrepQuestion135162)
            }

            84 -> {
                view.showPrep140147(question as PrepQuestion140147)
            }

            85 -> {
                view.showPrep144147(question as PrepQuestion144147)
            }

            88 -> {
                view.showPrepSentence(question as PrepSentence)
            }
        }
    }

    /**
     * Stores the list reference as given. Later changes the caller makes to that list show up in
     * the questions built afterwards.
     */
    override fun showVocabulary(list: ArrayList<ItemVocabulary3ByLesson>) {
        this.listVocabulary = list
    }

    override fun showGrammarList(list: ArrayList<ItemGrammar148151>) {
        this.listGrammar148 = list
    }

    /**
     * Both fields get the same list object.
     */
    override fun showLessons(listLesson: ArrayList<ItemLesson>) {
        this.listLesson = listLesson
        this.allLessons = listLesson
    }

    fun setPronounceLessons(dataPronounce: ArrayList<ItemLesson>) {
        this.listPronounce = dataPronounce
    }

    override fun showGrammar(grammarData: GrammarData) {
        this.grammarData = grammarData
    }

    /**
     * The type is stored with the data because startPrepSteps and nextPrepQuestion both branch on
     * it.
     */
    override fun showPrepExam(prepExamData: PrepExamData, type: Int) {
        this.prepExamData = prepExamData
        this.examType = type
    }

    /**
     * Sorts the id into correctIds or wrongIds by result. A null score leaves the running score as
     * it is, so sessions that never pass a score are marked by ratio only.
     */
    override fun addIdStatistic(id: String, result: Boolean, score: Int?) {
        Log.e("statistic", "$id - ${if (result) "true" else "false"}")
        if (result) correctIds.add(id)
        else wrongIds.add(id)

        score?.let { this.score += score }
    }



    /**
     * Posts the timing record. Both callbacks are empty, so success or failure is not seen here,
     * and a null api sends nothing.
     */
    override fun sendLessonTime(api: Api?, request: LessonTimeRecord) {
        api?.statisticStudy(
            "request.statistic",
            request,
            { _, _ -> },
            { _, _ -> }
        )
    }

    /**
     * Mark on a 0 to 10 scale from the counts of correct and wrong ids. Example: 4 correct and 1
     * wrong give 4 / 5f * 10 = 8.0. The id lists are sent as they are, duplicates included.
     */
    override fun sendVocabularyStatistic(api: Api?, lessonId: String, lessonColor: Int) {
        val correctSize = correctIds.size
        val wrongSize = wrongIds.size
        val averages = (correctSize / (correctSize + wrongSize).toFloat()) * 10

        val record = VocabularyResult(
            lessonId = lessonId,
            correct = correctIds,
            listFalse = wrongIds,
            type = 1,
            mark = averages
        )

        api?.statisticVocabulary(
            reqCode = "statistic.vocabulary",
            data = record,
            success = { _, _ -> },
            error = { _, _ -> }
        )
    }

    /**
     * Reads categoriesType from the first listGrammar132 entry. That requires showGrammar to have
     * supplied a non-empty listGrammar132.
     */
    override fun sendGrammarStatistic(api: Api?, lessonId: String, lessonColor: Int) {
        val categories = grammarData.listGrammar132[0].categoriesType
        val correctSize = correctIds.size
        val wrongSize = wrongIds.size
        // Same scale as sendVocabularyStatistic. Example: 6 correct and 2 wrong give 7.5.
        val averages = (correctSize / (correctSize + wrongSize).toFloat()) * 10

        val record = GrammarRecord(
            lessonId = lessonId,
            correct = correctIds,
            listFailId = wrongIds,
            grammarType = categories,
            type = 1,
            mark = averages
        )

        api?.statisticGrammar(
            reqCode = "request.grammar",
            data = record,
            success = { _, _ -> },
            error = { _, _ -> }
        )
    }

    /**
     * Average score per answer divided by 10, the same formula getScore uses when score is
     * positive. Example: a score of 320 over 4 answers gives 320 / 4 / 10 = 8.0.
     */
    override fun sendPronounceStatistic(api: Api?, lessonId: String) {
        val averages = score / (correctIds.size + wrongIds.size).toFloat() / 10

        val record = VocabularyRecord(
            lessonId = lessonId,
            mark = averages,
            listSuccess = correctIds,
            listFalse = wrongIds
        )

        api?.statisticPronunce(
            reqCode = "",
            data = record,
            success = { _, _ -> },
            error = { _, _ -> }
        )
    }

    /**
     * The end time is taken at the moment of the call. startedTime has to come from the caller in
     * the same milliseconds clock.
     */
    override fun sendTimeExamStatistic(api: Api?, lessonId: String, startedTime: Long) {
        val record = ExamRecord(
            lessonId = lessonId,
            examId = "",
            startTime = startedTime,
            endTime = System.currentTimeMillis(),
            type = 1
        )

        api?.statisticTimeExam(
            reqCode = "statistic.time.exam",
            data = record,
            success = { _, _ -> },
            error = { _, _ -> }
        )
    }

    /**
     * Only appends. The page is kept with each answer, and submitSumGrammar also passes its own
     * page.
     */
    override fun addSumGrammarAnswer(page: Int, result: Boolean) {
        Log.e("statistic.sum.grammar", "$page - $result")
        val answer = CategoryAnswer(page, result)
        sumGrammarAnswers.add(answer)
    }

    override fun submitSumGrammar(api: Api?, page: Int) {
        // Sends every answer collected by addSumGrammarAnswer since this presenter was created. The list
        // is never cleared here.
        api?.submitSumGrammar(
            reqCode = "submit.sum.grammar",
            data = CategoryResults(page, sumGrammarAnswers),
            success = { _, _ -> },
            error = { _, _ -> }
        )
    }

    /**
     * With no answers it returns 0. Without a positive score it returns the plain ratio in 0..1;
     * for example, 3 correct and 1 wrong give 0.75. Otherwise it returns the score per answer
     * divided by 10, so 320 over 4 answers gives 8.0. The two branches use different scales.
     */
    override fun getScore(): Float {
        if (correctIds.size + wrongIds.size == 0) return 0f
        return if(score <= 0) (correctIds.size / (correctIds.size + wrongIds.size).toFloat())
        else  score / (correctIds.size + wrongIds.size).toFloat() / 10
    }

    /**
     * Each batch is copied into a fresh ArrayList before it is wrapped, so the step keeps its own
     * list apart from the creator's.
     */
    private fun createQuestions567() {
        val arrayList5 = ArrayList<Question>()
        val questions5 = createClassifyGrammarQuestions()
        arrayList5.addAll(questions5)
        steps.add(QuestionList(arrayList5))

        val arrayList6 = ArrayList<Question>()
        val questions6 = createGrammarQuestionsA()
        arrayList6.addAll(questions6)
        steps.add(QuestionList(arrayList6))

        val questions7 = createGrammarQuestionsB()
        val arrayList7 = ArrayList<Question>()
        arrayList7.addAll(questions7)
        steps.add(QuestionList(arrayList7))
    }

    /**
     * Summary steps: the mixed grammar set first, then set C, then set D.
     */
    private fun createQuestionsA() {
        val questionsA = createGrammarMixQuestions()
        val arrayList1 = ArrayList<Question>()
        arrayList1.addAll(questionsA)
        steps.add(QuestionList(arrayList1))

        val arrayList2 = ArrayList<Question>()
        val questions2 = createGrammarQuestionsC()
        arrayList2.addAll(questions2)
        steps.add(QuestionList(arrayList2))

        val questions3 = createGrammarQuestionsD()
        val arrayListTemp = ArrayList<Question>()
        arrayListTemp.addAll(questions3)
        steps.add(QuestionList(arrayListTemp))
    }

    /**
     * Pronounce steps are built in order A then B, to match the order startPronounceSteps
     * announces.
     */
    private fun createQuestionsAandB() {
        val questionsA = createPronounceQuestionsA()
        val arrayList1 = ArrayList<Question>()
        arrayList1.addAll(questionsA)
        steps.add(QuestionList(arrayList1))

        val arrayList2 = ArrayList<Question>()
        val questions2 = createPronounceQuestionsB()
        arrayList2.addAll(questions2)
        steps.add(QuestionList(arrayList2))
    }

    /**
     * The four lesson steps are added in order: learn, vocabulary, word mix and lesson.
     * showCurrentQuestion rebuilds the first step's list when it renders it.
     */
    private fun createQuestions1234() {
        val arrayList1 = ArrayList<Question>()
        val questionsLearn = createLearnQuestions()
        arrayList1.addAll(questionsLearn)
        steps.add(QuestionList(arrayList1))

        val arrayList2 = ArrayList<Question>()
        val questionsWords = createVocabularyQuestions()
        arrayList2.addAll(questionsWords)
        steps.add(QuestionList(arrayList2))

        val arrayList3 = ArrayList<Question>()
        val questions3 = createWordMixQuestions()
        arrayList3.addAll(questions3)
        steps.add(QuestionList(arrayList3))

        val arrayList4 = ArrayList<Question>()
        val questions4 = createLessonQuestions()
        arrayList4.addAll(questions4)
        steps.add(QuestionList(arrayList4))
    }

    /**
     * Takes lessons in list order, not at random. With 8 lessons the first 5 become type 0 cards,
     * and with 3 lessons all 3 do.
     */
    private fun createLearnQuestions(): ArrayList<Question> {
        val questions = ArrayList<Question>()

        if (listLesson.size > 5) {
            val lessonsTemp = listLesson.toMutableList()

            for (i in 0 until 5) {
                val tempLesson = lessonsTemp[i]
                val questionLearn = QuestionLearn(
                    tempLesson,
                    questionType = 0
                )
                questions.add(questionLearn)
            }
        } else {
            listLesson.forEach {
                val questionLearn = QuestionLearn(
                    it,
                    questionType = 0
                )
                questions.add(questionLearn)
            }
        }

        return questions
    }

    /**
     * Twelve slots, of which slot 11 yields null and is skipped, so there are always 11 questions.
     * Slots 0, 1 and 10 give code 21 (one or three choices, at random), slots 2 and 6 give code 2,
     * slot 3 gives 22, slots 4, 5, 8 and 9 give 3, and slot 7 gives 8.
     */
    private fun createVocabularyQuestions(): ArrayList<Question> {
        val questions = ArrayList<Question>()

        for (i in 0 until 12) {
            val question: Question? = when (i) {
                0, 1, 10 -> {
                    if (Random.nextBoolean()) createWordQuestionA()
                    else createWordQuestionB()
                }

                2, 6 -> {
                    createWordQuestionC()
                }

                3 -> {
                    createWordQuestionD()
                }

                4, 5, 8, 9 -> {
                    createWordQuestionF()
                }

                7 -> {
                     createWordsQuestionA()
                }

                else -> null
            }

            question?.let { questions.add(it) }
        }

        return questions
    }

    /**
     * Builds two to four questions. Slot 0 gives code 8. Slot 1 gives 13 or 14 at random. Slot 2
     * gives a classify question only when the vocabulary checks pass. Slot 3 gives a learn
     * question only when a matching lesson is found.
     */
    private fun createWordMixQuestions(): ArrayList<Question> {
        val questions = ArrayList<Question>()

        for (i in 0 until 4) {
            when (i) {
                0 -> {
                    questions.add(createWordsQuestionA())
                }

                1 -> {
                    if (Random.nextBoolean()) questions.add(createWordsQuestionB())
                    else questions.add(createWordsQuestionC())
                }

                2 -> {
                    // Half the time four or more vocabulary items allow code 9 or 10. The other
                    // half needs only two items and always gives 9. With 2 or 3 items, the first
                    // half adds nothing.
                    val random = (0..1).random()
                    if (random == 0) {
                        if (listVocabulary.size >= 4) {
                            val random1 = Random.nextBoolean()
                            if (random1) questions.add(createClassifyQuestionA())
                            else questions.add(createClassifyQuestionB())
                        }

                    } else {
                        if (listVocabulary.size >= 2) questions.add(createClassifyQuestionA())
                    }
                }

                3 -> {
                    val questionLearn = createLearnQuestionA()
                    questionLearn?.let { questions.add(it) }
                }
            }
        }

        return questions
    }

    /**
     * Seven slots, of which slot 1 has no branch. The result is codes 17, 23, 19, 15 and 19 in
     * that order, plus 27 when listGrammar148 holds anything, so five or six questions.
     */
    private fun createLessonQuestions(): ArrayList<Question> {
        val questions = ArrayList<Question>()

        for (i in 0 until 7) {
            when (i) {
                0 -> {
                    questions.add(createWordQuestionG())
                }

                2 -> {
                    questions.add(createWordQuestionE())
                }

                3 -> {
                    questions.add(createWordQuestionH())
                }

                4 -> {
                    questions.add(createLearnQuestionB())
                }

                5 -> {
                    questions.add(createWordQuestionH())
                }

                6 -> {
                    if (listGrammar148.size > 0) {
                        val random = createArrangeQuestionFromHistory()
                        questions.add(random)
                    }
                }
            }
        }

        return questions
    }

    /**
     * Up to four grammar questions. Each slot is skipped when its source list in grammarData is
     * empty, so the step can be shorter or empty.
     */
    private fun createClassifyGrammarQuestions(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()

        for (i in 0 until 4) {
            when (i) {
                0 -> {
                    // Same size rules as the word-mix slot 2. Four or more listVocabulary3 items
                    // allow code 39 or 40, while the other half needs two items and gives 39.
                    val random = (0..1).random()
                    if (random == 0) {
                        if (grammarData.listVocabulary3.size >= 4) {
                            val random1 = Random.nextBoolean()

                            if (random1) questions += createClassifyQuestionC(grammarData.listVocabulary3)
                            else questions += createClassifyQuestionD(grammarData.listVocabulary3)
                        }
                    } else {
                        if (grammarData.listVocabulary3.size >= 2) {
                            questions += createClassifyQuestionC(grammarData.listVocabulary3)
                        }
                    }
                }
                1 -> {
                    if (grammarData.listGrammar4.isNotEmpty()) {
                        val questionA = grammarData.listGrammar4.random()
                        questions += createSortWordQuestion(questionA)
                    }
                }
                2 -> {
                    if (grammarData.listGrammar132.isNotEmpty()) {
                        val questionB = grammarData.listGrammar132.random()
                        questions += createStudyAnswerQuestion(questionB)
                    }
                }

                3 -> {
                    if (grammarData.listGrammarTrueFalse.isNotEmpty()) {
                        // The true/false item is added as it is, which makes it a code 54 question
                        // for showCurrentQuestion.
                        val question = grammarData.listGrammarTrueFalse.random()
                        questions += question
                    }
                }
            }
        }

        return questions
    }

    /**
     * Set A: an arrange question (57), two missing-word questions drawn on their own so they may
     * repeat, and a choice-correct question (55). Each is added only when its data exists.
     */
    private fun createGrammarQuestionsA(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()

        for (i in 0 until 4) {
            when (i) {
                0 -> {
                    if (grammarData.listGrammar153.isNotEmpty()) questions += createArrangeQuestionB()
                }
                1, 2 -> {
                    if (grammarData.listGrammar5.isNotEmpty()) {
                        val questionB = grammarData.listGrammar5.random()
                        questions += createSelectMissingWordQuestion(questionB)
                    }
                }

                3 -> {
                    // createChoiceCorrectQuestion loops until it draws an item with a non-empty
                    // trueSentence. This check makes sure such an item exists before it is called.
                    if (grammarData.listGrammarTrueFalse.any { it.trueSentence != "" }) questions += createChoiceCorrectQuestion()
                }
            }
        }

        return questions
    }

    /**
     * Set B: two study-answer questions (52), one arrange question (56) and two sort-word
     * questions (45). Draws are independent, so the same item can appear twice.
     */
    private fun createGrammarQuestionsB(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()

        for (i in 0 until 5) {
            when (i) {
                0, 1 -> {
                    if (grammarData.listGrammar132.isNotEmpty()) {
                        val random = grammarData.listGrammar132.random()
                        questions += createStudyAnswerQuestion(random)
                    }
                }
                2 -> {
                    if (grammarData.listGrammar148.isNotEmpty()) questions += createArrangeQuestionA()
                }

                3, 4 -> {
                    if (grammarData.listGrammar4.isNotEmpty()) {
                        val random = grammarData.listGrammar4.random()
                        questions += createSortWordQuestion(random)
                    }
                }
            }
        }

        return questions
    }

    /**
     * One question from each of four grammar sources in a fixed order: sort word, missing word,
     * study answer and true/false. Empty sources are skipped.
     */
    private fun createGrammarMixQuestions(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()

        for (i in 0 until 4) {
            when (i) {
                0 -> {
                    if (grammarData.listGrammar4.isNotEmpty()) {
                        val random = grammarData.listGrammar4.random()
                        questions += createSortWordQuestion(random)
                    }
                }

                1 -> {
                    if (grammarData.listGrammar5.isNotEmpty()) {
                        val random = grammarData.listGrammar5.random()
                        questions += createSelectMissingWordQuestion(random)
                    }
                }
                2 -> {
                    if (grammarData.listGrammar132.isNotEmpty()) {
                        val random = grammarData.listGrammar132.random()
                        questions += createStudyAnswerQuestion(random)
                    }
                }

                3 -> {
                    if (grammarData.listGrammarTrueFalse.isNotEmpty()) {
                        val random = grammarData.listGrammarTrueFalse.random()
                        questions += random
                    }
                }
            }
        }

        return questions
    }

    /**
     * The first five pronounce lessons in list order, or all of them when there are five or fewer,
     * each as a code 28 card.
     */
    private fun createPronounceQuestionsA(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()

        if (listPronounce.size > 5) {
            val lessonsTemp = listPronounce.toMutableList()

            for (i in 0 until 5) {
                val question = createLearnQuestionC(lessonsTemp[i])
                questions.add(question)
            }
        } else {
            listPronounce.forEach {
                val question = createLearnQuestionC(it)
                questions.add(question)
            }
        }

        return questions
    }

    /**
     * Keeps only lessons with a non-empty exampleSentence, up to five, in list order. Example:
     * with 8 lessons where the 2nd and 4th have none, it picks lessons 1, 3, 5, 6 and 7.
     */
    private fun createPronounceQuestionsB(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()
        var number = 0

        if (listPronounce.size > 5) {
            val lessonsTemp = listPronounce.toMutableList()

            for (lesson in lessonsTemp) {
                if (number < 5) {
                    if (lesson.exampleSentence.isNullOrEmpty().not()) {
                        val question = createLearnQuestionD(lesson)
                        questions.add(question)
                        number++
                    }
                }
            }
        } else {
            listPronounce.forEach {
                if (it.exampleSentence.isNullOrEmpty().not()) {
                    val question = createLearnQuestionD(it)
                    questions.add(question)
                }
            }
        }

        return questions
    }

    /**
     * Same composition as createGrammarQuestionsA: arrange 57, two missing-word questions and
     * choice-correct 55, each guarded by its data.
     */
    private fun createGrammarQuestionsC(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()

        for (i in 0 until 4) {
            when (i) {
                0 -> {
                    if (grammarData.listGrammar153.isNotEmpty()) questions += createArrangeQuestionB()
                }

                1, 2 -> {
                    if (grammarData.listGrammar5.isNotEmpty()) {
                        val random = grammarData.listGrammar5.random()
                        questions += createSelectMissingWordQuestion(random)
                    }
                }

                3 -> {
                    if (grammarData.listGrammarTrueFalse.any { it.trueSentence != "" }) questions += createChoiceCorrectQuestion()
                }
            }
        }

        return questions
    }

    /**
     * Same composition as createGrammarQuestionsB. The arrange slot uses createArrangeQuestionC,
     * which builds the same code 56 question as createArrangeQuestionA.
     */
    private fun createGrammarQuestionsD(): java.util.ArrayList<Question> {
        val questions = java.util.ArrayList<Question>()

        for (i in 0 until 5) {
            when (i) {
                0, 1 -> {
                    if (grammarData.listGrammar132.isNotEmpty()) {
                        val random = grammarData.listGrammar132.random()
                        questions += createStudyAnswerQuestion(random)
                    }
                }

                2 -> {
                    if (grammarData.listGrammar148.isNotEmpty()) questions += createArrangeQuestionC()
                }

                3, 4 -> {
                    if (grammarData.listGrammar4.isNotEmpty()) {
                        val random = grammarData.listGrammar4.random()
                        questions += createSortWordQuestion(random)
                    }
                }
            }
        }

        return questions
    }

    /**
     * Draws one type code from the codes prepExamData reports as available and builds a question
     * for it. It returns null when the source list for that code is empty or the code matches no
     * branch, and the step builders drop those nulls.
     */
    private fun nextPrepQuestion(): Question? {
        val questionTypes = prepExamData.getTypeAvailable()
        // Exam type 1 never gets the 4348 questions (type 6)
        if (examType == 1) {
            questionTypes.remove(6)
        }

        // One random code per call, so a step of four draws can repeat a code or come out with
        // fewer than four questions.
        val questionType = questionTypes.random()

        when (questionType) {
            0 -> {
                if (prepExamData.listPrep4042.isNotEmpty()) {
                    return createPrep4042Question(prepExamData.listPrep4042.random())
                }
            }

            1 -> {
                if (prepExamData.listPrep7383.isNotEmpty()) {
                    return createPrep7383Question(prepExamData.listPrep7383.random())
                }
            }

            2 -> {
                if (prepExamData.listPrep135162.isNotEmpty()) {
                    return createPrep135162Question(prepExamData.listPrep135162.random())
                }
            }

            3 -> {
                if (prepExamData.listPrep140147.isNotEmpty()) {
                    // Code 85 needs an item with a non-empty trueAnswer, which
                    // createPrep144147Question searches for in a loop. When no item has one, code
                    // 84 is always used; otherwise each is picked with equal odds.
                    val question = if (prepExamData.listPrep140147.none { it.trueAnswer != "" } || Random.nextBoolean()) {
                        createPrep140147Question(prepExamData.listPrep140147.random())
                    } else {
                        createPrep144147Question()
                    }

                    return question
                }
            }

            4 -> {
                if (prepExamData.listPrep8499.isNotEmpty()) {
                    val questionItem = prepExamData.listPrep8499.random()
                    // An item with an image gives code 77. Every other item gives 78, whether or
                    // not it has audio.
                    val question = if (TextUtils.isEmpty(questionItem.imagePath).not()) {
                        createPrep8499Question(questionItem)
                    } else if (TextUtils.isEmpty(questionItem.audioPath).not()) {
                        createPrep8499AltQuestion(questionItem)
                    } else {
                        createPrep8499AltQuestion(questionItem)
                    }

                    return question
                }
            }

            5 -> {
                if (prepExamData.listPrep8499.isNotEmpty()) {
                    return createPrep8499SecondQuestion(prepExamData.listPrep8499.random())
                }
            }

            6 -> {
                if (prepExamData.listPrep4348.isNotEmpty()) {
                    // With fewer than four items only the whole-list code 69 is possible, because
                    // the mix question picks four distinct items. With four or more, 69 and 70 are
                    // equally likely.
                    if (prepExamData.listPrep4348.size < 4) {
                        return createPrep4348Question(prepExamData.listPrep4348)
                    }
                } else {
                    return null
                }

                val question = if (Random.nextBoolean()) {
                    createPrep4348MixQuestion(prepExamData.listPrep4348)
                } else {
                    createPrep4348Question(prepExamData.listPrep4348)
                }

                return question
            }

            7 -> {
                // Builds a single-item paragraph question. In contrast, buildPrepSentences groups
                // every item of a paragraph together.
                if (prepExamData.listPrep163174.isNotEmpty()) {
                    val question = createPrep163174Question(prepExamData.listPrep163174.random())
                    return question
                }
            }
        }

        return null
    }

    /**
     * Groups listPrep163174 by paragraph, with null as a valid key, and makes one code 88
     * PrepSentence per group. Example: items in paragraphs P, P and Q give two sentences holding 2
     * and 1 items. HashMap key order is not defined, so the group order is not fixed. It returns
     * null only when the source list is empty.
     */
    private fun buildPrepSentences(): ArrayList<PrepSentence>? {
        if (!prepExamData.listPrep163174.isNullOrEmpty()) {
            val map = HashMap<String?, ArrayList<ItemPrepQuestion163174>>()
            prepExamData.listPrep163174.forEach { question ->
                if (map[question.paragraph].isNullOrEmpty()) {
                    map[question.paragraph] = arrayListOf()
                }
                map[question.paragraph]?.add(question)
            }

            val listSentence = ArrayList<PrepSentence>()
            map.keys.forEach { key ->
                val sentences = map[key] ?: arrayListOf()
                listSentence.add(PrepSentence(sentences, 88))
            }

            return listSentence
        }
        return  null
    }

    /**
     * Builds the groups once only to test for emptiness, then builds them again to draw one group
     * at random. The result is a single-question step.
     */
    private fun createSentenceQuestionsA() : ArrayList<Question>? {
        val sentences = buildPrepSentences()
        if(sentences.isNullOrEmpty()) return null
        val questions = ArrayList<Question>()
        val question = buildPrepSentences()?.random() ?: Question(88)
        questions.add(question)
        return questions
    }

    /**
     * Same result as createSentenceQuestionsA, but it tests the raw source list instead of the
     * built groups. For this data the two tests agree.
     */
    private fun createSentenceQuestionsB() : ArrayList<Question>? {
        if (prepExamData.listPrep163174.isNullOrEmpty()) return null
        val questions = ArrayList<Question>()
        val question = buildPrepSentences()?.random() ?: Question(88)
        questions.add(question)
        return questions
    }

    /**
     * Four independent draws from nextPrepQuestion, keeping the non-null ones.
     */
    private fun createPrepQuestionsA(): ArrayList<Question> {
        val questions = ArrayList<Question>()

        for (i in 0 until 4) {
            val question = nextPrepQuestion()
            question?.let { questions.add(question) }
        }

        return questions
    }

    private fun createPrepQuestionsB(): ArrayList<Question> {
        val questions = ArrayList<Question>()

        for (i in 0 until 4) {
            val question = nextPrepQuestion()
            question?.let { questions.add(question) }
        }

        return questions
    }

    /**
     * Same as the other two prep builders, but with five draws, so the last step can be the
     * longest.
     */
    private fun createPrepQuestionsC(): ArrayList<Question> {
        val questions = ArrayList<Question>()

        for (i in 0 until 5) {
            val question = nextPrepQuestion()
            question?.let { questions.add(question) }
        }

        return questions
    }

    /**
     * These wrappers only attach the type code that showCurrentQuestion routes on, for example 75
     * to showPrep7383.
     */
    private fun createPrep7383Question(question: ItemPrepQuestion7383): Question {
        return PrepQuestion7383(question, 75)
    }

    private fun createPrep4042Question(question: ItemPrepQuestion4042): Question {
        return PrepQuestion4042(question, 68)
    }

    private fun createPrep135162Question(question: ItemPrepQuestion135162): Question {
        return PrepQuestion135162(question, 83)
    }

    private fun createPrep140147Question(question: ItemPrepQuestion140147): Question {
        return PrepQuestion140147(question, 84)
    }

    /**
     * Picks a random item with a non-empty trueAnswer as the correct one, looping until it finds
     * one. The caller has already checked that such an item exists. That item is then removed from
     * a copy, so it cannot also appear as a distractor.
     */
    private fun createPrep144147Question(): PrepQuestion144147 {
        val listPrep140147Temp = ArrayList(prepExamData.listPrep140147)
        var truePrep140147: ItemPrepQuestion140147
        do {
            truePrep140147 = listPrep140147Temp.random()
        } while (truePrep140147.trueAnswer == "")
        listPrep140147Temp.remove(truePrep140147)

        // With two or fewer items left, all of them become distractors whatever their falseAnswer.
        // Example: 3 items give 1 correct plus the other 2.
        return if (listPrep140147Temp.size <= 2) {
            PrepQuestion144147(
                truePrep140147,
                listPrep140147Temp,
                questionType = 85
            )
        } else {
            val falseAnswers = ArrayList<ItemPrepQuestion140147>()

            for (i in 0 until 2) {
                // Stops early when no remaining item has a falseAnswer, so the loop below always
                // has something to find. This can leave zero or one distractor.
                if (listPrep140147Temp.none { it.falseAnswer != "" }) break
                var falseAnswer: ItemPrepQuestion140147
                do {
                    falseAnswer = listPrep140147Temp.random()
                } while (falseAnswer.falseAnswer == "")
                falseAnswers.add(falseAnswer)
                // Removing each pick keeps the two distractors distinct.
                listPrep140147Temp.remove(falseAnswer)
            }

            PrepQuestion144147(
                truePrep140147,
                falseAnswers,
                questionType = 85
            )
        }
    }

    private fun createPrep8499Question(question: ItemPrepQuestion8499): Question {
        return PrepQuestion8499(question, 77)
    }

    private fun createPrep8499AltQuestion(question: ItemPrepQuestion8499): Question {
        return PrepQuestion8499(question, 78)
    }

    private fun createPrep8499SecondQuestion(question: ItemPrepQuestion8499): Question {
        return PrepQuestion8499(question, 80)
    }

    /**
     * Carries every 4348 item in one question, code 69.
     */
    private fun createPrep4348Question(questions: ArrayList<ItemPrepQuestion4348>): Question {
        return PrepQuestion4348(questions, 69)
    }

    /**
     * Draws four distinct items from a copy, so the caller's list is left unchanged. The caller
     * only reaches this with four or more items.
     */
    private fun createPrep4348MixQuestion(questions: ArrayList<ItemPrepQuestion4348>): Question {
        val randomQuestion = ArrayList<ItemPrepQuestion4348>()
        val questionsTemp = questions.toMutableList()

        for (i in 0 until 4) {
            val item = questionsTemp.random()

            randomQuestion.add(item)
            questionsTemp.remove(item)
        }

        return PrepQuestion4348(randomQuestion, 70)
    }

    private fun createPrep163174Question(question: ItemPrepQuestion163174): Question {
        return PrepSentence(arrayListOf(question), 88)
    }

    /**
     * Each word-question builder pairs a random answer lesson with choices that exclude it.
     * Builders differ only in the choice count and the code; this one gives code 21 with one
     * choice.
     */
    private fun createWordQuestionA(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 1, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, questionType = 21)
    }

    /**
     * Same code 21 as createWordQuestionA, but with three choices, so showWordImage receives
     * either size.
     */
    private fun createWordQuestionB(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 3, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, 21)
    }

    private fun createWordQuestionC(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 3, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, 2)
    }

    private fun createWordQuestionD(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 3, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, 22)
    }

    private fun createWordQuestionE(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 3, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, 23)
    }

    /**
     * Code 3 with one choice, used for four of the eleven vocabulary slots.
     */
    private fun createWordQuestionF(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 1, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, 3)
    }

    /**
     * Uses listGrammar148 from showGrammarList rather than grammarData, and tags it 27 for the
     * alternative arrange screen.
     */
    private fun createArrangeQuestionFromHistory(): GrammarChooseArrangeSentences {
        val question = listGrammar148.random()
        return GrammarChooseArrangeSentences(
            question,
            questionType = 27
        )
    }

    /**
     * The arrange item comes from grammarData.listGrammar148 as code 56, the same as
     * createArrangeQuestionC.
     */
    private fun createArrangeQuestionA(): GrammarChooseArrangeSentences {
        val question = grammarData.listGrammar148.random()
        return GrammarChooseArrangeSentences(
            question,
            questionType = 56
        )
    }

    /**
     * Uses listGrammar153, code 57. Callers check that the list is non-empty first.
     */
    private fun createArrangeQuestionB(): GrammarChooseArrangeSentences {
        val question = grammarData.listGrammar153.random()
        return GrammarChooseArrangeSentences(
            question,
            questionType = 57
        )
    }

    private fun createArrangeQuestionC(): GrammarChooseArrangeSentences {
        val question = grammarData.listGrammar148.random()
        return GrammarChooseArrangeSentences(
            question,
            questionType = 56
        )
    }

    /**
     * Three other lessons plus the answer, which is appended last, so the list holds four lessons.
     */
    private fun createWordsQuestionA(): QuestionWords {
        val question = pickRandomLesson()

        val questionChoices = pickLessonChoices(amount = 3, oldLesson = question)

        questionChoices.add(question)

        return QuestionWords(
            questionChoices,
            questionType = 8
        )
    }

    /**
     * The first two vocabulary items, or the whole list when it has two or fewer, as code 9.
     */
    private fun createClassifyQuestionA(): QuestionClassifyWords {
        val question = pickVocabularies(2)
        return QuestionClassifyWords(
            question,
            questionType = 9
        )
    }

    /**
     * The first four vocabulary items, or the whole list when it has four or fewer, as code 10.
     */
    private fun createClassifyQuestionB(): QuestionClassifyWords {
        val question = pickVocabularies(4)
        return QuestionClassifyWords(
            question,
            questionType = 10
        )
    }

    /**
     * A coin flip chooses between a short single-word lesson (code 6) and a multi-word or long
     * lesson (code 7). It returns null when listLesson has no lesson of the chosen kind.
     */
    private fun createLearnQuestionA(): QuestionLearn? {
        val wordOrSentence = Random.nextBoolean()

        return if (wordOrSentence) {
            val lesson = pickSingleWordLesson()
            lesson?.let {
                QuestionLearn(
                    lesson,
                    questionType = 6
                )
            }
        } else {
            val lesson = pickMultiWordLesson()
            lesson?.let {
                QuestionLearn(
                    lesson,
                    questionType = 7
                )
            }
        }
    }

    /**
     * Picks straight from listLesson, without the last-lesson rule or any update to lastLessonId.
     */
    private fun createLearnQuestionB(): QuestionLearn {
        val lesson = pickLessonForQuestion()
        return QuestionLearn(lesson, questionType = 15)
    }

    private fun createSortWordQuestion(question: ItemGrammar456): QuestionSortWord {
        return QuestionSortWord(question, questionType = 45)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an item whose image is null or empty gets the
     * pair layout (50). Items with an image get the single layout (47).
     */
    private fun createSelectMissingWordQuestion(question: ItemGrammar456): QuestionSelectMissingWord {
        return if (TextUtils.isEmpty(question.image).not()) {
            QuestionSelectMissingWord(
                question,
                questionType = 47
            )
        } else {
            QuestionSelectMissingWord(
                question,
                questionType = 50
            )
        }
    }

    private fun createWordsQuestionB(): QuestionWords {
        val question = pickRandomLesson()

        val questionChoices = pickLessonChoices(amount = 3, oldLesson = question)

        questionChoices.add(question)

        return QuestionWords(
            questionChoices,
            questionType = 13
        )
    }

    /**
     * Two other lessons plus the answer make three entries, code 14. The sibling creators make
     * four.
     */
    private fun createWordsQuestionC(): QuestionWords {
        val question = pickRandomLesson()

        val questionChoices = pickLessonChoices(amount = 2, oldLesson = question)

        questionChoices.add(question)

        return QuestionWords(
            questionChoices,
            questionType = 14
        )
    }

    /**
     * Takes the first two entries, not random ones, as code 39. Both callers check for at least
     * two entries first.
     */
    private fun createClassifyQuestionC(listVocabulary: ArrayList<ItemVocabulary3ByLesson>): QuestionClassifyWords {
        val question = ArrayList<ItemVocabulary3ByLesson>()

         for (i in 0 until 2) {
             question.add(listVocabulary[i])
         }

        return QuestionClassifyWords(
            question,
            questionType = 39
        )
    }

    /**
     * Takes the first four entries as code 40. Its only caller runs it when there are at least
     * four.
     */
    private fun createClassifyQuestionD(listVocabulary3: ArrayList<ItemVocabulary3ByLesson>): QuestionClassifyWords {
        val question = ArrayList<ItemVocabulary3ByLesson>()

        for (i in 0 until 4) {
            question.add(listVocabulary3[i])
        }

        return QuestionClassifyWords(
            question,
            questionType = 40
        )
    }

    /**
     * Code 17 with three choices, the first question of the lesson step.
     */
    private fun createWordQuestionG(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 3, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, 17)
    }

    /**
     * Code 19 with three choices. The lesson step uses it twice, and pickRandomLesson keeps those
     * two answers from being the same lesson in a row.
     */
    private fun createWordQuestionH(): QuestionWord {
        val lesson = pickRandomLesson()
        val questionChoice = pickLessonChoices(amount = 3, oldLesson = lesson)
        return QuestionWord(lesson, questionChoice, 19)
    }

    private fun createStudyAnswerQuestion(question: ItemGrammar132): GrammarStudyAnswerQuestion {
        return GrammarStudyAnswerQuestion(
            question,
            questionType = 52
        )
    }

    /**
     * Same selection as createPrep144147Question, applied to grammar true/false items. The correct
     * item must have a non-empty trueSentence, and any extra distractors must have a non-empty
     * falseSentence.
     */
    private fun createChoiceCorrectQuestion(): GrammarChoiceCorrect {
        val grammarChoiceCorrectTemp = ArrayList(grammarData.listGrammarTrueFalse)
        var truePrep: ItemGrammarTrueFalse
        do {
            truePrep = grammarChoiceCorrectTemp.random()
        } while (truePrep.trueSentence == "")
        grammarChoiceCorrectTemp.remove(truePrep)

        // With two or fewer items left after removing the correct one, all of them are offered,
        // whatever their falseSentence.
        return if (grammarChoiceCorrectTemp.size <= 2) {
            GrammarChoiceCorrect(
                truePrep,
                grammarChoiceCorrectTemp,
                questionType = 55
            )
        } else {
            val falseAnswers = ArrayList<ItemGrammarTrueFalse>()

            for (i in 0 until 2) {
                // Stops early once no remaining item has a falseSentence, which keeps the inner
                // loop from spinning.
                if (grammarChoiceCorrectTemp.none { it.falseSentence != "" }) break
                var falseAnswer: ItemGrammarTrueFalse
                do {
                    falseAnswer = grammarChoiceCorrectTemp.random()
                } while (falseAnswer.falseSentence == "")
                falseAnswers.add(falseAnswer)
                grammarChoiceCorrectTemp.remove(falseAnswer)
            }

            GrammarChoiceCorrect(
                truePrep,
                falseAnswers,
                questionType = 55
            )
        }
    }

    /**
     * Both pronounce card builders wrap a lesson unchanged. Code 28 is the plain card, and 29
     * requires an example sentence, which the caller filters for.
     */
    private fun createLearnQuestionC(question: ItemLesson): QuestionLearn {
        return QuestionLearn(question, questionType = 28)
    }

    private fun createLearnQuestionD(question: ItemLesson): QuestionLearn {
        return QuestionLearn(question, questionType = 29)
    }


    /**
     * Id of the lesson most recently returned by pickRandomLesson. It is shared by every
     * word-question builder, so back-to-back questions differ.
     */
    private var lastLessonId = ""

    /**
     * listLesson without entries whose id equals lastLessonId. It falls back to the whole list
     * when that filter leaves nothing, for example when the list has only one lesson.
     */
    private val potentialExamples: ArrayList<ItemLesson>
        get() {
            val questionsTemp = listLesson.filter { it.lessonId != lastLessonId }

            return if (questionsTemp.isEmpty()) listLesson
            else questionsTemp as ArrayList<ItemLesson>
        }

    /**
     * Records the chosen id, so the next pick of any word-question builder avoids it.
     */
    private fun pickRandomLesson(): ItemLesson {
        val question = potentialExamples.random()
        lastLessonId = question.lessonId
        return question
    }

    /**
     * Returns listVocabulary itself when it has amount entries or fewer, and otherwise a new list
     * of its first amount entries. Example: 3 items and amount 4 give the whole list; 6 items and
     * amount 4 give items 0 to 3.
     */
    private fun pickVocabularies(amount: Int): ArrayList<ItemVocabulary3ByLesson> {
        return if(listVocabulary.size == 0) arrayListOf()
        else {
            if(listVocabulary.size <= amount) listVocabulary
            else {
                val questions = ArrayList<ItemVocabulary3ByLesson>()
                for (i in 0 until amount) {
                    val question = listVocabulary[i]
                    questions.add(question)
                }
                return questions
            }
        }
    }


    private fun pickLessonForQuestion(): ItemLesson {
        return listLesson.random()
    }

    /**
     * Returns the first lesson, in list order, whose vocabulary has no space and is shorter than 6
     * characters. Example: "apple" qualifies, while a 6-letter word qualifies for neither this nor
     * pickMultiWordLesson.
     */
    private fun pickSingleWordLesson(): ItemLesson? {

        val lessonTemp = listLesson.toMutableList()

        for (lesson in lessonTemp) {
            val words = lesson.vocabulary.split(" ")
            if (words.size == 1 && lesson.vocabulary.length < 6) return lesson
        }

        return null
    }

    /**
     * Returns the first lesson, in list order, whose vocabulary contains a space or is longer than
     * 6 characters, such as "ice cream".
     */
    private fun pickMultiWordLesson(): ItemLesson? {

        val lessonTemp = listLesson.toMutableList()

        for (lesson in lessonTemp) {
            val words = lesson.vocabulary.split(" ")
            if (words.size > 1 || lesson.vocabulary.length > 6) return lesson
        }

        return null
    }

    /**
     * Works on a copy of listLesson with the answer removed. Each pick is then removed, so the
     * amount choices are distinct from each other and from oldLesson.
     */
    private fun pickLessonChoices(amount: Int, oldLesson: ItemLesson): ArrayList<ItemLesson> {
        val remainingLessons = listLesson.toMutableList()
        remainingLessons.remove(oldLesson)

        val questionChoices = ArrayList<ItemLesson>()

        for (i in 0 until amount) {
            val questionChoice = remainingLessons.random()
            questionChoices.add(questionChoice)
            remainingLessons.remove(questionChoice)
        }

        return questionChoices
    }

    companion object

}
