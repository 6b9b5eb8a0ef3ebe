/*
 * Presents one multiple-choice question. loadQuestion must run first, because it sets the lateinit
 * question that every other method reads. It builds a shuffled list of explain texts and grades
 * the first pick, and any later pick only replays that outcome.
 */
package com.project.ui.screens.study.contract.impl

import android.os.Bundle
import com.project.ui.screens.study.contract.StudyContract
import com.project.ui.screens.study.learning.models.QuestionWord

class QuestionPresenter(private val view: StudyContract.View2) : StudyContract.Presenter {
    private lateinit var question: QuestionWord
    private val choices = ArrayList<String>()
    private var correct = false
    private var answered = false
    private var answer: String = ""

    override fun loadQuestion(bundle: Bundle) {
        // The Bundle must hold a parcelable under this key, or the !! throws.
        question = bundle.getParcelable("key_question_data")!!
        answer = question.lesson.vocabularyId
        view.resetViews()
        view.showImage(question.lesson.image)
        view.showPrompt(question.lesson.vocabulary, question.lesson.pronunciation)
        // The list holds the correct explain text plus one per other lesson, so with three other
        // lessons the view gets four entries in random order.
        choices.add(question.lesson.explain)
        question.otherLessons.forEach {
            choices.add(it.explain)
        }
        choices.shuffle()
        view.showChoices(choices)
    }

    override fun checkAnswer(pickedWord: String) {
        // Once answered, only the previous result is shown again
        if (answered) {
            view.showResult(answer, correct)
            return
        }
        // Grading uses exact string equality with the explain text, so the chosen string must
        // reach this method unchanged.
        correct = pickedWord == question.lesson.explain

        if (correct) {
            view.showCorrect()
            view.showNext()
        } else {
            view.showCorrectAnswer(question.lesson.explain)
            view.showWrong()
        }

        view.setAnswerState(correct)
        view.showAnswerFeedback(correct)
        // This flag is set last, so the first pick's feedback runs in full and every later call
        // takes the early return above.
        answered = true
    }

    override fun playSound() {
        view.setPronunciation(question.lesson.audio1)
    }

    override fun getQuestion(): QuestionWord = question

    override fun getChoices(): ArrayList<String> = choices

    override fun showQuestion() {
        view.showQuestionDetails(
            question.lesson.vocabulary,
            question.lesson.explain,
            question.lesson.pronunciation,
            question.lesson.exampleSentence,
            question.lesson.explainExampleSentence,
        )
    }

    override fun getSoundUrl(): String = question.lesson.audio1
}
