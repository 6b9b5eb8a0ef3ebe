/*
 * Runs a word-ordering exercise in which two answer sentences from a grammar item are split into
 * words and scattered at random over a grid of fifteen draggable text views. The learner drags the
 * words into a top and a bottom sentence row. A shared DragTouchListener handles touches, and
 * drags over the grid and both rows go to a DragListener, which hands finished drops back to
 * onDrop. onDrop moves the view, and once the rows hold as many words as allWords it either
 * enables the check button or grades at once. refreshAnswerState compares each row word by word
 * with the answers, colours each word and records what was placed; it then sets isChecked and
 * answeredCorrectly, which the check button and the parent fragment callbacks read. The type
 * argument picks the flow: 0 waits for the check button, 1 hides it and grades on the completing
 * drop, and 2 rebuilds a saved attempt from a review item with no dragging.
 */
package com.project.ui.screens.study.arrange_sentences.views

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.DragEvent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.project.MyApplication
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.DragTouchListener
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.challengegame.view.result.view.ResultViewCallback
import com.project.ui.screens.study.arrange_sentences.DropListenerHolder.DropListener
import com.project.ui.screens.study.arrange_sentences.drag.DragListener
import com.project.ui.screens.study.arrange_sentences.model.ItemArrangeSentencesGrammar
import com.project.ui.screens.study.AnswerCallback
import com.project.ui.screens.study.learning.ResultView
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences
import com.wes.ups.R
import kotlin.random.Random

/**
 * The fragment is itself the DropListener handed to DragListener, so drop results from the drag
 * handler come back into onDrop.
 */
class ArrangeSentencesFragment : BaseFragment(), DescriptionView.DescriptionListener, DropListener {

  /**
   * Filled from the arguments only when the fragment came from newInstance; a review instance
   * leaves it null.
   */
  private var question: GrammarChooseArrangeSentences? = null
  /**
   * Filled only by newReviewInstance; supplies the saved word lists and headings used when type is
   * 2.
   */
  private var reviewQuestion: ItemArrangeSentencesGrammar? = null
  /**
   * 0 shows and uses the check button, 1 hides it and grades on the completing drop, and 2 replays
   * a saved attempt; onViewCreated, refreshAnswerState and onDrop branch on it.
   */
  private var type: Int = 0
  /**
   * Becomes true after the first grading. From then on the check button reports the result instead
   * of grading, and onDrop no longer grades.
   */
  private var isChecked: Boolean = false
  /**
   * Starts false and is set to true by refreshAnswerState when every placed word matched; no code
   * here sets it back to false.
   */
  private var answeredCorrectly: Boolean = false

  companion object {
    /**
     * Packs the question and type into the arguments under the keys onCreate reads back, so they
     * survive fragment recreation. The default type 0 gives the check-button flow.
     */
    fun newInstance(
        question: GrammarChooseArrangeSentences,
        type: Int = 0): ArrangeSentencesFragment {
      val fragment = ArrangeSentencesFragment()
      fragment.arguments = Bundle().apply {
        putParcelable("key.question.data", question)
        putInt("key.type", type)
      }
      return fragment
    }

    /**
     * Uses a separate argument key from newInstance, so onCreate finds question null and falls
     * back to the review item's grammar.
     */
    fun newReviewInstance(
        question: ItemArrangeSentencesGrammar,
        type: Int): ArrangeSentencesFragment {
      val fragment = ArrangeSentencesFragment()
      fragment.arguments = Bundle().apply {
        putParcelable("key.question.data.review", question)
        putInt("key.type", type)
      }
      return fragment
    }
  }

  /**
   * Grid slots still free for a word. onActivityCreated refills the pool for each new view and
   * removes each slot once it is used.
   */
  private val numberPool = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)

  /**
   * Every word of both answers in order, answer1's words first. Its size is the count the two rows
   * must reach before the exercise is complete, and its texts are what onActivityCreated scatters
   * over the grid.
   */
  private val allWords = ArrayList<String>()
  /**
   * DragListener is built on first use with this fragment as its argument. The presenter property
   * below reads through this delegate.
   */
  private val presenterDelegate = lazy { DragListener(this) }
  /**
   * One listener instance is shared by all fifteen word views; each view is told apart by its
   * numeric tag.
   */
  private val touchListener = DragTouchListener()

  /**
   * Plays the tap sound of the check button. onStop pauses it, onResume resumes it, and
   * onDestroyView stops it.
   */
  private val audioPlayer = AudioPlayer.create()

  /**
   * The grid and both sentence rows are all registered with this one listener. Each event is
   * forwarded to presenter, so the first drag creates the DragListener.
   */
  private val dragListener = View.OnDragListener { v: View, event: DragEvent ->
    presenter.onDrag(v, event)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Bundle.getInt already yields 0 for a missing key; the elvis covers a fragment created
    // without arguments.
    type = arguments?.getInt("key.type") ?: 0
    question = arguments?.getParcelable("key.question.data")
    reviewQuestion = arguments?.getParcelable("key.question.data.review")
    // The words come from question when it carries grammar, otherwise from the review item, so
    // both flows fill answerWords1, answerWords2 and allWords the same way.
    val grammar = question?.grammar
    if (grammar != null) {
      // Trim, split on single spaces, then turn hyphens into spaces so one token can hold several
      // words. Example: " He is-here " becomes ["He", "is here"]. Consecutive spaces inside the
      // answer yield an empty-string word, which still counts toward allWords.
      grammar.answer1.trim().split(" ").forEach {
        it.replace("-", " ").run {
          answerWords1.add(this)
          allWords.add(this)
        }
      }
      grammar.answer2.trim().split(" ").forEach {
        it.replace("-", " ").run {
          answerWords2.add(this)
          allWords.add(this)
        }
      }
    } else {
      (reviewQuestion?.question as? GrammarChooseArrangeSentences)?.grammar?.run {
        answer1.trim().split(" ").forEach {
          it.replace("-", " ").run {
            answerWords1.add(this)
            allWords.add(this)
          }
        }
        answer2.trim().split(" ").forEach {
          it.replace("-", " ").run {
            answerWords2.add(this)
            allWords.add(this)
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Registers this fragment as the description view's listener, so its help action reaches
    // onHelpClicked.
    requireView().findViewById<DescriptionView>(ViewIds.viewDescription).setUpListener(this)
    requireView().findViewById<DescriptionView>(ViewIds.viewDescription)
        .setTitle(getString(R.string.description_sort_word_view))
    // Types 0 and 1 take their headings from question and wire up dragging. Type 2 has no question
    // and sets its headings from reviewQuestion further down.
    if (type != 2) {
      requireView().findViewById<TextView>(ViewIds.tvAnswerSentences1).text = getString(R.string.head_arrange_text,
          question?.grammar?.suggestWord1)
      requireView().findViewById<TextView>(ViewIds.tvAnswerSentences2).text = getString(R.string.head_arrange_text,
          question?.grammar?.suggestWord2)
      // The tag equals the slot number. onDrop reads it to pick constraintParamN, so a word
      // dragged back to the grid returns to the cell of its own view.
      requireView().findViewById<TextView>(ViewIds.tvWord1).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord1).tag = 1
      requireView().findViewById<TextView>(ViewIds.tvWord2).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord2).tag = 2
      requireView().findViewById<TextView>(ViewIds.tvWord3).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord3).tag = 3
      requireView().findViewById<TextView>(ViewIds.tvWord4).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord4).tag = 4
      requireView().findViewById<TextView>(ViewIds.tvWord5).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord5).tag = 5
      requireView().findViewById<TextView>(ViewIds.tvWord6).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord6).tag = 6
      requireView().findViewById<TextView>(ViewIds.tvWord7).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord7).tag = 7
      requireView().findViewById<TextView>(ViewIds.tvWord8).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord8).tag = 8
      requireView().findViewById<TextView>(ViewIds.tvWord9).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord9).tag = 9
      requireView().findViewById<TextView>(ViewIds.tvWord10).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord10).tag = 10
      requireView().findViewById<TextView>(ViewIds.tvWord11).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord11).tag = 11
      requireView().findViewById<TextView>(ViewIds.tvWord12).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord12).tag = 12
      requireView().findViewById<TextView>(ViewIds.tvWord13).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord13).tag = 13
      requireView().findViewById<TextView>(ViewIds.tvWord14).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord14).tag = 14
      requireView().findViewById<TextView>(ViewIds.tvWord15).setOnTouchListener(touchListener)
      requireView().findViewById<TextView>(ViewIds.tvWord15).tag = 15
      // The grid and the two rows are the three drop targets. Dropping on any of them ends in
      // onDrop with that container as parent.
      requireView().findViewById<ConstraintLayout>(ViewIds.layout_words).setOnDragListener(dragListener)
      requireView().findViewById<LinearLayout>(ViewIds.ll_top_sentences).setOnDragListener(dragListener)
      requireView().findViewById<LinearLayout>(ViewIds.ll_bottom_sentences).setOnDragListener(dragListener)
    }
    // With the button hidden, type 1 is graded from onDrop once the rows are full.
    if (type == 1) {
      requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
    } else if (type == 2) {
      requireView().findViewById<UPSTextView>(ViewIds.btnCheck).visibility = View.GONE
      requireView().findViewById<TextView>(ViewIds.tvAnswerSentences1).text = getString(R.string.head_arrange_text,
          reviewQuestion?.data?.grammar?.suggestWord1)
      requireView().findViewById<TextView>(ViewIds.tvAnswerSentences2).text = getString(R.string.head_arrange_text,
          reviewQuestion?.data?.grammar?.suggestWord2)
      // Each saved word of the first row becomes a fresh view with large side margins, appended
      // after the row's existing first child. refreshAnswerState skips that first child, so only
      // these words are compared.
      reviewQuestion?.firstList?.forEach {
        // Inflated without a root, so the layout params come from addView below.
        LayoutInflater.from(context).inflate(R.layout.item_text_view_word, null).run {
          this.findViewById<TextView>(R.id.tvWord).text = it
          val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
          params.marginStart = this@ArrangeSentencesFragment.resources.getDimensionPixelSize(R.dimen.space_large)
          params.marginEnd = this@ArrangeSentencesFragment.resources.getDimensionPixelSize(R.dimen.space_large)
          params.gravity = Gravity.CENTER
          requireView().findViewById<LinearLayout>(ViewIds.ll_top_sentences).addView(this, params)
        }
      }
      reviewQuestion?.secondList?.forEach {
        LayoutInflater.from(context).inflate(R.layout.item_text_view_word, null).run {
          this.findViewById<TextView>(R.id.tvWord).text = it
          val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
          params.marginStart = this@ArrangeSentencesFragment.resources.getDimensionPixelSize(R.dimen.space_large)
          params.marginEnd = this@ArrangeSentencesFragment.resources.getDimensionPixelSize(R.dimen.space_large)
          params.gravity = Gravity.CENTER
          requireView().findViewById<LinearLayout>(ViewIds.ll_bottom_sentences).addView(this, params)
        }
      }
      // Grades the replayed attempt at once, against the answerWords that onCreate loaded from the
      // review item's question.
      refreshAnswerState()
    }
    // Held per view creation and captured by the click listener; it is updated only after a
    // grading tap.
    var lastClickTime = 0L
    requireView().findViewById<UPSTextView>(ViewIds.btnCheck).setOnClickListener {
      // Ignore taps that come within 200 ms of the last check
      if (System.currentTimeMillis() - lastClickTime < 200) {
        return@setOnClickListener
      }
      // Each tap that passes the time check plays the sound before branching. Without a context no
      // sound plays, but the tap still goes on.
      context?.run {
        audioPlayer.playUrl(this, "http://media.example/audio/am_ban_phim.mp3")
      }

      // A tap after grading hands the stored result to the parent fragment, if it implements
      // AnswerCallback or ResultView. Missing grammar values fall back to 0 and an empty id.
      if (isChecked) {
        (parentFragment as? AnswerCallback)?.onAnswer(question?.grammar?.categoriesTypeNumber ?: 0, answeredCorrectly)
        (parentFragment as? ResultView)?.updateResult(question?.grammar?.grammarId ?: "", answeredCorrectly)
        return@setOnClickListener
      }
      // A tap before grading grades, then stamps the time. Example: graded at t=1000 ms, a tap at
      // 1150 is ignored and a tap at 1250 reports the result.
      refreshAnswerState()
      lastClickTime = System.currentTimeMillis()
    }
  }

  /**
   * Grades the two rows in place. Each word view's text is compared case-insensitively with the
   * expected word at the same position and given a true or false background. Any mismatch, or any
   * word beyond the answer's length, makes the answer incorrect. It then switches the check button
   * into its continue state, updates the description view, and sets answeredCorrectly and
   * isChecked.
   */
  private fun refreshAnswerState() {
    var isAnswerTrue = true
    var myAnswerTv: TextView?
    for (i in 1 until requireView().findViewById<LinearLayout>(ViewIds.ll_top_sentences).childCount) {
      myAnswerTv = requireView().findViewById<LinearLayout>(ViewIds.ll_top_sentences).getChildAt(i) as? TextView
      val myAnswerText = myAnswerTv?.text?.toString() ?: ""
      // Records what the learner placed, in row order, with "" for a child that is not a TextView.
      // The list is appended to and never cleared; the click and drop paths call this method only
      // while isChecked is false.
      userWords1.add(myAnswerText)
      if (i <= answerWords1.size) {
        if (myAnswerText.equals(answerWords1[i - 1], true)) {
          myAnswerTv?.background = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answer_true)
        } else {
          myAnswerTv?.background =
              ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
          isAnswerTrue = false
        }
      } else {
        myAnswerTv?.background =
            ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
        isAnswerTrue = false
      }
    }
    // Same comparison for the bottom row against answerWords2, collecting into userWords2.
    for (i in 1 until requireView().findViewById<LinearLayout>(ViewIds.ll_bottom_sentences).childCount) {
      myAnswerTv = requireView().findViewById<LinearLayout>(ViewIds.ll_bottom_sentences).getChildAt(i) as? TextView
      val myAnswerText = myAnswerTv?.text?.toString() ?: ""
      userWords2.add(myAnswerText)
      if (i > 0) {
        if (i <= answerWords2.size) {
          if (myAnswerText.equals(answerWords2[i - 1], true)) {
            myAnswerTv?.background =
                ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answer_true)
          } else {
            myAnswerTv?.background =
                ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
            isAnswerTrue = false
          }
        } else {
          myAnswerTv?.background =
              ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_index_answered_false)
          isAnswerTrue = false
        }
      }
    }
    // The button reads "continue" after grading whatever the outcome, matching the
    // report-on-next-tap branch of the click listener.
    requireView().findViewById<UPSTextView>(ViewIds.btnCheck).text = getString(R.string.continue_button)
    requireView().findViewById<DescriptionView>(ViewIds.viewDescription).setTextHint(getString(R.string.result))

    if (isAnswerTrue) {
      answeredCorrectly = true
      requireView().findViewById<DescriptionView>(ViewIds.viewDescription).submitAnswer(true)
      requireView().findViewById<UPSTextView>(ViewIds.btnCheck).background =
          ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_continue_correct)
      // Type 0 passes the grammar id and suggestWord1 joined to the raw answer1, with no
      // separator, to the description view. Types 1 and 2 show the view's result panel instead.
      if (type != 1 && type != 2) {
        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).setQuestionData(
            question?.grammar?.grammarId.toString(),
            "${question?.grammar?.suggestWord1}${question?.grammar?.answer1}")
      } else {
        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).showCorrectResult()
      }
    } else {
      requireView().findViewById<DescriptionView>(ViewIds.viewDescription).submitAnswer(false)
      requireView().findViewById<UPSTextView>(ViewIds.btnCheck).background =
          ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_continue_incorrect)
      if (type != 1 && type != 2) {
        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).setQuestionData(
            question?.grammar?.grammarId.toString(),
            "${question?.grammar?.suggestWord1}${question?.grammar?.answer1}")
      } else {
        requireView().findViewById<DescriptionView>(ViewIds.viewDescription).showDeadResult()
      }
    }

    // Set last, after all UI updates, so that later taps and drops take the already-graded paths.
    isChecked = true
  }

  /**
   * Runs after onViewCreated, so requireView is available here. Type 2 skips the scattering
   * because its words come from the saved lists.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    if (type != 2) {
      // Refilled here so that a recreated view draws again from all fifteen slots.
      numberPool.clear()
      numberPool.addAll(1..15)
      allWords.forEach { word ->
        if (numberPool.isEmpty()) {
          // This return leaves onActivityCreated entirely, not just the current word. Words past
          // the fifteenth get no view.
          return
        }
        // Picks a random free slot for the word and removes it, so no slot is used twice. Example:
        // pool [2, 7, 9] and a pick of 7 put the word in tvWord7 and leave [2, 9]. Slots never
        // picked keep their layout visibility.
        when (numberPool.random()) {
          1 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord1).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(1)
          }
          2 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord2).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(2)
          }
          3 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord3).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(3)
          }
          4 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord4).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(4)
          }
          5 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord5).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(5)
          }
          6 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord6).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(6)
          }
          7 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord7).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(7)
          }
          8 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord8).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(8)
          }
          9 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord9).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(9)
          }
          10 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord10).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(10)
          }
          11 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord11).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(11)
          }
          12 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord12).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(12)
          }
          13 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord13).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(13)
          }
          14 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord14).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(14)
          }
          15 -> {
            requireView().findViewById<TextView>(ViewIds.tvWord15).run {
              text = word
              visibility = VISIBLE
            }
            numberPool.remove(15)
          }
        }
      }
    }
  }

  /**
   * Inflated by BaseFragment; it must contain every view id looked up in this class.
   */
  override fun getLayoutId(): Int {
    return R.layout.fragment_arrange_sentences
  }

  /**
   * Uses the lazy delegate declared above, so the DragListener exists only once a drag event
   * arrives.
   */
  private val presenter: DragListener by presenterDelegate
  /**
   * Expected words of the top row, in order, filled by onCreate. Property initialisers run at
   * construction, before onCreate, so these lists exist when it adds to them.
   */
  private val answerWords1 = ArrayList<String>()
  private val answerWords2 = ArrayList<String>()
  /**
   * The words actually placed in each row, filled by refreshAnswerState and packed into the review
   * item sent to the parent.
   */
  private val userWords1 = ArrayList<String>()
  private val userWords2 = ArrayList<String>()
  private var currentText = ""

  /**
   * Moves the dropped view into its new container, then checks whether the rows now hold every
   * word. Depending on type, it enables or disables the check button or grades immediately.
   */
  override fun onDrop(v: View, parent: ViewGroup?) {
    val localParent = (v.parent as? ViewGroup)
    // Dropping into the container the view is already in changes nothing, so order within a row
    // cannot be changed this way.
    if (localParent == parent) return
    // The view has to leave its old parent first, because Android refuses to add a view that still
    // has a parent. With a null parent it is removed and not added anywhere.
    localParent?.removeView(v)
    if (parent == requireView().findViewById<ConstraintLayout>(ViewIds.layout_words)) {
      // Returning to the grid puts the view back in the cell of its tag. Any tag outside 1 to 14,
      // including no tag, selects cell 15.
      when (v.tag) {
        1 -> constraintParam1
        2 -> constraintParam2
        3 -> constraintParam3
        4 -> constraintParam4
        5 -> constraintParam5
        6 -> constraintParam6
        7 -> constraintParam7
        8 -> constraintParam8
        9 -> constraintParam9
        10 -> constraintParam10
        11 -> constraintParam11
        12 -> constraintParam12
        13 -> constraintParam13
        14 -> constraintParam14
        else -> constraintParam15
      }.run {
        parent?.addView(v, this)
        v.visibility = VISIBLE
      }
    } else {
      // A row gets the view appended at its end with normal side margins, so the order of words in
      // a row is the order they were dropped.
      LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
        marginStart = resources.getDimensionPixelSize(R.dimen.space_normal)
        marginEnd = resources.getDimensionPixelSize(R.dimen.space_normal)
        gravity = Gravity.CENTER
        parent?.addView(v, this)
        v.visibility = VISIBLE
      }
    }
    // Subtracts the non-word first child of each row. Example: answers of 2 and 2 words give an
    // allWords size of 4, and top and bottom childCount of 3 each give (3 - 1) + 3 - 1 = 4, so the
    // rows count as complete.
    if ((requireView().findViewById<LinearLayout>(ViewIds.ll_top_sentences).childCount - 1) +
        (requireView().findViewById<LinearLayout>(ViewIds.ll_bottom_sentences).childCount) - 1 == allWords.size) {
      // Type 0 leaves grading to the check button and only enables it.
      if (type == 0) {
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).isEnabled = true
        requireView().findViewById<UPSTextView>(ViewIds.btnCheck).background =
            ContextCompat.getDrawable(MyApplication.getInstance(),
                R.drawable.bg_button_check_enable)
      } else if (!isChecked) {
        // Types 1 and 2 grade on the completing drop and report straight to the parent fragment.
        refreshAnswerState()
        // question!! requires a fragment built by newInstance; the review item carries the
        // question with both lists of placed words.
        val data = ItemArrangeSentencesGrammar(
            question!!, userWords1, userWords2)
        // The review item's isChecked field receives the correctness result.
        data.isChecked = answeredCorrectly
        (parentFragment as? ResultViewCallback)?.showGrammarReview(data)
        (parentFragment as? ResultViewCallback)?.reportAnswer(answeredCorrectly)
        // This runs 300 ms later on the calling thread's looper. If the fragment has been removed
        // by then, no result is shown.
        Handler().postDelayed({
          if (!isAdded || view == null) return@postDelayed
          (parentFragment as? ResultView)?.updateResult(question?.grammar?.grammarId ?: "", answeredCorrectly)
        }, 300)
      }
    } else {
      // Any drop that leaves the rows short of, or over, the word count disables the check button
      // again.
      requireView().findViewById<UPSTextView>(ViewIds.btnCheck).isEnabled = false
      requireView().findViewById<UPSTextView>(ViewIds.btnCheck).background =
          ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.bg_button_check_disable)
    }
  }

  /**
   * Opens a help dialog with the grammar's comment, or an empty string when there is none.
   * setTargetFragment lets the dialog deliver its result back to this fragment under request code
   * 1001.
   */
  override fun onHelpClicked() {
    HelpDialogFragment.newInstance(question?.grammar?.comment ?: "")
        .apply {
          setTargetFragment(this@ArrangeSentencesFragment, 1001)
        }
        .show(fragmentManager, "")
  }

  override fun onCommentClicked() {
  }

  // Each layout puts a word into one cell of a 3-column, 5-row grid inside layout_words.
  private val constraintParam1 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      // Each of the four margins is space_large or 0 with even odds, chosen independently. The
      // lazy block runs once per fragment instance, so a word returned to this cell lands at the
      // same offset every time.
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      // Top-left cell: between the top edge and guidelineHor1, and between the start edge and
      // guidelineVer1.
      bottomToTop = R.id.guidelineHor1
      endToStart = R.id.guidelineVer1
      startToStart = R.id.layout_words
      topToTop = R.id.layout_words
    }
  }

  /**
   * Top row, middle column: between guidelineVer1 and guidelineVer2, above guidelineHor1.
   */
  private val constraintParam2 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor1
      endToStart = R.id.guidelineVer2
      startToStart = R.id.guidelineVer1
      topToTop = R.id.layout_words
    }
  }

  /**
   * Top row, end column: from guidelineVer2 to the end edge of layout_words.
   */
  private val constraintParam3 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor1
      endToEnd = R.id.layout_words
      startToStart = R.id.guidelineVer2
      topToTop = R.id.layout_words
    }
  }

  /**
   * Second row, start column: between guidelineHor1 and guidelineHor2.
   */
  private val constraintParam4 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor2
      endToStart = R.id.guidelineVer1
      startToStart = R.id.layout_words
      topToTop = R.id.guidelineHor1
    }
  }

  /**
   * Second row, middle column.
   */
  private val constraintParam5 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor2
      endToStart = R.id.guidelineVer2
      startToStart = R.id.guidelineVer1
      topToTop = R.id.guidelineHor1
    }
  }

  /**
   * Second row, end column.
   */
  private val constraintParam6 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor2
      endToEnd = R.id.layout_words
      startToStart = R.id.guidelineVer2
      topToTop = R.id.guidelineHor1
    }
  }

  /**
   * Third row, start column: between guidelineHor2 and guidelineHor3.
   */
  private val constraintParam7 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor3
      endToStart = R.id.guidelineVer1
      startToStart = R.id.layout_words
      topToTop = R.id.guidelineHor2
    }
  }

  /**
   * Third row, middle column.
   */
  private val constraintParam8 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor3
      endToStart = R.id.guidelineVer2
      startToStart = R.id.guidelineVer1
      topToTop = R.id.guidelineHor2
    }
  }

  /**
   * Third row, end column.
   */
  private val constraintParam9 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor3
      endToEnd = R.id.layout_words
      startToStart = R.id.guidelineVer2
      topToTop = R.id.guidelineHor2
    }
  }

  /**
   * Fourth row, start column: between guidelineHor3 and guidelineHor4.
   */
  private val constraintParam10 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor4
      endToStart = R.id.guidelineVer1
      startToStart = R.id.layout_words
      topToTop = R.id.guidelineHor3
    }
  }

  /**
   * Fourth row, middle column.
   */
  private val constraintParam11 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor4
      endToStart = R.id.guidelineVer2
      startToStart = R.id.guidelineVer1
      topToTop = R.id.guidelineHor3
    }
  }

  /**
   * Fourth row, end column.
   */
  private val constraintParam12 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToTop = R.id.guidelineHor4
      endToEnd = R.id.layout_words
      startToStart = R.id.guidelineVer2
      topToTop = R.id.guidelineHor3
    }
  }

  /**
   * Bottom row, start column. The bottom row is bounded by guidelineHor4 and the bottom edge of
   * layout_words rather than by a fifth guideline.
   */
  private val constraintParam13 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToBottom = R.id.layout_words
      endToStart = R.id.guidelineVer1
      startToStart = R.id.layout_words
      topToTop = R.id.guidelineHor4
    }
  }

  /**
   * Bottom row, middle column.
   */
  private val constraintParam14 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToBottom = R.id.layout_words
      endToStart = R.id.guidelineVer2
      startToStart = R.id.guidelineVer1
      topToTop = R.id.guidelineHor4
    }
  }

  /**
   * Bottom row, end column; it also receives any view whose tag matches none of 1 to 14.
   */
  private val constraintParam15 by lazy {
    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      marginStart = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      marginEnd = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      topMargin = if (Random.nextBoolean()) {
        resources.getDimensionPixelSize(R.dimen.space_large)
      } else 0
      bottomToBottom = R.id.layout_words
      endToEnd = R.id.layout_words
      startToStart = R.id.guidelineVer2
      topToTop = R.id.guidelineHor4
    }
  }

  override fun onStop() {
    super.onStop()
    // Pauses the sound when the fragment stops; onResume resumes it.
    audioPlayer.pause()
  }

  override fun onResume() {
    super.onResume()
    audioPlayer.resume()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops playback once the view is gone, then releases the description view's own players.
    audioPlayer.stop()
    requireView().findViewById<DescriptionView>(ViewIds.viewDescription).releasePlayers()
  }
}
