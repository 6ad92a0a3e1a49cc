/*
 * Implements PermissionManager through the hasPermission and askForPermission extensions, using
 * each AppPermission's name and request code.
 */
package com.melvero.mca.go.utils.permission

import android.content.Context
import android.support.v7.app.AppCompatActivity

class PermissionManagerImpl(private val context: Context) : PermissionManager {

    override fun hasStorageAvailable(): Boolean = context.hasPermission(AppPermission.STORAGE)

    override fun hasRecordAudioAvailable(): Boolean = context.hasPermission(AppPermission.RECORD_AUDIO)

    override fun requestRecordAudioPermission(activity: AppCompatActivity) {
        // Passes RECORD_AUDIO's own request code (5), so the result can be matched by that code.
        activity.askForPermission(AppPermission.RECORD_AUDIO.requestCode, AppPermission.RECORD_AUDIO)
    }
}
