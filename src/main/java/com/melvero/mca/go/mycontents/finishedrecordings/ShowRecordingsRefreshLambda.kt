/*
 * Runs on the main thread after ShowRecordingsLambda loads the stored recordings. It shows them in
 * the fragment's list, or the no-content view when none were loaded, and starts no download.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import kotlinx.coroutines.CoroutineScope

internal class ShowRecordingsRefreshLambda(private val outer: ShowRecordingsLambda,
                                              private val recordings: List<PVRRecordingSchedule>, private val scope: CoroutineScope? = null) {

    fun invokeSuspend() {
        with(outer.fragment) {
            if (recordings.isEmpty()) showNoContent()
            else showRecyclerView(recordings)
        }
    }
}
