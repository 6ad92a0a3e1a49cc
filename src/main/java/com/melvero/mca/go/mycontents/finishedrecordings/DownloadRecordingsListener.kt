/*
 * Bridges the session request to the fragment's fetch. On success it hands the session on to fetch
 * the recordings. On error it undoes the fetch timestamp and hides the loading view.
 */
package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Fetches the recordings once a session is available.
 */
internal class DownloadRecordingsListener(private val fragment: MyTVFinishedRecordingsFragment) : GVPSessionListener {
    override fun onError(exception: GvpException) {
        // Zeroing the timestamp makes the next onResume see the interval as elapsed, so it fetches
        // again.
        fragment.mLastTimeFetchExecution = 0
        fragment.setLoadingVisible(false)
    }

    override fun onSession(session: GvpSession) {
        fragment.downloadRecordings(session)
    }
}
