/*
 * Shows the outcome of one choose-image question: the word with its pronunciation, a sound button,
 * a verdict panel and a grid of the candidate images. newInstance packs the question data into the
 * arguments, and onCreate unpacks it. onViewCreated registers a layout listener that records the
 * usable width and height, then posts populateResults to run 100 ms later. populateResults picks a
 * grid shape from the number of candidates, builds the adapter with cell sizes derived from the
 * recorded dimensions, and fills it with one ChooseImageItem per candidate. onDestroyView stops
 * audio and cancels the pending task and the listener.
 */
package com.project.ui.screens.chooseimage.result

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.challengegame.view.result.model.ItemDataChooseImage
import com.wes.ups.R

class ChooseImageResultFragment : BaseFragment() {

    companion object Factory {
        /**
         * The bundle key must match the one read in onCreate.
         */
        fun newInstance(item: ItemDataChooseImage) : ChooseImageResultFragment {
            val fragment = ChooseImageResultFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.data.exam", item)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val layoutRes = R.layout.item_result_choice_image

    override fun getLayoutId() = layoutRes

    private var player = AudioPlayer.factory.create()
    private lateinit var adapter: ChooseImageAdapter
    /**
     * Null when the arguments lack the parcelable; every later read goes through safe calls.
     */
    private var itemData: ItemDataChooseImage?= null
    /**
     * Handler() binds to the looper of the thread that creates the fragment; the delayed post
     * gives the first layout pass time to fill width and height.
     */
    private val handler = Handler()
    private val populateTask = Runnable { populateResults() }
    /**
     * Runs on every global layout of layoutGroup, so width and height follow the latest measured
     * size. Example: a group of 1000x1600, a word area of 200 and a space of 40 give width 920 and
     * height 1600-200-40-40 = 1320.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // width
        val width = requireView().findViewById<LinearLayout>(ViewIds.layoutGroup).width
        setWidth(width - 80)
        // height
        val heightLayout = requireView().findViewById<LinearLayout>(ViewIds.layoutGroup).height
        val heightWord = requireView().findViewById<RelativeLayout>(ViewIds.layoutWord).height
        val space = resources.getDimensionPixelSize(R.dimen.space_extreme_large)
        val height = heightLayout - heightWord - space - 40
        setHeight(height)
    }
    /**
     * Zero until layoutListener has run; populateResults sizes the cells from whatever values are
     * stored when it fires.
     */
    private var width = 0
    fun setWidth(width: Int) { this.width = width }
    private var height = 0
    fun setHeight(height: Int) { this.height = height }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemData = arguments?.getParcelable("key.data.exam")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(ViewIds.layoutGroup)?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        handler.postDelayed(populateTask, 100)
        // A missing vocabulary or pronunciation falls back to an empty string, so the span bounds
        // in setQuestionText stay valid.
        val word = itemData?.data?.lesson?.vocabulary ?: ""
        val pronunciation = itemData?.data?.lesson?.pronunciation ?: ""
        setQuestionText(word, pronunciation)
        requireView().findViewById<ImageView>(ViewIds.icSound).setOnClickListener {
            playAudio("${itemData?.data?.lesson?.audio1}")
        }
    }

    private fun playAudio(url: String) {
        try {
            context?.let {
                player.playFile(it, url)
            }
        }catch (e: Exception) {
            Log.e("play stream", "$e")
        }
    }

    private fun populateResults() {
        val listItem = itemData?.listData
        // Grid shape depends on the candidate count. Any other count, or null data, leaves adapter
        // uninitialized, so the isInitialized guards below skip attaching and filling the list.
        // With width 920 and height 1320: 2 gives one column of 920x660 cells; 4 gives 2 columns
        // of 460 by (1320 - space)/2; 6 gives 2 columns of 460 by a third of the height minus
        // twice space_normal; 9 gives square 306x306 cells sized from width alone.
        when (listItem?.size) {
            2 -> {
                view?.findViewById<RecyclerView>(ViewIds.listImageResult)
                    ?.layoutManager =
                    GridLayoutManager(activityContext, 1)
                adapter = ChooseImageAdapter(width, (height / 2))
            }
            4 -> {
                view?.findViewById<RecyclerView>(ViewIds.listImageResult)
                    ?.layoutManager =
                    GridLayoutManager(activityContext, 2)
                val space = resources.getDimensionPixelSize(R.dimen.space_small)
                adapter = ChooseImageAdapter((width / 2), ((height - space) / 2))
            }
            6 -> {
                view?.findViewById<RecyclerView>(ViewIds.listImageResult)
                    ?.layoutManager =
                    GridLayoutManager(activityContext, 2)
                val space = resources.getDimensionPixelSize(R.dimen.space_normal) * 2
                adapter = ChooseImageAdapter((width / 2), ((height - space) / 3))
            }
            9 -> {
                view?.findViewById<RecyclerView>(ViewIds.listImageResult)
                    ?.layoutManager =
                    GridLayoutManager(activityContext, 3)
                adapter = ChooseImageAdapter((width / 3), (width / 3))
            }
        }

        if (::adapter.isInitialized) view?.findViewById<RecyclerView>(ViewIds.listImageResult)
                ?.adapter = adapter
        val listData = mutableListOf<ChooseImageItem>()
        // isCorrect marks the lesson's own image and isIncorrect marks the chosen answer, so a
        // right answer puts both flags on one item.
        itemData?.listData?.forEach {
            listData.add(
                ChooseImageItem(
                    it.link,
                    itemData?.data?.lesson?.image == it.link,
                    itemData?.answerImage?.link == it.link
                )
            )
        }
        // The verdict compares the chosen link with the lesson image. If both are null, as with
        // missing data, they compare equal and the correct panel is shown.
        if (itemData?.answerImage?.link == itemData?.data?.lesson?.image) {
            showCorrectResult()
        } else {
            showWrongResult()
        }
        // mutableListOf yields an ArrayList on the JVM, which this cast relies on.
        if (::adapter.isInitialized) adapter.setItems(listData as ArrayList<ChooseImageItem>)
    }

    private fun showCorrectResult() {
        requireView().findViewById<DescriptionView>(ViewIds.Descriptionimage).updateDogImage(true)
        requireView().findViewById<DescriptionView>(ViewIds.Descriptionimage).setTitle(getString(R.string.that_s_right))
        requireView().findViewById<DescriptionView>(ViewIds.Descriptionimage).showCorrectResult()
    }

    private fun showWrongResult() {
        requireView().findViewById<DescriptionView>(ViewIds.Descriptionimage).updateDogImage(false)
        requireView().findViewById<DescriptionView>(ViewIds.Descriptionimage).setTitle(getString(R.string.that_s_wrong))
        requireView().findViewById<DescriptionView>(ViewIds.Descriptionimage).showDeadResult()
    }

    private fun setQuestionText(word: String, pronunciation: String) {
        // Joins the word and the pronunciation with a space. Only the word part, indices 0 until
        // word.length, gets the spans below.
        val text = "${word} $pronunciation"
        val spannableText = SpannableString(
            text
        )
        // The INCLUSIVE_INCLUSIVE flags only affect text inserted at the span edges. With an empty
        // word, each span has zero length.
        spannableText.setSpan(RelativeSizeSpan(1.3f), 0, word.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableText.setSpan(
            ForegroundColorSpan(Color.parseColor("#111245")),
            0,
            word.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            word.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().findViewById<UPSTextView>(ViewIds.wordQuestion).text = spannableText
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player.stop()
        // Removing the pending task keeps populateResults from running after the view is gone,
        // where requireView would throw.
        handler.removeCallbacks(populateTask)
        view?.findViewById<LinearLayout>(ViewIds.layoutGroup)?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }
}
