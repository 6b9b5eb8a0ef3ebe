/*
 * Judges one picture-and-word question and drives LearnContract.View2. restoreState must run
 * first: it reads "type.data" and "key_question_data" and sets up either review mode (type 2, an
 * ItemLearnByMeaning) or normal mode (a QuestionWord). In normal mode it picks at random between
 * the word's own image and its first other lesson's image. onPageSelected judges the chosen
 * position against that pick once, and later calls replay the stored result. Audio comes from the
 * question's lesson in either mode.
 */
package com.project.ui.screens.study.learning.view.type_learn_2.view.presenter

import android.os.Bundle
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.view.type_learn_2.view.LearnContract
import com.project.ui.screens.study.learning.view.type_learn_2.view.model.ItemLearnByMeaning

class TypeLearnPresenter(
    private val view: LearnContract.View2
) : LearnContract.Presenter {
    /**
     * After the first judgement, later page selections only replay the stored state.
     */
    private var hasShown = false
    private lateinit var question: QuestionWord
    private lateinit var questionDataReview: ItemLearnByMeaning
    private var isCorrect: Boolean = false
    private var wordText: String = ""
    /**
     * Stays -1 until restoreState runs; only the value 2 selects review mode, and every other
     * value takes the normal path.
     */
    private var type: Int = -1
    override fun restoreState(bundle: Bundle) {
        type = bundle.getInt("type.data")
        if (type == 2) {
            view.hideCheckButton()
            view.styleReviewLayout()
            // The !! throws if the bundle has no item under this key.
            questionDataReview =
                bundle.getParcelable<ItemLearnByMeaning>("key_question_data")!!
            wordText = questionDataReview.questionWord.lesson.vocabularyId
            // In review mode the image shown is the item's url, not a lesson image.
            expectedAnswer = questionDataReview.url
            view.showImage(expectedAnswer)
             var value = questionDataReview.question as QuestionWord
            view.showWord(value.lesson.vocabulary)
            // isChecked chooses between the correct state with a next button and the neutral state with
            // a continue button.
            if (questionDataReview.isChecked) {
                view.showCorrectFeedback()
                view.showNextButton()
            } else {
                view.hideFeedback()
                view.showContinueButton()
            }

        } else {
            question = bundle.getParcelable<QuestionWord>("key_question_data")!!
            wordText = question.lesson.vocabularyId
            // A value of 0 shows the first other lesson's image, and 1 shows the question's own
            // image; otherLessons must have at least one entry.
            val randomType = (0..1).random()
            val choice = if (randomType == 0)
                question.otherLessons[0]
            else
                question.lesson
            expectedAnswer = choice.image
             view.showImage(expectedAnswer)
            view.showWord(question.lesson.vocabulary)
        }


    }
    /**
     * Holds the image URL that was shown; getCorrectIndex compares it with the lesson image.
     */
    private var expectedAnswer: String = ""
    override fun onSpeakClick() {
        // Review mode takes audio from the wrapped question and normal mode from the question's
        // lesson; both use audio1.
        if (type == 2)
            view.playAudio(  (questionDataReview.question as QuestionWord).lesson.audio1)
        else view.playAudio(question.lesson.audio1)
    }


    override fun getAudioUrl(): String {
        return if (type == 2) (questionDataReview.question as QuestionWord).lesson.audio1 else question.lesson.audio1
    }

    override fun getQuestion(): QuestionWord {
        return question
    }
    override fun showQuestionDetails() {
        view.showQuestionDetails(
            question.lesson.vocabulary,
            question.lesson.explain,
            question.lesson.pronunciation,
            question.lesson.exampleSentence,
            question.lesson.explainExampleSentence
        )
    }

    override fun onPageSelected(position: Int) {
        if (hasShown) {
            // If the page has already been shown, just restore the question and its answer state
            view.showQuestion(question, expectedAnswer, isAnswered)
            view.showAnswerState(wordText, isCorrect)
            return
        }

        // Check if the selected position is the correct answer
        isCorrect = position == getCorrectIndex()
        if (position == getCorrectIndex()) {
            view.showCorrectResult()
            // Only a correct selection marks the question as answered.
            isAnswered = true
            view.enableOptions()
            view.showCorrectFeedback()
        } else {
            isAnswered = false
            view.showWrongFeedback()
            view.hideFeedback()
            view.showWrongResult()
        }

        // This is set only after judging, so the first selection alone decides isCorrect and
        // isAnswered.
        hasShown = true
    }


    private var isAnswered: Boolean = false // Lưu trữ trạng thái của câu trả lời


    private fun getCorrectIndex(): Int {
        // Returns 1 when the shown image is the lesson's own image and 0 otherwise, so 1 also
        // results when the other lesson's image is the same as the lesson's.
        return if (question.lesson.image == expectedAnswer) 1 else 0
    }
}
