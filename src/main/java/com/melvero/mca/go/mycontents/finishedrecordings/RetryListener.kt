package com.melvero.mca.go.mycontents.finishedrecordings

import android.view.View

/**
 * The finished recordings' error page retry: the recordings are downloaded again, and the page waits for them.
 */
internal class RetryListener(private val fragment: MyTVFinishedRecordingsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.setLoadingVisible(true)
        fragment.downloadRecordings()
    }
}
