/*
 * Lists the question screens the challenge game can show, one method per question kind, each
 * taking the model that screen needs. ChallengeGameFragment implements them by installing a
 * matching child screen, so a new question kind needs both a method here and an implementation
 * there.
 */
package com.project.ui.screens.challengegame.view

import com.project.models.ItemGrammarTrueFalse
import com.project.ui.screens.study.learning.models.GrammarChoiceCorrect
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.project.ui.screens.study.learning.models.GrammarStudyAnswerQuestion
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.models.QuestionSelectMissingWord
import com.project.ui.screens.study.learning.models.QuestionSortWord
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.models.QuestionWords

interface ChallengeGameView {
    /**
     * QuestionWord backs eight of these methods, so the method called, not the model type, decides
     * which screen appears.
     */
    fun showWordSingle(question: QuestionWord)
    /**
     * The three QuestionSelectMissingWord methods map to three different fragments in the
     * implementation.
     */
    fun showMissingWordSingle(question: QuestionSelectMissingWord)
    fun showWordImage(question: QuestionWord)
    fun showMissingWordCircle(question: QuestionSelectMissingWord)
    fun showWordLearn(question: QuestionWord)
    fun showMissingWordPair(question: QuestionSelectMissingWord)
    fun showWordPicture(question: QuestionWord)
    /**
     * Both arrange-sentence methods take the same model; the fragment maps them to
     * ArrangeSentencesFragment2 and ArrangeSentencesFragment respectively.
     */
    fun showArrangeSentencesAlt(question: GrammarChooseArrangeSentences)
    fun showArrangeSentences(question: GrammarChooseArrangeSentences)
    fun showTrueFalse(question: ItemGrammarTrueFalse)
    fun showChoiceCorrect(question: GrammarChoiceCorrect)

    fun showLearn(question: QuestionLearn)
    fun showSortWord(question: QuestionSortWord)
    fun showWordComplete(question: QuestionWord)

    fun showWordAnswer(question: QuestionWord)
    fun showStudyAnswer(question: GrammarStudyAnswerQuestion)
    fun showWords(question: QuestionWords)
    fun showClassifyWords(question: QuestionClassifyWords)
    fun showWordMissing(question: QuestionWord)
    fun showWordCircle(question: QuestionWord)
    fun showClassifyWordsAlt(question: QuestionClassifyWords)


    fun showWordsChoice(question: QuestionWords)
    fun showWordsImage(question: QuestionWords)
    fun showLearnAlt(question: QuestionLearn)
}
