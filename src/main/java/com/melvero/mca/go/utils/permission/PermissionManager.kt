/*
 * Contract for checking storage and audio permissions and requesting audio permission from an
 * activity.
 */
package com.melvero.mca.go.utils.permission

import android.support.v7.app.AppCompatActivity

interface PermissionManager {
    fun hasStorageAvailable(): Boolean
    fun hasRecordAudioAvailable(): Boolean
    fun requestRecordAudioPermission(activity: AppCompatActivity)
}
