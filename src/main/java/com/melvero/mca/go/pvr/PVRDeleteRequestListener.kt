/*
 * Reports a recording-deletion request's outcome to a PVRDeleteListener, always naming the
 * schedule given at construction; the returned list is ignored.
 */
package com.melvero.mca.go.pvr

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class PVRDeleteRequestListener(
        private val listener: PVRDeleteListener,
        private val schedule: PVRRecordingSchedule
) : GvpRequestListener<List<PVRRecordingSchedule?>>() {

    public override fun onGvpSuccess(result: List<PVRRecordingSchedule?>?) {
        this.listener.onSuccess(this.schedule)
    }

    public override fun onGvpFailure(e: GvpException?) {
        // The exception is nullable and is passed on unchanged.
        this.listener.onFailure(this.schedule, e)
    }
}
