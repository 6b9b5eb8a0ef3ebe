/*
 * Declares the contract between a learning screen and the code that drives it, as two nested
 * interfaces with no code of their own. LearningView receives question models from the models
 * package, each through its own type-specific show method, and also takes step-count and progress
 * calls. LearningListener takes loaded lesson, vocabulary, grammar and prep data and starts each
 * kind of step sequence. It also records per-question statistics and has send and submit methods
 * that each take a nullable Api. The order in which these calls are made is left to the
 * implementations.
 */
package com.project.ui.screens.study.learning

import com.base.api.Api
import com.project.model.LessonTimeRecord
import com.project.models.GrammarData
import com.project.models.ItemGrammar148151
import com.project.models.ItemGrammarTrueFalse
import com.project.models.ItemVocabulary3ByLesson
import com.project.models.PrepExamData
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.PrepQuestion135162
import com.project.ui.screens.study.learning.models.PrepQuestion140147
import com.project.ui.screens.study.learning.models.PrepQuestion144147
import com.project.ui.screens.study.learning.models.PrepQuestion4042
import com.project.ui.screens.study.learning.models.PrepQuestion4348
import com.project.ui.screens.study.learning.models.PrepQuestion7383
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.PrepSentence
import com.project.ui.screens.study.learning.models.Question
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.models.QuestionWords

interface LearningHost {
    /**
     * Every method here returns Unit, so the view reports nothing back through this interface.
     */
    interface LearningView {
        /**
         * Takes the whole question list at once, while the show methods below take one question
         * each; callers must pass an ArrayList, not just any List.
         */
        fun showQuestions(questions: ArrayList<Question>)

        /**
         * These five share the QuestionLearn parameter type, so the type does not tell them apart;
         * the caller chooses which one to invoke for a given question.
         */
        fun showLearn(question: QuestionLearn)
        fun showLearnAlt(question: QuestionLearn)
        fun nextLearn(question: QuestionLearn)
        fun skipLearn(question: QuestionLearn)
        fun finishLearn(question: QuestionLearn)
        /**
         * The single and pair variants take the same QuestionSelectMissingWord; only the method
         * name separates them.
         */
        fun showMissingWordSingle(question: QuestionSelectMissingWord)
        fun showMissingWordPair(question: QuestionSelectMissingWord)
        fun showSortWord(question: QuestionSortWord)
        // circle
        fun showWordCircle(question: QuestionWord)
        fun showWordAnswer(question: QuestionWord)
        // complete the sentence
        fun showWordComplete(question: QuestionWord)
        // learn the meaning
        fun showWordLearn(question: QuestionWord)
        fun showWordPicture(question: QuestionWord)
        fun showWordSingle(question: QuestionWord)
        fun showWordImage(question: QuestionWord)
        fun showWordMissing(question: QuestionWord)
        // classify the words
        fun showClassifyWords(question: QuestionClassifyWords)
        fun showClassifyWordsAlt(question: QuestionClassifyWords)
        /**
         * These five take a QuestionWords, while the word methods above take a single
         * QuestionWord.
         */
        fun showWords(question: QuestionWords)
        fun showWordsImage(question: QuestionWords)
        fun showWordsChoice(question: QuestionWords)
        fun showWordsTriangle(question: QuestionWords)
        fun showWordsRandom(question: QuestionWords)
        // study answer
        fun showStudyAnswer(question: GrammarStudyAnswerQuestion)
        // sort sentence
        fun showArrangeSentences(question: GrammarChooseArrangeSentences)
        fun showArrangeSentencesAlt(question: GrammarChooseArrangeSentences)
        // choose correct
        fun showChoiceCorrect(question: GrammarChoiceCorrect)
        /**
         * setStepCount and updateProgress carry only plain Ints; this interface fixes neither the
         * range of index nor whether it starts at zero or one.
         */
        fun setStepCount(stepCount: Int)
        fun updateProgress(index: Int)
        fun finishLearning()
        fun onStepCompleted()
        /**
         * Unlike the other show methods, this takes a raw ItemGrammarTrueFalse rather than a
         * Question subclass.
         */
        fun showTrueFalse(item: ItemGrammarTrueFalse)
        fun showPrep135162(question: PrepQuestion135162)

        fun showPrep144147(question: PrepQuestion144147)
        fun showPrep140147(question: PrepQuestion140147)
        fun showPrep4348(question: PrepQuestion4348)
        /**
         * Apart from this one, PrepQuestion8499 is the only prep type with its own check method.
         */
        fun checkPrep4348(question: PrepQuestion4348)

        fun showPrep7383(question: PrepQuestion7383)
        fun showPrep8499(question: PrepQuestion8499)
        fun showPrepSentence(question: PrepSentence)
        fun checkPrep8499(question: PrepQuestion8499)

        /**
         * PrepQuestion8499 is the only prep type with show, check and next methods.
         */
        fun nextPrep8499(question: PrepQuestion8499)
        fun showPrep4042(question: PrepQuestion4042)
    }

    /**
     * Every method here returns Unit except getScore.
     */
    interface LearningListener {
        /**
         * Every send and submit method takes Api as nullable, so an implementation has to cope
         * with a null handle.
         */
        fun submitSumGrammar(api: Api?, page: Int)
        fun sendLessonTime(api: Api?, time: LessonTimeRecord)
        fun sendPronounceStatistic(api: Api?, lessonId: String)
        fun sendVocabularyStatistic(api: Api?, lessonId: String, lessonColor: Int)
        /**
         * startedTime is a Long; its unit is set by whoever calls this.
         */
        fun sendTimeExamStatistic(api: Api?, lessonId: String, startedTime: Long)
        fun sendGrammarStatistic(api: Api?, lessonId: String, lessonColor: Int)

        /**
         * These receive data that is already loaded; in showPrepExam, type is a plain Int whose
         * values are not defined in this file.
         */
        fun showLessons(lessons: ArrayList<ItemLesson>)
        fun showVocabulary(list: ArrayList<ItemVocabulary3ByLesson>)
        fun showGrammarList(list: ArrayList<ItemGrammar148151>)
        fun showGrammar(data: GrammarData)
        fun showPrepExam(data: PrepExamData, type: Int)
        //statistic
        fun getScore(): Float
        /**
         * score is nullable and defaults to 0, so a call that leaves it out passes 0, while an
         * explicit null is still allowed.
         */
        fun addIdStatistic(key: String, isCorrect: Boolean, score: Int? = 0)
        // core
        fun startPronounceSteps()
        fun startGrammarSteps()
        fun startLessonSteps()
        fun onComplete()
        //progress
        fun addSumGrammarAnswer(page: Int, result: Boolean)
        fun startPrepSteps()
        fun startSummarySteps()

    }
}
