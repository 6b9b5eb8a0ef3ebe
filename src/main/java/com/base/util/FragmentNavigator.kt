/*
 * Extension helpers that start activities and swap fragments in fixed containers through the
 * activity's, the parent's or a fragment's child FragmentManager. The replace helpers commit right
 * away and add entries to the back stack with a null name. popFragmentBackStack is the back path
 * that ActivityDelegate relies on: a BackStackGuard check, then a BackInterceptor fragment, then a
 * pop.
 */
package com.base.util

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.base.callback.BackInterceptor
import com.wes.ups.R
import kotlin.reflect.KClass

fun <T : Activity> openActivity(cls: KClass<T>,
    activity: Activity,
    finishCurrent: Boolean
) {
    activity.startActivity(Intent(activity, cls.java))
    if (finishCurrent) {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread; finishing is deferred 300 ms after the new activity is
        // started.
        Handler().postDelayed({
            activity.finish()
        }, 300L)
    }
}

fun FragmentActivity.replaceFragment(fragment: Fragment, containerId: Int = R.id.fragmentHolder, addToBackStack: Boolean = true, animation: StyleAnimation = StyleAnimation.SLIDE_FROM_RIGHT) {
    val transaction = supportFragmentManager.beginTransaction()

    transaction.replace(containerId, fragment)
    // Without a back stack entry, back cannot restore the fragment being replaced.
    if (addToBackStack) transaction.addToBackStack(null)
    // commit throws IllegalStateException if it runs after the activity has saved its state.
    transaction.commit()
}

fun Fragment.replaceFragmentInFragment(fragment: Fragment, containerId: Int = R.id.fragmentHolder, addToBackStack: Boolean = true, animation: StyleAnimation = StyleAnimation.SLIDE_FROM_RIGHT) {
    // fragmentManager is null when the fragment is not attached, and then nothing happens.
    val transaction = fragmentManager?.beginTransaction()
    transaction?.apply {
        replace(containerId, fragment)
        if (addToBackStack) addToBackStack(null)
        commit()
    }
}
fun FragmentActivity.popFragmentBackStack(containerId: Int = R.id.fragmentHolder): Boolean = when {
    // A blocking guard returns false, so the caller treats back as unhandled.
    BackStackGuard.blocksFragmentBack(this) -> false

    // With an empty back stack the result is false, even if a fragment sits in the container.
    supportFragmentManager.backStackEntryCount > 0 -> {

        val fragment = findFragment(containerId)
        // An intercepting fragment consumes the press and the stack stays as it is.
        if (fragment is BackInterceptor && fragment.isInterceptingBack()) {
            true
        } else {
            supportFragmentManager.popBackStack()
            // popBackStack only schedules the pop, so findFragmentById below still returns the
            // fragment that was in the container before it.
            val transaction = supportFragmentManager.beginTransaction()
            // With an empty container the transaction is dropped without a commit.
            supportFragmentManager.findFragmentById(containerId)?.let { currentFragment ->
                transaction.remove(currentFragment)
                transaction.commit()
            }
            true
        }
    }

    else -> false
}

fun Fragment.handleBackPress(): Boolean = when {
    // Returns true whenever an activity is attached, whatever its onBackPressed did.
    activity != null -> {
        activity?.onBackPressed()
        true
    }
    else -> false
}

fun FragmentActivity.findFragment(containerId: Int = R.id.fragmentHolder): Fragment? {
    return supportFragmentManager.findFragmentById(containerId)
}

fun Fragment.findFragmentInFragment(containerId: Int = R.id.fragmentHolder): Fragment? {
    return fragmentManager?.findFragmentById(containerId)
}

// Child fragment management
fun Fragment.findChildFragment(containerId: Int = R.id.frameLearning): Fragment? {
    // childFragmentManager throws on a fragment that is not attached, so callers get null instead.
    return if (isAdded) {
        childFragmentManager.findFragmentById(containerId)
    } else null
}

fun Fragment.replaceChildFragment(fragment: Fragment, containerId: Int = R.id.frameLearning, addToBackStack: Boolean = true, animation: StyleAnimation = StyleAnimation.SLIDE_FROM_RIGHT) {
    val transaction = childFragmentManager.beginTransaction()
    transaction.replace(containerId, fragment)
    if (addToBackStack) transaction.addToBackStack(null)
    transaction.commit()
}

fun Fragment.replaceChallengeFragment(fragment: Fragment, containerId: Int = R.id.frameChallenge, addToBackStack: Boolean = true, animation: StyleAnimation = StyleAnimation.SLIDE_FROM_RIGHT) {
    val transaction = childFragmentManager.beginTransaction()
    transaction.replace(containerId, fragment)
    if (addToBackStack) transaction.addToBackStack(null)
    transaction.commit()
}

/**
 * Unlike the other child helpers, this one skips the back stack by default, so back does not bring
 * the previous frameArena fragment back.
 */
fun Fragment.replaceArenaFragment(fragment: Fragment, containerId: Int = R.id.frameArena, addToBackStack: Boolean = false, animation: StyleAnimation = StyleAnimation.SLIDE_FROM_RIGHT) {
    val transaction = childFragmentManager.beginTransaction()
    transaction.replace(containerId, fragment)
    if (addToBackStack) transaction.addToBackStack(null)
    transaction.commit()
}
