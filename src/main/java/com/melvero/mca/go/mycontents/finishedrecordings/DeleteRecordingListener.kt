/*
 * Handles the result of deleting one recording from the list held by the fragment's adapter. On
 * success it removes that row by position, keeps the loading indicator on and calls
 * downloadRecordings. On failure it clears the adapter's removal markers, redraws the row (or the
 * whole list if the row is not found), hides the indicator and shows an error dialog.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.pvr.PVRDeleteListener
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

internal class DeleteRecordingListener(
        private val fragment: MyTVFinishedRecordingsFragment,
        private val schedule: PVRRecordingSchedule) :
        PVRDeleteListener {

    override fun onLoading() {
        fragment.setLoadingVisible(true)
    }

    override fun onSuccess(schedule: PVRRecordingSchedule) {
        val adapter = fragment.mAdapter
        // A position of -1 or below means the schedule is not in the list, so nothing is removed
        // or unflagged.
        val position = adapter.getItemPosition(schedule)
        if (position > -1) {
            if (position > -1 && position < adapter.recordingsList.size) {
                adapter.recordingsList.removeAt(position)
                adapter.notifyItemRemoved(position)
            }
            adapter.unflagRemovingPosition(position)
        }

        // The indicator is left visible while downloadRecordings runs; only the failure path hides
        // it.
        fragment.setLoadingVisible(true)
        fragment.downloadRecordings()
    }

    override fun onFailure(schedule: PVRRecordingSchedule, exception: GvpException?) {
        val adapter = fragment.mAdapter
        val position = adapter.getItemPosition(schedule)
        adapter.unflagRemovingPosition(position)
        // positionToRemove is reset to -1 either way; a found row is redrawn alone, otherwise the
        // whole list is refreshed.
        if (position > -1) {
            adapter.positionToRemove = -1
            adapter.notifyItemChanged(position)
        } else {
            adapter.positionToRemove = -1
            adapter.notifyDataSetChanged()
        }

        fragment.setLoadingVisible(false)
        DialogUtils.showMyTvError(fragment.activity, exception!!)
    }
}
