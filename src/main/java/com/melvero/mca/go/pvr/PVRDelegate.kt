/*
 * Each method wraps the caller's listener in a request listener and passes it to
 * PvrRecordingManager or GvpClient, so results come back through those wrappers. Cancelling and
 * deleting first call the listener's onLoading.
 */
package com.melvero.mca.go.pvr

import android.app.Activity
import android.util.Log
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.type.StreamType
import com.melvero.mca.gvpclient.request.uniapi.user.GetRecordingUrlRequest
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
        // A cancellation is sent as updateRecording; series chooses whether it covers the whole
        // series.
        PvrRecordingManager.getInstance(activity).updateRecording(schedule, series, PVRCancelRecordingListener(listener, activity))
    }

    fun updateProtection(schedule: PVRRecordingSchedule, protect: Boolean, activity: Activity, listener: PVRProtectListener) {
        PvrRecordingManager.getInstance(activity).setProtected(schedule, protect, PVRProtectRecordingListener(activity, listener, schedule))
    }

    fun play(activity: Activity, recording: PVRRecordingSchedule, channel: LiveChannel?) {
        // Without the recording's channel there is nothing to play it on.
        if (channel != null) {
            // A null channel does nothing: no session request and no callback.
            GvpClient.requestSession(activity, PVRPlayRecordingListener(recording, channel))
        }
    }

    fun getRecordingUrl(session: GvpSession?, schedule: PVRRecordingSchedule, channel: LiveChannel, streamType: StreamType) {
        // session must not be null; the !! throws otherwise. The recording is identified by its id
        // as a string together with the stream type.
        GvpClient.execute(GetRecordingUrlRequest(session!!, schedule.id.toString(), streamType),
                PVRGetRecordingUrlListener(streamType, session, schedule, channel))
    }

    fun deleteRecording(schedule: PVRRecordingSchedule, activity: Activity, listener: PVRDeleteListener) {
        // onLoading is called before the request starts, so it always comes before onSuccess or
        // onFailure.
        listener.onLoading()
        PvrRecordingManager.getInstance(activity).deleteRecording(schedule, PVRDeleteRequestListener(listener, schedule))
    }
}
