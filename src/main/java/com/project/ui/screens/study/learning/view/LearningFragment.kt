/*
 * Runs one learning session whose kind comes from the "key.type" argument: 1 lesson lists, 2
 * grammar, 3 pronounce lessons, 4 prep exam and 5 grammar summary, while 7 reads grammar from
 * "key.exam". onCreate passes the argument data to LearningPresenter, which gets this fragment as
 * its view, and onActivityCreated starts the matching step sequence. The presenter then calls the
 * show, next, check, finish and skip methods, and each of them builds one exercise fragment and
 * hands it to replaceChildFragment. Answers come back through updateResult and onAnswer, which
 * feed the activity-scoped AnswerViewModel and the presenter's statistics and move the question
 * counter in the action bar. finishLearning reports time and per-type statistics and opens the
 * completion dialog, and dialog results return through onActivityResult, which leaves the screen
 * via isReady.
 */
package com.project.ui.screens.study.learning.view

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.base.util.Logger
import com.base.util.findChildFragment
import com.base.util.handleBackPress
import com.base.util.replaceChildFragment
import com.project.model.LessonTimeRecord
import com.project.models.GrammarData
import com.project.models.ItemGrammar148151
import com.project.models.ItemGrammarTrueFalse
import com.project.models.ItemVocabulary3ByLesson
import com.project.models.PrepExamData
import com.project.ui.actionbar.ActionBarLearning
import com.project.ui.actionbar.ActionBarLearningExam
import com.project.ui.actionbar.ActionBarPrep
import com.project.ui.customview.CompleteDialog
import com.project.ui.customview.ConfirmQuitDialog
import com.project.ui.screens.exam.fillmissingwordsprep.view.FillMissingWordsPrepFragment
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.answerthequestion.view.AnswerTheQuestionFragment
import com.project.ui.screens.study.arrange_sentences.views.ArrangeSentencesFragment
import com.project.ui.screens.study.arrange_sentences.views.ArrangeSentencesFragment2
import com.project.ui.screens.study.audio_recognition.view.AudioRecognitionFragment
import com.project.ui.screens.study.audio_recognition.view.AudioRecordingFragment
import com.project.ui.screens.study.callback.ChoseRightWordMeaningFragment
import com.project.ui.screens.study.chooserightimage.view.ChooseRightImageFragment
import com.project.ui.screens.study.choicecorrectgrammar.view.ChoiceCorrectGrammarFragment
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextForImageSquareFragment
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextForImageTriangleFragment
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextLeftRightFragment
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextRandomFragment
import com.project.ui.screens.study.classify_word.views.ClassifyWordFragment
import com.project.ui.screens.study.classify_word.views.ClassifyWordFragment2
import com.project.ui.screens.study.complete_sentences.fragment.CompleteSentencesFragment
import com.project.ui.screens.study.connect_word.views.ConnectWordFragment
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.learning.LearningHost
import com.project.ui.screens.study.learning.ResultView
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
import com.project.ui.screens.study.learning.presenter.LearningPresenter
import com.project.ui.screens.study.learning.view.description.DescriptionFragment2
import com.project.ui.screens.study.learning.view.type_learn_2.view.meaning.LearnByMeaningFragment
import com.project.ui.screens.study.listentyping.ListenTypingFragment
import com.project.ui.screens.study.listentyping.OrderWordFragment
import com.project.ui.screens.study.missingwordsingle.circle.fillwordcircle.FillWordCircleFragment
import com.project.ui.screens.study.missingwordsingle.rectangle.single.SelectMissingWordSingleFragment
import com.project.ui.screens.study.pickword.PickWordFragment
import com.project.ui.screens.study.sortword.view.SortWordFragment
import com.project.ui.screens.study.truefalse.fragment.TrueFalseFragment
import com.project.viewmodel.AnswerViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_learning.stepView

/**
 * Implements AnswerCallback for summary answers, LearningHost.LearningView for the presenter's
 * screen commands and ResultView for per-question results; the type field decides which branch
 * each shared callback takes.
 */
class LearningFragment : BaseFragment(), AnswerCallback, LearningHost.LearningView, ResultView {

    /**
     * Assigned only in getBinder. onViewCreated and updateResult both read it, so getBinder must
     * have run before either of them or the lateinit access throws.
     */
    private lateinit var actionBarController: ActionBarProvider
    /**
     * Declared as the interface but always built as a LearningPresenter in onCreate, which is what
     * allows the type 3 branch to cast it.
     */
    private lateinit var presenter: LearningHost.LearningListener
    /**
     * Read once from "key.type" in onCreate and never changed afterwards. A missing argument gives
     * 0, which onCreate treats like any unknown type.
     */
    private var type: Int = 0
    /**
     * Set only for types 1 and 2. When it is non-null, onViewCreated shows its name and title
     * instead of the question counter.
     */
    private var unit: ItemUnit? = null
    private var startTime: Long = 0
    /**
     * Read only for type 5, where it goes with every summary answer and to submitSumGrammar in
     * finishLearning.
     */
    private var categoriesType = 0
    /**
     * Starts at 1 so the first tag reads "Câu 1". updateResult raises it after every result,
     * whether or not a point is recorded.
     */
    private var questionNumber = 1
    /**
     * For type 4 it comes from "key.type.question" and for type 5 from "key.name.grammar";
     * onViewCreated passes it to the prep action bar.
     */
    private var typeQuestion = ""
    /**
     * Empty unless a factory supplied "key.lesson.grades". Only the lesson, grammar and pronounce
     * factories do, so for prep and summary finishLearning sends an empty id in the time record.
     */
    private var lessonGrades = ""
    private var selectedIndex: Int = -1
    override fun getLayoutId(): Int = R.layout.fragment_learning
    override fun hasActionBar(): Boolean = true

    /**
     * The presenter must exist before the switch, because every branch except the fallback feeds
     * it the data that onActivityCreated later starts from.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to the activity, so it outlives this fragment. activity!! throws if
        // onCreate runs while the fragment is detached.
        answerViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(AnswerViewModel::class.java)
        // Cleared on each creation so that answers from an earlier session in the same activity
        // are not counted again.
        answerViewModel.reset()

        presenter = LearningPresenter(this)
        type = arguments?.getInt("key.type") ?: 0
        lessonGrades = arguments?.getString("key.lesson.grades") ?: ""

        // Missing lists fall back to empty lists and missing objects to default-constructed ones,
        // so the presenter always receives a value. Only the type 3 list uses !! and throws when
        // absent.
        when (type) {
            1 -> {
                presenter.showLessons(arguments?.getParcelableArrayList("key.question") ?: arrayListOf())
                presenter.showVocabulary(arguments?.getParcelableArrayList("key.relate") ?: arrayListOf())
                presenter.showGrammarList(arguments?.getParcelableArrayList("key.data.grammar") ?: arrayListOf())
                unit = arguments?.getParcelable("key.unit")
            }
            2 -> {
                // Types 2, 7 and 5 all go through showGrammar, and each reads its data from its
                // own key.
                presenter.showGrammar(arguments?.getParcelable("key.grammar") ?: GrammarData())
                unit = arguments?.getParcelable("key.unit")
            }
            4 -> {
                // A missing "key.type.prep" is passed on as -1.
                presenter.showPrepExam(arguments?.getParcelable("key.prep") ?: PrepExamData(), arguments?.getInt("key.type.prep")
                        ?: -1)
                typeQuestion = arguments?.getString("key.type.question") ?: ""
            }
            7 -> {
                presenter.showGrammar(arguments?.getParcelable("key.exam") ?: GrammarData())
            }
            5 -> {
                presenter.showGrammar(arguments?.getParcelable("key.sum") ?: GrammarData())
                // Stays 0 when "key.categories.type" is missing.
                categoriesType = arguments?.getInt("key.categories.type") ?: 0
                typeQuestion = arguments?.getString("key.name.grammar") ?: ""
            }
            // The cast works because presenter was built as a LearningPresenter a few lines above.
            3 -> {
                (presenter as LearningPresenter).setPronounceLessons(
                        arguments?.getParcelableArrayList("key.question.pronounce")!!)
            }
            else -> {
                // An unrecognized type, including the 0 that a missing "key.type" yields, goes
                // straight to isReady, which calls handleBackPress from inside onCreate.
                isReady()
            }
        }

        // Taken after the arguments are handed to the presenter. finishLearning reports the span from
        // here to the moment it is called, and type 4 also passes this value to sendTimeExamStatistic.
        startTime = System.currentTimeMillis()
    }

    /**
     * Type 7 gets the exam bar, 4 and 5 get the prep bar, and all other types get the learning
     * bar. This choice must stay in step with onViewCreated, which casts to ActionBarPrep for 4
     * and 5.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController = when (type) {
            7 -> ActionBarLearningExam(this)
            4, 5 -> ActionBarPrep(this)
            else -> ActionBarLearning(this)
        }
        return actionBarController
    }

    /**
     * Types 1, 4, 5 and 3 each get their own presenter call. Every other type, 2 and 7 included,
     * goes to startGrammarSteps.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        when (type) {
            1 -> presenter.startLessonSteps()
            4 -> presenter.startPrepSteps()
            5 -> presenter.startSummarySteps()
            3 -> presenter.startPronounceSteps()
            else -> presenter.startGrammarSteps()
        }
    }

    /**
     * Tag example: a unit with name "Unit 2" and title "Family" shows "Unit 2 > Family". Types 4
     * and 5 skip the unit check, and any session without a unit shows "Câu 1".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == 4 || type == 5) {
            actionBarController.setTag("Câu $questionNumber")
            (actionBarController as ActionBarPrep).setTypeQuestion(typeQuestion)
        } else if (unit != null) {
            actionBarController.setTag("${unit!!.unitName} > ${unit!!.unitTitle}")
        } else {
            actionBarController.setTag("Câu $questionNumber")
        }
    }

    /**
     * Only state 3 reacts. The confirm dialog targets this fragment with request code 1001, and a
     * RESULT_OK from it reaches onActivityResult, where that code leads to isReady.
     */
    override fun setState(state: Int) {
        if (state == 3) {
            val dialog = ConfirmQuitDialog()
            dialog.setTargetFragment(this@LearningFragment, 1001)
            dialog.show(fragmentManager, "")
        }
    }

    /**
     * From here on, each show, next, check, finish and skip method builds the exercise fragment
     * for one question and passes it to replaceChildFragment. Any number given to a factory is
     * passed through unchanged.
     */
    override fun showLearn(question: QuestionLearn) {
        replaceChildFragment(OrderWordFragment.newInstance(question))
    }

    override fun showLearnAlt(question: QuestionLearn) {
        replaceChildFragment(ListenTypingFragment.newInstance(question))
    }

    override fun showWordSingle(question: QuestionWord) {
        replaceChildFragment(PickWordFragment.newInstance(question))
    }

    /**
     * Takes the whole question list at once and hands it to a single description screen, not to a
     * per-question screen.
     */
    override fun showQuestions(listQuestionLearn: ArrayList<Question>) {
        replaceChildFragment(DescriptionFragment2.newInstance(listQuestionLearn))
    }

    /**
     * Opens the same sort-word screen as showSortWord and showPrep7383, but with a QuestionLearn
     * and an explicit 0 as the second argument.
     */
    override fun nextLearn(question: QuestionLearn) {
        replaceChildFragment(SortWordFragment.newInstance(question, 0))
    }

    override fun showSortWord(question: QuestionSortWord) {
        replaceChildFragment(SortWordFragment.newInstance(question))
    }

    override fun showWordImage(question: QuestionWord) {
        replaceChildFragment(ChooseRightImageFragment.newInstance(question))
    }

    override fun showWords(question: QuestionWords) {
        replaceChildFragment(ChoiceTextForImageSquareFragment.newInstance(question, 1))
    }

    override fun showWordsImage(question: QuestionWords) {
        replaceChildFragment(ChoiceTextLeftRightFragment.newInstance(question, 1))
    }

    override fun showMissingWordSingle(question: QuestionSelectMissingWord) {
        replaceChildFragment(SelectMissingWordSingleFragment.newInstance(question, 1))
    }

    override fun showMissingWordPair(question: QuestionSelectMissingWord) {
        replaceChildFragment(CompleteSentencesFragment.newInstance(question, 1))
    }

    override fun showWordComplete(question: QuestionWord) {
        replaceChildFragment(CompleteSentencesFragment.newInstance(question))
    }

    override fun showWordPicture(question: QuestionWord) {
        replaceChildFragment(SelectMissingWordSingleFragment.newInstance(question, 0))
    }

    override fun showWordLearn(question: QuestionWord) {
        replaceChildFragment(FillWordCircleFragment.newInstance(question, 1))
    }

    override fun showWordMissing(question: QuestionWord) {
        replaceChildFragment(ChoseRightWordMeaningFragment.newInstance(question))
    }

    override fun showWordCircle(questionWord: QuestionWord) {
        replaceChildFragment(LearnByMeaningFragment.newInstance(questionWord, 0))
    }

    override fun showWordAnswer(question: QuestionWord) {
        replaceChildFragment(AnswerTheQuestionFragment.newInstance(question, 0))
    }

    override fun showArrangeSentences(question: GrammarChooseArrangeSentences) {
        replaceChildFragment(ArrangeSentencesFragment.newInstance(question))
    }

    /**
     * Type 5 passes 3 as the second argument, and every other type uses the factory's
     * single-argument form.
     */
    override fun showArrangeSentencesAlt(question: GrammarChooseArrangeSentences) {
        if (type == 5) {
            replaceChildFragment(ArrangeSentencesFragment2.newLearningInstance(question, 3))
        } else {
            replaceChildFragment(ArrangeSentencesFragment2.newLearningInstance(question))
        }

    }

    override fun showWordsChoice(question: QuestionWords) {
        replaceChildFragment(ConnectWordFragment.newInstance(question, 0))
    }

    /**
     * Type 5 passes 3 and all other types pass 2 to the same screen's factory.
     */
    override fun showStudyAnswer(grammar: GrammarStudyAnswerQuestion) {
        if (type == 5) {
            replaceChildFragment(ChoseRightWordMeaningFragment.newInstance(grammar, 3))
        } else {
            replaceChildFragment(ChoseRightWordMeaningFragment.newInstance(grammar, 2))
        }
    }

    override fun showClassifyWords(question: QuestionClassifyWords) {
        replaceChildFragment(ClassifyWordFragment.newInstance(question, 2))
    }

    override fun showClassifyWordsAlt(question: QuestionClassifyWords) {
        replaceChildFragment(ClassifyWordFragment2.newInstance(question, 1))
    }

    override fun showTrueFalse(grammar: ItemGrammarTrueFalse) {
        replaceChildFragment(TrueFalseFragment.newInstance(grammar, 5))
    }

    override fun showChoiceCorrect(question: GrammarChoiceCorrect) {
        replaceChildFragment(ChoiceCorrectGrammarFragment.newInstance(question, 1))
    }

    override fun showPrep135162(question: PrepQuestion135162) {
        replaceChildFragment(AnswerTheQuestionFragment.newInstance(question, 3))
    }

    /**
     * connect word
     * */
    override fun showPrep4042(question: PrepQuestion4042) {
        replaceChildFragment(ConnectWordFragment.newPrepInstance(question, 4))
    }

    /**
     * order word alt
     * */
    override fun showPrep7383(question: PrepQuestion7383) {
        replaceChildFragment(SortWordFragment.newInstance(question))
    }

    /**
     * true false
     * */
    override fun showPrep140147(question: PrepQuestion140147) {
        replaceChildFragment(TrueFalseFragment.newPrepInstance(question, 2))
    }

    /**
     * select missing word
     * */
    override fun showPrep8499(question: PrepQuestion8499) {
        replaceChildFragment(SelectMissingWordSingleFragment.newInstance(question, 7))
    }

    /**
     * show, check and next for PrepQuestion8499 each open a different screen with the same
     * question. Which one appears depends only on which method the presenter calls.
     */
    override fun checkPrep8499(question: PrepQuestion8499) {
        replaceChildFragment(FillWordCircleFragment.newPrepInstance(question, 7))
    }

    override fun nextPrep8499(question: PrepQuestion8499) {
        replaceChildFragment(CompleteSentencesFragment.newInstance(question))
    }

    /**
     * classify words
     * */
    override fun showPrep4348(question: PrepQuestion4348) {
        replaceChildFragment(ClassifyWordFragment.newInstance(question))
    }

    /**
     * Pairs with showPrep4348: the same question goes to the second classify screen instead of the
     * first.
     */
    override fun checkPrep4348(question: PrepQuestion4348) {
        replaceChildFragment(ClassifyWordFragment2.newInstance(question))
    }

    override fun showPrepSentence(question: PrepSentence) {
        replaceChildFragment(FillMissingWordsPrepFragment.newInstance(question))
    }

    /**
     * Opens the recording screen for the question. It sends no time or statistics; only
     * finishLearning does that.
     */
    override fun finishLearn(question: QuestionLearn) {
        replaceChildFragment(AudioRecordingFragment.newInstance(question))
    }

    override fun skipLearn(question: QuestionLearn) {
        replaceChildFragment(AudioRecognitionFragment.newInstance(question))
    }

    /**
     * choice correct
     * */
    override fun showPrep144147(question: PrepQuestion144147) {
        replaceChildFragment(ChoiceCorrectGrammarFragment.newInstance(question))
    }

    /**
     * The time record is sent for every type, and then at most one extra report follows:
     * vocabulary, grammar, pronounce, exam time or summary submission for types 1 to 5. Type 7 and
     * any other type send only the time record.
     */
    override fun finishLearning() {
        // Example: a session that started at 1,000,000 ms and ends at 1,090,000 ms gives a record
        // covering 90 seconds, carrying the lessonGrades id and the type.
        val record = LessonTimeRecord(lessonGrades, startTime, System.currentTimeMillis(), type)
        presenter.sendLessonTime(api, record)
        when (type) {
            1 -> presenter.sendVocabularyStatistic(api, lessonGrades, type)
            2 -> presenter.sendGrammarStatistic(api, lessonGrades, type)
            3 -> presenter.sendPronounceStatistic(api, lessonGrades)
            4 -> presenter.sendTimeExamStatistic(api, lessonGrades, startTime)
            5 -> presenter.submitSumGrammar(api, categoriesType)
        }
        // Only type 3 passes the presenter's score and 3 into the dialog. Both branches use
        // request code 1011, and onActivityResult acts on that result only through the data
        // action, not through the code.
        if (type == 3) {
            val dialog = CompleteDialog.newInstance(presenter.getScore(), 3)
            dialog.setTargetFragment(this, 1011)
            dialog.show(fragmentManager, "")
        } else {
            val dialog = CompleteDialog()
            dialog.setTargetFragment(this, 1011)
            dialog.show(fragmentManager, "")
        }
    }

    /**
     * Advances the step indicator by one, separately from the direct setProgress in
     * updateProgress.
     */
    override fun onStepCompleted() {
        stepView.nextStep()
    }

    override fun showWordsTriangle(question: QuestionWords) {
        replaceChildFragment(ChoiceTextForImageTriangleFragment.newInstance(question, 1))
    }

    override fun showWordsRandom(question: QuestionWords) {
        replaceChildFragment(ChoiceTextRandomFragment.newInstance(question, 1))
    }

    /**
     * Shorthand with no remaining time, a completed step and a counted point. Every call therefore
     * records the answer and also calls presenter.onComplete.
     */
    override fun updateResult(id: String, isRight: Boolean) {
        updateResult(id, isRight, null, true, true)
    }

    /**
     * With isPlusPoint false nothing is recorded, yet the counter still rises. Whether timeRemain
     * is null decides which addIdStatistic overload the presenter gets.
     */
    override fun updateResult(id: String, isRight: Boolean, timeRemain: Int?, isComplete: Boolean, isPlusPoint: Boolean) {
        if (isPlusPoint) {
            if (timeRemain != null) {
                Logger.instance.logDebug("id :$id  -  IsRight = $isRight")
                answerViewModel.addAnswer(isRight)
                presenter.addIdStatistic(id, isRight, timeRemain)
            } else {
                Logger.instance.logDebug("id :$id  -  IsRight = $isRight")
                answerViewModel.addAnswer(isRight)
                presenter.addIdStatistic(id, isRight)
            }
        }
        // Example: the third result raises questionNumber from 3 to 4 and the tag becomes "Câu 4".
        // For types 1 and 2, the first result replaces the unit title set in onViewCreated.
        questionNumber++
        actionBarController.setTag("Câu $questionNumber")
        // onComplete runs after the counter update, so the tag already shows the next number when
        // the presenter moves on.
        if (isComplete) {
            presenter.onComplete()
        }
    }

    /**
     * The index is ignored. Only the correctness is added under the current categoriesType, which
     * stays 0 for types other than 5.
     */
    override fun onAnswer(index: Int, correct: Boolean) {
        presenter.addSumGrammarAnswer(categoriesType, correct)
    }

    /**
     * Sets the indicator directly to the given step index, within the count set by setStepCount.
     */
    override fun updateProgress(index: Int) {
        stepView.setProgress(index)
    }

    /**
     * Sets how many steps the indicator shows. updateProgress then moves within that count.
     */
    override fun setStepCount(stepCount: Int) {
        stepView.setStepCount(stepCount)
    }

    /**
     * The child gets every result first, whatever its code, so exercise screens still receive
     * their own requests. After that, this fragment acts only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = findChildFragment()
        fragment?.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // A "key.quit.game" or "key.close" action leaves the screen for any request code,
        // including 1011 from the completion dialog.
        when (data?.action) {
            "key.quit.game", "key.close" -> isReady()
        }

        // A confirmed quit from setState's dialog leaves the screen even without a matching
        // action.
        if (requestCode == 1001) {
            isReady()
        }
    }

    /**
     * Serves as the back-press route and also as the exit used by onCreate and onActivityResult.
     * It always returns true.
     */
    override fun isReady(): Boolean {
        handleBackPress()
        return true
    }

    /**
     * Only delegates to the base class and adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Held in the companion, so all LearningFragment instances share one reference. Each
         * onCreate reassigns it from the current activity and resets it.
         */
        private lateinit var answerViewModel: AnswerViewModel

        /**
         * Type 1: lesson, vocabulary and grammar lists plus the unit. lessonId is stored as
         * "key.lesson.grades" and is later reported in finishLearning.
         */
        fun newInstanceWithLessons(unit: ItemUnit, listLesson: ArrayList<ItemLesson>,
                                   listLessonRelate: ArrayList<ItemVocabulary3ByLesson>,
                                   listGrammar151: ArrayList<ItemGrammar148151>, lessonId: String): LearningFragment {
            val fragment = LearningFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key.question", listLesson)
            bundle.putParcelableArrayList("key.relate", listLessonRelate)
            bundle.putParcelableArrayList("key.data.grammar", listGrammar151)
            bundle.putInt("key.type", 1)
            bundle.putParcelable("key.unit", unit)
            bundle.putString("key.lesson.grades", lessonId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Type 2 factory: stores the grammar data and the unit, with lessonId kept under
         * "key.lesson.grades" for finishLearning.
         */
        fun newInstanceWithGrammar(unit: ItemUnit, grammarData: GrammarData, lessonId: String): LearningFragment {
            val fragment = LearningFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.grammar", grammarData)
            bundle.putInt("key.type", 2)
            bundle.putParcelable("key.unit", unit)
            bundle.putString("key.lesson.grades", lessonId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Type 5: categoriesType drives progress updates and the page request in finishLearning. The name
         * is shown as the question type in the prep action bar.
         */
        fun newInstanceForSummary(grammarData: GrammarData, categoriesType: Int, name: String): LearningFragment {
            val fragment = LearningFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.sum", grammarData)
            bundle.putInt("key.type", 5)
            bundle.putInt("key.categories.type", categoriesType)
            bundle.putString("key.name.grammar", name)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Type 4 factory: sets no unit and no "key.lesson.grades", so the tag starts as "Câu 1"
         * and the reports carry an empty id.
         */
        fun newInstanceForPrep(prepExamData: PrepExamData, typeQuestion: String, prepType: Int): LearningFragment {
            val fragment = LearningFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.prep", prepExamData)
            bundle.putInt("key.type", 4)
            bundle.putString("key.type.question", typeQuestion)
            bundle.putInt("key.type.prep", prepType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The caller chooses the type. onCreate reads this list only when the type is 3, and a
         * type with no branch there makes onCreate call isReady.
         */
        fun newInstanceForPronounce(dataQuestion: ArrayList<ItemLesson>, type: Int, lessonId: String): LearningFragment {
            val fragment = LearningFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key.question.pronounce", dataQuestion)
            bundle.putInt("key.type", type)
            bundle.putString("key.lesson.grades", lessonId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
