package com.melvero.mca.go.pvr

import android.app.Activity
import android.util.Log
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

/**
 * Carries out the actions on a recording through the recordings manager, reporting back to the
 * screen that asked.
 */
object PVRDelegate {
    private val TAG = PVRDelegate::class.java.simpleName

    @JvmStatic
    fun logCallback() {
        Log.d(TAG, "[callback]")
    }

    /** series: cancel every recording of the series, not only this one. */
    fun cancelRecording(schedule: PVRRecordingSchedule, series: Boolean, activity: Activity, listener: PVRCancelListener) {
        listener.onLoading()
        PvrRecordingManager.getInstance(activity).updateRecording(schedule, series, PVRCancelRecordingListener(listener, activity))
    }

    fun updateProtection(schedule: PVRRecordingSchedule, protect: Boolean, activity: Activity, listener: PVRProtectListener) {
        PvrRecordingManager.getInstance(activity).setProtected(schedule, protect, PVRProtectRecordingListener(activity, listener, schedule))
    }
}
