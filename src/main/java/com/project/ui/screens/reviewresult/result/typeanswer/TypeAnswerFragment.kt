/*
 * Shows one reviewed exam item. onCreate reads the item and its flags from the fragment arguments.
 * onViewCreated then attaches a vertical list with a QuestionAdapter and colours the question
 * container by the item's score. The arguments must be read before the view is built, because
 * updateBackground depends on examData.
 */
package com.project.ui.screens.reviewresult.result.typeanswer

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.base.fragment.BaseFragment
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.resultscreen.model.defaults
import com.project.ui.screens.examination.answerthequestion.view.QuestionAdapter
import com.wes.ups.R

class TypeAnswerFragment : BaseFragment() {

    private var layoutId: Int = R.layout.layout_examination_with_play
    private lateinit var adapter: QuestionAdapter
    private var examData: ItemResultExam? = null
    private var hasPlay: Boolean = false
    private var position: Int = 0

    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        examData = arguments?.getParcelable<ItemResultExam>(EXAM_DATA_KEY)
        // Bundle.getBoolean gives false for a missing key, so the true fallback applies only when
        // the fragment has no arguments at all.
        hasPlay = arguments?.getBoolean(HAS_PLAY_KEY) ?: true
        position = arguments?.getInt(HAS_POSITION_KEY) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(com.base.R.id.listAnswer).layoutManager = LinearLayoutManager(context)

        adapter = QuestionAdapter({ position ->
            // Không làm gì
        }, false)

        requireView().findViewById<RecyclerView>(com.base.R.id.listAnswer).adapter = adapter

        setupViews()
        updateBackground()
    }

    private fun updateBackground() {
        // A null item, a null score, or any score other than the correct and wrong states falls
        // through to the neutral unchoiced background.
        val bgBackGround = when (examData?.score) {
            defaults.AnswerState.correct() -> resources.getDrawable(R.drawable.bg_button_continue_correct)
            defaults.AnswerState.wrong() -> resources.getDrawable(R.drawable.bg_button_continue_incorrect)
            else -> resources.getDrawable(R.drawable.bg_unchoiced)
        }
        // This needs the view to exist, so it runs only from onViewCreated, after the list is set
        // up.
        requireView().findViewById<LinearLayout>(com.base.R.id.layoutQuestion).background = bgBackGround
    }

    private fun setupViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private const val EXAM_DATA_KEY = "key.exam.data"
        private const val HAS_PLAY_KEY = "key.has.play"
        private const val HAS_POSITION_KEY = "key.has.position"

    }
}
