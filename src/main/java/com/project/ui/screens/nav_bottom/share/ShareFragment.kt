/*
 * Shares a fixed link to Facebook from a single button. The click builds a ShareLinkContent from a
 * URL, a quote taken from content_share and a hashtag taken from hash_tag, then opens ShareDialog
 * over the host activity. Before building the content, the click calls requestStoragePermission,
 * which may ask for READ_EXTERNAL_STORAGE but does not wait for the answer, so the dialog opens
 * whether or not the permission is granted.
 */
package com.project.ui.screens.nav_bottom.share

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.view.ActionBarProvider
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ShareFragment : BaseFragment() {

    private lateinit var actionbarController: ActionBarProfile
    private var showActionBar: Boolean = true

    /**
     * Each call builds a new ActionBarProfile, and onViewCreated tags the latest one with the
     * share title.
     */
    override fun getBinder(): ActionBarProvider {
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return showActionBar
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_friends
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionbarController.setTag(getString(R.string.title_share))
        view.findViewById<UPSTextView>(ViewIds.btnShare).setOnClickListener {
            requestStoragePermission()
            val shareContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("http://learning.example/"))
                .setQuote(getString(R.string.content_share))
                .setShareHashtag(ShareHashtag.Builder().setHashtag(getString(R.string.hash_tag)).build())
                .build()

            ShareDialog.show(activity, shareContent)
        }
    }

    /**
     * Returns quietly when the fragment is detached. A request with code 1 is made only when the
     * permission is missing and shouldShowRequestPermissionRationale returns false; when that flag
     * is true, the method does nothing at all.
     */
    private fun requestStoragePermission() {
        if (context == null) {
            return
        }
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity?.let { activity ->
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
