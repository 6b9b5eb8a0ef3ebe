/*
 * Runs a listen-and-type exercise: an OrderWordPresenter reads the question from the fragment
 * arguments and drives the screen back through the OrderWordContract.View2 callbacks. The
 * presenter sends the letter count, picture, word and results this way. As the user types into
 * tvAnswerWord, a TextWatcher copies each character into a ChoiceBox slot in a list that
 * OrderWordAdapter also shows, and it turns on the check button once enough characters are typed.
 * Pressing check sends the text to the presenter, whose feedback callbacks detach the watcher.
 * Three AudioPlayers are paused, resumed and stopped along with the fragment lifecycle.
 */
package com.project.ui.screens.study.listentyping

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.KeyboardUtils
import com.base.util.loadImageWithTransform
import com.project.appcustomcomponent.ChoiceBox
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.orderword.OrderWordContract
import com.project.ui.screens.study.orderword.adapter.OrderWordAdapter
import com.project.ui.screens.study.orderword.presenter.OrderWordPresenter
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_type2_order_word.*

class ListenTypingFragment : BaseFragment(), DescriptionView.DescriptionListener,
    OrderWordContract.View2 {

    companion object {
        fun newInstance(question: QuestionLearn): ListenTypingFragment {
            val fragment = ListenTypingFragment()
            val bundle = Bundle().apply {
                // The question is stored under this key, and onViewCreated hands the whole
                // arguments bundle to the presenter.
                putParcelable("key_question_data", question)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_type2_order_word

    private val urlPlayer: AudioPlayer = AudioPlayer.factory.create()
    private val hintPlayer: AudioPlayer = AudioPlayer.factory.create()
    private val answerPlayer: AudioPlayer = AudioPlayer.factory.create()

    private lateinit var presenter: OrderWordContract.Presenter
    private lateinit var adapter: OrderWordAdapter
    private var answer = ""

    private val letters = ArrayList<ChoiceBox>()
    private val handler = Handler()
    private var answerWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here, before onViewCreated and onActivityCreated use it; the
        // lateinit field would throw if it were read earlier.
        presenter = OrderWordPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        descriptionViewWord.setUpListener(this)
        if (arguments != null) {
            presenter.loadQuestion(arguments!!)
        }
        btnCheck.setOnClickListener {
            // The text is read straight from the field, because the watcher stops updating answer
            // once the input is longer than the slot count or the watcher has been removed.
            answer = tvAnswerWord.text.toString()
            presenter.checkAnswer(answer)
            activity?.let {
                KeyboardUtils.hideKeyboard(it)
            }
        }

        btnPlaySound.setOnClickListener {
            presenter.playSound()
        }
        // The adapter keeps this same list instance, so changes made to letters show up after
        // adapter.refresh().
        adapter = OrderWordAdapter(letters)
        rvCharacter.adapter = adapter
        rvCharacter.layoutManager = LinearLayoutManager(context)

        answerWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Check is on once the length reaches the slot count, so typing past it keeps
                    // check on; for example, 6 characters against 5 slots leave it on.
                    setCheckEnabled(s.length >= letters.size)
                    // This return exits afterTextChanged because let is inline, so an overlong
                    // input leaves the slots unchanged and posts no refresh.
                    if(s.length > letters.size) return
                    answer = s.toString()
                    // Slots below the typed length get the matching character and are marked
                    // selected, and the rest are blanked. For example, "cat" with 5 slots fills
                    // slots 0–2 and clears slots 3–4.
                    letters.forEachIndexed { index, choiceBox ->
                        if (index < s.length) {
                            choiceBox.symbol = s[index]
                            choiceBox.selected = true
                        }else{
                            choiceBox.symbol = ' '
                            choiceBox.selected = false
                        }
                    }
                }
                // Refresh the letter list once typing pauses
                handler.removeCallbacksAndMessages(null)
                // Clearing every pending message first means a burst of keystrokes leads to a
                // single refresh, 100 ms after the last one; this handler posts nothing else.
                handler.postDelayed({
                    adapter.refresh()
                }, 100)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        tvAnswerWord.addTextChangedListener(answerWatcher)

        descriptionViewWord.setTitle(getString(R.string.listen_and_typing))

        activity?.let {
            tvAnswerWord.requestFocus()
            KeyboardUtils.showKeyboard(it)
        }
    }

    override fun setPlayButtonVisible(visible: Boolean) {
        if (visible) btnPlaySound.visibility = View.VISIBLE else btnPlaySound.visibility =
            View.INVISIBLE
    }

    override fun showCharacters(data: List<ChoiceBox>) {
        // The list is filled in place rather than replaced, so the adapter, which holds this list,
        // sees the new slots.
        this.letters.clear()
        // One empty slot per letter of the answer
        data.forEachIndexed { i, _ ->
            this.letters.add(ChoiceBox(i, ' ', selected = false))
        }
    }

    override fun showGuide() {
        tvHint.setText(R.string.guide_1)
        tvDescription.setText(R.string.arrange_the_letters_into_a_complete_word)
    }

    override fun showCorrectResult(wordId: String, vocabulary: String) {
        tvHint.setText(R.string.result)
        // The correct and incorrect results differ only in the flag given to submitAnswer; both
        // also show the help buttons and store the word id and vocabulary.
        descriptionViewWord.submitAnswer(true)
        descriptionViewWord.showHelpButtons()
        descriptionViewWord.storeQuestionData(wordId, vocabulary)
    }

    override fun showIncorrectResult(wordId: String, vocabulary: String) {
        tvHint.setText(R.string.result)
        descriptionViewWord.submitAnswer(false)
        descriptionViewWord.showHelpButtons()
        descriptionViewWord.storeQuestionData(wordId, vocabulary)
    }

    override fun showHintPicture(url: String) {
        imgHintPicture.loadImageWithTransform(url)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            // The hint audio starts once the activity exists, using the presenter's audio URL or
            // an empty string when there is none.
            hintPlayer.playFile(it, presenter.getAudioUrl() ?: "")
        }
    }

    override fun playAudio(url: String) {
        // Exceptions thrown while starting playback are logged here and do not reach the caller.
        try {
            context?.let {
                urlPlayer.playFile(it, url)
            }
        } catch (ex: Exception) {
            Log.e("play stream", ex.toString())
        }
    }

    override fun onStop() {
        super.onStop()
        // All three players are paused in onStop and resumed in onResume, which keeps their state
        // across the fragment being hidden.
        answerPlayer.pause()
        hintPlayer.pause()
        urlPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        answerPlayer.resume()
        hintPlayer.resume()
        urlPlayer.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback is stopped when the view goes away, and the description view releases its own
        // players too.
        urlPlayer.stop()
        hintPlayer.stop()
        answerPlayer.stop()
        descriptionViewWord.releasePlayers()
    }

    override fun showWord(correctWord: String, meaning: String) {
        tvWord.text = correctWord
    }

    override fun showCorrectFeedback() {
        btnCheck.setBackgroundResource(R.drawable.bg_button_continue_correct)
        btnCheck.setText(R.string.continue_button)
        ivCheck.visibility = View.VISIBLE
        ivCheck.setImageResource(R.drawable.ic_word_check)
        // Once feedback is shown, further typing no longer updates the slots or the check button
        // state.
        tvAnswerWord.removeTextChangedListener(answerWatcher)
    }

    override fun showIncorrectFeedback() {
        btnCheck.setBackgroundResource(R.drawable.bg_button_continue_incorrect)
        btnCheck.setText(R.string.continue_button)
        ivCheck.visibility = View.VISIBLE
        ivCheck.setImageResource(R.drawable.ic_word_close)
        tvAnswerWord.removeTextChangedListener(answerWatcher)
    }

    private fun setCheckEnabled(valid: Boolean) {
        if (valid) {
            btnCheck.isEnabled = true
            btnCheck.setBackgroundResource(R.drawable.bg_button_check_enable)
        } else {
            btnCheck.isEnabled = false
            btnCheck.setBackgroundResource(R.drawable.bg_button_check_disable)
        }
    }

    override fun openExamResult(question: QuestionLearn, id: String, isCorrect: Boolean) {
        // The parent fragment may implement either ResultView or ResultViewCallback, or both, and
        // each one it implements is told about the result.
        if (parentFragment is ResultView) (parentFragment as ResultView).updateResult(
            id,
            isCorrect
        )
        if (parentFragment is ResultViewCallback) {
            val examItem = ItemDataExam(question, isCorrect)
            (parentFragment as? ResultViewCallback)?.showExamItem(examItem)
        }
    }

    override fun onHelpClicked() {
        presenter.revealAnswer()
    }

    override fun showDialog(word: String?, content: String) {
        // The word is passed to the dialog's two-argument factory only when it is non-null;
        // otherwise the content-only factory is used.
        val helpDialog = word?.let {
            HelpDialogFragment.newInstance(it, content)
        } ?: HelpDialogFragment.newInstance(content)
        // The dialog can return its result to this fragment under request code 1001.
        helpDialog.setTargetFragment(this, 1001)
        helpDialog.show(fragmentManager, "")
    }

    override fun onCommentClicked() {}

    override fun useDefaultExitAnimation(): Boolean {
        return false
    }
}
