/*
 * Runs on the main thread after InitRecordingsLambda loads the stored recordings, and decides what
 * the fragment shows. Stored recordings are shown at once, and a download follows when refresh is
 * set. With none stored, refresh downloads with the indicator shown, otherwise the empty view
 * appears.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import kotlinx.coroutines.CoroutineScope

internal class RefreshRecordingsLambda(private val outer: InitRecordingsLambda, private val recordings: List<PVRRecordingSchedule>, private val scope: CoroutineScope? = null) {

    fun invokeSuspend() {
        with(outer.fragment) {
            if (recordings.isNotEmpty()) {
                showRecyclerView(recordings)
                if (outer.refresh) downloadRecordings()
            } else {
                if (outer.refresh) {
                    setLoadingVisible(true)
                    downloadRecordings()
                } else showNoContent()
            }
        }
    }
}
