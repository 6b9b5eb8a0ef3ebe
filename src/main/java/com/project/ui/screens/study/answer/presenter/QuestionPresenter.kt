/*
 * Drives a multiple-choice study question for an AnswerScreenCallback view. loadFromBundle must
 * run first: it stores a vocabulary or grammar question, derives the answer id, builds and
 * shuffles the options and pushes them to the view. checkAnswer then grades the selected option
 * against the stored true answer and shows feedback, and a second call submits the result instead.
 * Type 2 or 3 selects the grammar data in every method, and any other type uses the vocabulary
 * data.
 */
package com.project.ui.screens.study.answer.presenter

import android.os.Bundle
import com.project.ui.screens.study.callback.AnswerScreenCallback
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.QuestionWord

/**
 * Presenter handling question logic
 */
class QuestionPresenter(private val view: AnswerScreenCallback) : QuestionContract {

    private var question: QuestionWord? = null
    private var grammarQuestion: GrammarStudyAnswerQuestion? = null
    private var type = 0
    private var categoriesType: Int = 0
    /**
     * Set after the first checkAnswer call and never reset here, so every later call only submits
     * the result.
     */
    private var answered = false  // Track if answer has been submitted
    private var answerId: String = ""
    /**
     * Only appended to and never cleared, so a repeated loadFromBundle adds a second set of
     * options.
     */
    private val choices = ArrayList<String>()
    private var isCorrect: Boolean = false

    override fun getQuestion(): QuestionWord? = question

    override fun getGrammarQuestion(): GrammarStudyAnswerQuestion? = grammarQuestion

    override fun getCategoriesType(): Int = categoriesType

    override fun getAnswerId(): String = answerId

    override fun isCorrect(): Boolean = isCorrect


    override fun getChoices(): ArrayList<String> = choices
    override fun loadFromBundle(bundle: Bundle) {
        question = bundle.getParcelable("key_question_data")
        grammarQuestion = bundle.getParcelable("key.grammar.data")
        type = bundle.getInt("key.type")

        // A vocabulary question takes precedence; categoriesType comes only from grammar data and
        // otherwise stays 0.
        if (question != null) {
            answerId = question?.lesson?.vocabularyId ?: ""
        } else if (grammarQuestion != null) {
            answerId = grammarQuestion?.grammar?.grammarId ?: ""
            categoriesType = grammarQuestion?.grammar?.categoriesType ?: 0
        }

        // Prepare choices
        if (type == TYPE_2 || type == TYPE_3) {
            view.showSubtitle(grammarQuestion?.grammar?.question ?: "", "")
            choices.add(grammarQuestion?.grammar?.trueAnswer ?: "")
            choices.addAll(grammarQuestion?.grammar?.falseAnswers ?: ArrayList())
            choices.shuffle()
            view.showTitle(grammarQuestion?.grammar?.titleQuestion ?: "")
            view.showOptions(choices)
        } else {
            val lesson = question?.lesson
            view.showSubtitle(lesson?.vocabulary ?: "", lesson?.pronunciation ?: "")

            // The options are the correct explanation plus one per other lesson; a missing lesson
            // adds an empty option.
            choices.add(lesson?.explain ?: "")
            question?.otherLessons?.forEach {
                choices.add(it.explain)
            }

            choices.shuffle()
            view.showOptions(choices)

        }
    }

    override fun checkAnswer(selectedOption: String) {
        // If already answered, proceed to next
        if (answered) {
            view.submitResult()
            return
        }

        if (type == TYPE_2 || type == TYPE_3) {
            isCorrect = selectedOption == (grammarQuestion?.grammar?.trueAnswer ?: "")
            if (isCorrect) {
                view.showCorrectAnswer()
            } else {
                view.showWrongAnswer(grammarQuestion?.grammar?.trueAnswer ?: "")
            }
        } else {
            // Grading compares option text, so any choice whose text equals the explanation counts
            // as correct.
            isCorrect = selectedOption == question?.lesson?.explain
            if (isCorrect) {
                view.showCorrectAnswer()
            } else {
                view.showWrongAnswer(question?.lesson?.explain ?: "")
            }
            view.setSubmitEnabled(selectedOption == question?.lesson?.explain)
            // Only vocabulary answers are saved, and the cast requires a loaded vocabulary
            // question.
            view.saveExamItem(question as QuestionWord, isCorrect)
        }

        answered = true  // Mark as answered after showing feedback
    }

    override fun showHelp() {
        if (type == TYPE_2 || type == TYPE_3) {
            // Grammar help passes no vocabulary and shows the grammar comment in the explanation
            // slot, with empty strings for the rest.
            view.showDetails(null, grammarQuestion?.grammar?.comment ?: "", "", "", "")
        } else {
            // The cleaned sentence is not used
            (question?.lesson?.exampleSentence?.replace("-", " ") ?: "")
                .replace("[", " ")
                .replace("]", " ")
            val lesson = question?.lesson

            view.showDetails(
                lesson?.vocabulary ?: "",
                lesson?.explain,
                lesson?.pronunciation,
                lesson?.exampleSentence,
                lesson?.explainExampleSentence
            )
        }
    }

    /**
     * An empty string is returned when the matching data or its audio is missing.
     */
    override fun getAudioUrl(): String =
        if (type == TYPE_2 || type == TYPE_3)
            grammarQuestion?.grammar?.audio ?: ""
        else
            question?.lesson?.audio1 ?: ""

    companion object {
        const val TYPE_2 = 2
        const val TYPE_3 = 3
    }
}
