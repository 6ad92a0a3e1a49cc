package com.melvero.mca.go.pvr

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class PVRDeleteListener(
        private val delegate: PVRDelegate2,
        private val schedule: PVRRecordingSchedule
) : GvpRequestListener<List<PVRRecordingSchedule?>>() {

    /**
     * The returned list is ignored; success is reported for the schedule given at construction.
     */
    public override fun onGvpSuccess(result: List<PVRRecordingSchedule?>?) {
        this.delegate.onDeleteSuccess(this.schedule)
    }

    public override fun onGvpFailure(e: GvpException?) {
        this.delegate.onDeleteFailure(this.schedule, e)
    }
}
