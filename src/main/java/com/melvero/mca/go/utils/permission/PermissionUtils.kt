package com.melvero.mca.go.utils.permission

import android.app.Activity

/**
 * Asks for runtime permissions; the answer comes back to the activity's
 * onRequestPermissionsResult with [requestCode].
 */
object PermissionUtils {

    @JvmStatic
    fun requestPermission(activity: Activity, requestCode: Int, vararg permissions: AppPermission) {
        activity.askForPermission(requestCode, *permissions)
    }
}
