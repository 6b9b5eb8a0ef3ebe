/*
 * Question panel that shows a dog image, description and hint text, help and comment buttons, and
 * plays feedback audio. submitAnswer marks the question as answered, records the result in the
 * activity-scoped StatusDesViewModel, plays a sound effect and swaps the image. The trueCount and
 * falseCount observers then write a feedback message into tvDescription, but only after that
 * answered flag is set. setQuestionData stores the word id and question text that the comment
 * button passes to the dialog. The context must be a FragmentActivity, observers are re-added on
 * attach, and on detach they are removed and both players stopped.
 */
package com.project.ui.customcomponent

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.project.ui.FeedbackContent
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.DialogHelper
import com.project.ui.preferences.UserPreferences
import com.project.viewmodel.StatusDesViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_question_description.view.*

class DescriptionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
    }

    private var listener: DescriptionListener? = null
    private var musicPlayer = AudioPlayer.factory.create()
    // Starts true; the count observers show nothing until submitAnswer sets it to false, and
    // nothing in this class sets it back to true.
    private var isAnswerable = true

    interface DescriptionListener {
        fun onHelpClicked()

        fun onCommentClicked()
    }

    private var descriptionType = 1
    private var effectPlayer = AudioPlayer.factory.create()


    // Clips are picked once, when the view is constructed, so the same correct, wrong and default
    // clips are used for the view's whole life.
    private val dataCorrect = FeedbackContent.instance.pickClip(2)

    private val dataWrong = FeedbackContent.instance.pickClip(1)

    private val dataDefault = FeedbackContent.instance.pickClip(3)


    // Stays empty until submitAnswer; a dog tap plays this audio when it is set and the default
    // clip's audio otherwise.
    private var answerText = ""

    private var wordId:String = ""
    private var questionText:String = ""

    fun setTypeDes(type: Int) {
        descriptionType = type
    }


    private lateinit var viewModel: StatusDesViewModel
    private lateinit var trueCountObserver: Observer<Int>
    private lateinit var falseCountObserver: Observer<Int>

    init {
        View.inflate(context, R.layout.layout_question_description, this)
        btnHelp.setOnClickListener {
            listener?.onHelpClicked()
        }

        btnComment.setOnClickListener {
            // The dialog opens only when the context is a FragmentActivity, but the listener is
            // told about the click in every case.
            if(context is FragmentActivity){
                DialogHelper.showItemDialog(context.supportFragmentManager,wordId,questionText)
            }
            listener?.onCommentClicked()
        }

        Glide.with(context)
                .load(dataDefault.icon)
                .into(imgDog)


        // showIdleDog later replaces this handler, and after that a tap no longer uses answerText.
        imgDog.setOnClickListener {
            if (answerText.length != 0) {
                musicPlayer.playFile(context, answerText)
            } else {
                musicPlayer.playFile(context, dataDefault.audio)
            }
        }

        // This cast throws ClassCastException unless the context is a FragmentActivity. The
        // ViewModel is scoped to the activity, so any other caller asking this activity for
        // StatusDesViewModel gets the same counts.
        viewModel = ViewModelProviders.of(context as FragmentActivity, ViewModelFactory()).get(StatusDesViewModel::class.java)
        (context as LifecycleOwner).let { lifeCycleOwner ->
            // Feedback message chosen by the number of correct answers
            trueCountObserver = Observer { count ->
                if (count != 0 && !isAnswerable) {
                    // For example, a count of 1 picks message 5, 3 picks message 6, and 6 or more
                    // picks message 7.
                    tvDescription.text = when (count) {
                        1 -> FeedbackContent.instance.pickMessage(5)
                        in 2..5 -> FeedbackContent.instance.pickMessage(6)
                        else -> FeedbackContent.instance.pickMessage(7)
                    }
                }
            }
            // LiveData accepts a second observe call with the same observer and owner, so the call
            // in onAttachedToWindow can register again after a detach without duplicates.
            viewModel.trueCount.observe(lifeCycleOwner, trueCountObserver)

            // Feedback message chosen by the number of wrong answers
            falseCountObserver = Observer { count ->
                if (count != 0 && !isAnswerable) {
                    // Same ranges as the correct-answer case: 1, then 2 to 5, then anything above.
                    tvDescription.text = when (count) {
                        1 -> FeedbackContent.instance.pickMessage(8)
                        in 2..5 -> FeedbackContent.instance.pickMessage(9)
                        else -> FeedbackContent.instance.pickMessage(10)
                    }
                }
            }
            viewModel.falseCount.observe(lifeCycleOwner, falseCountObserver)
        }
    }

    fun setUpListener(listener: DescriptionListener) {
        this.listener = listener
    }

    /**
     * Sets the hint text
     */
    fun setTextHint(title: String) {
        tvHint.text = title
    }

    /**
     * Updates the dog image for a correct or wrong answer
     */
    fun updateDogImage(isCorrect: Boolean) {
        val data = if (isCorrect) dataCorrect else dataWrong
        Glide.with(context).load(data.icon)
                .into(imgDog)
    }

    // Does the same as updateDogImage.
    fun setImageDog(isCorrect: Boolean) {
        val data = if (isCorrect) dataCorrect else dataWrong
        Glide.with(context).load(data.icon).into(imgDog)
    }


    /**
     * Sets the description text
     */
    fun setTitle(title: String) {
        tvDescription.text = title
    }

    /**
     * Shows the idle dog and plays its audio on tap
     */

    fun showIdleDog() {
        // The idle clip is picked on each call, and it replaces the dog tap handler so that a tap
        // plays this clip.
        val data = FeedbackContent.instance.pickClip(4)
        Glide.with(context).load(data.icon).into(imgDog)
        imgDog.setOnClickListener {
            musicPlayer.playFile(context, data.audio)
        }
    }

    /**
     * Handled when user submit answer
     */
    fun submitAnswer(isCorrect: Boolean) {
        // The flag is cleared before the count changes, so whichever observer reacts to
        // recordAnswer will show its message.
        isAnswerable = false
        viewModel.recordAnswer(isCorrect)
        // Stops any dog audio still playing before the answer sound effect starts.
        musicPlayer.stop()
        val data = if (isCorrect) dataCorrect else dataWrong
        // Keeps the feedback audio so that a later tap on the dog replays it.
        answerText = data.audio

        context?.let {
            if (isCorrect) {
                effectPlayer.playResource(context, R.raw.tra_loi_dung)
            } else {
                effectPlayer.playResource(context, R.raw.tra_loi_sai)
            }
        }


        Glide.with(context).load(data.icon).into(imgDog)

    }

    fun setQuestionData(wordId:String,questionText:String) {
        // Shows the buttons first, then stores the word id and text that the comment button's
        // dialog uses.
        showHelpButtons()
        storeQuestionData(wordId,questionText)
    }

    fun showHelpButtons() {
        btnHelp.visibility = View.VISIBLE
        // The comment button is shown only when the learningPackage preference is true.
        if(UserPreferences.getInstance().learningPackage){
            btnComment.visibility = View.VISIBLE
        }else{
            btnComment.visibility = View.GONE
        }
    }

    fun hideHelpButton() {
        btnHelp.visibility = View.GONE
    }

    fun storeQuestionData(wordId: String,questionText: String) {
        this.wordId = wordId
        this.questionText = questionText
    }


    fun showCorrectResult() {
        context?.let {
            effectPlayer.playResource(context,R.raw.tra_loi_dung)
        }
        tvResult.visibility = View.VISIBLE
        val fullText = context.resources.getString(R.string.point_challenge)
        val ssb = SpannableString(fullText)
        // Colours the first four characters; setSpan throws if the string resource is shorter than
        // that.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#46D688")), 0, 4, 0)
        tvResult.text = ssb
    }

    fun showDeadResult() {
        tvResult.visibility = View.VISIBLE
        val fullText = resources.getString(R.string.life_dead)
        val ssb = SpannableString(fullText)
        // Colours the first three characters, with the same length limit as in showCorrectResult.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#9E3332")), 0, 3, 0)
        tvResult.text = ssb
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-adds the observers that onDetachedFromWindow removed, so the view gets counts again
        // when it is reattached.
        viewModel.trueCount.observe(context as LifecycleOwner, trueCountObserver)
        viewModel.falseCount.observe(context as LifecycleOwner, falseCountObserver)
    }

    override fun onDetachedFromWindow() {
        // Stops both players and drops both observers before the view leaves the window, so
        // detached views neither play sound nor update text.
        releasePlayers()
        viewModel.trueCount.removeObserver(trueCountObserver)
        viewModel.falseCount.removeObserver(falseCountObserver)
        super.onDetachedFromWindow()
    }

    fun releasePlayers() {
        effectPlayer.stop()
        musicPlayer.stop()
    }

}
