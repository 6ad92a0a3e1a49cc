package com.melvero.mca.go.mycontents.recordings.details

import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

/**
 * What the recording action sheet reports to its target fragment. A page that offers no such
 * action keeps the empty default.
 */
interface PVRDetailsDialogListener {

    fun onPlay(schedule: PVRRecordingSchedule, channel: LiveChannel?)

    fun onBlock(schedule: PVRRecordingSchedule)

    fun onUnblock(schedule: PVRRecordingSchedule)

    fun onDelete(schedule: PVRRecordingSchedule) {}

    /** series: cancel the whole series, not only this programme. */
    fun onCancel(schedule: PVRRecordingSchedule, series: Boolean) {}

    fun onNoAction(schedule: PVRRecordingSchedule?) {}
}
