/*
 * Turns whichever question source a study answer screen receives into calls on AnswerQuestionView.
 * Callers set one or more sources through the setters. They then call loadOptions to show a
 * question, title and shuffled choices, or call showAnswerItem or showGrammarItem to replay a
 * graded item with its correct or wrong review. The read-only properties pick audio, question and
 * answer text from the same stored sources, each by its own priority. All state is in the seven
 * nullable fields, and only the setters change them.
 */
package com.project.ui.screens.study.answerthequestion.presenter

import com.project.chat.msg.ItemQuestionArena
import com.project.ui.screens.arena.home.view.maingame.model.ItemDataReviewArena
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.ui.screens.study.answerthequestion.model.ItemAnswerTheQuestion
import com.project.ui.screens.study.answerthequestion.model.ItemAnswerTheQuestionGrammar
import com.project.ui.screens.study.answerthequestion.view.AnswerQuestionView
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.PrepQuestion135162
import com.project.ui.screens.study.learning.models.QuestionWord

class AnswerTheQuestionPresenter constructor(private val view: AnswerQuestionView)
{
    /**
     * When several sources are set, loadOptions uses the first non-null one in the order prep,
     * arena, grammar, review, word; reviewItem and the two item fields are read by no property
     * getter.
     */
    private var wordQuestion:QuestionWord? = null
    private var prepQuestion: PrepQuestion135162? = null
    private var grammarQuestion:GrammarStudyAnswerQuestion? = null
    private var arenaItem:ItemQuestionArena? = null
    private var reviewItem:ItemDataReviewArena? = null
    private var answerItem:ItemAnswerTheQuestion? = null
    private var grammarItem:ItemAnswerTheQuestionGrammar? = null

    fun setWordQuestion(wordQuestion: QuestionWord?)
    {
        this.wordQuestion = wordQuestion
    }

    fun setPrepQuestion(prepQuestion: PrepQuestion135162?)
    {
        this.prepQuestion = prepQuestion
    }

    fun setGrammarQuestion(grammarQuestion: GrammarStudyAnswerQuestion?)
    {
        this.grammarQuestion = grammarQuestion
    }

    fun setArenaItem(arenaItem: ItemQuestionArena?)
    {
        this.arenaItem = arenaItem
    }

    fun setReviewItem(reviewItem: ItemDataReviewArena?)
    {
        this.reviewItem = reviewItem
    }

    fun setAnswerItem(answerItem: ItemAnswerTheQuestion?)
    {
        this.answerItem = answerItem
    }

    fun setGrammarItem(grammarItem: ItemAnswerTheQuestionGrammar?)
    {
        this.grammarItem = grammarItem
    }

    fun getArenaItem(): ItemQuestionArena? {
        return this.arenaItem
    }

    // Each source is tried in turn; a missing value falls through to the next one
    val audioUrl: String? get()
    {
        prepQuestion?.itemPrep?.audioPath?.let { return it }
        arenaItem?.audioPath?.let { return it }
        grammarQuestion?.grammar?.audio?.let { return it }
        return wordQuestion?.lesson?.audio2
    }

    /**
     * Arena items are not consulted here; only the word lesson's comment has hyphens turned into
     * spaces, so "look-up" is shown as "look up".
     */
    val questionText: String? get()
    {
        prepQuestion?.itemPrep?.comment?.let { return it }
        grammarQuestion?.grammar?.comment?.let { return it }
        return wordQuestion?.lesson?.comment?.replace("-"," ")
    }

    /**
     * Same priority as audioUrl, ending with the word lesson's explainExampleSentence.
     */
    val answerText: String? get()
    {
        prepQuestion?.itemPrep?.trueAnswer?.let { return it }
        arenaItem?.trueAnswer?.let { return it }
        grammarQuestion?.grammar?.trueAnswer?.let { return it }
        return wordQuestion?.lesson?.explainExampleSentence
    }

    /**
     * This and the next two getters read only the word lesson and return an empty string, never
     * null, when no word question is set.
     */
    val explanation: String get()
    {
        return wordQuestion?.lesson?.explain ?: ""
    }

    val pronunciation: String get()
    {
        return wordQuestion?.lesson?.pronunciation ?: ""
    }

    val vocabulary: String get()
    {
        return wordQuestion?.lesson?.vocabulary ?: ""
    }

    /**
     * Needs setAnswerItem called first with an item whose question is a QuestionWord, as the cast
     * and the !! assume it. Choices are shown with the flag false, and isChecked picks the correct
     * or wrong review.
     */
    fun showAnswerItem()
    {
        val question:QuestionWord = answerItem?.question as QuestionWord
        view.showQuestion((question.lesson.exampleSentence.replace("-"," ")))
        view.showListData(answerItem!!.listData,false)

        if (answerItem!!.isChecked)
        {
            view.showCorrectReview()
        }
        else
        {
            view.showWrongReview()
        }
    }

    fun showGrammarItem()
    {
        val question: GrammarStudyAnswerQuestion = grammarItem?.question as GrammarStudyAnswerQuestion
        // The grammar's true answer, not its question, is what fills the question area in this
        // review.
        view.showQuestion((question.grammar.trueAnswer))
        grammarItem?.listData?.let { view.showListData(it,false) }

        if (grammarItem!!.isChecked)
        {
            view.showCorrectReview()
        }
        else
        {
            view.showWrongReview()
        }
    }

    /**
     * Builds and shows the choices for the first non-null source; each new AnswerChoice keeps its
     * default index from AnswerState.normal(). Fresh lists are passed with the flag true, the
     * stored review list with false.
     */
    fun loadOptions()
    {
        if (prepQuestion != null)
        {
            val item = prepQuestion!!.itemPrep
            view.showQuestion(item.questionContent)
            view.showTitle(item.question)
            val listData: ArrayList<AnswerChoice> = ArrayList()
            // Empty strings are skipped only in this branch, so a prep item yields at most four
            // choices; with trueAnswer "A", falseAnswer1 "B", falseAnswer2 "" and falseAnswer3
            // "C", three choices are shown.
            if (item.trueAnswer != "")
            {
                listData.add(AnswerChoice(text = item.trueAnswer))
            }

            if (item.falseAnswer1 != "")
            {
                listData.add(AnswerChoice(text = item.falseAnswer1))
            }

            if (item.falseAnswer2 != "")
            {
                listData.add(AnswerChoice(text = item.falseAnswer2))
            }

            if (item.falseAnswer3 != "")
            {
                listData.add(AnswerChoice(text = item.falseAnswer3))
            }
            // Shuffling keeps the true answer, added first, from always appearing at the top.
            listData.shuffle()
            view.showListData(listData,true)
        }
        else if (arenaItem != null)
        {
            view.showQuestion((arenaItem!!.paragraph))
            view.showTitle(arenaItem!!.question)

            val listData: ArrayList<AnswerChoice> = ArrayList()
            // Arena and grammar lists take the true answer plus every false answer, with no
            // filtering of empty entries.
            listData.add(AnswerChoice(text = arenaItem!!.trueAnswer))

            for (ans in arenaItem!!.falseAnswers)
            {
                listData.add(AnswerChoice(text = ans ))
            }

            listData.shuffle()
            view.showListData(listData,true)
        }
        else if (grammarQuestion != null)
        {
            view.showQuestion((grammarQuestion!!.grammar.question))
            view.showTitle(grammarQuestion!!.grammar.titleQuestion)

            val listData: ArrayList<AnswerChoice> = ArrayList()
            listData.add(AnswerChoice(text = grammarQuestion!!.grammar.trueAnswer))

            for (ans in grammarQuestion!!.grammar.falseAnswers)
            {
                listData.add(AnswerChoice(text = ans ))
            }

            listData.shuffle()
            view.showListData(listData,true)
        }
        else if (reviewItem != null)
        {
            // The stored listAnswer is shown as is, without shuffling or a title; the cast assumes
            // the review item's question is an ItemQuestionArena.
            val question:ItemQuestionArena = reviewItem?.question as ItemQuestionArena
            view.showQuestion((question.paragraph))
            view.showListData(reviewItem!!.listAnswer,false)
        }
        else
        {
            // With no word question at all, this shows an empty question and a single empty
            // choice.
            val lesson = wordQuestion?.lesson
            val explain: String = lesson?.exampleSentence?.replace("-"," ") ?: ""
            view.showQuestion((explain))

            val listData: ArrayList<AnswerChoice> = ArrayList()
            val trueAnswer: String = lesson?.explainExampleSentence ?: ""
            listData.add(AnswerChoice(text = trueAnswer))
            // Distractors are the explainExampleSentence of each other lesson, the same field
            // answerText uses for the word lesson's true answer.
            wordQuestion?.otherLessons?.let { answers ->
                for (ans in answers)
                {
                    val answer: String = ans.explainExampleSentence
                    listData.add(AnswerChoice(text = answer))
                }
            }
            listData.shuffle()
            view.showListData(listData,true)
        }
    }
}
