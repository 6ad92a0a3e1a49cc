/*
 * Updates the protection flag of one recording in the adapter's list after a protect request
 * succeeds. Ids on both sides go through toString and then toLong before comparing, and if no row
 * matches, nothing changes.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.go.pvr.PVRProtectListener
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

internal class ProtectRecordingListener(private val fragment: MyTVFinishedRecordingsFragment, private val schedule: PVRRecordingSchedule,
                                        private val protect: Boolean) : PVRProtectListener {

    override fun onSuccess(schedule: PVRRecordingSchedule, isProtected: Boolean) {
        val recordingsList = fragment.mAdapter.recordingsList
        val id = schedule.id.toString().toLong()
        recordingsList.firstOrNull { id == it.id.toString().toLong() }?.isProtected = isProtected
    }
}
