/*
 * Reads a single question from a Bundle, picks its kind from the integer under "key_question_type"
 * and pushes it to the view. showAnswer later builds feedback from the stored question. Each type
 * fills a different lateinit field, so showAnswer and the getters depend on which branch
 * loadQuestion took. Review types 2 and 9 hide the check button and show right or wrong at once
 * from the item's isChecked flag.
 */
package com.project.ui.screens.study.missingwordsingle.rectangle.presenter

import android.os.Bundle
import android.os.Parcelable
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.missingwordsingle.MissingWordSingleContract.MissingWordSinglePresenter
import com.project.ui.screens.study.missingwordsingle.MissingWordSingleContract.MissingWordSingleView
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleGrammar
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleVocabulary

class MissingWordRectanglePresenter(private val view: MissingWordSingleView) :
    MissingWordSinglePresenter {
    /**
     * Assigned only for types 1 and 8. Reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionSelectMissingWord: QuestionSelectMissingWord

    lateinit var questionPrep: PrepQuestion8499

    /**
     * Assigned only for type 2. The grammar counterpart below is assigned only for type 9.
     */
    lateinit var questionReview: ItemSelectMissingWordRectangleVocabulary

    lateinit var questionReviewChallengeGrammar: ItemSelectMissingWordRectangleGrammar

    lateinit var questionWord: QuestionWord

    /**
     * Holds 0 until loadQuestion runs, and showAnswer branches on it.
     */
    private var questionType = 0

    /**
     * Only type 1 writes this. Every other type leaves it at 0.
     */
    private var categoriesType = 0

    /**
     * Types 2 and 9 never write this, so it keeps its initial value for them.
     */
    private var grammarId = ""

    override fun loadQuestion(bundle: Bundle) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without a type is treated as a
        // type 0 word question.
        questionType = bundle.getInt("key_question_type")
        view.showInstructions()
        when (questionType) {
            0 -> {
                // The !! throws if the data key is absent, and the cast throws ClassCastException
                // if the stored Parcelable is a different class.
                questionWord = bundle.getParcelable<Parcelable>("key_question_data")!! as QuestionWord
                view.showWordQuestion(questionWord, questionType)
                // For word questions the vocabulary id stands in as grammarId, so getGrammarId
                // returns it too.
                grammarId = questionWord.lesson.vocabularyId
                view.showSentence(grammarId, questionWord.lesson.vocabulary)
            }
            1 -> {
                questionSelectMissingWord =
                    bundle.getParcelable<Parcelable>("key_question_data")!! as QuestionSelectMissingWord
                view.showSelectMissingWordQuestion(questionSelectMissingWord)
                grammarId = questionSelectMissingWord.grammar.grammarId
                categoriesType = questionSelectMissingWord.grammar.categoriesTypeNumber
                view.showSentence(grammarId, questionSelectMissingWord.grammar.sentence)
            }
            2 -> {
                view.showReviewStart()
                questionReview =
                    bundle.getParcelable<Parcelable>("key_question_data")!! as ItemSelectMissingWordRectangleVocabulary
                view.showVocabularyReview(questionReview, questionType)
                view.hideCheckButton()
                // The outcome comes from the stored item's isChecked, not from any new user input.
                if (questionReview.isChecked) view.showCorrect() else view.showIncorrect()
            }
            5 -> {
                questionWord = bundle.getParcelable<Parcelable>("key_question_data")!! as QuestionWord
                view.showWordQuestion(questionWord, questionType)
                // Unlike type 0, type 5 hides the check button and sends no sentence to the view.
                view.hideCheckButton()
                grammarId = questionWord.lesson.vocabularyId
            }
            7 -> {
                questionPrep = bundle.getParcelable<Parcelable>("key_question_data")!! as PrepQuestion8499
                view.showPrepQuestion(questionPrep, questionType)
                // For prep questions the question id becomes grammarId.
                grammarId = questionPrep.itemPrep.questionId
            }
            8 -> {
                questionSelectMissingWord =
                    bundle.getParcelable<Parcelable>("key_question_data")!! as QuestionSelectMissingWord
                view.showSelectMissingWordQuestion(questionSelectMissingWord)
                grammarId = questionSelectMissingWord.grammar.grammarId
            }
            9 -> {
                view.showReviewStart()
                questionReviewChallengeGrammar =
                    bundle.getParcelable<Parcelable>("key_question_data")!! as ItemSelectMissingWordRectangleGrammar
                view.hideCheckButton()
                view.showGrammarReview(questionReviewChallengeGrammar, questionType)
                if (questionReviewChallengeGrammar.isChecked) view.showCorrect() else view.showIncorrect()
            }
            else -> {
            }
        }
    }

    /**
     * Requires loadQuestion to have run first. Any type other than 1, 7 or 8 reads questionWord, and
     * only types 0 and 5 assign it.
     */
    override fun showAnswer() {
        if (questionType != 1) {
            when (questionType) {
                7 -> {
                    // Prep feedback has no title and carries only the item's comment.
                    view.showFeedback(
                        null,
                        questionPrep.itemPrep.comment,
                        "",
                        "",
                        ""
                    )
                }
                // Type 8 shares the feedback of type 1, which is handled in the outer else.
                8 -> {
                    view.showFeedback(null, questionSelectMissingWord.grammar.comment, "", "", "")
                }
                else -> {
                    // Title is the vocabulary and text is explain; the note is empty, answer is
                    // the plain example sentence and hint is the explained one.
                    view.showFeedback(
                        questionWord.lesson.vocabulary,
                        questionWord.lesson.explain,
                        "",
                        questionWord.lesson.plainExampleSentence,
                        questionWord.lesson.explainExampleSentence
                    )
                }
            }
        } else {
            view.showFeedback(null, questionSelectMissingWord.grammar.comment, "", "", "")
        }
    }

    override fun getGrammarId(): String {
        // Returns whatever the last loadQuestion branch stored. For example, type 7 returns
        // itemPrep.questionId.
        return grammarId
    }

    override fun getCategoriesType(): Int {
        return categoriesType
    }
}
