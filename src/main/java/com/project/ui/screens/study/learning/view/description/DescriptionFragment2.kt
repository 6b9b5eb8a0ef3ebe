/*
 * Shows a swipeable set of description pages, one per Question, and plays each page's first audio
 * and then its second audio. The question list travels in the fragment arguments under "key.data"
 * and is read in onCreate. onViewCreated then wires the pager adapter, the page indicator, the
 * next button and this fragment as the page-change listener. The parent LearningFragment receives
 * the finishing updateResult call from two places: a tap on the next button, which shows only on
 * the last page, or a drag that starts on the last page and pulls past it.
 */
package com.project.ui.screens.study.learning.view.description

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.wes.ups.R.id.descriptionViewtype
import com.wes.ups.R.id.listDescription
import com.wes.ups.R.id.nextQuestion
import com.wes.ups.R.id.pageIndicator
import com.base.fragment.BaseFragment
import com.project.MyApplication
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.screens.study.learning.models.Question
import com.project.ui.screens.study.learning.models.QuestionLearn
import com.project.ui.screens.study.learning.view.LearningFragment
import com.rd.PageIndicatorView
import com.wes.ups.R

class DescriptionFragment2(
) : BaseFragment(), ViewPager.OnPageChangeListener {
    companion object {
        /**
         * The list is stored in the arguments Bundle rather than a field, so Android can rebuild
         * the fragment with it; the key must match the one read in onCreate.
         */
        fun newInstance(list: ArrayList<Question>): DescriptionFragment2 {
            val fragment = DescriptionFragment2()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key.data", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var questions: ArrayList<Question>? = null
    /**
     * True only while a drag begins with the pager resting on the last page; onPageScrolled reads
     * it.
     */
    private var onLastPage = false
    /**
     * Keeps the drag-past-the-end path from calling updateResult more than once for this fragment
     * instance.
     */
    private var navigatedNext = false
    /**
     * One player serves both the first-page playback and every later page selection; onDestroyView
     * stops it.
     */
    private val audioPlayer = AudioPlayer.factory.create()

    override fun getLayoutId(): Int = R.layout.layout_learn_type_description

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when no arguments were set; the setup in onViewCreated falls back to a size
        // of 0 or an empty list.
        questions = arguments?.getParcelableArrayList<Question>("key.data")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first page's audio starts here because the page-change listener is attached only at
        // the end of this method; audio2 is chained through the listener callback.
        if ((questions?.firstOrNull() as? QuestionLearn)?.item?.audio1 != null) {
            audioPlayer.playFile(MyApplication.getInstance(),
                (questions?.first() as QuestionLearn).item.audio1,
                listener = {
                    audioPlayer.playFile(
                        context = MyApplication.getInstance(),
                        (questions?.first() as? QuestionLearn)?.item?.audio2
                    )
                })
        }

        view.findViewById<DescriptionView>(descriptionViewtype)?.showIdleDog()
        // The adapter gets the page count and the list; a missing list becomes zero pages.
        view.findViewById<ViewPager>(listDescription).adapter = QuestionPagerAdapter(childFragmentManager, questions?.size?:0, questions?: arrayListOf())

        val descriptionView = view.findViewById<DescriptionView>(descriptionViewtype)
        descriptionView.setTitle(getString(R.string.exercise_vocabulary_description))

        //page indicator
        val pageIndicatorView = view.findViewById<PageIndicatorView>(pageIndicator)
        pageIndicatorView.setRadius(4)
        pageIndicatorView.setPadding(6)
        // The indicator count equals the number of questions, so each pager position maps straight
        // to an indicator dot.
        pageIndicatorView.setCount(questions?.size ?: 0)

        // Makes the same updateResult call as the drag path in onPageScrolled.
        view.findViewById<ImageView>(nextQuestion).setOnClickListener {
            (parentFragment as? LearningFragment)?.updateResult("", true, isPlusPoint = false)
        }
        view.findViewById<ViewPager>(listDescription).addOnPageChangeListener(this@DescriptionFragment2)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops audio that may still be playing once the view is gone, then releases the players
        // held by DescriptionView.
        audioPlayer.stop()
        view!!.findViewById<DescriptionView>(descriptionViewtype)?.releasePlayers()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // With an empty list this is -1, so no current item can match.
        val lastPosition = (questions?.size?:0) - 1
        // Example: with 3 questions lastPosition is 2; a drag that starts while page 2 is showing
        // sets true, and any later state change sets it back to false.
        onLastPage = view!!.findViewById<ViewPager>(listDescription)?.currentItem == lastPosition && state == ViewPager.SCROLL_STATE_DRAGGING
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val lastPosition = (questions?.size?:0) - 1
        // This fires when scroll callbacks still report lastPosition during that drag, as they do
        // when the user pulls past the end.
        if (onLastPage && position == lastPosition && !navigatedNext) {
            (parentFragment as? LearningFragment)?.updateResult("", true, isPlusPoint = false)
            navigatedNext = true
        }
    }

    override fun onPageSelected(position: Int) {
        val pageIndicatorView = view!!.findViewById<PageIndicatorView>(pageIndicator)
        pageIndicatorView.setSelection(position)
        // With 3 questions, positions 0 and 1 hide the button and position 2 shows it.
        view!!.findViewById<ImageView>(nextQuestion).visibility = if (position == questions!!.size - 1) View.VISIBLE else View.GONE
        // Plays the selected page's audio1, and audio2 is chained after it the same way as for the
        // first page.
        audioPlayer.playFile(MyApplication.getInstance(),
            (questions?.get(position) as? QuestionLearn)?.item?.audio1,
            listener = {
                audioPlayer.playFile(
                    context = MyApplication.getInstance(),
                    (questions?.get(position) as? QuestionLearn)?.item?.audio2
                )
            })
    }
}
