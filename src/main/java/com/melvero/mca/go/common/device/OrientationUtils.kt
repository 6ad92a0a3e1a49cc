package com.melvero.mca.go.common.device

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * This class is meant for everything that has to do with device orientation
 */
object OrientationUtils {

    /**
     * Will activate screen orientation changes for this particular device (only for tablets)
     * */

    fun activateOrientationChangeForTablets(activity: Activity) {
        // Phones keep their current orientation. Tablets may rotate to all four orientations by
        // the sensor.
        if(DeviceUtils.isTablet(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }
}
