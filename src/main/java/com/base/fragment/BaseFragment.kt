/*
 * Base fragment that inflates a subclass layout, optionally inside an action-bar wrapper, and adds
 * loading indicators plus drawer and back-press hooks. onAttach keeps the host Activity and, when
 * the host is an ApiProvider, its Api and NavController. onCreateView wraps the content in
 * layout_app_action_bar when hasActionBar returns true and hands the fragment to the AppActionBar.
 * There are two loading indicators: a LoadingDialog child fragment found by loadingTag, and a
 * reused ProgressDialog. onDestroy closes the ProgressDialog and drops pending delayed dismissals.
 */
package com.base.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.view.BinderProvider
import com.base.view.ActionBarProvider
import com.base.activity.host.ApiProvider
import com.base.api.Api
import com.base.callback.BackInterceptor
import com.base.dialog.LoadingDialog
import com.base.nav.NavController
import com.base.state.BaseActivity
import com.base.util.handleBackPress
import com.base.views.AppActionBar
import com.wes.ups.R

abstract class BaseFragment : Fragment(), BinderProvider, BaseActivity, BackInterceptor {
    init {
        // Setting the arguments in the init block gives every subclass a non-null Bundle from
        // construction on.
        arguments = Bundle()
    }

    private var handler: Handler? = null
    var api: Api? = null
        private set
    private var navController: NavController? = null

    /**
     * This class never sets it, so hasActionBar returns false unless a subclass overrides it.
     */
    private var actionBarEnabled: Boolean = false
    private var loadingDialog: ProgressDialog? = null
    protected lateinit var activityContext: Activity

    abstract fun getLayoutId(): Int

    open fun hasActionBar(): Boolean {
        return this.actionBarEnabled
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException when the context is not an Activity.
        activityContext = context as Activity
        // api and navController stay null unless the host is an ApiProvider.
        if (context is ApiProvider) {
            api = context.getApi()
            navController = context.getConfig()
        }
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // The 400 ms alpha fade from 1 to 0 runs only on exit when useDefaultExitAnimation() returns
        // false. Otherwise the default animator is used.
        if (useDefaultExitAnimation() || enter) {
            return super.onCreateAnimator(transit, enter, nextAnim)
        } else {
            val animator = ObjectAnimator.ofFloat(getView(), "alpha", 1.0f, 0.0f)
            animator.setDuration(400)
            return animator
        }
    }

    open fun useDefaultExitAnimation(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // inflate content layout
        val contentView: View
        contentView = inflater.inflate(getLayoutId(), container, false)

        var rootView: View
        if (hasActionBar()) {
            rootView = inflater.inflate(R.layout.layout_app_action_bar, container, false)
            // as? keeps a non-ViewGroup root from throwing, but in that case the content view is
            // never added.
            val rootLayout = rootView as? ViewGroup
            // action bar layout
            rootLayout?.addView(contentView)
            // hand this fragment to the action bar
            val appActionBar = rootView.findViewById(R.id.action_bar) as AppActionBar
            appActionBar.setContent(this)
        } else {
            rootView = contentView
        }

        return rootView
    }

    protected fun showLoadingDialog() {
        // The tag lookup keeps repeated calls from stacking a second LoadingDialog.
        val fragment = childFragmentManager.findFragmentByTag(loadingTag)
        if (fragment != null) {
            return
        }

        val dialog = LoadingDialog()
        dialog.show(childFragmentManager, loadingTag)
    }

    fun showProgressDialog() {
        // Created once and reused across calls. It is not cancelable, so only hideProgressDialog closes
        // it.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(activityContext)
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setMessage("Loading...")
        }
        loadingDialog!!.show()
    }

    fun hideProgressDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    protected fun dismissLoadingDialogDelayed() {
        // The Handler is created lazily on the main looper and kept, so that onDestroy can remove
        // its pending posts.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // After 500 ms the LoadingDialog, if still present, is dismissed allowing state loss, so
        // the dismissal does not fail after the state has been saved.
        handler!!.postDelayed({
            val fragment = childFragmentManager.findFragmentByTag(loadingTag)
            if (fragment != null) {
                (fragment as DialogFragment).dismissAllowingStateLoss()
            }
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        // Releases the reference to the dialog, which was built with the Activity context.
        loadingDialog = null
        if (handler != null) {
            // Passing null removes every pending post, including the delayed dismiss.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    override fun isReady(): Boolean {
        return handleBackPress()
    }

    override fun setState(i: Int) {
        // Only state 1 (the menu button) opens the drawer; other values and a null navController are ignored.
        if (i == 1) {
            navController?.openDrawer()
        }
    }

    override fun getStatus(): String {
        return ""
    }

    override fun getBinder(): ActionBarProvider? {
        return null
    }

    companion object {

        private val dialogTag = "dialog_tag"
        /**
         * The public getter lets other code find the LoadingDialog by the same tag, and the
         * private setter keeps it fixed from outside.
         */
        var loadingTag = "loading_tag"
            private set
    }

    override fun isInterceptingBack(): Boolean {
        // By default the fragment does not consume back presses. An override function stays open,
        // so subclasses can return true.
        return false
    }

    // The support library's Fragment has no requireView (AndroidX added it).
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet, or it was destroyed.")
}
