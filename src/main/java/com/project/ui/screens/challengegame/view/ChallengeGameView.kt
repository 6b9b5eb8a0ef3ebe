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

/**
 * ChallengeGameFragment implements this interface. Every show call replaces the current question
 * fragment, so only one question is on screen at a time. The presenter chooses which method to
 * call for each question.
 */
interface ChallengeGameView {
    fun showWordSingle(questionWord: QuestionWord)
    fun showMissingWordSingle(questionMissingSingle: QuestionSelectMissingWord)
    fun showWordImage(questionWord: QuestionWord)
    fun showMissingWordCircle(questionMissingSingle: QuestionSelectMissingWord)
    fun showWordLearn(questionWord: QuestionWord)
    fun showMissingWordPair(questionMissingWord: QuestionSelectMissingWord)
    fun showWordPicture(questionWord: QuestionWord)
    fun showArrangeSentencesAlt(questionWord: GrammarChooseArrangeSentences)
    fun showArrangeSentences(questionWord: GrammarChooseArrangeSentences)
    /**
     * This takes ItemGrammarTrueFalse from com.project.models rather than a learning model.
     */
    fun showTrueFalse(questionWord: ItemGrammarTrueFalse)
    fun showChoiceCorrect(questionWord: GrammarChoiceCorrect)

    fun showLearn(questionLearn: QuestionLearn)
    fun showSortWord(questionSortWord: QuestionSortWord)
    fun showWordComplete(questionWord: QuestionWord)

    fun showWordAnswer(questionWord: QuestionWord)
    /**
     * The fragment shows this with the same AnswerTheQuestionFragment as showWordAnswer. Only the
     * question model differs.
     */
    fun showStudyAnswer(grammarStudyAnswerQuestion: GrammarStudyAnswerQuestion)
    fun showWords(questionWords: QuestionWords)
    fun showClassifyWords(questionClassify: QuestionClassifyWords)
    fun showWordMissing(questionWord: QuestionWord)
    fun showWordCircle(questionWordCircle: QuestionWord)
    fun showClassifyWordsAlt(questionLearn: QuestionClassifyWords)


    fun showWordsChoice(questionWords: QuestionWords)
    fun showWordsImage(questionWords: QuestionWords)
    fun showLearnAlt(questionLearn: QuestionLearn)
}
