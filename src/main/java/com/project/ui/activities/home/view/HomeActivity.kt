/*
 * Signed-in host activity that sets things up in onCreate and releases them in onDestroy: a bound
 * ChatService, a ChatReceiver on ChatBroadcastManager, and a local logout receiver. A presenter
 * fills the header views with user data and sets the notification badge. Two LiveData streams from
 * BackgroundAudioViewModel start, stop, pause and resume a LoopPlayer; onStop also pauses it and
 * onStart resumes it. onNavSelected maps drawer event ids to fragment swaps, a help dialog or
 * logout.
 */
package com.project.ui.activities.home.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ImageView
import com.base.activity.HostActivity
import com.base.nav.NavController
import com.base.nav.NavHost
import com.base.util.StyleAnimation
import com.base.util.findFragment
import com.base.util.loadImage
import com.base.util.replaceFragment
import com.project.chat.ChatReceiver
import com.project.chat.service.ChatBroadcastManager
import com.project.chat.service.ChatService
import com.project.session.AppSession
import com.project.ui.AudioUrls
import com.project.ui.LevelHelpDialogFragment
import com.project.ui.activities.MainActivity
import com.project.ui.activities.home.HomeContract
import com.project.ui.activities.home.presenter.HomePresenterImpl
import com.project.ui.audio.LoopPlayer
import com.project.ui.audio.UserLevelDisplay
import com.project.ui.customcomponent.ItemMenuLeftView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.ConfirmLogOutDialog
import com.project.ui.customview.RankingHelpDialog
import com.project.ui.drawer.DrawerMenu
import com.project.ui.models.user.User
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.character.view.CharacterFragment
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.guide.view.GuideFragment
import com.project.ui.screens.home.view.HomeFragment
import com.project.ui.screens.look_up_learning_results.view.LookUpResultsFragment
import com.project.ui.screens.mission.view.MissionFragment
import com.project.ui.screens.notification.view.NotificationFragment
import com.project.ui.screens.profile.ProfileFragment
import com.project.ui.screens.rank_all_game.view.RankingFragment
import com.project.ui.screens.settings.SettingsFragment
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class HomeActivity : HostActivity(), ServiceConnection, NavHost, HomeContract.HomeView{

    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected, so it stays null until
     * the asynchronous bind completes. Other classes can read it but not assign it.
     */
    var chatService: ChatService? = null
        private set
    /**
     * Starts false on each instance, so onCreate always binds; the connection callbacks then set
     * it to true or false.
     */
    private var chatBound: Boolean? = false
    private lateinit var presenter: HomeContract.HomePresenterContract
    private var audioViewModel: BackgroundAudioViewModel? = null
    private lateinit var chatReceiver: ChatReceiver
    private var audioController: LoopPlayer = LoopPlayer.create()
    /**
     * Level value whose audio is currently playing, or -1 for none; it stops a repeated value from
     * restarting the same track.
     */
    private var currentType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // logoutReceiver is a property initialised at construction, so it already exists here even
        // though it is declared at the end of the class.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(logoutReceiver, IntentFilter("com.ups.onlogout"))
        if (chatBound == false)
            // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
            // onServiceConnected, not during this call.
            bindService(Intent(this, ChatService::class.java), this, Context.BIND_AUTO_CREATE)
        setContentView(R.layout.activity_home)
        mDelegate.attachNav()
        findViewById<View>(R.id.tvRank).setOnClickListener { RankingHelpDialog().show(supportFragmentManager, null) }
        val currentFragment = findFragment()
        // HomeFragment is added only when findFragment returns null, so a fragment already in the
        // host is left as it is.
        if (currentFragment == null)
            replaceFragment(HomeFragment(), addToBackStack = false, animation = StyleAnimation.SLIDE_NONE)
        // The presenter calls back synchronously into showUser and showNotificationBadge, which use
        // findViewById, so setContentView must already have run.
        presenter = HomePresenterImpl(this,getApi())
        presenter.loadUser()
        presenter.loadNotificationBadge()
        // The view model is scoped to this activity, so it outlives configuration changes; the
        // observers below follow this activity's lifecycle.
        audioViewModel = ViewModelProviders.of(this, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)
        // A positive value plays the URL from AudioUrls.getAudioUrl unless it is already current;
        // zero or less stops playback. For example, the values 2, 2, 5, 0 play the track for 2,
        // ignore the repeat, switch to 5, then stop and reset currentType to -1. Null values are
        // ignored.
        audioViewModel?.progress?.observe(this, Observer { level ->
            level?.let {
                if (it > 0) {
                    if (it != currentType) {
                        currentType = it
                        audioController.playUrl(this, AudioUrls.getAudioUrl(it))
                    }
                } else {
                    audioController.stop()
                    currentType = -1
                }
            }

        })
        // Only PLAY and PAUSE act; any other state, including null, leaves the player untouched.
        audioViewModel?.state?.observe(this, Observer { state ->
            when (state) {
                BackgroundAudioViewModel.StateAudio.PLAY -> audioController.resume()
                BackgroundAudioViewModel.StateAudio.PAUSE -> audioController.pause()
                else -> Unit
            }
        })
        // Registered here and unregistered in onDestroy, so chat broadcasts reach this activity
        // for its whole lifetime, including while it is stopped.
        chatReceiver = ChatReceiver(this)
        ChatBroadcastManager.getInstance().register(chatReceiver)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // Resumes only if the view model still says PLAY, because onStop paused the player
        // regardless of state.
        if ((audioViewModel?.state?.value) == BackgroundAudioViewModel.StateAudio.PLAY)
            audioController.resume()
    }

    override fun onStop() {
        super.onStop()
        audioController.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each step undoes one registration from onCreate. unbindService needs no chatBound check
        // because onCreate binds on every instance.
        ChatBroadcastManager.getInstance().unregister(chatReceiver)
        unbindService(this)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(logoutReceiver)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // Throws ClassCastException if the binder is not ChatService.LocalBinder.
        val myBinder = binder as ChatService.LocalBinder
        chatService = myBinder.service
        chatBound = true
    }

    /**
     * Android calls this when the connection is lost unexpectedly, not on unbindService; the
     * reference is dropped so readers see null.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        chatBound = false
        chatService = null
    }


    /**
     * Fills the header views with the name, the avatar image, the level number, the level's frame
     * image and badge background, and the rank text. The rank text is formatted from the title
     * resource with the level as its argument. The casts fail at runtime if a view is absent or of
     * another type.
     */
    override fun showUser(userDisplay: User, userLevelDisplay: UserLevelDisplay) {
        val txtName = findViewById<View>(R.id.tvUserName) as UPSTextView
        txtName.text = userDisplay.userName
        val profileImage = findViewById<View>(R.id.imgAvatar) as CircleImageView
        profileImage.loadImage(userDisplay.avatarPath)
        val tvLevel = findViewById<View>(R.id.tvLevel) as UPSTextView
        tvLevel.text = userDisplay.level.toString()
        findViewById<ImageView>(R.id.imgFrame).setImageResource(userLevelDisplay.frame)
        findViewById<UPSTextView>(R.id.tvLevel).setBackgroundResource(userLevelDisplay.badge)
        findViewById<UPSTextView>(R.id.tvRank).text = getString(userLevelDisplay.title, userDisplay.level)
    }

    override fun showNotificationBadge(random: Int) {
        // The presenter passes a value from 0 to 21, which becomes the badge number on the
        // notification menu item.
        findViewById<ItemMenuLeftView>(R.id.itemMenuNotification).numberBadge = random
    }

    /**
     * DrawerMenu is built on the first getNavController call, using this activity's
     * supportFragmentManager.
     */
    private val drawerMenu: NavController by lazy { DrawerMenu(supportFragmentManager) }

    override fun getNavController(): NavController {
        return drawerMenu
    }

    /**
     * For screen ids, the current fragment's type is checked first, so choosing the screen already
     * shown does nothing instead of swapping in a fresh copy. Id 9 shows a dialog and leaves the
     * fragment as it is; ids not listed, such as 12 and 13, do nothing.
     */
    override fun onNavSelected(eventId: Int) {
        when (eventId) {
            1 // trang chu
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is HomeFragment)
                    replaceFragment(HomeFragment())
            }
            2 // trang ca nhan
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is ProfileFragment)
                    replaceFragment(ProfileFragment())
            }
            3 // thong bao
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is NotificationFragment)
                    replaceFragment(NotificationFragment())
            }
            4 // Nhiem vu
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is MissionFragment)
                    replaceFragment(MissionFragment())
            }
            5
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is RankingFragment)
                    replaceFragment(RankingFragment())
            }
            6
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is CourseListFragment)
                    replaceFragment(CourseListFragment())
            }
            7
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is CharacterFragment)
                    replaceFragment(CharacterFragment())
            }
            8
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is GuideFragment)
                    replaceFragment(GuideFragment())
            }
            9
            -> {
                LevelHelpDialogFragment().show(supportFragmentManager, null)
            }
            10
            -> {
                val currentFragment = findFragment()
                if (currentFragment !is SettingsFragment)
                    replaceFragment(SettingsFragment())
            }
            11
            -> {
                // Stored user data and the session login are cleared before this activity finishes
                // and MainActivity, which starts on LoginFragment, is opened.
                UserPreferences.getInstance().clear()
                AppSession.getInstance().setLogin(null)
                finish()
                startActivity(Intent(this, MainActivity::class.java))
            }
            14
            -> {
                val currentFragment = findFragment()
                // Same guard as the other screens, written as an early return.
                if (currentFragment is LookUpResultsFragment)
                    return
                replaceFragment(LookUpResultsFragment())
            }
        }
    }

    /**
     * Any local broadcast with action com.ups.onlogout shows ConfirmLogOutDialog; no logout
     * happens in this receiver itself.
     */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val dialog = ConfirmLogOutDialog()
            dialog.show(supportFragmentManager, "")
        }

    }
}
