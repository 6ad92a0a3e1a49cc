/*
 * A callback that receives a schedule and its new protection state.
 */
package com.melvero.mca.go.pvr

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

interface PVRProtectListener {
    fun onSuccess(recordingSchedule: PVRRecordingSchedule, isProtected: Boolean)
}
