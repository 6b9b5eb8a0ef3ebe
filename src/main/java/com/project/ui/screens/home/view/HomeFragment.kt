/*
 * Home screen that shows the student's profile summary, statistics and a paged message strip, and
 * moves to other screens by replacing the child fragment on each tap. It passes itself to a
 * HomePresenter as the view and draws what comes back through its HomeView overrides. Background
 * audio follows the lifecycle: progress is set to 11 once the activity exists, state is PLAY in
 * onStart and PAUSE in onStop, and progress goes to -1 when the view is destroyed. Exam entry is a
 * chain of dialogs whose request codes meet again in onActivityResult.
 */
package com.project.ui.screens.home.view

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.base.view.ActionBarProvider
import com.wes.ups.R.id as ViewIds
import com.base.dialog.AppDialogFragment
import com.base.dialog.result.DialogResultListener
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.findFragmentInFragment
import com.base.util.loadImage
import com.base.util.StyleAnimation
import com.project.models.ItemHomeStatistic
import com.project.ui.LessonCatalog
import com.project.ui.actionbar.ActionBarHome
import com.project.ui.adapter.HomeMessageAdapter
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.UserLevelDisplay
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.customview.ExamTypeDialog
import com.project.ui.customview.FeedbackDialog
import com.project.ui.customview.StartExamDialog
import com.project.ui.models.user.Student
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.arena.home.view.ArenaHomeFragment
import com.project.ui.screens.challenge.view.ChallengeFragment
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.exam.home.view.ExamHomeFragment
import com.project.ui.screens.exam.home.view.exampage.model.ExamType
import com.project.ui.screens.exam.home.ExamHomeFragment as ExamListFragment
import com.project.ui.screens.home.HomeContract
import com.project.ui.screens.home.presenter.HomePresenter
import com.project.ui.screens.nav_bottom.discover.home.DiscoverFragment
import com.project.ui.screens.nav_bottom.share.ShareFragment
import com.project.ui.screens.nav_bottom.upgrade.UpgradeVipFragment
import com.project.ui.screens.profile.ProfileFragment
import com.project.ui.screens.study.home.view.StudyHomeFragment
import com.project.viewmodel.BackgroundAudioViewModel
import com.rd.PageIndicatorView
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class HomeFragment : BaseFragment(), DialogResultListener, HomeContract.HomeView {

    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_home
    override fun hasActionBar() = true
    /**
     * Builds the action bar and keeps it in actionBarController, which is assigned only here, so
     * reading that field before this runs throws an uninitialized-property error.
     */
    override fun getBinder(): ActionBarProvider {
            actionBarController = ActionBarHome(this)
            return actionBarController
        }

    private lateinit var actionBarController: ActionBarHome
    private lateinit var presenter: HomeContract.HomeCallbacks

    private lateinit var backgroundAudioViewModel: BackgroundAudioViewModel
    /**
     * Created once per fragment instance, at construction; every click sound below plays through
     * it, and onDestroyView stops it.
     */
    private var audioPlayer = AudioPlayer.factory.create()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is built on every view creation, so a recreated view reloads all its
        // data from scratch.
        presenter = HomePresenter(this, api)

        // All five loads start before the buttons are bound; the presenter answers through this
        // fragment's HomeView methods, which write into views that already exist by now.
        presenter.loadUserDisplay()
        presenter.loadCount()
        presenter.loadProgress()
        presenter.loadStatistics()
        presenter.loadBoughtItems()

        // Uses requireView throughout, so it may only run once onViewCreated has a view.
        bindHomeButtons()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so this fragment shares one BackgroundAudioViewModel with the
        // rest of that activity; activity!! throws if the fragment is not attached.
        backgroundAudioViewModel =
            ViewModelProviders.of(activity!!).get(BackgroundAudioViewModel::class.java)
        backgroundAudioViewModel.setProgress(11)

        // The child fragment manager makes each message page a child of this fragment, so the
        // pages go away with it.
        val messageAdapter = HomeMessageAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(ViewIds.messagePager).adapter = messageAdapter

        val pageIndicatorView =
            requireView().findViewById<PageIndicatorView>(ViewIds.pageIndicator)
        // Radius and padding are set on the same indicator view; the second lookup finds the same
        // view again.
        pageIndicatorView.setRadius(2)

        requireView().findViewById<PageIndicatorView>(ViewIds.pageIndicator).setPadding(4)
    }

    override fun onStart() {
        super.onStart()
        // Cleared on every start, so each return to home resets positionClick to 0 and
        // learningPackage to false.
        UserPreferences.getInstance().positionClick = 0
        UserPreferences.getInstance().learningPackage = false
        // PLAY here pairs with PAUSE in onStop, so background audio runs only while home is
        // visible.
        backgroundAudioViewModel.setState(BackgroundAudioViewModel.StateAudio.PLAY)
    }

    override fun onStop() {
        super.onStop()
        backgroundAudioViewModel.setState(BackgroundAudioViewModel.StateAudio.PAUSE)
    }

    private fun bindHomeButtons() {
        // The exam button is shown from grade 6 up: currentGrade 5 hides it with GONE, while 6 or
        // 7 shows it.
        if (UserPreferences.getInstance().currentGrade < 6) {
            requireView().findViewById<ConstraintLayout>(ViewIds.btnHomeExamination).visibility =
                View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.btnHomeExamination).visibility =
                View.VISIBLE

        }


        // The name, frame, level bar and avatar all share one behavior: play the click sound if a
        // context exists, then slide ProfileFragment in from the right.
        requireView().findViewById<UPSTextView>(ViewIds.tvUserName).setOnClickListener {
            // The sound is skipped when the fragment has no context, but the screen change below
            // still runs.
            context?.let {
                audioPlayer.playUrl(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            replaceFragmentInFragment(
                ProfileFragment(),
                animation = StyleAnimation.SLIDE_FROM_RIGHT
            )
        }

        requireView().findViewById<ImageView>(ViewIds.imgFrame).setOnClickListener {
            context?.let {
                audioPlayer.playUrl(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            replaceFragmentInFragment(
                ProfileFragment(),
                animation = StyleAnimation.SLIDE_FROM_RIGHT
            )
        }

        requireView().findViewById<ProgressBar>(ViewIds.progressToLevelUp).setOnClickListener {
            context?.let {
                audioPlayer.playUrl(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            replaceFragmentInFragment(
                ProfileFragment(),
                animation = StyleAnimation.SLIDE_FROM_RIGHT
            )
        }

        requireView().findViewById<CircleImageView>(ViewIds.imgAvatar).setOnClickListener {
            context?.let {
                audioPlayer.playUrl(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            replaceFragmentInFragment(
                ProfileFragment(),
                animation = StyleAnimation.SLIDE_FROM_RIGHT
            )
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.btnHomeStudy).setOnClickListener {
            context?.let {

                audioPlayer.playUrl(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            // Unlike the other buttons, Study passes no animation, so the helper's default is
            // used.
            replaceFragmentInFragment(StudyHomeFragment())
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.btnHomePractice).setOnClickListener {
            context?.let {
                audioPlayer.playUrl(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            replaceFragmentInFragment(
                ChallengeFragment(),
                animation = StyleAnimation.SLIDE_FROM_RIGHT
            )
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.btnChallenge).setOnClickListener {
            context?.let {
                audioPlayer.playUrl(
                    it,
                    "http://media.example/audio/am_ban_phim.mp3"
                )
            }
            replaceFragmentInFragment(
                ArenaHomeFragment(),
                animation = StyleAnimation.SLIDE_FROM_RIGHT
            )
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.btnHomeExamination)
            .setOnClickListener {
                context?.let {
                    audioPlayer.playUrl(
                        it,
                        "http://media.example/audio/am_ban_phim.mp3"
                    )
                }
                // Students who have taken the level test go straight to the exam home; everyone
                // else is first asked to take it.
                if (UserPreferences.getInstance().isTestLevel) {
                    replaceFragmentInFragment(ExamHomeFragment())
                } else {
                    showLevelTestPrompt()
                }
            }
        requireView().findViewById<ImageView>(ViewIds.btnShareFriends).setOnClickListener {
            // Replaces only when a different fragment is shown: tapping Share while ShareFragment
            // is already up does nothing. Upgrade and Discover below work the same way.
            val fragment = findFragmentInFragment()
            if (fragment !is ShareFragment) {
                replaceFragmentInFragment(ShareFragment())
            }

        }
        requireView().findViewById<ImageView>(ViewIds.btnUpgrader).setOnClickListener {
            val fragment = findFragmentInFragment()
            if (fragment !is UpgradeVipFragment) {
                replaceFragmentInFragment(UpgradeVipFragment())
            }
        }
        requireView().findViewById<ImageView>(ViewIds.btnDiscover).setOnClickListener {
            val fragment = findFragmentInFragment()
            if (fragment !is DiscoverFragment) {
                replaceFragmentInFragment(DiscoverFragment())
            }
        }

        val tvGrade = requireView().findViewById<UPSTextView>(ViewIds.tvGrade2)

        // currentGrade is used directly as a list index, so grade 3 shows the name at index 3; the
        // grade must be a valid index into that list.
        tvGrade.text = LessonCatalog.getEnglishClassNames()[UserPreferences.getInstance().currentGrade]
    }

    override fun setState(state: Int) {
        super.setState(state)
        // Only state 9 opens the feedback dialog; every state first goes to the base class.
        if (state == 9) {
            val dialog = FeedbackDialog()
            dialog.show(fragmentManager, "")
        }
    }

    override fun showUserDisplay(
        userDisplay: Student,
        userLevelDisplay: UserLevelDisplay
    ) {
        // Frame and badge are resource ids taken from the level display, while the name, level
        // number and avatar come from the student.
        requireView().findViewById<ImageView>(ViewIds.imgFrame)
            .setImageResource(userLevelDisplay.frame)
        requireView().findViewById<UPSTextView>(ViewIds.tvLevel)
            .setBackgroundResource(userLevelDisplay.badge)
        requireView().findViewById<CircleImageView>(ViewIds.imgAvatar).loadImage(
            userDisplay.avatarPath
        )
        requireView().findViewById<UPSTextView>(ViewIds.tvLevel).text =
            userDisplay.level.toString()
        requireView().findViewById<UPSTextView>(ViewIds.tvUserName).text = userDisplay.userName
        // Experience is written as the raw progress value, so it is read against the bar's own
        // maximum.
        requireView().findViewById<ProgressBar>(ViewIds.progressToLevelUp).progress =
            userDisplay.exp
    }

    override fun isInterceptingBack(): Boolean {
        // Back closes the whole activity instead of popping a fragment, and returning true stops
        // any further back handling.
        activityContext.finish()
        return true
    }

    private fun showLevelTestPrompt() {
        val dialog = AppDialogFragment.newInstance(
            AppDialogFragment.Builder()
                .setTitle(getString(R.string.title_test_level))
                .setMessage(getString(R.string.msg_test_level))
                .setPositiveText(getString(R.string.title_enter_exam))
                .setNegativeText(getString(R.string.cancel))
        )
        // Request code 101 goes with this prompt; its answer arrives in onDialogResult.
        dialog.setTargetFragment(this, 101)
        dialog.show(fragmentManager, "")
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the result code is checked, so any dialog that returns 1002 here opens the
        // exam-type picker, whatever its request code.
        if (resultCode == 1002) {
            val examTypeDialog = ExamTypeDialog()
            // Request code 100 is handled in onActivityResult, where the chosen ExamType opens the
            // start-exam dialog.
            examTypeDialog.setTargetFragment(this, 100)
            examTypeDialog.show(fragmentManager, "")
        }
    }

    override fun showStatistic(item: ItemHomeStatistic) {
        // Uses the nullable view with safe calls, so a statistic that arrives after the view is
        // gone is dropped without an error.
        view?.findViewById<UPSTextView>(ViewIds.tvNumberVocabulary)?.text =
            item.numberVocabulary.toString()
        view?.findViewById<UPSTextView>(ViewIds.tvNumberLesson)?.text =
            item.numberLesson.toString()
    }

    override fun showCount(numberCoin: String) {}

    override fun showProgress(numberMission: String) {}

    private fun showExamTypeDialog(type: ExamType) {
        val examTypeDialog = StartExamDialog.newInstance(type)
        // Request code 1002 leads to the branch in onActivityResult that reads grade and time and
        // opens the exam list.
        examTypeDialog.setTargetFragment(this, 1002)
        examTypeDialog.show(fragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than RESULT_OK, including cancel, leaves the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            100 -> {
                // The cast is to a non-null ExamType, so this result must carry one under
                // key.data.
                val extra = data?.extras?.get("key.data") as ExamType
                showExamTypeDialog(extra)
            }
            1003 -> {
                // A result with no grade extra sets the grade to 0; only a null data intent leaves
                // the grade unchanged.
                val id = data?.getIntExtra("key.grades.id", 0)
                if (id != null) {
                    UserPreferences.getInstance().currentGrade = id
                }
            }
            1032 -> {
                replaceFragmentInFragment(CourseListFragment())
            }
            1002 -> {
                // Falls back to an empty string when no grade came back; that value goes to the
                // exam list unchanged.
                var grade = data?.getStringExtra("key.exam.type.grades") ?: ""

                // The chosen exam's time; 15 minutes when none came back
                val time = data?.getIntExtra("key.exam.type.time", 15) ?: 15
                // The time is stored in preferences before the list opens, so later screens can
                // read it: a missing extra stores 15.
                UserPreferences.getInstance().examTime = time
                openExamList(grade, time)

            }
        }
    }

    private fun openExamList(grade: String, time: Int) {
        replaceFragmentInFragment(
            ExamListFragment.newInstance(grade, time)
        )
    }

    override fun showEmpty() {
        val dialog = CourseExpiresDialog()
        // Request code 1032 makes onActivityResult open the course list once this dialog returns
        // RESULT_OK.
        dialog.setTargetFragment(this, 1032)
        dialog.show(fragmentManager, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer.stop()
        // Undoes the setProgress(11) from onActivityCreated when the view goes away.
        backgroundAudioViewModel.setProgress(-1)
    }

}
