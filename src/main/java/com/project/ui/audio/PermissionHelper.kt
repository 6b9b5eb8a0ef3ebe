package com.project.ui.audio

import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.Fragment

object PermissionHelper {
    fun isPreMarshmallow(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    /**
     * Returns true when nothing needs asking, including below API 23. Otherwise it requests only
     * the missing permissions and returns false, and the answer arrives in the fragment's result
     * callback under requestCode.
     */
    fun requestPermissionsIfNeeded(
        fragment: Fragment,
        permissions: Array<String>,
        requestCode: Int
    ): Boolean {
        if (isPreMarshmallow())
            return true

        var shouldShowRational = false
        val permissionsNeeded = ArrayList<String>()

        // Check required permissions
        for (permission in permissions) {
            val selfPermission = fragment.context?.let {
                android.support.v4.content.ContextCompat.checkSelfPermission(
                    it, permission
                )
            }
            // Permission has not been granted yet
            if (selfPermission == null || selfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission)

                // Check if we should explain the use of the permission by the user
                if (!shouldShowRational) {
                    shouldShowRational = fragment.shouldShowRequestPermissionRationale(permission)
                }
            }
        }

        val size = permissionsNeeded.size
        // Copies the list into the array form that requestPermissions takes.
        val lastArray = Array(size) { "" }
        for (i in 0 until size) {
            lastArray[i] = permissionsNeeded[i]
        }
        // Request only the permissions that are not granted yet
        if (lastArray.isNotEmpty()) {
            fragment.requestPermissions(lastArray, requestCode)
            return false
        }
        return true
    }
}
