package com.project.ui.screens.study.complete_sentences.presenter

import android.os.Bundle
import com.project.ui.screens.study.complete_sentences.CompleteSentencesContract
import com.project.ui.screens.study.complete_sentences.model.ItemCompleteSentenceGrammar
import com.project.ui.screens.study.learning.models.PrepQuestion8499
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionWord

/**
 * Reads the question out of the fragment arguments, pushes it to view and keeps its id. Only the
 * lateinit field for the loaded type is ever set.
 */
class CompleteSentencesPresenter(private val view: CompleteSentencesContract.View2) :
    CompleteSentencesContract.Presenter {
    private lateinit var grammarId: String
    lateinit var questionPrep: PrepQuestion8499
    lateinit var questionSelectMissingWord: QuestionSelectMissingWord
    lateinit var questionWord: QuestionWord
    lateinit var questionReviewChallenge: ItemCompleteSentenceGrammar

    init {
        grammarId = ""
    }


    override fun loadQuestion(bundle: Bundle) {
        // Question type: 0 = word, 4 = prep, 8 = review challenge, any other = missing word
        when (bundle.getInt("key_question_type")) {
            0 -> {
                // The !! throws if the arguments hold no object of this type under
                // "key_question_data".
                questionWord = bundle.getParcelable<QuestionWord>("key_question_data")!!
                this.view.loadWord(questionWord)
                this.grammarId = questionWord.lesson.vocabularyId
            }
            4 -> {
                questionPrep = bundle.getParcelable<PrepQuestion8499>("key_question_data")!!
                this.view.loadPrepQuestion(questionPrep)
                this.grammarId = questionPrep.itemPrep.questionId
            }
            8 -> {
                questionReviewChallenge = bundle.getParcelable<ItemCompleteSentenceGrammar>("key_question_data")!!
                this.view.loadSentence(questionReviewChallenge)
                this.grammarId = questionReviewChallenge.data.grammarId
            }
            else -> {
                questionSelectMissingWord = bundle.getParcelable<QuestionSelectMissingWord>("key_question_data")!!
                this.view.loadMissingWord(questionSelectMissingWord)
                this.grammarId = questionSelectMissingWord.grammar.grammarId

            }
        }
        // Runs after the matching load call, whatever the question type.
        this.view.start()
    }

    /**
     * Empty until loadQuestion has run.
     */
    override fun getGrammarId(): String {
        return grammarId
    }

    /**
     * Needs a prior loadQuestion with a type other than 0, 4 or 8. Otherwise
     * questionSelectMissingWord is unset and reading it throws.
     */
    override fun saveGrammarReview(yourAnswer: String, listAnswer: ArrayList<String>) {
        view.loadGrammar(questionSelectMissingWord.grammar, yourAnswer, listAnswer)
    }

    /**
     * Explains the loaded question: a word question names its word and meaning, the others pass a
     * null first argument, which makes the fragment open the single-text help dialog.
     */
    override fun showHelp() {
        when {
            ::questionWord.isInitialized -> view.showHelpDialog(questionWord.lesson.vocabulary, questionWord.lesson.explain)
            ::questionPrep.isInitialized -> view.showHelpDialog(null, questionPrep.itemPrep.comment)
            else -> view.showHelpDialog(
                null,
                questionSelectMissingWord.grammar.comment
            )
        }
    }


}
