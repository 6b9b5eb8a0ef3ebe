/*
 * Shows the review of one answered vocabulary-meaning question with four options. onCreate reads
 * the parcelable item from the arguments, and onViewCreated then fills in the word and its
 * pronunciation. It picks correct or wrong feedback by comparing the chosen answer with the
 * lesson's explain text, then marks each option row. The sound button plays the lesson audio
 * through one AudioPlayer, which is kept for the fragment's lifetime and stopped in onDestroyView.
 */
package com.project.ui.screens.resultchoice

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.base.fragment.BaseFragment
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.challengegame.view.result.model.ItemDataChoseRightWordMeaning
import com.wes.ups.R

class ResultChoiceMeaningFragment : BaseFragment() {
	companion object {
		private const val KEY_DATA = "key.data"

		/**
		 * Storing the item in the arguments bundle lets it be read back under KEY_DATA in onCreate
		 * whenever the fragment is created.
		 */
		fun newInstance(item: ItemDataChoseRightWordMeaning): ResultChoiceMeaningFragment {
			val detailFragment = ResultChoiceMeaningFragment()
			val bundle = Bundle()
			bundle.putParcelable(KEY_DATA, item)
			detailFragment.arguments = bundle
			return detailFragment
		}
	}

	/**
	 * These three arrays are indexed in parallel, slots 0 to 3, and listQuestion entry i is drawn
	 * into slot i, so listQuestion must hold at most four entries.
	 */
	private lateinit var listTextView: Array<TextView>
	private lateinit var listMarkAnswer: Array<ImageView>
	private lateinit var listView: Array<View>
	private var item: ItemDataChoseRightWordMeaning? = null
	private val mediaPlayer = AudioPlayer.create()

	override fun getLayoutId(): Int = R.layout.item_result_choice_meaning

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// If the key is absent, item stays null and the question and spelling fields show empty
		// strings.
		item = arguments?.getParcelable(KEY_DATA)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		listTextView = arrayOf<TextView>(
			requireView().findViewById<UPSTextView>(R.id.txtAnswer1),
			requireView().findViewById<UPSTextView>(R.id.txtAnswer2),
			requireView().findViewById<UPSTextView>(R.id.txtAnswer3),
			requireView().findViewById<UPSTextView>(R.id.txtAnswer4)
		)
		listMarkAnswer = arrayOf<ImageView>(
			requireView().findViewById(R.id.imgAnswer1),
			requireView().findViewById(R.id.imgAnswer2),
			requireView().findViewById(R.id.imgAnswer3),
			requireView().findViewById(R.id.imgAnswer4)
		)
		listView = arrayOf<View>(
			requireView().findViewById(R.id.llChoseAnswer1),
			requireView().findViewById(R.id.llChoseAnswer2),
			requireView().findViewById(R.id.llChoseAnswer3),
			requireView().findViewById(R.id.llChoseAnswer4)
		)
		requireView().findViewById<UPSTextView>(R.id.tvQuestion).text =
			item?.data?.lesson?.vocabulary ?: ""
		requireView().findViewById<UPSTextView>(R.id.txtWordSpelling).text =
			item?.data?.lesson?.pronunciation ?: ""

		// An answer counts as correct only when its text equals lesson.explain exactly, and this
		// same test also chooses the marking branch in markAnswers.
		if (item?.yourAnswer == item?.data?.lesson?.explain) {
			showCorrectFeedback()
		} else {
			showWrongFeedback()
		}

		markAnswers()

		requireView().findViewById<ImageView>(R.id.btnSound).setOnClickListener {
			playStream(item?.data?.lesson?.audio1.toString())
		}
	}

	private fun playStream(v: String) {
		// Playback exceptions are only logged, and a null context skips playback entirely.
		try {
			context?.let { mediaPlayer.playFile(it, v) }
		} catch (e: Exception) {
			Log.e("play stream", e.toString())
		}
	}

	private fun markAnswers() {
		var txtView: TextView
		var imgView: ImageView
		var llView: View
		// The !! requires item and its listQuestion to be non-null by the time the view is
		// created.
		item?.listQuestion!!.forEachIndexed { index, explain ->
			txtView = listTextView[index]
			imgView = listMarkAnswer[index]
			llView  = listView[index]
			txtView.text = explain
			// your answer
			if (item?.yourAnswer == item?.data?.lesson?.explain) {
				if (item?.yourAnswer == item?.listQuestion!![index]) {
					// correct answer
					imgView.setImageResource(R.drawable.ic_mark_right)
					llView.setBackgroundResource(R.drawable.bg_order_word_correct_rectagle)
				} else {
					// other answers
					llView.setBackgroundResource(R.drawable.base_gray_edittext_background)
				}
			} else {
				// Example: options [A, B, C, D], explain B, chosen C gives C the wrong mark, B the
				// right mark, and A and D gray.
				if (item?.yourAnswer == item?.listQuestion!![index]) {
					// your answer = wrong answer
					imgView.setImageResource(R.drawable.ic_mark_wrong)
					llView.setBackgroundResource(R.drawable.bg_order_word_incorrect_ractangle)
				} else if (item?.data?.lesson?.explain == item?.listQuestion!![index]) {
					// correct answer
					imgView.setImageResource(R.drawable.ic_mark_right)
					llView.setBackgroundResource(R.drawable.bg_order_word_correct_rectagle)
				} else {
					// other answers
					llView.setBackgroundResource(R.drawable.base_gray_edittext_background)
				}
			}
		}
	}

	private fun showCorrectFeedback() {
		requireView().findViewById<DescriptionView>(R.id.descriptionView).run {
			updateDogImage(true)
			val title = getString(R.string.that_s_right)
			setTitle(title)
			showCorrectResult()
		}
	}

	private fun showWrongFeedback() {
		requireView().findViewById<DescriptionView>(R.id.descriptionView).run {
			updateDogImage(false)
			val title = getString(R.string.that_s_wrong)
			setTitle(title)
			showDeadResult()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stopping here keeps audio from continuing once the view is gone.
		mediaPlayer.stop()
	}
}
