/*
 * Shows a practice screen for one grammar lesson and opens the matching learning flow when the
 * challenge button is tapped. onCreate reads the arguments written by newInstance and creates the
 * presenter. onViewCreated lays out the views for the practice type and passes the fragment to the
 * presenter, and onActivityCreated then starts the loads. Results come back through showFriends
 * and showWords, which fill the friend, word and sentence adapters. practiceType drives every
 * branch: 1 and 3 use lesson data, 2 hides the word and sentence lists, and any other value,
 * including 0 from a missing key, takes the grammar route.
 */
package com.project.ui.screens.study.home.view.gamepractice.screen

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.base.R as BaseR
import com.base.fragment.BaseFragment
import com.base.util.loadImage
import com.base.util.replaceFragmentInFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.view.gamepractice.adapter.FriendStarAdapter
import com.project.ui.screens.study.home.view.gamepractice.adapter.SentenceAdapter
import com.project.ui.screens.study.home.view.gamepractice.adapter.WordAdapter
import com.project.ui.screens.study.home.view.gamepractice.model.FriendMarkItem
import com.project.ui.screens.study.home.view.gamepractice.presenter.PracticePresenter
import com.project.ui.screens.study.home.view.gamepractice.presenter.PracticePresenterImpl
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit
import com.project.ui.screens.study.learning.view.LearningFragment
import com.wes.ups.R

class GamePracticeFragment : BaseFragment(), GamePracticeView {
    private var grammarUnit: GrammarUnit? = null
    private var itemUnit: ItemUnit? = null
    private lateinit var actionbarController: ActionBarProfile
    private lateinit var mOurFriendAdapter: FriendStarAdapter
    private lateinit var mListWordInLessonAdapter: WordAdapter
    private lateinit var mListSentenceAdapter: SentenceAdapter
    /**
     * Created with the fragment and stopped in onDestroyView; it plays a sound on each challenge
     * tap.
     */
    private var audioPlayer: AudioPlayer = AudioPlayer.create()
    private var showActionBar = true
    /**
     * Stays 1 only when there are no arguments at all; if arguments exist but lack key.type,
     * getInt yields 0.
     */
    private var practiceType = 1
    override fun hasActionBar() = showActionBar
    override fun getLayoutId() = R.layout.fragment_game_practice
    override fun getBinder(): ActionBarProvider? {
        // actionbarController is lateinit and assigned only here, so this must run before
        // onViewCreated sets the coin and tag on it.
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            grammarUnit = getParcelable("key.lesson.grades")
            practiceType = getInt("key.type")
            itemUnit = getParcelable("key.data.unit")
        }
        // The presenter is fixed to the practice type read above; being lateinit, it must not be
        // touched by any lifecycle step before onCreate.
        iGamePracticePresenter = PracticePresenterImpl(api, practiceType)
        // Without a grammar unit the presenter gets none, and later calls fall back to an empty
        // lesson id.
        grammarUnit?.let { iGamePracticePresenter.setGrammarUnit(it) }
    }

    private lateinit var iGamePracticePresenter: PracticePresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type 3 shows the sentences only, without the friends' scores
        if (practiceType == 3) {
            view.findViewById<UPSTextView>(BaseR.id.txtFriendsStar).visibility = View.GONE
            view.findViewById<RecyclerView>(BaseR.id.rclFriend).visibility = View.GONE
            view.findViewById<UPSTextView>(BaseR.id.txtSentence).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(BaseR.id.rclSentence).visibility = View.VISIBLE
        } else {
            view.findViewById<UPSTextView>(BaseR.id.txtFriendsStar).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(BaseR.id.rclFriend).visibility = View.VISIBLE
            view.findViewById<UPSTextView>(BaseR.id.txtSentence).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(BaseR.id.rclSentence).visibility = View.VISIBLE
        }
        // Hands the fragment to the presenter before onActivityCreated starts any load, since
        // results return through showFriends and showWords.
        iGamePracticePresenter.handleMessage(this)

        actionbarController.setCoin(5)
        actionbarController.setTag("Game bài tập")
        view.findViewById<ImageView>(BaseR.id.imgAvatarTopic).loadImage(grammarUnit?.lessonImageDescription)
        // A null grammarUnit or userMark makes the string template print null, so the score reads
        // as null/10.
        view.findViewById<UPSTextView>(BaseR.id.txtYourStar).text = "Điểm của bạn ${grammarUnit?.userMark}/10"
        view.findViewById<UPSTextView>(BaseR.id.txtTopicNumber).text = "${itemUnit?.unitName} > ${grammarUnit?.lessonName}"
        view.findViewById<UPSTextView>(BaseR.id.txtTopicName).text = grammarUnit?.lessonTitle
        view.findViewById<UPSTextView>(BaseR.id.txtTopicDescription).text = grammarUnit?.lessonDescription
        mOurFriendAdapter = FriendStarAdapter()
        view.findViewById<RecyclerView>(BaseR.id.rclFriend).adapter = mOurFriendAdapter
        // Friends scroll horizontally; the word and sentence lists below use the default vertical
        // layout.
        view.findViewById<RecyclerView>(BaseR.id.rclFriend).layoutManager = LinearLayoutManager(activityContext, LinearLayout.HORIZONTAL, false)

        mListWordInLessonAdapter = WordAdapter()
        view.findViewById<RecyclerView>(BaseR.id.rclWordOnLesson).adapter = mListWordInLessonAdapter
        view.findViewById<RecyclerView>(BaseR.id.rclWordOnLesson).layoutManager = LinearLayoutManager(activityContext)

        mListSentenceAdapter = SentenceAdapter()
        view.findViewById<RecyclerView>(BaseR.id.rclSentence).adapter = mListSentenceAdapter
        view.findViewById<RecyclerView>(BaseR.id.rclSentence).layoutManager = LinearLayoutManager(activityContext)
        // Each tap plays the sound first. It then opens LearningFragment only if the presenter's
        // data for this type is ready, and otherwise does nothing more.
        view.findViewById<LinearLayout>(BaseR.id.startChallenge).setOnClickListener {
            context?.run {
                audioPlayer.playUrl(context = this, url = "http://media.example/audio/am_ban_phim.mp3")
            }
            when (practiceType) {
                1 -> {
                    // Needs at least one lesson and a finished load; itemUnit!! below throws if
                    // the unit argument was missing.
                    if (iGamePracticePresenter.getLessons().size == 0 || !iGamePracticePresenter.loaded) return@setOnClickListener

                    val fragment = LearningFragment.newInstanceWithLessons(itemUnit!!, iGamePracticePresenter.getLessons(), iGamePracticePresenter.getVocabularies(), iGamePracticePresenter.grammar148List, grammarUnit?.lessonId
                            ?: "")
                    // Types 1 and 3 pass addToBackStack = false, while the grammar branch relies
                    // on the call's default.
                    this@GamePracticeFragment.replaceFragmentInFragment(fragment, addToBackStack = false)
                }
                3 -> {
                    if (iGamePracticePresenter.getLessons().size == 0 || !iGamePracticePresenter.loaded) return@setOnClickListener

                    val fragment = LearningFragment.newInstanceForPronounce(iGamePracticePresenter.getLessons(), practiceType, grammarUnit?.lessonId
                            ?: "")
                    this@GamePracticeFragment.replaceFragmentInFragment(fragment, addToBackStack = false)
                }
                else -> {
                    // Grammar needs only the loaded flag, not a non-empty lesson list.
                    if (iGamePracticePresenter.loaded) {
                        val fragment = LearningFragment.newInstanceWithGrammar(itemUnit!!,
                                iGamePracticePresenter.grammarData, grammarUnit?.lessonId
                                ?: "")
                        this@GamePracticeFragment.replaceFragmentInFragment(fragment)
                    }
                }
            }
        }
        // Type 2 practises grammar, so the word and sentence lists are hidden
        if (practiceType == 2) {
            // Runs after the first visibility block, so for type 2 it overrides the VISIBLE set
            // there for the sentence views.
            view.findViewById<UPSTextView>(BaseR.id.txtNewWord).visibility = View.GONE
            view.findViewById<RecyclerView>(BaseR.id.rclWordOnLesson).visibility = View.GONE
            view.findViewById<UPSTextView>(BaseR.id.txtSentence).visibility = View.GONE
            view.findViewById<RecyclerView>(BaseR.id.rclSentence).visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Friends load for every type; a missing grammar unit sends an empty lesson id.
        iGamePracticePresenter.loadFriends(grammarUnit?.lessonId ?: "")
        // Types 1 and 3 load lesson words; every other type, including 0, loads the grammar data.
        if (practiceType == 3 || practiceType == 1) {
            iGamePracticePresenter.loadLessonDetail(grammarUnit?.lessonId ?: "")
        } else {
            iGamePracticePresenter.loadGrammarVocabularies()
        }
    }

    override fun showFriends(listFriend: ArrayList<FriendMarkItem>) {
        // An empty result hides the friends header and list. If view is null, the safe calls skip
        // the hiding, and the adapter still receives the list either way.
        if (listFriend.isEmpty()) {
            view?.findViewById<UPSTextView>(BaseR.id.txtFriendsStar)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(BaseR.id.rclFriend)?.visibility = View.GONE
        }
        mOurFriendAdapter.setFriends(listFriend)
    }

    override fun showWords(listWord: ArrayList<ItemLesson>) {
        // The same lesson items feed both the word list and the sentence list.
        mListWordInLessonAdapter.setWords(listWord)
        mListSentenceAdapter.setLessons(listWord)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any sound still playing from a challenge tap once the views are gone.
        audioPlayer.stop()
    }

    companion object Factory {
        /**
         * Keys written here must match those read in onCreate; practiceType then picks the layout,
         * the loads and the challenge route.
         */
        fun newInstance(grammar: GrammarUnit, practiceType: Int, unit: ItemUnit): GamePracticeFragment {
            val fragment = GamePracticeFragment()
            val bundle = Bundle()
            bundle.run {
                putParcelable("key.lesson.grades", grammar)
                putParcelable("key.data.unit", unit)
                putInt("key.type", practiceType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
