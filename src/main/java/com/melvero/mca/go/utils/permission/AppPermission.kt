package com.melvero.mca.go.utils.permission

import android.Manifest

/**
 * A runtime permission the app asks for, with the request code its answer comes back with.
 */
enum class AppPermission(val permissionName: String, val requestCode: Int) {
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, 5)
}
