/*
 * Reads a question from the screen's Bundle, turns it into a list of AnswerChoice items and pushes
 * that list and other texts to ChoiceCorrectGrammarView. loadArguments must run first, because
 * every other method reads the fields it fills. The data source depends on the type: the
 * true/false grammar item, the prep item for type 5, or a stored review item. The shared answers
 * list is filled by showTrueFalseChoices or showPrepChoices and later handed back to the view by
 * showExplanation.
 */
package com.project.ui.screens.study.choicecorrectgrammar.presenter

import android.os.Bundle
import com.project.chat.msg.ItemQuestionArena
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.ui.screens.study.choicecorrectgrammar.model.ItemChoiceCorrectGrammar
import com.project.ui.screens.study.choicecorrectgrammar.view.ChoiceCorrectGrammarView
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.PrepQuestion144147

class ChoiceCorrectPresenter(private val view: ChoiceCorrectGrammarView) {

    /**
     * Each source is nullable and set only when the bundle holds it, so getters fall back through
     * them with elvis defaults.
     */
    private var arenaData: ItemQuestionArena? = null
    private var grammarData: ItemChoiceCorrectGrammar? = null
    private var trueFalseData: GrammarChoiceCorrect? = null
    private var prepData: PrepQuestion144147? = null
    /**
     * Entries are appended and never cleared in this class.
     */
    private val answers = arrayListOf<AnswerChoice>()
    /**
     * Stays -1 until loadArguments runs; a null bundle then yields 0.
     */
    private var questionType: Int = -1
    private var categoriesType: Int = 0
    var grammarId = ""
        private set
    fun loadArguments(bundle: Bundle?) {
        trueFalseData = bundle?.getParcelable("key.data")
        arenaData = bundle?.getParcelable("key.arena")
        grammarData = bundle?.getParcelable("key.data.review")
        prepData = bundle?.getParcelable("key.data.prepep")
        questionType = bundle?.getInt("key.type") ?: 0
        // Types 1 and 2 both take the id from trueGrammar; any other type, such as 5, leaves it
        // empty.
        grammarId = when(questionType){
            1 ->{
                trueFalseData?.trueGrammar?.grammarId ?: ""

            }
            2 ->{
                trueFalseData?.trueGrammar?.grammarId ?: ""
            }
            else -> ""

        }
        // Without a true/false item, categoriesType keeps its default of 0.
        trueFalseData?.let {
            categoriesType = it.trueGrammar.categoriesTypeNumber
        }
    }

    /**
     * The true sentence is always at index 0, followed by each wrong sentence in list order; for
     * example, one true and two wrong give three choices with the correct one first.
     */
    fun showTrueFalseChoices() {
        val answertrue = trueFalseData?.trueGrammar?.trueSentence ?: ""
        answers.add(AnswerChoice(text = answertrue))
        trueFalseData?.listWrong?.forEach { answers.add(AnswerChoice(text = it.falseSentence)) }
        view.showAnswers(answers)
    }

    fun showPrepChoices() {
        val data = prepData?.trueItem
        val answertrue = data?.trueAnswer ?:""
        answers.add(AnswerChoice(text = answertrue))
        prepData?.listWrong?.forEach { answers.add(AnswerChoice(text = it.falseAnswer)) }
        view.showQuestionTitle(prepData?.trueItem?.question ?:"")
        view.showAnswers(answers)
    }

    fun showReviewChoices() {
        // This local list shadows the field, so a review never changes the shared answers.
        val answers = arrayListOf<AnswerChoice>()
        grammarData?.let { answers.addAll(it.listData) }
        view.showAnswers(answers)
        // The review item must be in the bundle, since the !! throws when it is null.
        view.showResult(grammarData!!.isChecked)
    }

    // Type 5 is a prep question; other types are grammar questions.
    fun getSentence(): String {
        return if(questionType == 5) {
            prepData?.trueItem?.trueAnswer ?: ""
        } else {
            trueFalseData?.trueGrammar?.trueSentence ?: ""
        }
    }

    fun showExplanation() {
        // Only true/false questions have this explanation; for other sources nothing is shown.
        trueFalseData?.let { view.showQuestion(it.trueGrammar, answers) }
    }

    fun showExplanationText() {
        if(questionType == 5) {
            val text= prepData?.trueItem?.comment ?: ""
            view.showDialog(text)
        } else {
            view.showDialog(trueFalseData?.trueGrammar?.explainTrueSentence ?: "")
        }
    }

    fun getQuestionId(): String {
        // Returns the first id present in the order arena, grammar, prep; with no arena data but a
        // grammar item, the grammarId is returned.
        return arenaData?.questionId
                ?: trueFalseData?.trueGrammar?.grammarId
                ?: prepData?.trueItem?.questionId
                ?: ""
    }

    fun getCategoriesType(): Int = categoriesType
}
