/*
 * Checks the calendar read and write runtime permissions separately, so one can be granted without
 * the other.
 */
package com.melvero.mca.go.common.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the app may read and write the device calendar.
 */
public final class CalendarPermissionUtils {

    private CalendarPermissionUtils() {
    }

    public static boolean hasReadPermission(Context context) {
        // Only the current grant state is read here; nothing is requested from the user.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWritePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }
}
