/*
 * Extension helpers that check an AppPermission against a context and request permissions, with
 * the result reaching the activity's permission callback tagged with requestCode.
 */
package com.melvero.mca.go.utils.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * A null context counts as not granted.
 */
fun Context?.hasPermission(permission: AppPermission) =
        (this != null && ContextCompat.checkSelfPermission(this, permission.permissionName) == PackageManager.PERMISSION_GRANTED)

// Only the first of the given permissions is requested.
inline fun Activity.askForPermission(requestCode: Int, vararg permissions: AppPermission) =
        ActivityCompat.requestPermissions(this, arrayOf(permissions[0].permissionName), requestCode)
