/*
 * Shows one multiple-choice question in one of two modes chosen by a type flag in the arguments.
 * Question mode builds and shuffles the answers, reports each pick to the parent fragment, and
 * passes the shuffled list up through onReviewSelected. Review mode shows a stored answer list as
 * a read-only raised card. In both modes, integer codes on the activity-scoped
 * PlayArenaViewModel.timeLeft drive adapter actions, so onCreate must run before onViewCreated.
 */
package com.project.ui.screens.study.arenaopposite.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.base.fragment.BaseFragment
import com.project.chat.msg.ItemQuestionArena
import com.project.ui.screens.arena.home.view.maingame.ArenaGameCallback
import com.project.ui.screens.arena.home.view.maingame.model.ItemDataReviewArena
import com.project.ui.screens.arena.home.view.maingame.view.ArenaViewCallback
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_choice_opposite.*

class ChoiceOppositeFragment : BaseFragment() {

  private var type = -1

  private var questionData: ItemQuestionArena? = null

  private var reviewData: ItemDataReviewArena? = null

  private lateinit var adapter: ArenaChoiceAdapter

  private lateinit var playArenaViewModel: PlayArenaViewModel

  override fun getLayoutId(): Int {
    return R.layout.layout_choice_opposite
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no arguments the type is 0, which matches neither mode, so neither data field is set.
    type = arguments?.getInt(PARAM_TYPE) ?: 0
    when (type) {
      PARAM_TYPE_QUESTION -> questionData = arguments?.getParcelable<ItemQuestionArena>(PARAM_DATA)
      PARAM_TYPE_REVIEW -> reviewData = arguments?.getParcelable<ItemDataReviewArena>(PARAM_DATA)
    }

    // Scoping to the activity lets this fragment share one view-model instance with the activity
    // and its other fragments.
    playArenaViewModel =
      ViewModelProviders.of(activity!!, ViewModelFactory()).get(PlayArenaViewModel::class.java)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    when (type) {
      PARAM_TYPE_QUESTION -> {
        arenaHeader.setTitle(questionData?.question ?: "")
        // The lambda reads adapter only when an answer is picked, after the assignment has
        // finished. The result goes to whichever callback interfaces the parent implements.
        adapter = ArenaChoiceAdapter(questionData?.paragraph ?: "") { answered, listData ->
          val isCorrect = adapter.checkAnswer(answered, questionData?.trueAnswer ?: "")
          (parentFragment as? ArenaGameCallback)?.onReviewChanged(isCorrect)
          (parentFragment as? ArenaViewCallback)?.reportAnswer(isCorrect)
        }
        listAnswer.layoutManager = LinearLayoutManager(context)
        listAnswer.adapter = adapter
        // This local shadows the synthetic listAnswer view, which is why the view is configured on
        // the two lines above.
        val listAnswer = arrayListOf<AnswerChoice>()
        listAnswer.add(AnswerChoice(text = questionData?.trueAnswer ?: ""))
        questionData?.falseAnswers?.forEach { listAnswer.add(AnswerChoice(text = it)) }
        // For example, true answer "A" with false answers ["B", "C"] becomes these three choices
        // in a random order.
        listAnswer.shuffle()
        adapter.setAnswers(listAnswer, true)
        // The shuffled list travels with the question, so a review instance built from this data
        // keeps the same order. The !! throws if no question was passed.
        val data = ItemDataReviewArena(questionData!!, listAnswer)
        (parentFragment as? ArenaGameCallback)?.onReviewSelected(data)
      }
      PARAM_TYPE_REVIEW -> {
        // The cast throws if the stored question is null or is not an ItemQuestionArena.
        val data = reviewData?.question as ItemQuestionArena
        arenaHeader.setTitle(data.question)
        // The empty click handler makes review mode ignore taps.
        adapter = ArenaChoiceAdapter(data.paragraph) { _, _ -> }
        reviewLayout.cardElevation = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger)
          .toFloat()
        reviewLayout.radius = resources.getDimensionPixelOffset(R.dimen.space_extreme_larger).toFloat()
        listAnswer.layoutManager = LinearLayoutManager(context)
        listAnswer.adapter = adapter
        reviewData?.listAnswer?.let {
          adapter.setAnswers(it, false)
          adapter.notifyDataSetChanged()
        }
      }
    }
    observePlayState()
  }

  // Applies play-state signals from the shared view model to the answers, then resets the signal to 1000.
  private fun observePlayState() {
    // The observer is bound to the fragment's lifecycle, not the view's, so onDestroyView must
    // remove it or recreated views would stack observers.
    playArenaViewModel.timeLeft.observe(this, Observer {
      when (it) {
        1010 -> {
          adapter.markRandomWrong(questionData?.trueAnswer ?: "")
          // The 1000 written back matches no branch, so the observer ignores its own write and a
          // later observer does not replay the action.
          playArenaViewModel.timeLeft.value = 1000
        }
        1110 -> {
          adapter.resetAll()
          playArenaViewModel.timeLeft.value = 1000
        }
        1210 -> {
          adapter.revealTrueAnswer(questionData?.trueAnswer ?: "")
          playArenaViewModel.timeLeft.value = 1000
        }
      }
    })
  }

  override fun onDestroyView() {
    playArenaViewModel.timeLeft.removeObservers(this)
    super.onDestroyView()
  }

  companion object {
    private const val PARAM_DATA = "key.data"
    private const val PARAM_TYPE = "key.type"
    private const val PARAM_TYPE_QUESTION = 1
    private const val PARAM_TYPE_REVIEW = 2

    /**
     * Fragment arguments survive recreation, which is why onCreate reads the data from them.
     */
    fun newInstance(question: ItemQuestionArena): ChoiceOppositeFragment {
      val fragment = ChoiceOppositeFragment()
      val args = Bundle()
      args.putParcelable(PARAM_DATA, question)
      args.putInt(PARAM_TYPE, PARAM_TYPE_QUESTION)
      fragment.arguments = args
      return fragment
    }

    fun newInstance(question: ItemDataReviewArena): ChoiceOppositeFragment {
      val fragment = ChoiceOppositeFragment()
      val args = Bundle()
      args.putParcelable(PARAM_DATA, question)
      args.putInt(PARAM_TYPE, PARAM_TYPE_REVIEW)
      fragment.arguments = args
      return fragment
    }
  }
}
