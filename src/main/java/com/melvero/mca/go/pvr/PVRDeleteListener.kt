package com.melvero.mca.go.pvr

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Follows the deletion of a recording: it has started, it is done, or it failed.
 */
interface PVRDeleteListener {
    fun onLoading()

    fun onSuccess(schedule: PVRRecordingSchedule)

    fun onFailure(schedule: PVRRecordingSchedule, exception: GvpException?)
}
